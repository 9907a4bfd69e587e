/*
 * Calls SynthwaveShaderManager.render once per frame at the stage after cutout blocks, passing
 * that stage's pose stack and projection matrix.
 */
package com.calrevik.shizuku.client;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

@OnlyIn(Dist.CLIENT)
public class SynthwaveShaderRenderer {

    @SubscribeEvent
    public static void onRenderWorld(RenderLevelStageEvent event) {
        if (event.getStage() == RenderLevelStageEvent.Stage.AFTER_CUTOUT_BLOCKS) {
            SynthwaveShaderManager.render(event.getPoseStack(), event.getProjectionMatrix());
        }
    }
}
