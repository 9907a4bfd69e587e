/*
 * Takes over the SlashBlade drive renderer for drives whose living shooter holds a blade with the
 * mosmicblade translation key. For those drives the original render is cancelled. Then, if the
 * cosmic shader exists and the lifetime is positive, the daoguang OBJ model is drawn through
 * CosmicShaders.renderCosmic with an alpha that fades as the drive ages. Every other drive falls
 * through to the original render unchanged.
 */
package com.calrevik.shizuku.mixin;

import com.calrevik.shizuku.client.shader.CosmicShaders;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import mods.flammpfeil.slashblade.capability.slashblade.ISlashBladeState;
import mods.flammpfeil.slashblade.client.renderer.entity.DriveRenderer;
import mods.flammpfeil.slashblade.client.renderer.model.BladeModelManager;
import mods.flammpfeil.slashblade.client.renderer.model.obj.WavefrontObject;
import mods.flammpfeil.slashblade.entity.EntityDrive;
import mods.flammpfeil.slashblade.item.ItemSlashBlade;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.common.util.LazyOptional;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * 持 mosmic 刀者发出的飞刃不走原渲染,改用 daoguang 模型配合宇宙着色器渲染。
 */
@OnlyIn(Dist.CLIENT)
@Mixin(DriveRenderer.class)
public abstract class DriveRendererMixin {

    /**
     * Looked up through BladeModelManager on every render; if it isn't loaded, mosmic drives draw
     * nothing.
     */
    private static final ResourceLocation DAOGUANG_MODEL =
            new ResourceLocation("shizuku", "model/util/daoguang.obj");

    /**
     * Multiplied by the drive's clamped base size to give the uniform scale factor.
     */
    private static final float DAOGUANG_SCALE = 0.02f;

    /**
     * remap = false because the target is a SlashBlade method; with require = 0, a missing target
     * leaves every drive on the original renderer.
     */
    @Inject(method = "render", at = @At("HEAD"), cancellable = true, remap = false, require = 0)
    private void shizuku$renderDaoguang(EntityDrive entity, float entityYaw, float partialTicks,
                                         PoseStack poseStack, MultiBufferSource buffer,
                                         int packedLight, CallbackInfo ci) {
        if (!isMosmicDrive(entity)) return;
        // Cancelling comes before the shader, lifetime and model checks, so a mosmic drive never
        // reaches the original renderer, even when a check bails out and nothing is drawn.
        ci.cancel();

        if (CosmicShaders.COSMIC_SHADER == null) return;

        float lifetime = entity.getLifetime();
        // Guards the division below against a zero or negative lifetime.
        if (lifetime <= 0) return;

        // 按剩余寿命比例计算透明度,临近消失时淡出。
        double baseAlpha = Math.min((double) lifetime,
                Math.max(0.0f, lifetime - entity.f_19797_)) / lifetime;
        // Maps the remaining-life ratio r to 0.75 - (r - 1)^4, floored at 0. With lifetime 20 and
        // f_19797_ 5, r is 15/20 = 0.75 and alpha is 0.75 - 0.0039 ≈ 0.746. With r = 0.5, alpha is
        // 0.6875, and with r = 0 it is clamped from -0.25 to 0.
        baseAlpha = Math.max(0.0, -Math.pow(baseAlpha - 1.0, 4.0) + 0.75);
        // Alpha falls to 0.01 at r ≈ 0.072 (about 1.45 ticks left for a lifetime of 20); below
        // that the drive is skipped.
        if (baseAlpha <= 0.01) return;

        BladeModelManager modelManager = BladeModelManager.getInstance();
        WavefrontObject model = modelManager.getModel(DAOGUANG_MODEL);
        if (model == null) return;

        // Paired with the last call in this method; every early return sits above this point, so
        // the pair is never split.
        poseStack.m_85836_();
        // The three rotations are applied in this order, with a -90 degree offset on the first and
        // the roll value used directly on the third; reordering them changes the final
        // orientation.
        poseStack.m_252781_(Axis.f_252436_.m_252977_(
                Mth.m_14189_(partialTicks, entity.f_19859_, entity.m_146908_()) - 90.0F));
        poseStack.m_252781_(Axis.f_252403_.m_252977_(
                Mth.m_14189_(partialTicks, entity.f_19860_, entity.m_146909_())));
        poseStack.m_252781_(Axis.f_252529_.m_252977_(entity.getRotationRoll()));

        // Base size is clamped to at least 1, so s is never below 0.02; a base size of 3 gives
        // 0.06 on every axis.
        float size = Math.max(1.0f, entity.getBaseSize());
        float s = DAOGUANG_SCALE * size;
        poseStack.m_85841_(s, s, s);
        poseStack.m_252781_(Axis.f_252436_.m_252977_(90.0f));

        CosmicShaders.renderCosmic(model, "base", poseStack, buffer, (float) baseAlpha);

        poseStack.m_85849_();
    }

    /**
     * True only when the shooter is a LivingEntity whose m_21205_ stack is an ItemSlashBlade with
     * the blade-state capability present and the mosmicblade key; an absent capability gives
     * false.
     */
    private static boolean isMosmicDrive(EntityDrive entity) {
        Entity shooter = entity.getShooter();
        if (!(shooter instanceof LivingEntity living)) return false;
        ItemStack held = living.m_21205_();
        if (!(held.m_41720_() instanceof ItemSlashBlade)) return false;

        LazyOptional<ISlashBladeState> bladeStateOpt = held.getCapability(ItemSlashBlade.BLADESTATE);
        return bladeStateOpt
                .map(bladeState -> "item.shizuku.mosmicblade".equals(bladeState.getTranslationKey()))
                .orElse(false);
    }
}
