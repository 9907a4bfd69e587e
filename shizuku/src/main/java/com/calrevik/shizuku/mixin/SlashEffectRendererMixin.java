/*
 * Draws an extra shader pass over a slash effect after its normal render. The pass reuses the
 * slash's rotations, flattens and shrinks the shared slash model, and fades alpha with remaining
 * life. Each early return happens before any pose change, leaving the frame as the default
 * renderer drew it.
 */
package com.calrevik.shizuku.mixin;

import com.calrevik.shizuku.client.shader.CosmicShaders;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import mods.flammpfeil.slashblade.capability.slashblade.ISlashBladeState;
import mods.flammpfeil.slashblade.client.renderer.entity.SlashEffectRenderer;
import mods.flammpfeil.slashblade.client.renderer.model.BladeModelManager;
import mods.flammpfeil.slashblade.entity.EntitySlashEffect;
import mods.flammpfeil.slashblade.item.ItemSlashBlade;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * 在默认剑气之上叠加一层宇宙着色效果。
 *
 * <p>在 {@code SlashEffectRenderer.render} 末尾执行；仅当剑气射出者主手持有翻译键为
 * {@code item.shizuku.mosmicblade} 的拔刀剑时，用 {@link CosmicShaders#renderCosmic}
 * 在 {@code slash.obj} 的 {@code base} 部件上额外绘制一次。</p>
 */
@OnlyIn(Dist.CLIENT)
@Mixin(SlashEffectRenderer.class)
public abstract class SlashEffectRendererMixin {

    /**
     * Looked up through BladeModelManager on every render; only this OBJ's base group is drawn.
     */
    private static final ResourceLocation SLASH_MODEL =
            new ResourceLocation("slashblade", "model/util/slash.obj");

    /**
     * TAIL places the pass after the default slash; require = 0 means a missing target leaves
     * rendering unchanged.
     */
    @Inject(method = "render", at = @At("TAIL"), remap = false, require = 0)
    private void shizuku$renderCosmicSlash(EntitySlashEffect entity, float entityYaw, float partialTicks,
                                           PoseStack poseStack, MultiBufferSource buffer, int packedLight,
                                           CallbackInfo ci) {
        // No pass is drawn until the shader field has been set.
        if (CosmicShaders.COSMIC_SHADER == null) {
            return;
        }
        if (!(entity.getShooter() instanceof LivingEntity shooter)) {
            return;
        }
        ItemStack stack = shooter.m_21205_();
        if (!(stack.m_41720_() instanceof ItemSlashBlade)) {
            return;
        }
        boolean isMosmic = stack.getCapability(ItemSlashBlade.BLADESTATE)
                .map(ISlashBladeState::getTranslationKey)
                .map(k -> "item.shizuku.mosmicblade".equals(k))
                .orElse(false);
        if (!isMosmic) {
            return;
        }
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null) {
            return;
        }

        // 生命周期进度 (0→1) 与淡出 alpha。
        int lifetime = entity.getLifetime();
        // Guards the divisions by lifetime below against zero or negative values.
        if (lifetime <= 0) {
            return;
        }
        // Example: lifetime 10, f_19797_ 5 and partialTicks 0.5 give 5.5 / 10 = 0.55; the cap
        // keeps the result at most 1.
        float progress = Math.min(lifetime, entity.f_19797_ + partialTicks) / lifetime;

        float scale = entity.getBaseSize();

        double alpha = Math.min((double) lifetime,
                Math.max(0f, lifetime - entity.f_19797_ - partialTicks)) / lifetime;
        // The curve 1 − (a − 1)^4 keeps alpha high for most of the life: a remaining fraction of
        // 0.5 gives 0.9375, and 0.1 gives about 0.34.
        alpha = -Math.pow(alpha - 1d, 4d) + 1d;
        // Only a remaining fraction below about 0.0025 falls under this cutoff, so the pass skips
        // just the last sliver of life.
        if (alpha <= 0.01) {
            return;
        }

        var slashModel = BladeModelManager.getInstance().getModel(SLASH_MODEL);
        if (slashModel == null) {
            return;
        }

        // 按剑气的 yaw/pitch/roll/offset 旋转，再压扁并缩放。
        poseStack.m_85836_();
        poseStack.m_252781_(Axis.f_252436_.m_252977_(
                -Mth.m_14179_(partialTicks, entity.f_19859_, entity.m_146908_()) - 90f));
        poseStack.m_252781_(Axis.f_252403_.m_252977_(
                Mth.m_14179_(partialTicks, entity.f_19860_, entity.m_146909_())));
        poseStack.m_252781_(Axis.f_252529_.m_252977_(entity.getRotationRoll()));
        poseStack.m_252781_(Axis.f_252436_.m_252977_(entity.getRotationOffset() - 135f * progress));
        // The Y factors multiply to 0.25 × 1.2 × 0.03 = 0.009 whatever the base size, while X and
        // Z scale with getBaseSize and progress.
        poseStack.m_85841_(1f, 0.25f, 1f);
        poseStack.m_85841_(1.2f, 1.2f, 1.2f);
        float diameter = scale * Mth.m_14179_(progress, 0.03f, 0.035f);
        poseStack.m_85841_(diameter, 0.03f, diameter);

        // Every pose change above sits between the m_85836_ and m_85849_ calls, with no return
        // between them.
        CosmicShaders.renderCosmic(slashModel, "base", poseStack, buffer, (float) alpha);
        poseStack.m_85849_();
    }
}
