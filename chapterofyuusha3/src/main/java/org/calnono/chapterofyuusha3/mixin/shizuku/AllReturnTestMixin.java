/*
 * Forces AllReturnTest.isDevelopmentEnvironment to return false by setting the result at its head,
 * so the original body never runs. remap is off, so the method name is matched as written.
 */
package org.calnono.chapterofyuusha3.mixin.shizuku;

import com.calrevik.shizuku.sa.AllReturnTest;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(AllReturnTest.class)
public class AllReturnTestMixin {
    @Inject(
            method = "isDevelopmentEnvironment",
            at = @At("HEAD"),
            cancellable = true,
            remap = false
    )
    private static void isDevelopmentEnvironment(CallbackInfoReturnable<Boolean> cir) {
        cir.setReturnValue(false);
    }
}
