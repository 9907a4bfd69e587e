package org.calnono.chapterofyuusha3.comm.compat.curios.item.adaptation;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.world.damagesource.DamageType;
import net.minecraftforge.event.entity.living.LivingHurtEvent;

import top.theillusivec4.curios.api.SlotContext;

/**
 * Adapts to each damage type that hits the wearer: the n-th hit of a type takes
 * calculateDamageReduction(n) of its damage. An adaptation fades after the tick duration without
 * a hit of its type; unequipping or logging out drops them all.
 */
public class DamageAdaptation extends Adaptation {
    /**
     * Wearer to damage type to {level, ticks left}.
     */
    private final Map<UUID, Map<DamageType, int[]>> adaptations = new ConcurrentHashMap<>();

    public DamageAdaptation(String name) {
        super(name);
    }

    @Override
    protected void handleDamage(LivingHurtEvent event, UUID uuid, DamageType damageSourceType) {
        int[] state = adaptations.computeIfAbsent(uuid, k -> new ConcurrentHashMap<>()).computeIfAbsent(damageSourceType, k -> new int[2]);
        event.setAmount(event.getAmount() * calculateDamageReduction(state[0]));
        state[0]++;
        state[1] = getTickDuration();
    }

    @Override
    protected void handleTick(UUID playerUUID, SlotContext slotContext) {
        Map<DamageType, int[]> states = adaptations.get(playerUUID);
        if (states == null) return;
        states.entrySet().removeIf(entry -> {
            if (--entry.getValue()[1] > 0) return false;
            sendSystemMessage(slotContext, entry.getKey().msgId());
            return true;
        });
    }

    @Override
    protected void handleEquip(UUID playerUUID) {
        adaptations.remove(playerUUID);
    }

    @Override
    protected void handleUnequip(UUID playerUUID) {
        adaptations.remove(playerUUID);
    }

    @Override
    protected void handleLogout(UUID playerUUID) {
        adaptations.remove(playerUUID);
    }
}
