/*
 * Redirects the two getTexture calls inside SlashBladeTEISR's icon and model rendering lambdas.
 * The blade's own texture is used only when SlashBladeConfig.enableCustomModel is on; otherwise
 * both paths get the default SlashBlade texture. The flag is read on every call, so changing it
 * takes effect on the next render.
 */
package org.calnono.chapterofyuusha3.mixin.slashblade.client;

import java.util.Optional;

import mods.flammpfeil.slashblade.capability.slashblade.ISlashBladeState;
import mods.flammpfeil.slashblade.client.renderer.SlashBladeTEISR;
import mods.flammpfeil.slashblade.init.DefaultResources;

import net.minecraft.resources.ResourceLocation;

import org.calnono.chapterofyuusha3.config.slashblade.SlashBladeConfig;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

@Mixin(SlashBladeTEISR.class)
public class SlashBladeTEISRMixin {
    /**
     * remap is false, so the lambda name and the target descriptor are matched exactly as written,
     * without mapping.
     */
    @Redirect(
            method = "lambda$renderIcon$4",
            at = @At(
                    value = "INVOKE",
                    target = "Lmods/flammpfeil/slashblade/capability/slashblade/ISlashBladeState;getTexture()Ljava/util/Optional;"
            ),
            remap = false
    )
    private static Optional<ResourceLocation> onRenderIconGetTexture(ISlashBladeState instance) {
        if(SlashBladeConfig.enableCustomModel) {
            return instance.getTexture();
        }
        // Optional.of always yields a present value, so the lambda gets a texture here whatever
        // the blade state holds.
        return Optional.of(DefaultResources.resourceDefaultTexture);
    }

    /**
     * Applies the same rule as the icon path to the model lambda, so icon and model renders pick
     * the same texture.
     */
    @Redirect(
            method = "lambda$renderModel$10",
            at = @At(
                    value = "INVOKE",
                    target = "Lmods/flammpfeil/slashblade/capability/slashblade/ISlashBladeState;getTexture()Ljava/util/Optional;"
            ),
            remap = false
    )
    private static Optional<ResourceLocation> onRenderModelGetTexture(ISlashBladeState instance) {
        if(SlashBladeConfig.enableCustomModel) {
            return instance.getTexture();
        }
        return Optional.of(DefaultResources.resourceDefaultTexture);
    }
}
