/*
 * Keeps, per player UUID, whether the YMSA mode is enabled, whether player damage is allowed, and
 * a Use holding either a charge in progress or a running cast. Packets arrive through input, which
 * toggles these sets and turns key input into Use entries, registering each cast with
 * UnleashedVerdicts. tick fires each cast's events at fixed elapsed ticks and expires uses whose
 * player or blade changed. coversChaosPosition answers on either side whether an enabled player is
 * near a position.
 */
package com.calrevik.shizuku.sa;

import com.calrevik.shizuku.client.JudgmentVisuals;
import com.calrevik.shizuku.network.UnleashedInputPacket;
import com.calrevik.shizuku.registry.SAComboRegistry;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import mods.flammpfeil.slashblade.item.ItemSlashBlade;
import mods.flammpfeil.slashblade.util.AttackManager;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * YMSA input and "Chaos Cataclysm Wither" world coverage. A use starts on key
 * press; releasing the key after full charge begins the cast.
 */
public final class UnleashedJudgment {

    /**
     * Holds one Use per player: a charge while casting is false, a cast otherwise.
     */
    private static final Map<UUID, Use> uses = new HashMap<>();

    /**
     * enabled gates all charging input and is what coversChaosPosition scans.
     */
    private static final Set<UUID> enabled = new HashSet<>();

    private static final Set<UUID> damagePlayers = new HashSet<>();

    private UnleashedJudgment() {
    }

    /**
     * Requires both an ItemSlashBlade item and the ymblade translation key, and a missing
     * capability yields false.
     */
    public static boolean isBlade(ItemStack stack) {
        return stack.m_41720_() instanceof ItemSlashBlade && stack.getCapability(ItemSlashBlade.BLADESTATE)
                .map(state -> "item.shizuku.ymblade".equals(state.getTranslationKey()))
                .orElse(false);
    }

    static boolean canUnleash(ServerPlayer player) {
        return player != null && player.m_20310_(2);
    }

    /**
     * Actions are checked in order. The two damage toggles, ENABLE and DISABLE apply regardless of
     * mode; everything after them requires enabled and is ignored while a cast runs.
     */
    public static void input(ServerPlayer player, UnleashedInputPacket.Action action) {
        UUID id = player.m_20148_();
        if (action == UnleashedInputPacket.Action.DAMAGE_PLAYERS_ON) {
            damagePlayers.add(id);
            return;
        }
        if (action == UnleashedInputPacket.Action.DAMAGE_PLAYERS_OFF) {
            damagePlayers.remove(id);
            return;
        }
        if (action == UnleashedInputPacket.Action.ENABLE) {
            if (!canUnleash(player)) {
                player.m_5661_(Component.m_237115_("message.shizuku.judgment.op_only"), true);
                enabled.remove(id);
                return;
            }
            enabled.add(id);
            // A cast saved on the held blade resumes with the ticks that already
            // elapsed, keeping the same cast id.
            ItemStack held = player.m_21205_();
            // Resumes only when nothing is tracked for the player and the held blade already
            // carries a cast id.
            if (!uses.containsKey(id) && isBlade(held) && held.m_41782_() && held.m_41783_().m_128403_("shizuku:cast_blade")) {
                UnleashedVerdicts verdicts = UnleashedVerdicts.get(player.m_284548_().m_7654_());
                int age = verdicts.savedAge(id, held.m_41783_().m_128342_("shizuku:cast_blade"));
                // Worked example: a saved age of 30 gives start = now − 30, so tick sees elapsed
                // 30 and still fires the events at 42 and 54 but not those at 1 and 8. Negative
                // ages and ages of 60 or more start nothing.
                if (age >= 0 && age < 60 && player.m_6084_() && !player.m_5833_()) {
                    uses.put(id, new Use(player, held, player.m_284548_().m_7654_().m_129783_().m_46467_() - age, true));
                }
            }
            return;
        }
        if (action == UnleashedInputPacket.Action.DISABLE) {
            // Tears down the area, the verdict record and the use together, whether or not a cast
            // is running.
            Ymsa.clearUnleashedArea(id);
            UnleashedVerdicts.get(player.m_284548_().m_7654_()).clearCaster(id);
            enabled.remove(id);
            cancelCast(id);
            return;
        }
        if (!enabled.contains(id)) return;

        Use state = uses.get(id);
        // A running cast ignores all later charging input, including CANCEL.
        if (state != null && state.casting) return;
        if (action == UnleashedInputPacket.Action.CANCEL) {
            uses.remove(id);
            return;
        }

        ItemStack stack = player.m_21205_();
        if (!player.m_6084_() || player.m_5833_() || !isBlade(stack)) return;
        long now = serverClock(player);
        if (action == UnleashedInputPacket.Action.PRESS) {
            // putIfAbsent keeps the first press time, so repeated PRESS packets do not restart the
            // charge.
            uses.putIfAbsent(id, new Use(player, stack, now, false));
            return;
        }

        // Any remaining action is treated as the release of a tracked charge.
        if (state == null) return;
        // The charge is removed before the identity and charge checks, so a release that fails
        // them simply ends it.
        uses.remove(id);
        if (state.player != player || state.blade != stack) return;
        stack.getCapability(ItemSlashBlade.BLADESTATE).ifPresent(blade -> {
            // Example: with a press at clock 1000 and 20 full-charge ticks, a release at 1015
            // returns here with no cast, while a release at 1025 starts a cast with start 1025.
            if (now - state.start < blade.getFullChargeTicks(player)) return;
            // The cast id stored on the blade lets a later ENABLE resume the cast.
            CompoundTag nbt = stack.m_41784_();
            // The id is created once per blade and then reused, and it is the value a later ENABLE
            // looks up.
            if (!nbt.m_128403_("shizuku:cast_blade")) nbt.m_128362_("shizuku:cast_blade", UUID.randomUUID());
            UnleashedVerdicts.get(player.m_284548_().m_7654_()).beginCast(id, nbt.m_128342_("shizuku:cast_blade"));
            uses.put(id, new Use(player, stack, now, true));
            blade.updateComboSeq(player, SAComboRegistry.YMSA.getId());
        });
    }

