package com.calrevik.shizuku.client;

import com.calrevik.shizuku.network.FieldActivatePacket;
import com.calrevik.shizuku.network.PacketHandler;

import mods.flammpfeil.slashblade.item.ItemSlashBlade;

import net.minecraft.client.Minecraft;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

import org.lwjgl.glfw.GLFW;

/**
 * Sends {@link FieldActivatePacket} to the server when Shift+X is pressed
 * with a Mosmic Blade in the main hand.
 */
@OnlyIn(Dist.CLIENT)
public final class FieldActivateInput {

    private FieldActivateInput() {}

    @SubscribeEvent
    public static void onKey(InputEvent.Key event) {
        // GLFW reports press as 1, repeat as 2 and release as 0. Only the first press sends, so
        // holding X sends once.
        if (event.getAction() != GLFW.GLFW_PRESS || event.getKey() != GLFW.GLFW_KEY_X) {
            return;
        }
        // Only fire while Shift is held, so plain X is left untouched.
        if ((event.getModifiers() & GLFW.GLFW_MOD_SHIFT) == 0) {
            return;
        }
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null) {
            return;
        }
        ItemStack held = mc.f_91074_.m_21205_();
        if (!(held.m_41720_() instanceof ItemSlashBlade)) {
            return;
        }
        // This is the same key check as the renderer, so only this blade sends the packet.
        String key = held.getCapability(ItemSlashBlade.BLADESTATE)
                .map(state -> state.getTranslationKey()).orElse("");
        if (!"item.shizuku.mosmicblade".equals(key)) {
            return;
        }
        // The packet is built with no arguments and sent on every qualifying press, with no
        // cooldown here.
        PacketHandler.INSTANCE.sendToServer(new FieldActivatePacket());
    }
}
