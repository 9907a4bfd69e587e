package com.calrevik.shizuku.sa;

import com.calrevik.shizuku.network.GalaxyFieldPacket;
import com.calrevik.shizuku.network.PacketHandler;
import com.calrevik.shizuku.util.DamageCalculator;

import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import mods.flammpfeil.slashblade.item.ItemSlashBlade;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.OwnableEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * Galaxy Field — a damage field centred on the player, toggled on and off.
 * Enemies within {@link #RADIUS} take {@link #DAMAGE_RATIO}× refined damage every
 * {@link #DAMAGE_TICKS} ticks. Tick-driven: cleared when the owner dies, changes
 * dimension, stops holding the mosmic blade, or toggles it off.
 */
public class GalaxyField {

    /** Active radius of the field from its centre. */
    public static final float RADIUS = 8.0f;

    /**
     * 20 ticks per second ÷ 4 = 5 hits per second, each at 0.5× refined damage, so 2.5× per
     * second.
     */
    private static final int DAMAGE_TICKS = 4;
    private static final float DAMAGE_RATIO = 0.5f;

    /**
     * Keyed by player UUID, so each player has at most one field.
     */
    private static final Map<UUID, FieldData> activeFields = new ConcurrentHashMap<>();

    private GalaxyField() {
    }

    /** Open or cancel the field around the player. */
    public static void toggleField(LivingEntity entity) {
        if (entity.m_9236_().m_5776_() || !(entity instanceof Player player)) {
            return;
        }
        ServerLevel level = (ServerLevel) entity.m_9236_();
        // Removing before checking makes this a toggle. An existing field is closed and announced;
        // otherwise a new one opens.
        FieldData old = activeFields.remove(player.m_20148_());
        if (old != null) {
            // A UUID-only packet retracts the player's field
            PacketHandler.sendToNearby(new GalaxyFieldPacket(player.m_20148_()), (ServerPlayer) player, 64);
            return;
        }
        // damageTicks starts at 0, so the first damage lands on the 4th END tick after opening.
        activeFields.put(player.m_20148_(), new FieldData(level, player));
        // Open at the player's position
        PacketHandler.sendToNearby(new GalaxyFieldPacket(player.m_20148_(), player.m_20182_(), RADIUS, -1),
                (ServerPlayer) player, 64);
        level.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                SoundEvents.f_144243_, SoundSource.PLAYERS, 0.9f, 0.7f);
    }

    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        // The END phase only, so fields advance once per server tick.
        if (event.phase != TickEvent.Phase.END || activeFields.isEmpty()) {
            return;
        }
        // Returning true drops the entry. The retraction packet is sent before removal.
        activeFields.entrySet().removeIf(entry -> {
            FieldData data = entry.getValue();
            // Retract if the owner is gone, died, switched dimensions, or no
            // longer holds the mosmic blade
            if (data.owner == null || !data.owner.m_6084_()
                    || data.owner.m_9236_() != data.level
                    || !isHoldingMosmicBlade(data.owner)) {
                PacketHandler.sendToNearby(new GalaxyFieldPacket(entry.getKey()),
                        (ServerPlayer) data.owner, 64);
                return true;
            }
            data.damageTicks++;
            // The counter is incremented before the check, so hits fall on ticks 4, 8, 12 and so
            // on.
            if (data.damageTicks % DAMAGE_TICKS == 0) {
                applyDamage(data);
            }
            return false;
        });
    }

    /** True while the held weapon is the mosmic blade. */
    private static boolean isHoldingMosmicBlade(Player player) {
        ItemStack held = player.m_21205_();
        if (!(held.m_41720_() instanceof ItemSlashBlade)) {
            return false;
        }
        return held.getCapability(ItemSlashBlade.BLADESTATE)
                .map(b -> "item.shizuku.mosmicblade".equals(b.getTranslationKey()))
                .orElse(false);
    }

    private static void applyDamage(FieldData data) {
        ServerLevel level = data.level;
        double cx = data.owner.m_20185_();
        double cy = data.owner.m_20186_();
        // The centre is the owner's current position on each pass, so the field follows them.
        // Targets must also lie between 4 below and 8 above.
        double cz = data.owner.m_20189_();

        // Non-player entities within the horizontal radius; the owner's own
        // owned entities are spared.
        List<LivingEntity> targets = level.m_6443_(LivingEntity.class,
                new AABB(cx - RADIUS, cy - 4.0, cz - RADIUS, cx + RADIUS, cy + 8.0, cz + RADIUS),
                candidate -> !(candidate instanceof Player)
                        && candidate.m_6084_() && !candidate.m_213877_()
                        && candidate.m_20275_(cx, candidate.m_20186_(), cz) <= RADIUS * RADIUS
                        && !(candidate instanceof OwnableEntity owned
                        && data.owner.m_20148_().equals(owned.m_21805_())));

        if (targets.isEmpty()) {
            return;
        }

        // Computed only when at least one target exists.
        float damage = DamageCalculator.calculateRefinedDamage(data.owner, 1.0f) * DAMAGE_RATIO;
        for (LivingEntity target : targets) {
            // Clearing invulnerability frames keeps the 4-tick cadence from being absorbed by hurt
            // cooldown.
            target.f_19802_ = 0;
            target.m_6469_(target.m_269291_().m_269425_(), damage);
            target.m_6703_(data.owner);
        }
    }

    /**
     * Drops every field without sending retraction packets.
     */
    public static void clearAll() {
        activeFields.clear();
    }

    private static class FieldData {
        final ServerLevel level;
        final Player owner;
        int damageTicks;

        FieldData(ServerLevel level, Player owner) {
            this.level = level;
            this.owner = owner;
        }
    }
}
