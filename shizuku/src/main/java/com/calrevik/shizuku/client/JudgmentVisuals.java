/*
 * Renders the client side of a Judgment cast from JudgmentImpactPacket data. play stores one Cast
 * per caster and the client tick drops expired ones. The world-render, fog and GUI handlers all
 * read that shared map each frame. A cast's timeline is counted in ticks from a local start
 * derived from the packet's phase tick, and strength turns it into a fade used by the domain
 * sphere, fog tint and screen gradient. The rift quad and sphere need the shaders registered on
 * the mod bus and are skipped until these load, while renderCut reuses the rift and sword drawing
 * inside a GUI rectangle.
 */
package com.calrevik.shizuku.client;

import com.calrevik.shizuku.client.shader.RenderShardAccess;
import com.calrevik.shizuku.network.JudgmentImpactPacket;
import com.calrevik.shizuku.shizuku;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexBuffer;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.blaze3d.vertex.VertexFormat;
import com.mojang.math.Axis;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderStateShard;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.ShaderInstance;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.util.Mth;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterShadersEvent;
import net.minecraftforge.client.event.RenderGuiEvent;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.joml.Matrix4f;

/**
 * Client half of the Judgment cut: the rift quad, the domain sphere drawn around the cast center,
 * the falling sword, the fog tint and the screen overlay. The blend, cull and depth state is taken
 * from RenderShardAccess.
 */
@Mod.EventBusSubscriber(modid = "shizuku", value = Dist.CLIENT)
public final class JudgmentVisuals {
    /**
     * Gates every world, fog and overlay effect here; when false, renderWorld returns early and
     * immersion yields 0.
     */
    public static final ForgeConfigSpec.ConfigValue<Boolean> SCREEN_EFFECT;
    public static final ForgeConfigSpec.BooleanValue UNLEASHED;
    public static final ForgeConfigSpec.BooleanValue DAMAGE_PLAYERS;
    /**
     * Built in the static block below, after all three values are defined, with defaults true,
     * false and false.
     */
    public static final ForgeConfigSpec CONFIG;

    static {
        ForgeConfigSpec.Builder builder = new ForgeConfigSpec.Builder();
        SCREEN_EFFECT = builder.define("judgmentScreenEffect", true);
        UNLEASHED = builder.define("judgmentUnleashed", false);
        DAMAGE_PLAYERS = builder.define("judgmentDamagePlayers", false);
        CONFIG = builder.build();
    }

    /**
     * Item rendered as the falling sword in both the world and renderCut.
     */
    private static final ItemStack DIAMOND_SWORD = new ItemStack(Items.f_42388_);
    private static final float SWORD_SCALE = 20.0F;
    private static final float DROP_HEIGHT = 25.0F;

    /** One active cast per caster; a phase-42 packet carries the sword drop and its landing point. */
    private record Cast(JudgmentImpactPacket packet, Vec3 center, long localStart, Vec3 landing) {
    }

    /**
     * Keyed by caster, so a newer packet from the same caster replaces its older cast; cleared
     * whenever the client level changes.
     */
    private static final Map<UUID, Cast> casts = new HashMap<>();
    private static ClientLevel currentLevel;
    /**
     * Assigned by the shader-registration callbacks; until then draw and drawDomain return without
     * drawing.
     */
    private static ShaderInstance shader;
    private static ShaderInstance skyShader;
    /**
     * Unit sphere uploaded once and reused by every cast; closed and rebuilt after a level change.
     */
    private static VertexBuffer domainMesh;

    /**
     * Shared translucent, depth-tested, unculled quad material; only the shader differs between
     * RIFT and SKY.
     */
    private static RenderType material(String name, RenderStateShard.ShaderStateShard program) {
        return RenderType.m_173215_(name, DefaultVertexFormat.f_85817_, VertexFormat.Mode.QUADS, 4096,
                false, false, RenderType.CompositeState.m_110628_()
                        .m_173292_(program)
                        .m_110663_(RenderShardAccess.LEQUAL_DEPTH_TEST)
                        .m_110685_(RenderShardAccess.TRANSLUCENT_TRANSPARENCY)
                        .m_110687_(RenderShardAccess.COLOR_WRITE)
                        .m_110661_(RenderShardAccess.NO_CULL)
                        .m_110691_(false));
    }

