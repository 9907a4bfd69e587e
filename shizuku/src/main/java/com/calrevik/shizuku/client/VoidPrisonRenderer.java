/*
 * Draws a translucent red sphere with a line grid for each prison zone in a shared map keyed by
 * player UUID. Static methods add, replace and remove zones. At the end of each client tick every
 * zone ages by one tick and expired zones are dropped. During the AFTER_TRANSLUCENT_BLOCKS render
 * stage, each remaining zone is drawn at its centre relative to the camera in three layers: an
 * outer shell, a slightly smaller inner shell, and a slightly larger set of latitude and longitude
 * lines. Fade-in and pulse values come from the zone's tick count.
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
 * 虚空禁闭空间渲染
 */
@OnlyIn(Dist.CLIENT)
public class VoidPrisonRenderer {
    private static final VoidPrisonRenderer INSTANCE = new VoidPrisonRenderer();

    // 活跃的禁闭区域列表
    public static final Map<UUID, PrisonZoneData> activeZones = new ConcurrentHashMap<>();

    public static VoidPrisonRenderer getInstance() {
        return INSTANCE;
    }

    /**
     * 禁闭区域数据
     */
    public static class PrisonZoneData {
        /**
         * center is in the same coordinates as the camera position it is offset against, and
         * radius is the sphere radius in those units.
         */
        public Vec3 center;
        public double radius;
        /**
         * ticksExisted starts at 0 and rises by one per client tick. The zone expires once the
         * count reaches maxTicks, so it lives for maxTicks ticks, and a zone with maxTicks 0 or
         * less is removed on the first tick.
         */
        public int ticksExisted;
        public int maxTicks;

        public PrisonZoneData(Vec3 center, double radius, int maxTicks) {
            this.center = center;
            this.radius = radius;
            this.ticksExisted = 0;
            this.maxTicks = maxTicks;
        }

        public void tick() {
            ticksExisted++;
        }

        public boolean isExpired() {
            return ticksExisted >= maxTicks;
        }

        public float getAlpha() {
            // 入场的淡入效果
            if (ticksExisted < 10) {
                // Fades in linearly over the first ten ticks: tick 5 gives 0.5, and tick 10 onward
                // gives 1.
                return ticksExisted / 10.0f;
            }
            return 1.0f;
        }

        /**
         * The sine of ticks times 0.15, scaled by 0.2 around 0.8, keeps the pulse between 0.6 and
         * 1.0. It repeats about every 42 ticks.
         */
        public float getPulse() {
            // 脉动效果
            return (float) (Math.sin(ticksExisted * 0.15) * 0.2 + 0.8);
        }
    }

    @SubscribeEvent
    public void onClientTick(TickEvent.ClientTickEvent event) {
        // Ticking comes before removal, so a zone is removed in the same tick its count reaches
        // maxTicks. ConcurrentHashMap iteration is weakly consistent, so entries put during these
        // passes may or may not be visited.
        if (event.phase == TickEvent.Phase.END) {
            // 更新所有禁闭区域
            activeZones.forEach((uuid, zone) -> zone.tick());

            // 移除过期的区域
            activeZones.entrySet().removeIf(entry -> entry.getValue().isExpired());
        }
    }

    @SubscribeEvent
    public void onRenderLevel(RenderLevelStageEvent event) {
        // The level render event fires once per stage. Drawing only at this stage keeps each zone
        // to one draw per frame, after translucent blocks.
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_TRANSLUCENT_BLOCKS) return;
        if (activeZones.isEmpty()) return;

        Minecraft mc = Minecraft.m_91087_();
        Vec3 cameraPos = mc.f_91063_.m_109153_().m_90583_();
        PoseStack poseStack = event.getPoseStack();

