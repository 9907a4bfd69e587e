/*
 * Defines a custom triangle render type whose shader draws a cosmic effect over named groups of a
 * Wavefront model, and holds the shader, its uniforms and the sprite UVs in shared static fields.
 * ModEvents fills those fields: shader registration stores the shader and its uniforms, and atlas
 * stitching records ten sprites and their UVs. ForgeEvents sets inventoryRender around each screen
 * render. renderCosmic calls prepareCosmicRender to push time, view angles, scale, opacity and UVs
 * into the uniforms, and draws only when that succeeds.
 */
package com.calrevik.shizuku.client.shader;

import com.calrevik.shizuku.shizuku;
import com.mojang.blaze3d.shaders.Uniform;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.blaze3d.vertex.VertexFormat;

import java.awt.Color;

import mods.flammpfeil.slashblade.client.renderer.model.obj.Face;
import mods.flammpfeil.slashblade.client.renderer.model.obj.WavefrontObject;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderStateShard;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.ShaderInstance;
import net.minecraft.client.renderer.texture.TextureAtlas;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.client.event.RegisterShadersEvent;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.client.event.TextureStitchEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@OnlyIn(Dist.CLIENT)
public final class CosmicShaders {
    private static final Logger LOGGER = LoggerFactory.getLogger("shizuku/cosmicshaders");

    /**
     * Holds four floats for each of the ten entries of COSMIC_SPRITES, filled in onTextureStitch;
     * sprite 3, for example, occupies indices 12 to 15.
     */
    public static final float[] COSMIC_UVS = new float[40];

    public static TextureAtlasSprite[] COSMIC_SPRITES = new TextureAtlasSprite[10];

    public static ShaderInstance COSMIC_SHADER;
    public static Uniform cosmicTime;
    public static Uniform cosmicYaw;
    public static Uniform cosmicPitch;
    public static Uniform cosmicExternalScale;
    public static Uniform cosmicOpacity;
    public static Uniform cosmicUVs;

    /**
     * While this is true, prepareCosmicRender uses a fixed scale of 100 and zero yaw and pitch
     * instead of the player's view.
     */
    public static boolean inventoryRender = false;
    public static final String COSMIC_BLADE_KEY = "item.shizuku.mosmicblade";

    public static final RenderStateShard.TextureStateShard COSMIC_TEXTURE_ISOLATED = new RenderStateShard.TextureStateShard(InventoryMenu.f_39692_, false, false) {
        @Override
        public void m_110185_() {
            super.m_110185_();
            // After the parent setup, selects texture unit 33984 and binds the atlas stored under
            // InventoryMenu.f_39692_, which is the atlas the cosmic sprites are read from.
            RenderSystem.activeTexture(33984);
            Minecraft minecraft = Minecraft.m_91087_();
            TextureAtlas atlas = minecraft.m_91304_().m_119428_(InventoryMenu.f_39692_);
            RenderSystem.bindTexture(atlas.m_117963_());
        }
    };

    /**
     * The shader is given as a supplier, so COSMIC_SHADER is read at draw time; the field may
     * still be null when this constant is built.
     */
    public static final RenderType COSMIC_RENDER_TYPE = RenderType.m_173215_("shizuku_cosmic",
            DefaultVertexFormat.f_85812_, VertexFormat.Mode.TRIANGLES, 4096, false, false, RenderType.CompositeState.m_110628_()
                    .m_173292_(new RenderStateShard.ShaderStateShard(() -> COSMIC_SHADER))
                    .m_110663_(RenderShardAccess.LEQUAL_DEPTH_TEST)
                    .m_110685_(RenderShardAccess.LIGHTNING_TRANSPARENCY)
                    .m_110661_(RenderShardAccess.NO_CULL)
                    .m_110687_(RenderShardAccess.COLOR_WRITE)
                    .m_173290_(COSMIC_TEXTURE_ISOLATED)
                    .m_110691_(false));
    /**
     * Read once at class initialisation; it is true when Face has setCol(Color), and it selects
     * renderCosmicLegacy over tessellateCosmicNewApi.
     */
    private static final boolean OLD_FACE_API = hasOldFaceApi();

    private CosmicShaders() {
    }

    /**
     * Returns false without touching any uniform if the shader, any of the five required uniforms,
     * minecraft.f_91073_ or minecraft.f_91074_ is null; cosmicUVs is optional and is skipped when
     * null.
     */
    public static boolean prepareCosmicRender(float opacity) {
        if (COSMIC_SHADER == null) {
            return false;
        } else if (cosmicTime == null || cosmicYaw == null || cosmicPitch == null || cosmicExternalScale == null || cosmicOpacity == null) {
            return false;
        } else {
            Minecraft minecraft = Minecraft.m_91087_();
            if (minecraft.f_91073_ != null && minecraft.f_91074_ != null) {
                float externalScale;
                float yaw;
                float pitch;
                if (inventoryRender) {
                    externalScale = 100.0F;
                    yaw = 0.0F;
                    pitch = 0.0F;
                } else {
                    externalScale = 1.0F;
                    // Converts degrees to radians, so 90 degrees gives 90 * 2π / 360 ≈ 1.5708;
                    // pitch is converted the same way and then negated.
                    yaw = (float) (minecraft.f_91074_.m_146908_() * 2.0 * Math.PI / 360.0);
                    pitch = -((float) (minecraft.f_91074_.m_146909_() * 2.0 * Math.PI / 360.0));
                }

                // The long from m_46467_ is reduced modulo Integer.MAX_VALUE, so it stays below
                // 2147483647 before it reaches the float uniform.
                cosmicTime.m_5985_(minecraft.f_91073_.m_46467_() % Integer.MAX_VALUE);
                cosmicYaw.m_5985_(yaw);
                cosmicPitch.m_5985_(pitch);
                cosmicExternalScale.m_5985_(externalScale);
                cosmicOpacity.m_5985_(opacity);
                if (cosmicUVs != null) {
                    cosmicUVs.m_5941_(COSMIC_UVS);
                }
                return true;
            } else {
                return false;
            }
        }
    }

