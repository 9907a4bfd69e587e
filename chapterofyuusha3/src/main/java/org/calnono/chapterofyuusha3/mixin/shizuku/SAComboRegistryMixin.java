/*
 * Replaces the doYmsaSlash call inside a combo registry lambda. When the user is a server player,
 * every living entity in its bounding box grown by 16 on each axis is passed to
 * SyncedHealthBypass.killEntity, sparing the player and the entities it owns.
 */
package org.calnono.chapterofyuusha3.mixin.shizuku;

import com.calrevik.shizuku.registry.SAComboRegistry;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.OwnableEntity;

import org.calnono.chapterofyuusha3.utils.SyncedHealthBypass;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

@Mixin(SAComboRegistry.class)
public class SAComboRegistryMixin {
    @SuppressWarnings("all")
    @Redirect(method = "lambda$static$39",
            at = @At(
                    value = "INVOKE",
                    target = "Lcom/calrevik/shizuku/sa/Ymsa;doYmsaSlash(Lnet/minecraft/world/entity/LivingEntity;)Lnet/minecraft/world/InteractionResult;"
            ),
            remap = false
    )
    private static InteractionResult onDoYmsaSlash(LivingEntity entity) {
        if (entity instanceof ServerPlayer player) {
            // Every LivingEntity m_45976_ finds in the area from m_20191_() goes to killEntity,
            // except the player and entities whose m_269323_() equals it.
            player.m_9236_().m_45976_(LivingEntity.class, entity.m_20191_().m_82377_(16, 16, 16)).forEach(target -> {
                if (target.equals(entity)) return;
                if (target instanceof OwnableEntity ownable) {
                    // m_269323_() is called twice, and the null check comes before equals so that
                    // unowned entities do not throw a NullPointerException.
                    if (ownable.m_269323_() != null && ownable.m_269323_().equals(entity)) return;
                }
                SyncedHealthBypass.killEntity(target, player);
            });
        }
        // SUCCESS is returned for any caller, including non-player entities, which skip the sweep
        // entirely.
        return InteractionResult.SUCCESS;
    }
}
