// Stand-in for the intermediary name of ItemRenderer, which holds render (the mixin target): an item
// drawn is one logged draw of its model's quad at the current pose, textured from the block atlas.
package net.minecraft;

import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.VertexFormat;
import com.mojang.blaze3d.systems.RenderSystem;
import java.util.ArrayList;
import java.util.List;
import org.joml.Matrix4f;
import org.joml.Vector4f;

public class class_918 {
    private static final net.minecraft.client.renderer.ShaderInstance ITEM = net.minecraft.client.renderer.ShaderInstance.builtin("rendertype_entity_translucent_cull", DefaultVertexFormat.f_85812_);

    /** render(stack, context, leftHand, pose, buffers, light, overlay, model) */
    public void render(class_1799 stack, class_811 context, boolean leftHand, class_4587 pose, class_4597 buffers, int light, int overlay, class_1087 model) {
        // Forge: an item with its own renderer draws itself.
        var custom = net.minecraftforge.client.extensions.common.IClientItemExtensions.of(stack).getCustomRenderer();
        if (custom != null && context instanceof net.minecraft.world.item.ItemDisplayContext ctx && pose instanceof com.mojang.blaze3d.vertex.PoseStack ps
                && buffers instanceof net.minecraft.client.renderer.MultiBufferSource mbs) {
            custom.m_108829_(stack, ctx, ps, mbs, light, overlay);
            return;
        }
        draw(stack, context, pose, light, overlay);
    }

    /** Logs the item as a unit quad (-0.5..0.5) under the pose, tagged with the item and context. */
    private static void draw(class_1799 stack, class_811 context, class_4587 pose, int light, int overlay) {
        Matrix4f m = pose.method_23760().method_23761();
        List<BufferBuilder.Vertex> vertices = new ArrayList<>();
        float[][] corners = {{-0.5F, -0.5F}, {0.5F, -0.5F}, {0.5F, 0.5F}, {-0.5F, 0.5F}};
        for (float[] c : corners) {
            Vector4f v = m.transform(new Vector4f(c[0], c[1], 0, 1));
            vertices.add(new BufferBuilder.Vertex(v.x, v.y, v.z, -1, c[0] + 0.5F, 0.5F - c[1], overlay, light, 0, 0, 1));
        }
        // Its own render type's state: the block atlas under the entity shader, not what the last draw left.
        RenderSystem.setShader(() -> ITEM);
        RenderSystem.setShaderTexture(0, net.minecraft.world.inventory.InventoryMenu.f_39692_);
        RenderSystem.draw("item " + stack + " " + context, new BufferBuilder.RenderedBuffer(VertexFormat.Mode.QUADS, DefaultVertexFormat.f_85812_, vertices));
    }
}
