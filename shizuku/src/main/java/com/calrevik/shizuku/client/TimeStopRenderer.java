/*
 * Keeps a client-side map of time-stop zones keyed by player UUID and draws each one as a
 * translucent gold sphere with guide lines. The static methods add, replace or remove zones. The
 * client tick ages every zone in its end phase and drops expired ones, and the render hook draws
 * the rest after translucent blocks. Each zone's alpha ramps over its first and last 10 ticks.
 * Inside the state set up by renderTimeStopSphere, drawSphere and drawLatitudeRings each build and
 * upload their own vertex batches.
 */
package com.calrevik.shizuku.client;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.BufferUploader;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.Tesselator;
import com.mojang.blaze3d.vertex.VertexFormat;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

import org.joml.Matrix4f;

/**
 * 時停領域のクライアント側レンダリングを担当
 * 時停領域データをゲームワールド内に描画します
 */
@OnlyIn(Dist.CLIENT)
public class TimeStopRenderer {

    /**
     * The event handlers are instance methods, so this single instance serves as the listener
     * while the zone map stays static and shared.
     */
    private static final TimeStopRenderer INSTANCE = new TimeStopRenderer();
    
    // アクティブな時停領域のマップ
    public static final Map<UUID, TimeStopZoneData> activeZones = new ConcurrentHashMap<>();

    public static TimeStopRenderer getInstance() {
        return INSTANCE;
    }

    /**
     * クライアントティックで時停領域のライフタイムを管理
     */
    @SubscribeEvent
    public void onClientTick(TickEvent.ClientTickEvent event) {
        // Zones are aged before the sweep, so a zone added with duration 3 reaches 1, 2 and 3 and
        // is removed on its third end-phase tick.
        if (event.phase == TickEvent.Phase.END) {
            // 各時停領域のティック数を更新
            activeZones.forEach((uuid, zone) -> {
                zone.tick();
            });
            
            // 期限切れの領域を削除
            activeZones.entrySet().removeIf(entry -> entry.getValue().isExpired());
        }
    }

    /**
     * 時停領域をゲームワールド内に描画
     */
    @SubscribeEvent
    public void onRenderLevel(RenderLevelStageEvent event) {
        // 半透明ブロックの後に描画
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_TRANSLUCENT_BLOCKS) {
            return;
        }

        if (activeZones.isEmpty()) {
            return;
        }

        Minecraft mc = Minecraft.m_91087_();
        Vec3 cameraPos = mc.f_91063_.m_109153_().m_90583_();
        PoseStack poseStack = event.getPoseStack();

