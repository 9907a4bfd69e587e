/*
 * Redraws slashblade's SAVE slash and DRIVE effects with the cosmic shader when a render state
 * carries the cosmic flag. Each submit method first checks the flag and a positive lifetime. It
 * then turns the state's age into a fading alpha, fetches an OBJ model from BladeModelManager,
 * builds a pose from the interpolated yaw, pitch and roll, and passes the model's base group to
 * CosmicShaders.submitModel. isCosmicShooter tests an entity's main-hand blade by its translation
 * key, and partialTickOf reads the frame fraction through a mixin interface; both are stateless
 * helpers.
 */
package com.calrevik.shizuku.client;

import cn.sh1rocu.slashblade.api.mixin.IEntityRenderStatePartialTick;

import com.calrevik.shizuku.client.shader.CosmicShaders;
import com.calrevik.shizuku.shizuku;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import mods.flammpfeil.slashblade.capability.slashblade.CapabilitySlashBlade;
import mods.flammpfeil.slashblade.client.renderer.entity.state.DriveRenderState;
import mods.flammpfeil.slashblade.client.renderer.entity.state.SlashEffectRenderState;
import mods.flammpfeil.slashblade.client.renderer.model.BladeModelManager;
import mods.flammpfeil.slashblade.client.renderer.model.obj.WavefrontObject;
import mods.flammpfeil.slashblade.item.ItemSlashBlade;

import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.resources.Identifier;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

/**
 * 宇宙刃特效的渲染：
 * <ul>
 *   <li>SAVE（{@link SlashEffectRenderState}）→ 把 {@code slash.obj} 的 {@code base} 组用星辉 shader 重画。</li>
 *   <li>DRIVE（{@link DriveRenderState}）→ 把 {@code daoguang.obj} 的 {@code base} 组用星辉 shader 重画。</li>
 * </ul>
 *
 * 只有带宇宙标记（{@link CosmicFxFlag}）的渲染状态才会进入，其余直接放行。
 */
public final class CosmicFx {

    /** 切片刀光（SlashEffectRenderState）模型。 */
    public static final Identifier SLASH_MODEL =
            Identifier.fromNamespaceAndPath("slashblade", "model/util/slash.obj");

    /** 飞行刃影（DRIVE）刀气模型。 */
    public static final Identifier DAOGUANG_MODEL = shizuku.prefix("model/util/daoguang.obj");

    /** 飞行刃影刀气的缩放系数。 */
    private static final float DAOGUANG_SCALE = 0.02f;

    /**
     * Holds only static members, so no instances are made.
     */
    private CosmicFx() {
    }

    /** 发射者主手是否拿着宇宙刃（比对武器的 translationKey）。 */
    public static boolean isCosmicShooter(Entity owner) {
        // Non-living owners, and held items that are not SlashBlade items, return false before the
        // capability is read.
        if (!(owner instanceof LivingEntity le)) return false;
        ItemStack held = le.getMainHandItem();
        if (!(held.getItem() instanceof ItemSlashBlade)) return false;
        // A stack with no blade state maps to an empty key, which never equals the expected key,
        // so it counts as not cosmic.
        String key = CapabilitySlashBlade.getBladeState(held).map(s -> s.getTranslationKey()).orElse("");
        return "item.shizuku.mosmicblade".equals(key);
    }

    /** 经 mixin 接口取渲染状态的 partialTick。 */
    private static float partialTickOf(Object state) {
        // The cast assumes the render state class implements IEntityRenderStatePartialTick; a
        // state that does not would throw ClassCastException here.
        return ((IEntityRenderStatePartialTick) state).sb$partialTick();
    }

