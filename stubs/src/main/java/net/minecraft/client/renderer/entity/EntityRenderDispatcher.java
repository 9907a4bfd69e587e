// Stand-in for Minecraft's entity render dispatcher: the renderer of each entity type.
package net.minecraft.client.renderer.entity;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.world.entity.EntityType;

public class EntityRenderDispatcher {
    /** renderers */
    public Map<EntityType<?>, EntityRenderer<?>> f_114362_ = new HashMap<>();

    /** setRenderShadow */
    public void m_114468_(boolean value) {}

    /** setRenderHitBoxes */
    public void m_114473_(boolean value) {}

    /** render: the entity through its type's renderer, if it has one */
    @SuppressWarnings("unchecked")
    public <E extends net.minecraft.world.entity.Entity> void render(E entity, float yaw, float partialTick, com.mojang.blaze3d.vertex.PoseStack pose,
            net.minecraft.client.renderer.MultiBufferSource buffers, int light) {
        EntityRenderer<? super E> renderer = (EntityRenderer<? super E>) f_114362_.get(entity.m_6095_());
        if (renderer != null) renderer.m_7392_(entity, yaw, partialTick, pose, buffers, light);
    }
}
