/*
 * For summoned swords whose living shooter holds a blade with the mosmicblade translation key,
 * cuts off both the hit handler and the burst handler at their start and discards the sword
 * instead. Both hooks share one check, which mirrors the one in DriveRendererMixin.
 */
package com.calrevik.shizuku.mixin;

import mods.flammpfeil.slashblade.capability.slashblade.ISlashBladeState;
import mods.flammpfeil.slashblade.entity.EntityAbstractSummonedSword;
import mods.flammpfeil.slashblade.item.ItemSlashBlade;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

@org.spongepowered.asm.mixin.Mixin(EntityAbstractSummonedSword.class)
public abstract class EntityAbstractSummonedSwordMixin {

    // mosmic 刀的飞刃命中实体(setHitEntity)时不走原逻辑,直接丢弃。
    @org.spongepowered.asm.mixin.injection.Inject(method = "setHitEntity",
            at = @org.spongepowered.asm.mixin.injection.At("HEAD"),
            cancellable = true, remap = false, require = 0)
    private void shizuku$disappearOnHit(net.minecraft.world.entity.Entity hitEntity, org.spongepowered.asm.mixin.injection.callback.CallbackInfo ci) {
        // The cast through Object is needed because the mixin class is not a subtype of the target
        // at compile time.
        if (!isMosmicDrive((EntityAbstractSummonedSword) (Object) this)) return;
        // Cancelling first means none of the original hit handling runs; the sword is then removed
        // with reason DISCARDED.
        ci.cancel();
        ((net.minecraft.world.entity.Entity) (Object) this).m_142687_(net.minecraft.world.entity.Entity.RemovalReason.DISCARDED);
    }

    // mosmic 刀的飞刃 burst 时不走原逻辑,直接丢弃。
    @org.spongepowered.asm.mixin.injection.Inject(method = "burst",
            at = @org.spongepowered.asm.mixin.injection.At("HEAD"),
            cancellable = true, remap = false, require = 0)
    private void shizuku$silentRemove(org.spongepowered.asm.mixin.injection.callback.CallbackInfo ci) {
        // Same check as the hit hook, so a mosmic sword that bursts is discarded without the
        // original burst logic.
        if (!isMosmicDrive((EntityAbstractSummonedSword) (Object) this)) return;
        ci.cancel();
        ((net.minecraft.world.entity.Entity) (Object) this).m_142687_(net.minecraft.world.entity.Entity.RemovalReason.DISCARDED);
    }

    private static boolean isMosmicDrive(EntityAbstractSummonedSword drive) {
        Entity shooter = drive.getShooter();
        if (!(shooter instanceof LivingEntity living)) return false;
        ItemStack held = living.m_21205_();
        if (!(held.m_41720_() instanceof ItemSlashBlade)) return false;
        // An absent capability falls back to a default key that fails the equality test below,
        // giving false.
        String key = held.getCapability(ItemSlashBlade.BLADESTATE)
                .map(ISlashBladeState::getTranslationKey)
                .orElse("");
        return "item.shizuku.mosmicblade".equals(key);
    }
}
