/*
 * Runs after the vanilla fog colour has been computed. It applies up to two blends in a fixed
 * order, first the judgment immersion and then the time-stop tint. The colour is written back only
 * when at least one blend applied, so with neither effect active the vanilla fog colour is left
 * exactly as it was.
 */
package com.calrevik.shizuku.mixin;

import com.calrevik.shizuku.client.JudgmentVisuals;
import com.calrevik.shizuku.client.TimeStopShaderManager;
import com.mojang.blaze3d.systems.RenderSystem;

import net.minecraft.class_3532;
import net.minecraft.class_4184;
import net.minecraft.class_638;
import net.minecraft.class_758;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * 雾色注入：在 {@code FogRenderer.setupColor} 末尾读取当前雾色，
 * 审判浸没时向暗红色插值，时停激活时混入时停色调，再写回。
 */
@Mixin(class_758.class)
public abstract class FogColorMixin {

    @Inject(method = "setupColor", at = @At("TAIL"))
    private static void shizuku$fogColor(
            class_4184 camera,
            float partialTick,
            class_638 level,
            int renderDistance,
            float darkenWorldAmount,
            CallbackInfo ci) {
        float[] rgba = RenderSystem.getShaderFogColor();
        // Returns early when the shader fog colour array is missing or too short to hold red,
        // green and blue.
        if (rgba == null || rgba.length < 3) return;
        float r = rgba[0];
        float g = rgba[1];
        float b = rgba[2];
        boolean apply = false;

        float immersion = JudgmentVisuals.fogImmersion(partialTick);
        // Immersion is the blend fraction toward the target (0.20, 0.012, 0.047); an immersion of
        // zero or less skips this branch entirely.
        if (immersion > 0.0f) {
            r = class_3532.method_16439(immersion, r, 0.20f);
            g = class_3532.method_16439(immersion, g, 0.012f);
            b = class_3532.method_16439(immersion, b, 0.047f);
            apply = true;
        }

        if (TimeStopShaderManager.isActive()) {
            float[] tint = TimeStopShaderManager.getTimeStopTint();
            float s = TimeStopShaderManager.getCurrentStrength();
            // The tint weight is 10% of the strength. At strength 1, with r 0.5 and tint red 1.0,
            // r becomes 0.5*0.9 + 1.0*0.1 = 0.55. It mixes into the already darkened colour.
            float k = 0.10f * s;
            r = r * (1.0f - k) + tint[0] * k;
            g = g * (1.0f - k) + tint[1] * k;
            b = b * (1.0f - k) + tint[2] * k;
            apply = true;
        }

        if (apply) {
            RenderSystem.setShaderFogColor(r, g, b);
        }
    }
}