        // 各時停領域を描画
        activeZones.forEach((uuid, zone) -> {
            // An expired zone can stay in the map until the next end-phase sweep, so it is
            // filtered out here.
            if (!zone.isExpired()) {
                renderTimeStopSphere(poseStack, cameraPos, zone);
            }
        });
    }

    /**
     * 時停領域を球体として描画
     */
    private void renderTimeStopSphere(PoseStack poseStack, Vec3 cameraPos, TimeStopZoneData zone) {
        // Paired with m_85849_ at the end, so the camera-relative offset and the 0.95 scale do not
        // carry over into the stage's pose stack.
        poseStack.m_85836_();

        // カメラ位置に対する相対位置に移動
        poseStack.m_85837_(
            zone.center.f_82479_ - cameraPos.f_82479_,
            zone.center.f_82480_ - cameraPos.f_82480_,
            zone.center.f_82481_ - cameraPos.f_82481_
        );

        // ブレンディングの設定
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        // With culling off, both faces draw, so the shell is also visible from inside the zone.
        // With depth writes off, the translucent layers don't hide one another.
        RenderSystem.disableCull();
        RenderSystem.depthMask(false);

        RenderSystem.setShader(GameRenderer::m_172811_);
        
        Tesselator tesselator = Tesselator.m_85913_();
        BufferBuilder buffer = tesselator.m_85915_();
        
        Matrix4f matrix = poseStack.m_85850_().m_252922_();
        
        // メイン球体：金色
        float baseAlpha = zone.getAlpha() * 0.3f;
        // Example at full zone alpha: the outer shell uses 0.3, the inner 0.15, the latitude rings
        // 0.45 and the meridians 0.225. The outer shell's 30 × 20 cells give 3600 vertices.
        drawSphere(buffer, matrix, zone.radius, 30, 20, 1.0f, 0.84f, 0.0f, baseAlpha);
        
        // 内球体：淡い黄色（95%に縮小）
        poseStack.m_85841_(0.95f, 0.95f, 0.95f);
        // The matrix is read again after scaling, and the rings below reuse it, so the rings sit
        // at 95% of the radius like the inner shell.
        matrix = poseStack.m_85850_().m_252922_();
        drawSphere(buffer, matrix, zone.radius, 20, 15, 1.0f, 0.95f, 0.4f, baseAlpha * 0.5f);

        // 緯度・経度のライン
        drawLatitudeRings(buffer, matrix, zone.radius, 1.0f, 1.0f, 0.6f, baseAlpha * 1.5f);

        RenderSystem.depthMask(true);
        RenderSystem.enableCull();
        RenderSystem.disableBlend();

        poseStack.m_85849_();
    }

    /**
     * 球体を三角形で描画
     */
    private void drawSphere(BufferBuilder buffer, Matrix4f matrix, double radius, int segments, int rings, 
                           float r, float g, float b, float alpha) {
        // Each call opens and uploads its own batch, which leaves the shared buffer ready for the
        // next shape.
        buffer.m_166779_(VertexFormat.Mode.TRIANGLES, DefaultVertexFormat.f_85815_);

        // 緯度方向の帯ごとに描画
        for (int i = 0; i < rings; i++) {
            // Bands run from the south pole at -π/2 to the north pole at π/2; with 20 rings, band
            // 0 spans -90° to -81°.
            double lat0 = Math.PI * (-0.5 + (double) i / rings);
            double lat1 = Math.PI * (-0.5 + (double) (i + 1) / rings);
            
            double y0 = Math.sin(lat0) * radius;
            double y1 = Math.sin(lat1) * radius;
            // r0 and r1 are the radii of the band's two edge circles. They are zero at the poles,
            // where one triangle of each cell collapses to a line.
            double r0 = Math.cos(lat0) * radius;
            double r1 = Math.cos(lat1) * radius;
            
            for (int j = 0; j < segments; j++) {
                double lng0 = 2 * Math.PI * j / segments;
                double lng1 = 2 * Math.PI * (j + 1) / segments;
                
                double x00 = Math.cos(lng0) * r0;
                double z00 = Math.sin(lng0) * r0;
                double x01 = Math.cos(lng1) * r0;
                double z01 = Math.sin(lng1) * r0;
                double x10 = Math.cos(lng0) * r1;
                double z10 = Math.sin(lng0) * r1;
                double x11 = Math.cos(lng1) * r1;
                double z11 = Math.sin(lng1) * r1;
                
                // 球面のアルファ値を位置に応じて変化させる
                float edgeFactor = (float)(1.0 - Math.abs(Math.cos(lat0)));
                float currentAlpha = alpha * (0.5f + edgeFactor * 0.5f);

                // 左上の三角形
                buffer.m_252986_(matrix, (float)x00, (float)y0, (float)z00).m_85950_(r, g, b, currentAlpha).m_5752_();
                buffer.m_252986_(matrix, (float)x01, (float)y0, (float)z01).m_85950_(r, g, b, currentAlpha).m_5752_();
                buffer.m_252986_(matrix, (float)x10, (float)y1, (float)z10).m_85950_(r, g, b, currentAlpha).m_5752_();

                // 右下の三角形
                buffer.m_252986_(matrix, (float)x01, (float)y0, (float)z01).m_85950_(r, g, b, currentAlpha).m_5752_();
                buffer.m_252986_(matrix, (float)x11, (float)y1, (float)z11).m_85950_(r, g, b, currentAlpha).m_5752_();
                buffer.m_252986_(matrix, (float)x10, (float)y1, (float)z10).m_85950_(r, g, b, currentAlpha).m_5752_();
            }
        }

        BufferUploader.m_231202_(buffer.m_231175_());
    }

    /**
     * 緯度リング（水平線）と経線を描画
     */
    private void drawLatitudeRings(BufferBuilder buffer, Matrix4f matrix, double radius,
                                   float r, float g, float b, float alpha) {

        // 複数の緯度リング
        double[] latitudes = {-Math.PI / 3, 0, Math.PI / 3};
        // The outer two rings at ±60° have a radius of cos 60° = half the sphere radius.
        int segments = 60;

        for (double lat : latitudes) {
            // Each ring gets its own strip, so one ring's last point is not joined to the next
            // ring's first.
            buffer.m_166779_(VertexFormat.Mode.DEBUG_LINE_STRIP, DefaultVertexFormat.f_85815_);
            double y = Math.sin(lat) * radius;
            double ringRadius = Math.cos(lat) * radius;

            // The loop includes i == segments, giving 61 points whose last equals the first, which
            // closes the loop.
            for (int i = 0; i <= segments; i++) {
                double angle = 2 * Math.PI * i / segments;
                double x = Math.cos(angle) * ringRadius;
                double z = Math.sin(angle) * ringRadius;

                buffer.m_252986_(matrix, (float)x, (float)y, (float)z).m_85950_(r, g, b, alpha).m_5752_();
            }
            BufferUploader.m_231202_(buffer.m_231175_());
        }

        // 経度リング（垂直線）も追加

        int meridians = 12;
        // Twelve meridians, 30° apart, each run from pole to pole in 31 points at half the ring
        // alpha.
        segments = 30;

        for (int m = 0; m < meridians; m++) {
            buffer.m_166779_(VertexFormat.Mode.DEBUG_LINE_STRIP, DefaultVertexFormat.f_85815_);
            double lng = 2 * Math.PI * m / meridians;

            for (int i = 0; i <= segments; i++) {
                double lat = Math.PI * (-0.5 + (double) i / segments);
                double y = Math.sin(lat) * radius;
                double r_ring = Math.cos(lat) * radius;
                double x = Math.cos(lng) * r_ring;
                double z = Math.sin(lng) * r_ring;

                buffer.m_252986_(matrix, (float)x, (float)y, (float)z).m_85950_(r, g, b, alpha * 0.5f).m_5752_();
            }
            BufferUploader.m_231202_(buffer.m_231175_());
        }
    }

    /**
     * 時停領域を追加
     */
    public static void addTimeStopZone(UUID playerId, Vec3 center, double radius, int duration) {
        // A new zone for the same player replaces the old one and restarts its age. Duration
        // counts client ticks; a duration of 0 or less is never drawn and is swept on the next
        // tick.
        activeZones.put(playerId, new TimeStopZoneData(center, radius, duration));
    }

    /**
     * 時停領域を削除
     */
    public static void removeTimeStopZone(UUID playerId) {
        activeZones.remove(playerId);
    }

    /**
     * すべての時停領域を削除
     */
    public static void clearAll() {
        activeZones.clear();
    }

    /**
     * 個別の時停領域データ
     */
    public static class TimeStopZoneData {
        public Vec3 center;
        public double radius;
        /**
         * Counts end-phase client ticks since creation; the zone expires once this reaches
         * maxTicks.
         */
        public int ticksExisted;
        public int maxTicks;

        public TimeStopZoneData(Vec3 center, double radius, int maxTicks) {
            this.center = center;
            this.radius = radius;
            this.ticksExisted = 0;
            this.maxTicks = maxTicks;
        }

        public void tick() {
            this.ticksExisted++;
        }

        public boolean isExpired() {
            return this.ticksExisted >= this.maxTicks;
        }

        /**
         * フェードイン/アウトのアルファ値を計算
         */
        public float getAlpha() {
            // Example with maxTicks 100: tick 5 gives 0.5, ticks 10 to 90 give 1.0 and tick 95
            // gives 0.5. Under 20 max ticks the fade-in branch wins; for example, maxTicks 15 at
            // tick 8 gives 0.8.
            if (this.ticksExisted < 10) {
                return this.ticksExisted / 10.0f; // フェードイン
            } else if (this.ticksExisted > maxTicks - 10) {
                return (maxTicks - this.ticksExisted) / 10.0f; // フェードアウト
            }
            return 1.0f; // 完全不透明
        }
    }
}
