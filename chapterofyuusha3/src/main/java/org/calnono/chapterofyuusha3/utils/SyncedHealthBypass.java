package org.calnono.chapterofyuusha3.utils;

import com.calrevik.shizuku.mixin.LivingEntityAccessor;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

public class SyncedHealthBypass {
    /**
     * Writes 0 straight into the synced health, past any setHealth override, then lets the target
     * die by the player's attack and removes it.
     */
    public static void killEntity(LivingEntity target, Player player) {
        if (target.m_213877_()) return;
        target.m_20088_().m_135381_(LivingEntityAccessor.ymsa$getDataHealthId(), 0.0F);
        target.m_6667_(player.m_269291_().m_269075_(player));
        target.m_142687_(Entity.RemovalReason.KILLED);
    }
}
