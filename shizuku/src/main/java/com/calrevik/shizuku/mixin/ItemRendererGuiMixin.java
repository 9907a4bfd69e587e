/*
 * Wraps every render call of the item renderer in a matching enter and exit call into
 * CosmicBladeRenderer. Both calls pass the same flag, true only when the display context is
 * class_811.field_4317. The blade renderer therefore sees where each item render starts and ends,
 * together with that context flag.
 */
package com.calrevik.shizuku.mixin;

import com.calrevik.shizuku.client.CosmicBladeRenderer;

import net.minecraft.class_1087;
import net.minecraft.class_1799;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_811;
import net.minecraft.class_918;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_918.class)
public abstract class ItemRendererGuiMixin {

    /**
     * HEAD fires before any of the item's drawing happens, so whatever enterGuiItemRender sets is
     * in place for the whole render.
     */
    @Inject(method = "render", at = @At("HEAD"))
    private void shizuku$enterItemRender(
            class_1799 stack,
            class_811 transformType,
            boolean leftHand,
            class_4587 poseStack,
            class_4597 buffer,
            int combinedLight,
            int combinedOverlay,
            class_1087 model,
            CallbackInfo ci) {
        CosmicBladeRenderer.enterGuiItemRender(
                transformType == class_811.field_4317);
    }

    /**
     * RETURN injects before each return instruction, so every normal exit reaches this call. The
     * flag is computed exactly as on entry, so each exit pairs with its enter.
     */
    @Inject(method = "render", at = @At("RETURN"))
    private void shizuku$exitItemRender(
            class_1799 stack,
            class_811 transformType,
            boolean leftHand,
            class_4587 poseStack,
            class_4597 buffer,
            int combinedLight,
            int combinedOverlay,
            class_1087 model,
            CallbackInfo ci) {
        CosmicBladeRenderer.exitGuiItemRender(
                transformType == class_811.field_4317);
    }
}