    /**
     * The supplier reads the static field at draw time, so this can be built before the shader has
     * loaded.
     */
    private static final RenderType RIFT = material(
            "judgment_rift", new RenderStateShard.ShaderStateShard(() -> shader));

    /** The domain sky shares the material but uses its own shader. */
    private static final RenderType SKY = material(
            "judgment_domain", new RenderStateShard.ShaderStateShard(() -> skyShader));

    private JudgmentVisuals() {
    }

    /**
     * Registered on the mod bus, unlike the outer class, because shader registration is a mod-bus
     * event.
     */
    @Mod.EventBusSubscriber(modid = "shizuku", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.MOD)
    public static final class Shaders {
        @SubscribeEvent
        public static void register(RegisterShadersEvent event) throws IOException {
            event.registerShader(new ShaderInstance(event.getResourceProvider(),
                    shizuku.prefix("judgment_rift"), DefaultVertexFormat.f_85817_), loaded -> shader = loaded);
            event.registerShader(new ShaderInstance(event.getResourceProvider(),
                    shizuku.prefix("judgment_domain"), DefaultVertexFormat.f_85817_), loaded -> skyShader = loaded);
        }
    }

    /**
     * Called before any read of currentLevel so casts and the sphere mesh never outlive the level
     * they were made for, including a change to null.
     */
    private static void changeLevel(ClientLevel level) {
        if (currentLevel != level) {
            casts.clear();
            if (domainMesh != null) {
                domainMesh.close();
                domainMesh = null;
            }
            currentLevel = level;
        }
    }

    public static void play(JudgmentImpactPacket cast) {
        changeLevel(Minecraft.m_91087_().f_91073_);
        if (currentLevel != null) {
            Cast previous = casts.get(cast.caster());
            // A later packet with the same start tick belongs to the same cast, so its first
            // center is kept and the domain does not jump.
            boolean same = previous != null && previous.packet.startTick() == cast.startTick();
            Vec3 center = same ? previous.center : cast.origin();
            Vec3 landing = cast.phaseTick() == 42 ? swordLanding(cast) : null;
            // Storing now minus phaseTick makes later age computations land on the cast's own
            // timeline: a packet at phase 8 received at level time 1000 gives localStart 992, so
            // age is 8 on arrival.
            casts.put(cast.caster(), new Cast(cast, center, currentLevel.m_46467_() - cast.phaseTick(), landing));
        }
    }

    /**
     * Aims 30 blocks ahead along the yaw (pitch ignored), then traces straight down from 25 blocks
     * above that point to below the level's minimum height.
     */
    private static Vec3 swordLanding(JudgmentImpactPacket cast) {
        Vec3 target = cast.origin().m_82549_(Vec3.m_82498_(0, cast.yaw()).m_82490_(30));
        BlockHitResult ground = currentLevel.m_45547_(new ClipContext(
                target.m_82520_(0, DROP_HEIGHT, 0), new Vec3(target.f_82479_, currentLevel.m_141937_() - 1,
                target.f_82481_), ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, Minecraft.m_91087_().f_91074_));
        // With no block hit, the sword lands 1.6 below the target point instead.
        return ground.m_6662_() == HitResult.Type.BLOCK ? ground.m_82450_() : target.m_82520_(0, -1.6, 0);
    }

    // Drops casts whose age has passed their expiry window.
    @SubscribeEvent
    public static void tick(TickEvent.ClientTickEvent event) {
        // Runs once per tick, at the END phase only.
        if (event.phase != TickEvent.Phase.END) {
            return;
        }
        changeLevel(Minecraft.m_91087_().f_91073_);
        if (currentLevel != null && !casts.isEmpty()) {
            long now = currentLevel.m_46467_();
            // Expired means age greater than expiry, so a 46-tick cast is still kept at age
            // exactly 46.
            casts.values().removeIf(active -> now - active.localStart > expiry(active));
        }
    }