    /**
     * 接管切片刀光（SAVE）：按进度旋转、缩放后用星辉 shader 画 {@code base} 组，姿态变换以 finally 配平。
     */
    public static void submitSlashEffect(SlashEffectRenderState state, PoseStack poseStack,
                                         SubmitNodeCollector nodeCollector) {
        // A zero or negative lifetime returns early, which also keeps the divisions by lifetime
        // below from dividing by zero.
        if (!(state instanceof CosmicFxFlag flag) || !flag.shizuku$isCosmicFx() || state.lifetime <= 0) return;

        float partialTick = partialTickOf(state);

        // delta is age over lifetime, capped at 1; for example, lifetime 10, tickCount 5 and
        // partialTick 0 give 0.5.
        float delta = Math.min(state.lifetime, state.tickCount + partialTick) / (float) state.lifetime;
        double gLifetime = state.lifetime;
        double alpha = Math.min(gLifetime, Math.max(0.0f, state.lifetime - state.tickCount - partialTick)) / gLifetime;
        // Remaining life r is eased as 1 - (r - 1)^4: r = 0.5 gives 1 - 0.0625 = 0.9375, and r = 0
        // at the end gives 0, so the next check skips nearly invisible frames.
        alpha = -Math.pow(alpha - 1.0, 4.0) + 1.0;
        if (alpha <= 0.01) return;

        WavefrontObject model = BladeModelManager.getInstance().getModel(SLASH_MODEL);
        // Nothing is drawn if the model has not been loaded.
        if (model == null) return;

        poseStack.pushPose();
        try {
            poseStack.mulPose(Axis.YP.rotationDegrees(-Mth.lerp(partialTick, state.yRotO, state.yRot) - 90.0f));
            poseStack.mulPose(Axis.ZP.rotationDegrees(Mth.lerp(partialTick, state.xRotO, state.xRot)));
            poseStack.mulPose(Axis.XP.rotationDegrees(state.rotationRoll));
            // The slash sweeps back 135 degrees over its life; at delta 0.5 the yaw is
            // rotationOffset - 67.5.
            poseStack.mulPose(Axis.YP.rotationDegrees(state.rotationOffset - 135.0f * delta));
            poseStack.scale(1.0f, 0.25f, 1.0f);
            poseStack.scale(1.2f, 1.2f, 1.2f);
            // Width and depth grow from 0.03 to 0.035 times baseSize, giving 0.0325 times baseSize
            // at delta 0.5, while the Y factor stays fixed, so the combined height scale is 0.25 *
            // 1.2 * 0.03 = 0.009.
            float gScale = state.baseSize * Mth.lerp(delta, 0.03f, 0.035f);
            poseStack.scale(gScale, 0.03f, gScale);

            CosmicShaders.submitModel(model, "base", poseStack, nodeCollector, (float) alpha);
        } finally {
            // Popping in finally keeps push and pop paired even if submitModel throws, so the
            // caller's pose stack is left as it was.
            poseStack.popPose();
        }
    }

    /**
     * 接管飞行刃影（DRIVE）：按朝向与 baseSize 放大后用星辉 shader 画 {@code base} 组，姿态变换以 finally 配平。
     */
    public static void submitDrive(DriveRenderState state, PoseStack poseStack,
                                   SubmitNodeCollector nodeCollector) {
        if (!(state instanceof CosmicFxFlag flag) || !flag.shizuku$isCosmicFx() || state.lifetime <= 0) return;

        float partialTick = partialTickOf(state);

        double gLifetime = state.lifetime;
        // Here the remaining fraction uses whole ticks only: r = (lifetime - tickCount) /
        // lifetime, clamped to 0..1.
        double alpha = Math.min(gLifetime, Math.max(0.0f, state.lifetime - state.tickCount)) / gLifetime;
        // Eased alpha is 0.75 - (r - 1)^4, floored at 0: it is 0.75 at spawn, 0.6875 at half life
        // and 0 at the end, where the early return skips the draw.
        alpha = Math.max(0.0, -Math.pow(alpha - 1.0, 4.0) + 0.75);
        if (alpha <= 0.01) return;

        WavefrontObject model = BladeModelManager.getInstance().getModel(DAOGUANG_MODEL);
        if (model == null) return;

        poseStack.pushPose();
        try {
            // 欧拉 Y/Z + roll 定朝向。
            poseStack.mulPose(Axis.YP.rotationDegrees(Mth.rotLerp(partialTick, state.yRotO, state.yRot) - 90.0f));
            // Yaw and pitch both use rotLerp, which blends along the shortest angle, so a yaw
            // going from 179 to -179 passes through 180 at the midpoint instead of sweeping back
            // through zero.
            poseStack.mulPose(Axis.ZP.rotationDegrees(Mth.rotLerp(partialTick, state.xRotO, state.xRot)));
            poseStack.mulPose(Axis.XP.rotationDegrees(state.rotationRoll));
            // baseSize 至少按 1 计，再乘 DAOGUANG_SCALE。
            float size = Math.max(1, flag.shizuku$getBaseSize()) * DAOGUANG_SCALE;
            // For example, baseSize 0.5 is raised to 1, giving scale 0.02, while baseSize 3 gives
            // 0.06.
            poseStack.scale(size, size, size);
            // This yaw comes after scaling, so it turns only the model within the already oriented
            // frame.
            poseStack.mulPose(Axis.YP.rotationDegrees(90.0f));

            CosmicShaders.submitModel(model, "base", poseStack, nodeCollector, (float) alpha);
        } finally {
            // Popping in finally restores the caller's pose even when submitModel throws.
            poseStack.popPose();
        }
    }
}
