/*
 * Vetoes joins at the start of the server's persistent entity manager add path, before any of its
 * bookkeeping runs. Only Entity values are checked, and Ymsa.blocksUnleashedJoin decides the
 * outcome. For a blocked entity the add reports false and the manager's original add steps are
 * skipped.
 */
package com.calrevik.shizuku.mixin;

import com.calrevik.shizuku.sa.Ymsa;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.entity.EntityAccess;
import net.minecraft.world.level.entity.PersistentEntitySectionManager;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * 实体经 PersistentEntitySectionManager.addEntityWithoutEvent 加入时,
 * 若 Ymsa.blocksUnleashedJoin 判定拦截,则返回 false 不让它加入。
 */
@Mixin(PersistentEntitySectionManager.class)
public abstract class JudgmentManagerMixin {

    @Inject(method = "addEntityWithoutEvent", at = @At("HEAD"), cancellable = true, remap = false, require = 0)
    private void shizuku$checkVerdict(EntityAccess value,
                                      boolean loadedFromDisk,
                                      CallbackInfoReturnable<Boolean> result) {
        // Any other EntityAccess value is never blocked.
        if (!(value instanceof Entity entity)) return;
        if (Ymsa.blocksUnleashedJoin(entity)) {
            // Setting the return value cancels the call, so none of the original add steps run.
            result.setReturnValue(false);
        }
    }
}