        // 渲染所有活跃的禁闭区域
        activeZones.forEach((uuid, zone) -> {
            // A zone added with maxTicks 0 or less is expired before its first tick. This check
            // keeps it from being drawn until the tick handler removes it.
            if (!zone.isExpired()) {
                renderPrisonSphere(poseStack, cameraPos, zone);
            }
        });
    }

    /**
     * 渲染禁闭球体
     */
    private void renderPrisonSphere(PoseStack poseStack, Vec3 cameraPos, PrisonZoneData zone) {
        // The pose is offset by the zone centre minus cameraPos on each axis. The sphere is built
        // around the origin and reaches its camera-relative place through the matrix.
        poseStack.m_85836_();

        // 移动到区域中心
        poseStack.m_85837_(
                zone.center.f_82479_ - cameraPos.f_82479_,
                zone.center.f_82480_ - cameraPos.f_82480_,
                zone.center.f_82481_ - cameraPos.f_82481_
        );

        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        // Culling is off so the shells' inner faces are drawn too when the camera is inside a
        // zone. Depth writes are off so the translucent layers do not hide each other or what lies
        // behind them.
        RenderSystem.disableCull();
        RenderSystem.depthMask(false);

        // 设置渲染着色器
        RenderSystem.setShader(GameRenderer::m_172811_);

        Tesselator tesselator = Tesselator.m_85913_();
        BufferBuilder buffer = tesselator.m_85915_();

        Matrix4f matrix = poseStack.m_85850_().m_252922_();

        // At full fade-in the outer shell's alpha is 0.25 before drawSphere's per-band factor. The
        // red channel follows the pulse between 0.48 and 0.8, while green and blue stay at 0.15.
        float baseAlpha = zone.getAlpha() * 0.25f; // 基础透明度
        float pulse = zone.getPulse();

        // 主球体 - 深红色虚空效果
        float r = 0.8f * pulse;
        float g = 0.15f;
        float b = 0.15f;

        // 外层球体
        drawSphere(buffer, matrix, zone.radius, 30, 20, r, g, b, baseAlpha);

        // 内层球体
        poseStack.m_85841_(0.95f, 0.95f, 0.95f);
        // The matrix is read again after the scale so the inner shell is built at 0.95 of the
        // radius. It uses 20 segments and 15 rings, against the outer shell's 30 and 20, and 40%
        // of the alpha.
        matrix = poseStack.m_85850_().m_252922_();
        drawSphere(buffer, matrix, zone.radius, 20, 15, r * 1.2f, g * 1.5f, b * 1.5f, baseAlpha * 0.4f);

        poseStack.m_85841_(1.1052631f, 1.1052631f, 1.1052631f); // 恢复大小并稍微放大
        // The scales multiply, and 0.95 times 1.1052631 gives about 1.05, so the line grid sits
        // just outside the outer shell. Its alpha is doubled, which is 0.5 at full fade-in.
        matrix = poseStack.m_85850_().m_252922_();

        // 绘制同心纬度圈（裂痕效果）
        drawLatitudeRings(buffer, matrix, zone.radius, r * 1.3f, g * 2f, b * 2f, baseAlpha * 2f);

        // These calls set fixed states, so after each zone blending is off, culling is on and
        // depth writes are on, whatever the caller had before.
        RenderSystem.depthMask(true);
        RenderSystem.enableCull();
        RenderSystem.disableBlend();

        poseStack.m_85849_();
    }

    /**
     * 绘制球体
     */
    private void drawSphere(BufferBuilder buffer, Matrix4f matrix, double radius,
                            int segments, int rings, float r, float g, float b, float alpha) {
        buffer.m_166779_(VertexFormat.Mode.TRIANGLES, DefaultVertexFormat.f_85815_);

        // Latitude runs from -π/2 at i = 0 to π/2 at i = rings, and longitude from 0 to 2π over
        // segments. Each (i, j) cell becomes two triangles: (lng0,lat0), (lng1,lat0), (lng0,lat1)
        // and (lng1,lat0), (lng1,lat1), (lng0,lat1). That is six vertices per cell, so 30 segments
        // by 20 rings yields 3600 vertices.
        for (int i = 0; i < rings; i++) {
            double lat0 = Math.PI * (-0.5 + (double) i / rings);
            double lat1 = Math.PI * (-0.5 + (double) (i + 1) / rings);

            // y is the height on the sphere, and r0 and r1 are the radii of the horizontal circles
            // at the band's two latitudes. Longitude then turns those radii into x and z.
            double y0 = Math.sin(lat0) * radius;
            double y1 = Math.sin(lat1) * radius;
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

                // 透明度渐变效果
                float edgeFactor = (float)(1.0 - Math.abs(Math.cos(lat0)));
                float currentAlpha = alpha * (0.6f + edgeFactor * 0.4f);

                // 两个三角形组成一个四边形
                buffer.m_252986_(matrix, (float)x00, (float)y0, (float)z00)
                        .m_85950_(r, g, b, currentAlpha)
                        .m_5752_();
                buffer.m_252986_(matrix, (float)x01, (float)y0, (float)z01)
                        .m_85950_(r, g, b, currentAlpha)
                        .m_5752_();
                buffer.m_252986_(matrix, (float)x10, (float)y1, (float)z10)
                        .m_85950_(r, g, b, currentAlpha)
                        .m_5752_();

                buffer.m_252986_(matrix, (float)x01, (float)y0, (float)z01)
                        .m_85950_(r, g, b, currentAlpha)
                        .m_5752_();
                buffer.m_252986_(matrix, (float)x11, (float)y1, (float)z11)
                        .m_85950_(r, g, b, currentAlpha)
                        .m_5752_();
                buffer.m_252986_(matrix, (float)x10, (float)y1, (float)z10)
                        .m_85950_(r, g, b, currentAlpha)
                        .m_5752_();
            }
        }

        // The whole shell is a single TRIANGLES batch, passed to BufferUploader once after the
        // loops.
        BufferUploader.m_231202_(buffer.m_231175_());
    }

    /**
     * 绘制纬度圈（裂痕效果）
     */
    private void drawLatitudeRings(BufferBuilder buffer, Matrix4f matrix, double radius,
                                   float r, float g, float b, float alpha) {
        // Each of the five rings is its own line strip, uploaded on its own.

        // 绘制几个固定纬度的圈
        double[] latitudes = {-1.2566370614359172, -0.5235987755982988, 0.0, 0.5235987755982988, 1.2566370614359172};
        // Each circle gets segments + 1 = 61 vertices because the loop includes i = segments. That
        // vertex's angle of 2π lands on the first vertex and closes the strip.
        int segments = 60;

        for (double lat : latitudes) {
            buffer.m_166779_(VertexFormat.Mode.DEBUG_LINE_STRIP, DefaultVertexFormat.f_85815_);
            double y = Math.sin(lat) * radius;
            double ringRadius = Math.cos(lat) * radius;

            for (int i = 0; i <= segments; i++) {
                double angle = 2 * Math.PI * i / segments;
                double x = Math.cos(angle) * ringRadius;
                double z = Math.sin(angle) * ringRadius;

                buffer.m_252986_(matrix, (float)x, (float)y, (float)z)
                        .m_85950_(r, g, b, alpha)
                        .m_5752_();
            }
            BufferUploader.m_231202_(buffer.m_231175_());
        }

        // 绘制垂直线（经线）- 增加裂痕效果

        int meridians = 16;
        // The sixteen meridians are 22.5 degrees apart. Each is a strip of rings + 1 = 31 points
        // from the lower pole to the upper pole, drawn at 60% of the ring alpha (0.3 at full
        // fade-in).
        int rings = 30;

        for (int m = 0; m < meridians; m++) {
            buffer.m_166779_(VertexFormat.Mode.DEBUG_LINE_STRIP, DefaultVertexFormat.f_85815_);
            double lng = 2 * Math.PI * m / meridians;

            for (int i = 0; i <= rings; i++) {
                double lat = Math.PI * (-0.5 + (double) i / rings);
                double y = Math.sin(lat) * radius;
                double r_ring = Math.cos(lat) * radius;
                double x = Math.cos(lng) * r_ring;
                double z = Math.sin(lng) * r_ring;

                buffer.m_252986_(matrix, (float)x, (float)y, (float)z)
                        .m_85950_(r, g, b, alpha * 0.6f)
                        .m_5752_();
            }
            BufferUploader.m_231202_(buffer.m_231175_());
        }
    }

    /**
     * 添加禁闭区域
     */
    public static void addPrisonZone(UUID playerId, Vec3 center, double radius, int duration) {
        // Zones are keyed by player, so adding one for a player who already has a zone replaces it
        // and restarts its tick count at 0.
        activeZones.put(playerId, new PrisonZoneData(center, radius, duration));
    }

    /**
     * 移除禁闭区域
     */
    public static void removePrisonZone(UUID playerId) {
        activeZones.remove(playerId);
    }

    /**
     * 清空所有禁闭区域
     */
    public static void clearAll() {
        activeZones.clear();
    }
}
