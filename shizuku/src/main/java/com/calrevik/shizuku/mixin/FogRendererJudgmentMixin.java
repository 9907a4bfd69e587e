/*
 * After vanilla fog setup returns, the fog colour is recoloured in place on the returned FogData.
 * JudgmentVisuals.fogImmersion supplies a weight that moves the RGB channels toward a fixed dark
 * red. While the time-stop shader is active, the colour is then nudged toward its tint. The alpha
 * channel is not changed.
 */
package com.calrevik.shizuku.mixin;

import com.calrevik.shizuku.client.JudgmentVisuals;
import com.calrevik.shizuku.client.TimeStopShaderManager;

import net.minecraft.client.Camera;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.fog.FogData;
import net.minecraft.client.renderer.fog.FogRenderer;
import net.minecraft.util.Mth;

import org.joml.Vector4f;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * 在 {@link FogRenderer#setupFog} 返回后改写雾色：
 * 按审判浸没程度插值到暗红色，时停激活时再混入时停色调。
 */
@Mixin(FogRenderer.class)
public abstract class FogRendererJudgmentMixin {

    @Inject(
            method = "setupFog(Lnet/minecraft/client/Camera;"
                    + "ILnet/minecraft/client/DeltaTracker;FLnet/minecraft/client/multiplayer/ClientLevel;"
                    + ")Lnet/minecraft/client/renderer/fog/FogData;",
            at = @At("RETURN"))
    private void shizuku$judgmentFog(
            Camera camera,
            int renderDistance,
            DeltaTracker delta,
            float partialTick,
            ClientLevel level,
            CallbackInfoReturnable<FogData> cir) {
        FogData data = cir.getReturnValue();
        // Null data or a null colour leaves the fog as vanilla built it.
        if (data == null || data.color == null) {
            return;
        }
        float w = JudgmentVisuals.fogImmersion(partialTick);
        // A weight of zero or less skips everything, including the time-stop tint, which is only
        // layered on top of judgment fog.
        if (w <= 0.0F) {
            return;
        }
        Vector4f c = data.color;
        // Example: w = 0.5 and vanilla red 0.6 give 0.6 + 0.5 * (0.2 - 0.6) = 0.4, and w = 1 lands
        // exactly on the target.
        float r = Mth.lerp(w, c.x, 0.2F);
        float g = Mth.lerp(w, c.y, 0.012F);
        float b = Mth.lerp(w, c.z, 0.047F);
        
        if (TimeStopShaderManager.isActive()) {
            float[] tint = TimeStopShaderManager.getTimeStopTint();
            float str = TimeStopShaderManager.getCurrentStrength();
            // 按时停强度的一成混入时停色调
            float tStr = str * 0.10f;
            // Example: strength 1 gives tStr 0.1, so r becomes 0.9 * r + 0.1 * tint[0]. The tint
            // array needs at least three entries.
            r = r * (1 - tStr) + tint[0] * tStr;
            g = g * (1 - tStr) + tint[1] * tStr;
            b = b * (1 - tStr) + tint[2] * tStr;
        }
        
        // Writing into the returned vector changes the fog without replacing the return value.
        c.x = r;
        c.y = g;
        c.z = b;
    }
}