    private static boolean hasOldFaceApi() {
        try {
            Face.class.getMethod("setCol", Color.class);
            return true;
        } catch (NoSuchMethodException ignored) {
            return false;
        }
    }

    /**
     * Does nothing when model or target is null or the uniforms cannot be set, and the buffer is
     * requested only after that check passes. target is passed on as a one-element name array.
     */
    public static void renderCosmic(WavefrontObject model, String target, PoseStack poseStack, MultiBufferSource buffer, float opacity) {
        if (model == null || target == null || !prepareCosmicRender(opacity)) return;
        VertexConsumer vb = buffer.m_6299_(COSMIC_RENDER_TYPE);
        if (OLD_FACE_API) {
            renderCosmicLegacy(model, target, poseStack, vb);
        } else {
            tessellateCosmicNewApi(model, target, poseStack, vb);
        }
    }

    private static void renderCosmicLegacy(WavefrontObject model, String target, PoseStack poseStack, VertexConsumer vb) {
        try {
            Class<?> face = Face.class;
            // Sets Face state through calls with a null receiver: white colour, light value
            // 15_728_880 and the pose. It then tessellates the model and resets the three settings
            // in reverse order.
            face.getMethod("setCol", Color.class).invoke(null, Color.WHITE);
            face.getMethod("setLightMap", int.class).invoke(null, 15_728_880);
            face.getMethod("setMatrix", PoseStack.class).invoke(null, poseStack);
            WavefrontObject.class.getMethod("tessellateOnly", VertexConsumer.class, String[].class)
                    .invoke(model, vb, new String[]{target});
            face.getMethod("resetMatrix").invoke(null);
            face.getMethod("resetLightMap").invoke(null);
            face.getMethod("resetCol").invoke(null);
        } catch (ReflectiveOperationException ignored) {
        }
    }

    private static void tessellateCosmicNewApi(WavefrontObject model, String target, PoseStack poseStack, VertexConsumer vb) {
        try {
            // Tries the overload that takes the pose, 15_728_880 and 0 directly; if that fails by
            // reflection, it falls back to the two-argument tessellateOnly, which gets no pose.
            WavefrontObject.class.getMethod("tessellateOnly", VertexConsumer.class, PoseStack.class, int.class, int.class, String[].class)
                    .invoke(model, vb, poseStack, 15_728_880, 0, new String[]{target});
        } catch (ReflectiveOperationException ignored) {
            model.tessellateOnly(vb, new String[]{target});
        }
    }

    public static final class ModEvents {
        private ModEvents() {
        }

        @SubscribeEvent
        public static void onRegisterShaders(RegisterShadersEvent event) {
            try {
                // The callback stores the loaded shader and looks up each uniform by its name in
                // the shader. If building the ShaderInstance throws, the callback never runs and
                // the error is only logged.
                event.registerShader(new ShaderInstance(event.getResourceProvider(), shizuku.prefix("cosmic"), DefaultVertexFormat.f_85812_), (shader) -> {
                    COSMIC_SHADER = shader;
                    cosmicTime = COSMIC_SHADER.m_173348_("time");
                    cosmicYaw = COSMIC_SHADER.m_173348_("yaw");
                    cosmicPitch = COSMIC_SHADER.m_173348_("pitch");
                    cosmicExternalScale = COSMIC_SHADER.m_173348_("externalScale");
                    cosmicOpacity = COSMIC_SHADER.m_173348_("opacity");
                    cosmicUVs = COSMIC_SHADER.m_173348_("cosmicuvs");
                });
            } catch (Exception e) {
                LOGGER.error("unexpected error", e);
            }
        }

        @SubscribeEvent
        public static void onTextureStitch(TextureStitchEvent.Post event) {
            // Reacts only to the atlas under InventoryMenu.f_39692_ and looks up sprites
            // item/misc/cosmic_0 to cosmic_9, copying four coordinates from each.
            if (event.getAtlas().m_118330_().equals(InventoryMenu.f_39692_)) {
                for (int i = 0; i < COSMIC_SPRITES.length; ++i) {
                    COSMIC_SPRITES[i] = event.getAtlas().m_118316_(shizuku.prefix("item/misc/cosmic_" + i));
                    COSMIC_UVS[i * 4] = COSMIC_SPRITES[i].m_118409_();
                    COSMIC_UVS[i * 4 + 1] = COSMIC_SPRITES[i].m_118411_();
                    COSMIC_UVS[i * 4 + 2] = COSMIC_SPRITES[i].m_118410_();
                    COSMIC_UVS[i * 4 + 3] = COSMIC_SPRITES[i].m_118412_();
                }
            }
        }
    }

    public static final class ForgeEvents {
        private ForgeEvents() {
        }

        @SubscribeEvent
        public static void onScreenPre(ScreenEvent.Render.Pre event) {
            // Together with onScreenPost, this keeps inventoryRender true only while a screen is
            // rendering.
            inventoryRender = true;
        }

        @SubscribeEvent
        public static void onScreenPost(ScreenEvent.Render.Post event) {
            inventoryRender = false;
        }
    }
}
