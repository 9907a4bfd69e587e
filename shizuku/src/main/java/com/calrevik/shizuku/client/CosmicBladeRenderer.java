package com.calrevik.shizuku.client;

import com.calrevik.shizuku.client.shader.CosmicShaders;

import mods.flammpfeil.slashblade.event.client.RenderOverrideEvent;
import mods.flammpfeil.slashblade.item.ItemSlashBlade;

import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.eventbus.api.SubscribeEvent;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Bridges SlashBlade's item-rendering hooks to the cosmic shader pipeline.
 */
@OnlyIn(Dist.CLIENT)
public final class CosmicBladeRenderer {

    /**
     * All GUI-nesting state below is static, so it is shared by every render on the client.
     */
    private static final Logger LOGGER = LoggerFactory.getLogger("shizuku/icon");

    /**
     * Marks the start of a GUI item render. {@code inventoryRender} drives the
     * fixed icon view in the shader; nested GUI renders are counted so the mode
     * stays on until the outermost one exits.
     */
    public static void enterGuiItemRender(boolean gui) {
        // Non-GUI calls neither count nor turn the mode on, so the matching exit must pass the
        // same flag.
        if (!gui) {
            return;
        }
        guiItemDepth++;
        CosmicShaders.inventoryRender = true;
        if (!hookLogged) {
            hookLogged = true;
            LOGGER.info("[shizuku] GUI item context hook active (icon star layer will use the fixed view)");
        }
    }

    /** Counterpart to {@link #enterGuiItemRender(boolean)}; returns to world-space mode once the outermost GUI render ends. */
    public static void exitGuiItemRender(boolean gui) {
        // An exit with no matching enter is ignored, so the depth never goes below zero and cannot
        // turn the mode off early.
        if (!gui || guiItemDepth <= 0) {
            return;
        }
        guiItemDepth--;
        if (guiItemDepth == 0) {
            CosmicShaders.inventoryRender = false;
        }
    }

    /**
     * Set on the first GUI enter, so the info line is logged at most once while the class is
     * loaded.
     */
    private static boolean hookLogged;
    private static int guiItemDepth;

    private CosmicBladeRenderer() {}

    /**
     * Renders the luminous layer of the Mosmic Blade with the cosmic shader,
     * using the model part without its {@code _luminous} suffix.
     */
    @SubscribeEvent
    public static void onRenderOverride(RenderOverrideEvent event) {
        ItemStack stack = event.getStack();
        if (stack == null || !(stack.m_41720_() instanceof ItemSlashBlade)) {
            return;
        }
        // A stack without a blade state falls back to a key that fails the check below.
        String translationKey = stack.getCapability(ItemSlashBlade.BLADESTATE)
                .map(state -> state.getTranslationKey())
                .orElse("");
        if (!"item.shizuku.mosmicblade".equals(translationKey)) {
            return;
        }
        String target = event.getTarget();
        if (target == null || !target.endsWith("_luminous")) {
            return;
        }
        // Example: "blade_luminous" becomes "blade". Other targets returned above are left to the
        // event's normal handling.
        String baseTarget = target.substring(0, target.length() - "_luminous".length());
        CosmicShaders.renderCosmic(event.getModel(), baseTarget,
                event.getPoseStack(), event.getBuffer(), 1.0f);
    }
}
