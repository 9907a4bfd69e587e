/*
 * Hooks the start of class_312's onPress so a mouse button matching the summon-blade mapping calls
 * SummonSwordInput.onSummonKeyPressed before normal click handling.
 */
package com.calrevik.shizuku.mixin;

import com.calrevik.shizuku.client.SummonSwordInput;

import mods.flammpfeil.slashblade.client.SlashBladeKeyMappings;

import net.minecraft.class_312;

import org.lwjgl.glfw.GLFW;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_312.class)
public class MouseHandlerMixin {

    @Inject(method = "onPress", at = @At("HEAD"))
    private void shizuku$onMousePress(long window, int button, int action, int modifiers, CallbackInfo ci) {
        // Only GLFW_PRESS passes, so releasing the button triggers nothing.
        if (action != GLFW.GLFW_PRESS)
            return;
        if (!SlashBladeKeyMappings.KEY_SUMMON_BLADE.method_1433(button))
            return;

        // The callback is never cancelled, so onPress still handles this click afterwards.
        SummonSwordInput.onSummonKeyPressed();
    }
}
