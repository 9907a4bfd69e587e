/*
 * Adds a scripted pose on top of the player model's finished animation, while the blade state of
 * entity.m_21205_() is in the YMSA combo and elapsed time is under 60. Six phase weights come from
 * elapsed time through shizuku$ease and combine into body, head and arm angles. One release factor
 * scales all of these changes, ramping in and back out. Left-handed players get mirrored angles
 * through side and swapped arm parts.
 */
package com.calrevik.shizuku.mixin;

import com.calrevik.shizuku.registry.SAComboRegistry;

import mods.flammpfeil.slashblade.item.ItemSlashBlade;

import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(PlayerModel.class)
public abstract class JudgmentPlayerPoseMixin {

    /**
     * TAIL runs after vanilla has set the angles, so the += edits build on them; require = 0 lets
     * loading continue if the target is absent.
     */
    @Inject(method = "setupAnim(Lnet/minecraft/world/entity/LivingEntity;FFFFF)V", at = @At("TAIL"), require = 0)
    private void shizuku$poseJudgment(LivingEntity entity, float walk, float swing, float age, float head,
                                      float pitch, CallbackInfo ci) {
        ItemStack stack = entity.m_21205_();
        stack.getCapability(ItemSlashBlade.BLADESTATE).ifPresent(state -> {
            if (!SAComboRegistry.YMSA.getId().equals(state.getComboSeq())) return;

            float elapsed = state.getElapsedTime(entity) + Mth.m_14187_(age);
            if (elapsed >= 60f) return;

            PlayerModel<?> model = (PlayerModel<?>) (Object) this;
            boolean rightArm = entity.m_5737_() == HumanoidArm.RIGHT;
            float side = rightArm ? 1f : -1f;

            // Each phase's input runs from 0 to 1 across its window of elapsed time: brace 0–5,
            // fold 6–9, unseal 18–31, insert 32–52, lock 52–54, handoff 54–60.
            float brace = shizuku$ease(elapsed / 5f);
            float fold = shizuku$ease((elapsed - 6f) / 3f);
            float unseal = shizuku$ease((elapsed - 18f) / 13f);
            float insert = shizuku$ease((elapsed - 32f) / 20f);
            float lock = shizuku$ease((elapsed - 52f) / 2f);
            float handoff = shizuku$ease((elapsed - 54f) / 6f);
            // release rises with brace and falls with handoff; at elapsed 57 handoff's input is
            // 0.5, eased to 0.5, so release is 0.5.
            float release = brace * (1f - handoff);
            // The trailing factor cuts shoulder to 30% once insert reaches 1.
            float shoulder = Mth.m_14179_(unseal, Mth.m_14179_(fold, -0.58f, 0.76f), -0.25f)
                    * (1f - insert * 0.7f);
            model.f_102810_.f_104204_ += side * shoulder * release;
            model.f_102810_.f_104203_ += (0.17f - 0.12f * unseal) * release;
            model.f_102808_.f_104204_ -= side * shoulder * 0.55f * release;
            model.f_102808_.f_104203_ += (0.10f + 0.12f * insert) * release;

            ModelPart heldArm = rightArm ? model.f_102811_ : model.f_102812_;
            ModelPart offhand = rightArm ? model.f_102812_ : model.f_102811_;
            float yaw = Mth.m_14179_(insert, Mth.m_14179_(unseal, Mth.m_14179_(fold, -0.90f, 1.02f), 0.22f), -0.80f);
            float armPitch = Mth.m_14179_(insert, Mth.m_14179_(unseal, Mth.m_14179_(fold, -0.62f, -1.60f),
                    -1.32f), -0.72f);
            float roll = Mth.m_14179_(unseal, Mth.m_14179_(fold, -0.47f, 0.82f), -0.36f);
            // Unlike the additive body edits above, each arm angle takes its current value and the
            // scripted target together with release.
            heldArm.f_104204_ = Mth.m_14179_(release, heldArm.f_104204_, side * (yaw - 0.12f * lock));
            heldArm.f_104203_ = Mth.m_14179_(release, heldArm.f_104203_, armPitch + 0.12f * lock);
            heldArm.f_104205_ = Mth.m_14179_(release, heldArm.f_104205_, side * roll);
            offhand.f_104203_ = Mth.m_14179_(release, offhand.f_104203_, -0.69f - 0.27f * unseal + 0.13f * insert);
            offhand.f_104204_ = Mth.m_14179_(release, offhand.f_104204_, side * (0.55f + 0.17f * insert));
            offhand.f_104205_ = Mth.m_14179_(release, offhand.f_104205_, side * 0.18f);

            // These calls come after every part edit above, and each one takes an already-changed
            // part as its argument.
            model.f_103378_.m_104315_(model.f_102810_);
            model.f_103374_.m_104315_(model.f_102812_);
            model.f_103375_.m_104315_(model.f_102811_);
            model.f_102809_.m_104315_(model.f_102808_);
        });
    }

    /**
     * Smoothstep on the bounded v, 3v²−2v³: gives 0 at 0, 0.5 at 0.5 and 1 at 1, with flat ends so
     * phases start and stop without a jump.
     */
    @Unique
    private static float shizuku$ease(float v) {
        v = Mth.m_14036_(v, 0f, 1f);
        return v * v * (3f - 2f * v);
    }
}