    private static long serverClock(ServerPlayer player) {
        return player.m_284548_().m_7654_().m_129783_().m_46467_();
    }

    public static boolean isCasting(ServerPlayer player) {
        Use state = uses.get(player.m_20148_());
        return state != null && state.casting;
    }

    static boolean holdsEnabledBlade(ServerPlayer player) {
        return enabled.contains(player.m_20148_()) && isBlade(player.m_21205_());
    }

    public static boolean coversChaosWither(Entity boss) {
        return coversChaosPosition(boss.m_9236_(), boss.m_20182_());
    }

    // True while an enabled player is within 320 blocks of the position.
    public static boolean coversChaosPosition(Level world, Vec3 pos) {
        // On a server level only players of that level are scanned, and an empty enabled set
        // returns false at once.
        if (world instanceof ServerLevel server) {
            if (enabled.isEmpty()) return false;
            for (ServerPlayer player : server.m_6907_())
                if (enabled.contains(player.m_20148_()) && player.m_20191_().m_82400_(320.0D).m_82390_(pos)) return true;
            return false;
        }
        // On a client level the answer comes from the local player alone, and any other level
        // reports false.
        if (world.f_46443_) return ClientCoverage.contains(world, pos);
        return false;
    }

    public static void tick(MinecraftServer server) {
        if (uses.isEmpty()) return;
        // Iterates a copy because the loop removes entries from uses.
        for (Use state : List.copyOf(uses.values())) {
            ServerPlayer player = state.player;
            // Skips a state that was replaced or removed earlier in this pass.
            if (uses.get(player.m_20148_()) != state) continue;
            long elapsed = serverClock(player) - state.start;
            // A use survives only while the same player object is registered under its UUID,
            // passes m_6084_ and holds the same blade instance. Casts also expire at elapsed 60,
            // while charges never expire here.
            if (server.m_6846_().m_11259_(player.m_20148_()) == player && player.m_6084_() && player.m_21205_() == state.blade
                    && elapsed >= 0 && (!state.casting || elapsed < 60)) {
                // Charges do nothing per tick; a cast fires its events only when advance returns
                // true for this elapsed value.
                if (!state.casting || !UnleashedVerdicts.get(server).advance(player.m_20148_(), (int) elapsed)) continue;
                // Events match exact elapsed values, so a server tick without a call to tick
                // misses any step due at that tick.
                if (elapsed == 1) Ymsa.beginJudgment(player);
                if (elapsed == 8) Ymsa.openRift(player);
                if (elapsed == 42) Ymsa.doYmsaSlash(player);
                if (elapsed == 54) AttackManager.playQuickSheathSoundAction(player);
            } else {
                // Two-argument remove deletes only this exact state, and endCast is skipped when
                // the player is no longer the registered one.
                uses.remove(player.m_20148_(), state);
                if (state.casting && server.m_6846_().m_11259_(player.m_20148_()) == player)
                    UnleashedVerdicts.get(server).endCast(player.m_20148_());
            }
        }
    }

    static void cancelCast(UUID id) {
        uses.remove(id);
    }

    /**
     * Unlike DISABLE, this leaves UnleashedVerdicts and the unleashed area untouched.
     */
    static void disconnect(UUID id) {
        damagePlayers.remove(id);
        enabled.remove(id);
        cancelCast(id);
    }

    public static void clear() {
        damagePlayers.clear();
        enabled.clear();
        uses.clear();
    }

    /**
     * All three must hold: the player opted in through DAMAGE_PLAYERS_ON, m_129799_() is true for
     * the server, and the player is holding the blade.
     */
    static boolean canDamagePlayers(ServerPlayer player) { return damagePlayers.contains(player.m_20148_()) && player.m_284548_().m_7654_().m_129799_() && isBlade(player.m_21205_()); }

    // Player and blade are compared by identity.
    private record Use(ServerPlayer player, ItemStack blade, long start, boolean casting) {}

    private static final class ClientCoverage {
        static boolean contains(Level world, Vec3 pos) {
            LocalPlayer player = Minecraft.m_91087_().f_91074_;
            // Coverage here requires the local player to be in the same level with
            // JudgmentVisuals.UNLEASHED on, in addition to the 320 range.
            return player != null && player.m_9236_() == world && JudgmentVisuals.UNLEASHED.get()
                    && player.m_20191_().m_82400_(320.0D).m_82390_(pos);
        }
    }
}
