package com.calrevik.shizuku.sa;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import mods.flammpfeil.slashblade.capability.slashblade.ISlashBladeState;
import mods.flammpfeil.slashblade.init.SBItems;
import mods.flammpfeil.slashblade.item.ItemSlashBlade;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.fml.GameHost;

/** A player in an emptied level holding a SlashBlade blade; mobs in front of it; what joined the level since. */
final class BladeRig {
    static final List<Entity> JOINED = new ArrayList<>();
    private static boolean listening;
    private static int joins;

    static ServerPlayer player() {
        GameHost.startServer();
        if (!listening) {
            listening = true;
            MinecraftForge.EVENT_BUS.addListener((EntityJoinLevelEvent e) -> { if (!e.getLevel().m_5776_()) JOINED.add(e.getEntity()); });
        }
        clean();
        ServerPlayer p = GameHost.joinPlayer("Dev" + ++joins); // a new name: the server keeps what a player had when it left
        GameHost.tick(1);
        JOINED.clear();
        return p;
    }

    /** The player leaves (its slash-art state with it) and what it left in the levels goes. */
    static void clean() {
        GameHost.logout();
        for (var level : GameHost.server().m_129785_()) for (Entity e : level.m_8583_()) e.m_146870_();
    }

    /** Puts a fresh blade in the main hand, set up by the given action. */
    static ItemStack hold(ServerPlayer p, Consumer<ISlashBladeState> setup) {
        ItemStack blade = new ItemStack(SBItems.slashblade);
        blade.getCapability(ItemSlashBlade.BLADESTATE).ifPresent(setup::accept);
        p.m_21008_(InteractionHand.MAIN_HAND, blade);
        return blade;
    }

    static ItemStack holdArt(ServerPlayer p, String art) { return hold(p, s -> s.setSlashArtsKey(new ResourceLocation("shizuku", art))); }

    /** n zombies side by side, dz blocks in front of the player (who looks along +z). */
    static List<LivingEntity> zombies(int n, double dz) {
        List<LivingEntity> out = new ArrayList<>();
        for (int i = 0; i < n; i++) out.add((LivingEntity) GameHost.summon(new ResourceLocation("minecraft:zombie"), 0.5 + i - (n - 1) / 2.0, 64, 0.5 + dz));
        JOINED.clear();
        return out;
    }

    /** Charges the blade (right click held) and releases it fully charged: the slash art starts. */
    static void perform(ServerPlayer p) {
        GameHost.useItem(InteractionHand.MAIN_HAND);
        GameHost.tick(10);
        p.m_5810_();
    }

    static long joined(EntityType<?> type) { return JOINED.stream().filter(e -> e.m_6095_() == type).count(); }

    static int amplifier(LivingEntity e, MobEffect effect) {
        for (MobEffectInstance i : e.m_21220_()) if (i.m_19544_() == effect) return i.m_19564_();
        return -1;
    }

    static ResourceLocation seq(ItemStack blade) { return blade.getCapability(ItemSlashBlade.BLADESTATE).map(ISlashBladeState::getComboSeq).orElse(null); }
}
