/*
 * Runs at the tail of vanilla avatar render-state extraction and copies that avatar's judgment
 * pose into the state through JudgmentPoseFlag. Progress comes from JudgmentPoseClient.progress. A
 * negative progress or a null avatar stores time -1, meaning no pose. A state that lacks the flag
 * is left untouched.
 */
package com.calrevik.shizuku.mixin;

import com.calrevik.shizuku.client.JudgmentPoseClient;
import com.calrevik.shizuku.client.JudgmentPoseFlag;

import net.minecraft.client.renderer.entity.player.AvatarRenderer;
import net.minecraft.client.renderer.entity.state.AvatarRenderState;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Avatar;
import net.minecraft.world.entity.HumanoidArm;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * 玩家渲染抽取姿态标记进渲染状态；姿态求值在客户端。
 *
 * <p>{@code require = 0}：注入点签名不匹配时不崩渲染，只是姿态失效。
 */
@Mixin(AvatarRenderer.class)
public abstract class AvatarRendererPoseMixin {

    @Inject(
            method = "extractRenderState(Lnet/minecraft/world/entity/Avatar;Lnet/minecraft/client/renderer/entity/state/AvatarRenderState;F)V",
            at = @At("TAIL"),
            require = 0)
    private void shizuku$collectJudgmentPose(
            Avatar avatar,
            AvatarRenderState state,
            float partialTick,
            CallbackInfo ci) {
        // Skip states that do not carry the mixed-in pose fields.
        if (!(state instanceof JudgmentPoseFlag flag)) {
            return;
        }
        float t = -1.0F;
        if (avatar != null) {
            float progress = JudgmentPoseClient.progress(avatar);
            // A negative progress means no active judgment; t then stays -1.
            if (progress >= 0.0F) {
                // 叠加 tick 内的小数部分，令姿态随渲染帧平滑推进
                t = progress + Mth.frac(state.ageInTicks);
            }
        }
        // The pose is set on every pass, so any value left from an earlier frame is overwritten. A
        // null avatar reports the left arm.
        flag.shizuku$setJudgmentPose(
                t,
                avatar != null && avatar.getMainArm() == HumanoidArm.RIGHT);
    }
}
