/*
 * Builds the synthwave shader from the mod's resources when shader registration fires on the
 * client mod bus. It then hands the loaded instance to SynthwaveShaderManager through the
 * registration callback.
 */
package com.calrevik.shizuku.client;

import com.mojang.blaze3d.vertex.DefaultVertexFormat;

import net.minecraft.client.renderer.ShaderInstance;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterShadersEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Mod.EventBusSubscriber(bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public class SynthwaveShaderRegister {
    private static final Logger LOGGER = LoggerFactory.getLogger(SynthwaveShaderRegister.class);

    @SubscribeEvent
    public static void registerShaders(RegisterShadersEvent event) {
        try {
            LOGGER.info("Attempting to register Synthwave shader...");
            ShaderInstance shader = new ShaderInstance(
                event.getResourceProvider(),
                ResourceLocation.fromNamespaceAndPath("shizuku", "synthwave"),
                DefaultVertexFormat.f_85814_
            );
            // The manager's field is written only here, so if construction throws, the field keeps
            // whatever it held before.
            event.registerShader(shader, s -> {
                SynthwaveShaderManager.synthwave = s;

                LOGGER.info("Synthwave shader registered successfully!");
            });
        } catch (Exception e) {
            // Failures are logged and swallowed, so the game keeps running, and render skips its
            // pass while the field is null.
            LOGGER.error("Failed to register Synthwave shader", e);
            LOGGER.debug("unexpected error", e);
        }
    }
}
