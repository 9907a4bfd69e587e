package com.calrevik.shizuku.judgment;

import com.calrevik.shizuku.client.JudgmentVisuals;
import java.lang.reflect.Field;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import mods.flammpfeil.slashblade.init.SBItems;
import mods.flammpfeil.slashblade.item.ItemSlashBlade;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.client.Minecraft;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.fml.GameHost;

/** Input the judgment tests share: the ymblade, a player, a boss that shrugs off every hit. */
final class Judge {
    private static final Set<UUID> STUBBORN = ConcurrentHashMap.newKeySet();

    static {
        MinecraftForge.EVENT_BUS.addListener((LivingAttackEvent e) -> {
            if (STUBBORN.contains(e.getEntity().m_20148_())) e.setCanceled(true);
        });
    }

    private Judge() {}

    static ServerPlayer join() {
        GameHost.startServer();
        return GameHost.joinPlayer("Judge");
    }

    /** The named blade the YMSA slash art runs on. */
    static ItemStack ymblade() {
        ItemStack stack = new ItemStack(SBItems.slashblade);
        stack.getCapability(ItemSlashBlade.BLADESTATE).ifPresent(s -> {
            s.setTranslationKey("item.shizuku.ymblade");
            s.setSlashArtsKey(new ResourceLocation("shizuku", "ymsa"));
        });
        return stack;
    }

    /** The client's Unleashed toggle; the next ticks carry it to the server. Returns what the player was told. */
    static String unleashed(boolean on) {
        JudgmentVisuals.UNLEASHED.set(on);
        return GameHost.tick(2);
    }

    /** Holds the use button for the given ticks, then lets go. */
    static void holdUse(int ticks) {
        Minecraft.m_91087_().mouse(1, true, 0, 0);
        GameHost.tick(ticks);
        Minecraft.m_91087_().mouse(1, false, 0, 0);
        GameHost.tick(2);
    }

    /** Charges the held blade past full charge and releases it: the blade's slash art. */
    static void performSlashArt() {
        GameHost.useItem(InteractionHand.MAIN_HAND);
        GameHost.tick(12);
        GameHost.player().m_5810_();
    }

    /** The entity cancels every attack on it (as a boss mod's defence would). */
    static void stubborn(Entity e) { STUBBORN.add(e.m_20148_()); }

    /** The casts the client's JudgmentVisuals plays, by caster. */
    @SuppressWarnings("unchecked")
    static Map<UUID, ?> clientCasts() throws Exception {
        Field f = JudgmentVisuals.class.getDeclaredField("casts");
        f.setAccessible(true);
        return (Map<UUID, ?>) f.get(null);
    }
}
