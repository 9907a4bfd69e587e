// Stand-in for Minecraft's item renderer (Mojang names); drawing goes through class_918.render.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.class_1799;
import net.minecraft.class_918;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class ItemRenderer extends class_918 {
    /** renderStatic(stack, context, light, overlay, pose, buffers, level, seed) */
    public void m_269128_(ItemStack stack, ItemDisplayContext context, int light, int overlay, PoseStack pose, MultiBufferSource buffers, Level level, int seed) {
        renderItem(stack, context, light, overlay, pose, buffers);
    }

    /** Every Mojang-named path ends here and goes through render, the mixin target (the stack under its intermediary name). */
    public void renderItem(ItemStack stack, ItemDisplayContext context, int light, int overlay, PoseStack pose, MultiBufferSource buffers) {
        if (stack == null || stack.m_41619_()) return;
        render(class_1799.of(stack), context, false, pose, buffers, light, overlay, null);
    }
}
