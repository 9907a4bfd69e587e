/*
 * Adds a judgment pose time and main-arm flag to each avatar render state, so a pose frame can
 * travel from extraction to model posing through JudgmentPoseFlag. The renderer mixin in this
 * package writes both values during extraction, and a negative time means no pose.
 */
package com.calrevik.shizuku.mixin;

import com.calrevik.shizuku.client.JudgmentPoseFlag;

import net.minecraft.client.renderer.entity.state.AvatarRenderState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;

/**
 * 审判出招姿态帧随抽取进入渲染状态（{@link com.calrevik.shizuku.client.JudgmentPoseFlag}）。
 */
@Mixin(AvatarRenderState.class)
public abstract class AvatarRenderStatePoseMixin implements JudgmentPoseFlag {

    /**
     * Starts at -1 so a state that was never written reports no pose.
     */
    @Unique
    private float shizuku$judgmentTime = -1.0F;
    @Unique
    private boolean shizuku$judgmentRightArm = true;

    @Override
    public void shizuku$setJudgmentPose(float time, boolean rightArm) {
        this.shizuku$judgmentTime = time;
        this.shizuku$judgmentRightArm = rightArm;
    }

    @Override
    public boolean shizuku$hasJudgmentPose() {
        // Zero counts as a pose (its first frame), so the "no pose" marker must stay strictly
        // negative.
        return this.shizuku$judgmentTime >= 0.0F;
    }

    @Override
    public float shizuku$judgmentPoseTime() {
        return this.shizuku$judgmentTime;
    }

    @Override
    public boolean shizuku$judgmentPoseRightArm() {
        return this.shizuku$judgmentRightArm;
    }
}
