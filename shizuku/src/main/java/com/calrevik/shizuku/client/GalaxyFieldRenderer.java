/*
 * Draws a translucent cosmic-shader disk around each player that has an active field zone. Zones
 * live in a concurrent map keyed by owner UUID, which addZone and removeZone change. The client
 * tick ages every zone once per tick. After translucent blocks, the level-render hook draws each
 * zone whose owner is loaded, fading it in according to that age.
 */
package com.calrevik.shizuku.client;

import com.calrevik.shizuku.client.shader.CosmicShaders;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

import org.joml.Matrix4f;

@OnlyIn(Dist.CLIENT)
public final class GalaxyFieldRenderer {

    /**
     * Keyed by owner, so a second addZone for the same player replaces the entry and restarts its
     * age at zero. The concurrent map lets entries be added or removed while the tick and render
     * loops iterate, without those loops throwing.
     */
    private static final Map<UUID, ZoneData> activeZones = new ConcurrentHashMap<>();

    public static class ZoneData {
        public final double x, y, z;
        public final float radius;
        /**
         * Counted up by onClientTick and read by drawDisk to compute the fade-in.
         */
        public int ageTicks;
        public ZoneData(Vec3 center, float radius) {
            this.x = center.f_82479_;
            this.y = center.f_82480_;
            this.z = center.f_82481_;
            this.radius = radius;
        }
    }

    public static void addZone(UUID ownerId, Vec3 center, float radius, int durationTicks) {
        activeZones.put(ownerId, new ZoneData(center, radius));
    }

    public static void removeZone(UUID ownerId) {
        activeZones.remove(ownerId);
    }

    private GalaxyFieldRenderer() {}

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        // Only the END phase counts, so each zone ages by exactly one per client tick.
        if (event.phase != TickEvent.Phase.END || activeZones.isEmpty()) return;
        for (ZoneData zone : activeZones.values()) {
            zone.ageTicks++;
        }
    }

    @SubscribeEvent
    public static void onRenderLevel(RenderLevelStageEvent event) {
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_TRANSLUCENT_BLOCKS) return;
        if (activeZones.isEmpty()) return;
        // Without a loaded cosmic shader nothing is drawn, but zones stay in the map and keep
        // aging.
        if (CosmicShaders.COSMIC_SHADER == null) return;

        Minecraft mc = Minecraft.m_91087_();
        // Without a level and a local player there is no world to draw into.
        if (mc.f_91073_ == null || mc.f_91074_ == null) return;

        Vec3 cam = mc.f_91063_.m_109153_().m_90583_();
        PoseStack poseStack = event.getPoseStack();
        MultiBufferSource.BufferSource buffer = mc.m_91269_().m_110104_();

        for (Map.Entry<UUID, ZoneData> entry : activeZones.entrySet()) {
            // Zones whose owner is not loaded in the client level are skipped but kept. The disk
            // is centred on the owner's current position each frame, not on the stored centre.
            Player owner = mc.f_91073_.m_46003_(entry.getKey());
            if (owner == null) continue;
            ZoneData zone = entry.getValue();
            poseStack.m_85836_();
            // Subtracting the camera position turns the owner's world position into a
            // camera-relative offset; the push/pop pair around it keeps each zone's offset from
            // leaking into the next.
            poseStack.m_85837_(
                    owner.m_20185_() - cam.f_82479_,
                    owner.m_20186_() - cam.f_82480_,
                    owner.m_20189_() - cam.f_82481_);
            drawDisk(poseStack, buffer, zone);
            poseStack.m_85849_();
        }

        // Flush all batched zones with a single draw call
        buffer.m_109912_(CosmicShaders.COSMIC_RENDER_TYPE);
    }

    private static void drawDisk(PoseStack poseStack,
                                  MultiBufferSource.BufferSource buffer,
                                  ZoneData zone) {
        // Fade-in reaches full strength after four ticks. Age 0 gives alpha 0, which is skipped
        // below; age 1 gives 0.25 × 0.75 ≈ 0.19; age 4 or more gives 0.75.
        float fadeIn = Math.min(1.0f, zone.ageTicks / 4.0f);
        float alpha = fadeIn * 0.75f;
        if (alpha <= 0.01f) return;
        // If shader setup reports failure, this zone adds no vertices to the batch.
        if (!CosmicShaders.prepareCosmicRender(alpha)) return;

        VertexConsumer vc = buffer.m_6299_(CosmicShaders.COSMIC_RENDER_TYPE);
        Matrix4f mat = poseStack.m_85850_().m_252922_();
        float r = zone.radius;
        // Lifts the disk slightly above the owner's origin height.
        float yOffset = 0.05f;

        // The disk is a fan of 48 triangles, each 7.5 degrees wide, built from two rim points and
        // the centre. With radius 2, the first triangle runs from (2, 0) to about (1.98, 0.26).
        int segments = 48;
        for (int i = 0; i < segments; i++) {
            double a1 = 2.0 * Math.PI * i / segments;
            double a2 = 2.0 * Math.PI * (i + 1) / segments;
            float x1 = (float)(Math.cos(a1) * r), z1 = (float)(Math.sin(a1) * r);
            float x2 = (float)(Math.cos(a2) * r), z2 = (float)(Math.sin(a2) * r);
            vc.m_252986_(mat, x1, yOffset, z1)
                    .m_85950_(1f, 1f, 1f, alpha)
                    .m_7421_(0f, 0f)
                    .m_86008_(OverlayTexture.f_118083_)
                    .m_85969_(15728880)
                    .m_5601_(0f, 1f, 0f)
                    .m_5752_();
            vc.m_252986_(mat, x2, yOffset, z2)
                    .m_85950_(1f, 1f, 1f, alpha)
                    .m_7421_(0f, 0f)
                    .m_86008_(OverlayTexture.f_118083_)
                    .m_85969_(15728880)
                    .m_5601_(0f, 1f, 0f)
                    .m_5752_();
            vc.m_252986_(mat, 0f, yOffset, 0f)
                    .m_85950_(1f, 1f, 1f, alpha)
                    .m_7421_(0f, 0f)
                    .m_86008_(OverlayTexture.f_118083_)
                    .m_85969_(15728880)
                    .m_5601_(0f, 1f, 0f)
                    .m_5752_();
        }
    }
}
