// Stand-in for Minecraft's entity renderer base: shadow settings, culling and the name tag.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;

public abstract class EntityRenderer<T extends Entity> {
    /** shadowRadius */
    protected float f_114477_;
    /** shadowStrength */
    protected float f_114478_ = 1.0F;

    /**
     * Keeps nothing from the context, while Minecraft's renderer takes its dispatcher and font
     * from it.
     */
    protected EntityRenderer(EntityRendererProvider.Context context) {
    }

    /** getSkyLightLevel */
    protected int m_114508_(T entity, BlockPos pos) { return 15; }

    /** getBlockLightLevel */
    protected int m_6086_(T entity, BlockPos pos) { return 0; }

    /** shouldRender */
    public boolean m_5523_(T entity, Frustum frustum, double camX, double camY, double camZ) { return true; }

    /** render: the name tag when shown */
    public void m_7392_(T entity, float yaw, float partialTick, PoseStack pose, MultiBufferSource buffers, int light) {
        // Minecraft passes the entity's display name here instead of null.
        if (m_6512_(entity)) m_7649_(entity, null, pose, buffers, light);
    }

    /** shouldShowName */
    protected boolean m_6512_(T entity) { return false; }

    /** getTextureLocation */
    public abstract ResourceLocation m_5478_(T entity);

    /** renderNameTag */
    protected void m_7649_(T entity, Component name, PoseStack pose, MultiBufferSource buffers, int light) {}
}
