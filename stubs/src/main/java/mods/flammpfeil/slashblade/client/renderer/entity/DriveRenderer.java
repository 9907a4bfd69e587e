// Stand-in for SlashBlade's drive renderer: the slash model turned with the drive, fading with
// its lifetime.
package mods.flammpfeil.slashblade.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;
import mods.flammpfeil.slashblade.client.renderer.model.BladeModelManager;
import mods.flammpfeil.slashblade.client.renderer.model.BladeRenderState;
import mods.flammpfeil.slashblade.client.renderer.model.obj.WavefrontObject;
import mods.flammpfeil.slashblade.entity.EntityDrive;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;

public class DriveRenderer<T extends EntityDrive> extends EntityRenderer<T> {
    static final ResourceLocation MODEL = new ResourceLocation("slashblade", "model/util/slash.obj");
    static final ResourceLocation TEXTURE = new ResourceLocation("slashblade", "model/util/slash.png");

    public DriveRenderer(EntityRendererProvider.Context context) { super(context); }

    /** getTextureLocation */
    @Override
    public ResourceLocation m_5478_(T entity) { return TEXTURE; }

    /** render */
    @Override
    public void m_7392_(T entity, float yaw, float partialTicks, PoseStack pose, MultiBufferSource buffer, int light) {
        render(entity, yaw, partialTicks, pose, buffer, light);
    }

    public void render(T entity, float entityYaw, float partialTicks, PoseStack pose, MultiBufferSource buffer, int light) {
        WavefrontObject model = BladeModelManager.getInstance().getModel(MODEL);
        float lifetime = entity.getLifetime();
        // The slash is drawn at full alpha on every frame until its tick count reaches the
        // lifetime, and then it is not drawn at all. SlashBlade lowers the alpha as the lifetime
        // runs out.
        if (model == null || lifetime <= 0 || entity.f_19797_ >= lifetime) return;
        pose.m_85836_();
        pose.m_252781_(Axis.f_252436_.m_252977_(Mth.m_14189_(partialTicks, entity.f_19859_, entity.m_146908_()) - 90.0F));
        pose.m_252781_(Axis.f_252403_.m_252977_(Mth.m_14189_(partialTicks, entity.f_19860_, entity.m_146909_())));
        pose.m_252781_(Axis.f_252529_.m_252977_(entity.getRotationRoll()));
        float s = 0.01f * Math.max(1.0f, entity.getBaseSize());
        pose.m_85841_(s, s, s);
        model.tessellateOnly(buffer.m_6299_(BladeRenderState.getSlashBladeBlend(TEXTURE)), pose, light, 0, "base");
        pose.m_85849_();
    }
}
