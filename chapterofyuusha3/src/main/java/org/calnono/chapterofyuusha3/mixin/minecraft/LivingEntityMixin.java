/*
 * Changes how living entities handle health, absorption and attributes. Health set above
 * m_21233_() is turned into absorption, scaled by the EXCESSIVE_TREATMENT attribute and capped by
 * config. setHealth and getHealth are clamped to 1 for entities whose f_19820_ is in
 * LifeLimiter.HPS. NaN absorption is turned into zero when read and when set. Every 20th tick, the
 * configured punished attributes get a zeroing modifier while their monitored attribute is not
 * positive.
 */
package org.calnono.chapterofyuusha3.mixin.minecraft;

import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeMap;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.level.Level;

import org.calnono.chapterofyuusha3.api.mixin.IPreventDamageReduction;
import org.calnono.chapterofyuusha3.comm.attributes.Attributes;
import org.calnono.chapterofyuusha3.comm.compat.curios.item.LifeLimiter;
import org.calnono.chapterofyuusha3.config.core.AttributeConfig;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyArg;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(LivingEntity.class)
public abstract class LivingEntityMixin extends Entity implements IPreventDamageReduction {

    public LivingEntityMixin(EntityType<?> pEntityType, Level pLevel) {
        super(pEntityType, pLevel);
    }

    @Shadow
    public abstract float m_21233_();

    @Shadow
    public abstract float m_6103_();

    @Shadow
    public abstract void m_7911_(float pAmount);

    @Shadow
    public abstract double m_21133_(Attribute pAttribute);

    @Shadow
    private float f_20955_;

    @Shadow
    @Nullable
    public abstract AttributeInstance m_21051_(Attribute pAttribute);

    @Shadow
    public abstract AttributeMap m_21204_();

    @Unique
    private static final UUID PUNISHMENT_UUID = UUID.fromString("9e5af8c6-7cd3-4c36-9b85-bdee7e85a222");

    /**
     * Per-entity flag behind IPreventDamageReduction, false until set.
     */
    @Unique
    private boolean cy3$preventDamageReduction = false;

    @Override
    public boolean isCy3$preventDamageReduction() {
        return cy3$preventDamageReduction;
    }

    @Override
    public void setCy3$preventDamageReduction(boolean preventDamageReduction) {
        this.cy3$preventDamageReduction = preventDamageReduction;
    }

    @Inject(
            method = "setHealth",
            at = @At("HEAD")
    )
    private void onSetHealth(float newHealth, CallbackInfo ci) {
        // Runs before the original setHealth body, and nothing happens when m_9236_().f_46443_ is
        // true.
        if (m_9236_().f_46443_) return;

        // NaN fails this comparison and falls through, so the next line is what screens out NaN
        // and infinity.
        if (newHealth <= m_21233_()) return;
        if (Float.isNaN(newHealth) || Float.isInfinite(newHealth)) return;
        if (AttributeConfig.CY3$ExcessiveTreatment.limit <= 0) return;

        double conversionRate = m_21133_(Attributes.EXCESSIVE_TREATMENT.get());
        if (conversionRate <= 0) return;

        // Example: m_21233_()=20, newHealth=30, rate 0.5 gives overflow 10 and converted 5.
        float overflowAmount = newHealth - m_21233_();
        float convertedAbsorption = (float) (overflowAmount * conversionRate);
        if (convertedAbsorption <= 0) return;

        // Cap is m_21233_() × limit × (1 + rate/2), so with limit 2 it is 20×2×1.25 = 50, and the
        // new absorption is min(50, current + 5).
        float maxPossibleAbsorption = (float) ((m_21233_() * AttributeConfig.CY3$ExcessiveTreatment.limit) * (1 + conversionRate / 2));
        float newAbsorption = Math.min(maxPossibleAbsorption, m_6103_() + convertedAbsorption);
        this.m_7911_(newAbsorption);
    }

    @SuppressWarnings("AddedMixinMembersNamePattern")
    @ModifyArg(
            method = "setHealth",
            at = @At(
                    value = "INVOKE",
                    target = "Lnet/minecraft/network/syncher/SynchedEntityData;set(Lnet/minecraft/network/syncher/EntityDataAccessor;Ljava/lang/Object;)V"
            ),
            index = 1
    )
    private Object onLifeLimiter(Object obj) {
        // Rewrites the value setHealth passes to SynchedEntityData.set, storing at most 1 for
        // listed entities. Values that are not Floats, or entities not in HPS, pass through
        // unchanged.
        if (obj instanceof Float newLife) {
            if (!LifeLimiter.HPS.contains(this.f_19820_)) return obj;
            if (newLife <= 1) return obj;
            return 1F;
        }
        return obj;
    }

    @Inject(
            method = "getHealth",
            at = @At("RETURN"),
            cancellable = true
    )
    private void onLifeLimiter(CallbackInfoReturnable<Float> cir) {
        // Also clamps what getHealth returns to 1, so listed entities read as 1 even if a larger
        // value was stored another way.
        if (cir.getReturnValueF() <= 1) return;
        if (!LifeLimiter.HPS.contains(this.f_19820_)) return;
        cir.setReturnValue(1F);
    }

    @Inject(
            method = "getAbsorptionAmount",
            at = @At("RETURN"),
            cancellable = true
    )
    private void onAbsorptionAmount(CallbackInfoReturnable<Float> cir) {
        // Callers never see NaN absorption. It reads as 0.
        if (Float.isNaN(cir.getReturnValue())) cir.setReturnValue(0F);
    }

    @Inject(
            method = "setAbsorptionAmount",
            at = @At("HEAD"),
            cancellable = true
    )
    private void onAbsorptionAmount(float pAmount, CallbackInfo ci) {
        // A NaN amount writes f_20955_ as 0 directly and cancels, so the original setter body
        // never runs with NaN.
        if (Float.isNaN(pAmount)) {
            this.f_20955_ = 0F;
            ci.cancel();
        }
    }

    @Inject(
            method = "baseTick",
            at = @At("HEAD")
    )
    private void onTick(CallbackInfo ci) {
        if (m_9236_().f_46443_) return;
        // Runs only when f_19797_ is a multiple of 20.
        if (f_19797_ % 20 != 0) return;

        AttributeConfig.attributePunishment.forEach((monitorAttr, punishedAttr)-> {
            AttributeInstance monitorInstance = m_21051_(monitorAttr);
            if (monitorInstance == null) return;

            for (Attribute attribute : punishedAttr) {
                AttributeInstance punishedInstance = m_21051_(attribute);
                if (punishedInstance == null) continue;

                // A positive m_22135_() lifts the punishment. Otherwise a MULTIPLY_TOTAL −1.0
                // modifier scales the total by zero, and it is added only if absent, so repeated
                // ticks never stack it.
                if (monitorInstance.m_22135_() > 0) {
                    punishedInstance.m_22120_(PUNISHMENT_UUID);
                } else if (punishedInstance.m_22111_(PUNISHMENT_UUID) == null) {
                    punishedInstance.m_22118_(new AttributeModifier(
                            PUNISHMENT_UUID, "CY3:PUNISHMENT", -1.0,
                            AttributeModifier.Operation.MULTIPLY_TOTAL
                    ));
                }
            }
        });
    }
}
