// Stand-in for SlashBlade's slash effect renderer: the slash arc turned by yaw, pitch and roll,
// sweeping over its lifetime.
package mods.flammpfeil.slashblade.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;
import mods.flammpfeil.slashblade.client.renderer.model.BladeModelManager;
import mods.flammpfeil.slashblade.client.renderer.model.BladeRenderState;
import mods.flammpfeil.slashblade.client.renderer.model.obj.WavefrontObject;
import mods.flammpfeil.slashblade.entity.EntitySlashEffect;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;

public class SlashEffectRenderer<T extends EntitySlashEffect> extends EntityRenderer<T> {
    public SlashEffectRenderer(EntityRendererProvider.Context context) { super(context); }

    /** getTextureLocation */
    @Override
    public ResourceLocation m_5478_(T entity) { return DriveRenderer.TEXTURE; }

    /** render */
    @Override
    public void m_7392_(T entity, float yaw, float partialTicks, PoseStack pose, MultiBufferSource buffer, int light) {
        render(entity, yaw, partialTicks, pose, buffer, light);
    }

    public void render(T entity, float entityYaw, float partialTicks, PoseStack pose, MultiBufferSource buffer, int light) {
        WavefrontObject model = BladeModelManager.getInstance().getModel(DriveRenderer.MODEL);
        int lifetime = entity.getLifetime();
        if (model == null || lifetime <= 0) return;
        // Progress here only sweeps and scales the arc; the alpha is never lowered. SlashBlade
        // also fades the effect's alpha as progress nears 1.
        float progress = Math.min(lifetime, entity.f_19797_ + partialTicks) / lifetime;
        pose.m_85836_();
        pose.m_252781_(Axis.f_252436_.m_252977_(-Mth.m_14179_(partialTicks, entity.f_19859_, entity.m_146908_()) - 90f));
        pose.m_252781_(Axis.f_252403_.m_252977_(Mth.m_14179_(partialTicks, entity.f_19860_, entity.m_146909_())));
        pose.m_252781_(Axis.f_252529_.m_252977_(entity.getRotationRoll()));
        pose.m_252781_(Axis.f_252436_.m_252977_(entity.getRotationOffset() - 135f * progress));
        float d = entity.getBaseSize() * Mth.m_14179_(progress, 0.03f, 0.035f);
        pose.m_85841_(d, 0.03f, d);
        model.tessellateOnly(buffer.m_6299_(BladeRenderState.getSlashBladeBlend(DriveRenderer.TEXTURE)), pose, light, 0, "base");
        pose.m_85849_();
    }
}