    @SubscribeEvent
    public static void renderWorld(RenderLevelStageEvent event) {
        // AFTER_ENTITIES is the only stage drawn; every other stage is ignored.
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_ENTITIES || casts.isEmpty()
                || !SCREEN_EFFECT.get() || currentLevel == null) {
            return;
        }
        Vec3 camera = event.getCamera().m_90583_();
        PoseStack pose = event.getPoseStack();
        for (Cast active : casts.values()) {
            JudgmentImpactPacket cast = active.packet;
            // Partial tick is added so fades and the fall animate smoothly between ticks.
            float tick = currentLevel.m_46467_() - active.localStart + event.getPartialTick();
            float opacity = strength(active, tick);
            if (opacity <= 0) {
                continue;
            }
            drawDomain(pose, active.center.m_82546_(camera), tick, opacity);
            // A cast with a landing point draws only the domain and the sword; the continue skips
            // the rift.
            if (active.landing != null) {
                Vec3 offset = active.landing.m_82546_(camera);
                pose.m_85836_();
                pose.m_85837_(offset.f_82479_, offset.f_82480_, offset.f_82481_);
                pose.m_252781_(Axis.f_252436_.m_252977_(-cast.yaw()));
                MultiBufferSource.BufferSource buffers = Minecraft.m_91087_().m_91269_().m_110104_();
                drawSword(pose, buffers, tick);
                buffers.m_109911_();
                pose.m_85849_();
                continue;
            }
            // Phases before 8 never draw the rift, and the rift ends at tick 38, matching the
            // range draw accepts.
            if (cast.phaseTick() < 8 || tick >= 38) {
                continue;
            }
            // The rift sits 5 blocks out along the caster's look direction from the cast origin.
            Vec3 center = cast.origin().m_82549_(
                    Vec3.m_82498_(cast.pitch(), cast.yaw()).m_82490_(5));
            pose.m_85836_();
            pose.m_85837_(center.f_82479_ - camera.f_82479_, center.f_82480_ - camera.f_82480_,
                    center.f_82481_ - camera.f_82481_);
            pose.m_252781_(Axis.f_252436_.m_252977_(-cast.yaw()));
            pose.m_252781_(Axis.f_252529_.m_252977_(cast.pitch()));
            // The quad spans -1 to 1, so this gives an 11.6 by 6.52 block rift, mirrored on x.
            pose.m_85841_(-5.8F, 3.26F, 1.0F);
            draw(pose.m_85850_().m_252922_(), tick);
            pose.m_85849_();
        }
    }

    /**
     * Lifetimes by phase: 12 ticks for phase 1, 60 for the sword phase 42, 46 for any other.
     */
    private static int expiry(Cast active) {
        if (active.packet.phaseTick() == 1) {
            return 12;
        }
        return active.packet.phaseTick() == 42 ? 60 : 46;
    }

    /**
     * Example with expiry 46: tick 2 gives 0.4 times 1 = 0.4; tick 43 gives 1 times 0.6 = 0.6;
     * tick 20 gives 1.
     */
    private static float strength(Cast active, float tick) {
        // Fade in over 5 ticks, hold, then fade out over the last 5 before expiry.
        return Mth.m_14036_(tick / 5.0F, 0, 1) * Mth.m_14036_((expiry(active) - tick) / 5.0F, 0, 1);
    }

    /**
     * 1.0 once this camera sits inside any Judgment domain, easing to 0 across its last 8 blocks,
     * scaled by the cast's current strength; the strongest cast wins. Drives both the fog tint and
     * the screen overlay.
     */
    private static float immersion(Vec3 eye, float partial) {
        if (casts.isEmpty() || currentLevel == null || !SCREEN_EFFECT.get()) {
            return 0;
        }
        float amount = 0;
        for (Cast cast : casts.values()) {
            float distance = (float) eye.m_82554_(cast.center);
            // The 128 matches the sphere scale in drawDomain: at distance 124 this is (128 - 124)
            // / 8 = 0.5, and anything within 120 is 1.
            float inside = Mth.m_14036_((128.0F - distance) / 8.0F, 0, 1);
            float tick = currentLevel.m_46467_() - cast.localStart + partial;
            amount = Math.max(amount, inside * strength(cast, tick));
        }
        return amount;
    }

    @SubscribeEvent
    public static void fog(ViewportEvent.ComputeFogColor event) {
        // Capped at 0.94 so the original fog color always keeps some weight.
        float amount = immersion(event.getCamera().m_90583_(), (float) event.getPartialTick()) * 0.94F;
        if (amount > 0) {
            event.setRed(Mth.m_14179_(amount, event.getRed(), 0.200F));
            event.setGreen(Mth.m_14179_(amount, event.getGreen(), 0.012F));
            event.setBlue(Mth.m_14179_(amount, event.getBlue(), 0.047F));
        }
    }

    @SubscribeEvent
    public static void shade(RenderGuiEvent.Pre event) {
        Minecraft minecraft = Minecraft.m_91087_();
        float amount = immersion(minecraft.f_91063_.m_109153_().m_90583_(), event.getPartialTick());
        if (amount <= 0) {
            return;
        }
        GuiGraphics g = event.getGuiGraphics();
        // Alpha is shifted into the top byte over a fixed RGB; amount 0.5 gives top alpha 47 and
        // bottom alpha 69.
        int top = (int) (amount * 95.0F) << 24 | 0x360517;
        int bottom = (int) (amount * 138.0F) << 24 | 0x140612;
        g.m_280024_(0, 0, g.m_280182_(), g.m_280206_(), top, bottom);
    }

    private static void drawDomain(PoseStack pose, Vec3 offset, float tick, float opacity) {
        if (skyShader == null) {
            return;
        }
        skyShader.m_173356_("Atmosphere").m_7971_(tick, opacity);
        pose.m_85836_();
        pose.m_85837_(offset.f_82479_, offset.f_82480_, offset.f_82481_);
        // Scaling the unit sphere to 128 blocks matches the immersion radius, so the fog and
        // overlay reach full strength as the camera passes inside the sphere.
        pose.m_85841_(128, 128, 128);
        // Built lazily here because it needs the render system during a frame; changeLevel may
        // have discarded it.
        if (domainMesh == null) {
            domainMesh = buildDomainMesh();
        }
        SKY.m_110185_();
        domainMesh.m_85921_();
        // The pose is combined with the current model-view matrix because the vertex buffer draws
        // directly with these matrices instead of going through a buffer source.
        domainMesh.m_253207_(new Matrix4f(RenderSystem.getModelViewMatrix())
                        .mul(pose.m_85850_().m_252922_()),
                RenderSystem.getProjectionMatrix(), skyShader);
        VertexBuffer.m_85931_();
        SKY.m_110188_();
        pose.m_85849_();
    }

    private static VertexBuffer buildDomainMesh() {
        // 16 bands times 40 segments times 4 vertices is 2560 vertices, exactly the capacity
        // reserved here.
        BufferBuilder mesh = new BufferBuilder(2560 * DefaultVertexFormat.f_85817_.m_86020_());
        mesh.m_166779_(VertexFormat.Mode.QUADS, DefaultVertexFormat.f_85817_);
        // Latitude bands pinched at the poles are duplicate vertices that collapse into degenerate triangles.
        for (int j = 0; j < 16; j++) {
            // i reaches 40 through i + 1, so the seam repeats the first column's positions with u
            // = 1 instead of 0.
            for (int i = 0; i < 40; i++) {
                sphereVertex(mesh, i, j);
                sphereVertex(mesh, i + 1, j);
                sphereVertex(mesh, i + 1, j + 1);
                sphereVertex(mesh, i, j + 1);
            }
        }
        VertexBuffer buffer = new VertexBuffer(VertexBuffer.Usage.STATIC);
        buffer.m_85921_();
        buffer.m_231221_(mesh.m_231175_());
        VertexBuffer.m_85931_();
        return buffer;
    }

    private static void sphereVertex(VertexConsumer mesh, int i, int j) {
        float u = i / 40.0F;
        float v = j / 16.0F;
        float longitude = u * 6.2831855F;
        // v from 0 to 1 maps latitude from -pi/2 to pi/2, so rows 0 and 16 are the poles where
        // radius is 0.
        float latitude = (v - 0.5F) * 3.1415927F;
        float radius = Mth.m_14089_(latitude);
        mesh.m_5483_(radius * Mth.m_14089_(longitude), Mth.m_14031_(latitude),
                radius * Mth.m_14031_(longitude)).m_7421_(u, v).m_5752_();
    }

    /**
     * Draws the cut into a GUI rectangle: the rift quad during the windup, then the falling sword
     * from tick 42 on. {@code age} is in milliseconds.
     */
    public static void renderCut(GuiGraphics graphics, int x, int y, int width, int height, long age) {
        // 50 ms per tick: age 2100 gives tick 42, the first sword frame; 3000 ms or more draws
        // nothing.
        float tick = age / 50F;
        if (tick < 0 || tick >= 60) {
            return;
        }
        graphics.m_280262_();
        PoseStack pose = graphics.m_280168_();
        pose.m_85836_();
        if (tick >= 42) {
            // Fits the sword into a 19 by 54 unit box so it stays inside the rectangle on
            // whichever side is tighter.
            float scale = Math.min(width / 19.0F, height / 54.0F);
            // Origin near the bottom edge, with y flipped because GUI y grows downward.
            pose.m_252880_(x + width * 0.5F, y + height * 0.95F, 60);
            pose.m_85841_(scale, -scale, -scale);
            drawSword(pose, graphics.m_280091_(), tick);
            graphics.m_280262_();
        } else {
            pose.m_252880_(x + width * 0.5F, y + height * 0.5F, 5);
            pose.m_85841_(width * 0.5F, -height * 0.5F, 1);
            draw(pose.m_85850_().m_252922_(), tick);
        }
        pose.m_85849_();
    }

    private static void drawSword(PoseStack pose, MultiBufferSource buffers, float tick) {
        // Progress runs from 0 at tick 42 to 1 at tick 54 and then holds.
        float progress = Mth.m_14036_((tick - 42.0F) / 12.0F, 0, 1);
        // Squared progress makes the fall accelerate: the height goes from 36.4 at tick 42 to
        // 30.15 at tick 48 and 11.4 at tick 54.
        pose.m_252880_(0, 11.4F + DROP_HEIGHT * (1 - progress * progress), 0);
        pose.m_252781_(Axis.f_252403_.m_252977_(-135.0F));
        pose.m_85841_(SWORD_SCALE, SWORD_SCALE, SWORD_SCALE);
        Minecraft.m_91087_().m_91291_().m_269128_(DIAMOND_SWORD, ItemDisplayContext.NONE, 15728880,
                OverlayTexture.f_118083_, pose, buffers, currentLevel, 0);
    }

    private static void draw(Matrix4f matrix, float tick) {
        // Same 8 to 38 window as renderWorld, so a GUI call outside it draws nothing.
        if (shader == null || tick < 8 || tick >= 38) {
            return;
        }
        // The shader receives the current tick together with the window bounds 8 and 38.
        shader.m_173356_("Phase").m_5889_(tick, 8, 38);
        MultiBufferSource.BufferSource buffers = Minecraft.m_91087_().m_91269_().m_110104_();
        VertexConsumer quad = buffers.m_6299_(RIFT);
        quad.m_252986_(matrix, -1, -1, 0).m_7421_(0, 0).m_5752_();
        quad.m_252986_(matrix, 1, -1, 0).m_7421_(1, 0).m_5752_();
        quad.m_252986_(matrix, 1, 1, 0).m_7421_(1, 1).m_5752_();
        quad.m_252986_(matrix, -1, 1, 0).m_7421_(0, 1).m_5752_();
        // The quad is ended right away so the Phase uniform set above applies to this quad alone.
        buffers.m_109912_(RIFT);
    }
}
