// Stand-in for Minecraft's game renderer: the main camera, the built-in shader programs, and one frame:
// the level stages, the fog colour, the HUD and the open screen, each fired as its Forge event.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;
import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import java.util.Map;
import java.util.WeakHashMap;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.model.PlayerModel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.client.event.RenderGuiEvent;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.common.MinecraftForge;
import org.joml.Matrix4f;

public class GameRenderer {
    private static final ShaderInstance POSITION = ShaderInstance.builtin("position", DefaultVertexFormat.f_85814_);
    private static final ShaderInstance POSITION_COLOR = ShaderInstance.builtin("position_color", DefaultVertexFormat.f_85815_);
    private static final ShaderInstance POSITION_TEX = ShaderInstance.builtin("position_tex", DefaultVertexFormat.f_85817_);
    private static final ShaderInstance POSITION_TEX_COLOR = ShaderInstance.builtin("position_tex_color", DefaultVertexFormat.f_85819_);
    private static final String[] HUD_OVERLAYS = {"vignette", "crosshair", "hotbar", "player_health", "food_level", "experience_bar", "chat_panel"};
    private final Minecraft minecraft;
    private final Camera mainCamera = new Camera();
    private final Frustum frustum = new Frustum();
    /** itemInHandRenderer */
    public final ItemInHandRenderer f_109055_ = new ItemInHandRenderer();
    private final Map<Player, PlayerModel<Player>> playerModels = new WeakHashMap<>();
    private int renderTick;
    private float[] fogColor = {0, 0, 0};

    public GameRenderer(Minecraft minecraft) { this.minecraft = minecraft; }

    /** getPositionShader */
    public static ShaderInstance m_172808_() { return POSITION; }

    /** getPositionColorShader */
    public static ShaderInstance m_172811_() { return POSITION_COLOR; }

    /** getPositionTexShader */
    public static ShaderInstance m_172817_() { return POSITION_TEX; }

    /** getMainCamera */
    public Camera m_109153_() { return mainCamera; }

    /** The model a player was last drawn with (posed by setupAnim each frame). */
    public PlayerModel<Player> playerModel(Player player) { return playerModels.computeIfAbsent(player, p -> new PlayerModel<>()); }

    private void posePlayer(Player player, float partialTick) {
        PlayerModel<Player> m = playerModel(player);
        // Limb swing and head yaw are passed as zero, so poses show only head pitch. The game's
        // player renderer feeds in the walk animation and head turn.
        m.setupAnim(player, 0, 0, player.f_19797_ + partialTick, 0, player.m_146909_());
        RenderSystem.note("pose " + player.m_7755_().getString() + " #" + player.m_19879_() + ": head=" + rot(m.f_102808_) + " body=" + rot(m.f_102810_) + " right_arm=" + rot(m.f_102811_)
                + " left_arm=" + rot(m.f_102812_) + " right_leg=" + rot(m.f_102813_) + " left_leg=" + rot(m.f_102814_));
    }

    /** A model part's rotation (x, y, z radians) as the pose line shows it. */
    private static String rot(net.minecraft.client.model.geom.ModelPart p) { return String.format(java.util.Locale.ROOT, "(%.2f,%.2f,%.2f)", p.f_104203_ + 0F, p.f_104204_ + 0F, p.f_104205_ + 0F); }

    /** The fog colour the last frame ended with (after ComputeFogColor handlers). */
    public float[] fogColor() { return fogColor; }

    /** The level's entities (not the camera's own player) through their renderers, camera-relative. */
    private void renderEntities(PoseStack pose, MultiBufferSource.BufferSource buffers, float partialTick) {
        net.minecraft.world.phys.Vec3 cam = mainCamera.m_90583_();
        for (Entity e : minecraft.f_91073_.m_104735_()) {
            if (e == minecraft.f_91074_) continue;
            pose.m_85836_();
            pose.m_85837_(e.m_20185_() - cam.f_82479_, e.m_20186_() - cam.f_82480_, e.m_20189_() - cam.f_82481_);
            minecraft.m_91290_().render(e, e.m_146908_(), partialTick, pose, buffers, 15728880);
            pose.m_85849_();
        }
        buffers.m_109911_();
    }

    /** render(partialTick, nanoTime, renderLevel): one frame (the draw log then holds this frame's draws) */
    public void m_109093_(float partialTick, long nanoTime, boolean renderLevel) {
        RenderSystem.clearDraws();
        renderTick++;
        MultiBufferSource.BufferSource buffers = minecraft.m_91269_().m_110104_();
        if (renderLevel && minecraft.f_91073_ != null && minecraft.f_91074_ != null) {
            mainCamera.set(minecraft.f_91074_.m_146892_(), minecraft.f_91074_.m_146909_(), minecraft.f_91074_.m_146908_());
            frustum.m_113002_(mainCamera.m_90583_().f_82479_, mainCamera.m_90583_().f_82480_, mainCamera.m_90583_().f_82481_);
            // Fog starts from a fixed colour in this stub, whereas the game's fog renderer derives
            // it from the sky, biome and camera before posting ComputeFogColor.
            ViewportEvent.ComputeFogColor fog = new ViewportEvent.ComputeFogColor(mainCamera, partialTick, 0.5F, 0.7F, 1.0F);
            MinecraftForge.EVENT_BUS.post(fog);
            fogColor = new float[] {fog.getRed(), fog.getGreen(), fog.getBlue()};
            RenderSystem.note(String.format(java.util.Locale.ROOT, "fog=(%.2f,%.2f,%.2f)", fogColor[0], fogColor[1], fogColor[2]));
            // The field of view and far plane are fixed here. The game takes them from the options
            // and render distance, adjusted by the ComputeFov event.
            Matrix4f projection = new Matrix4f().perspective((float) Math.toRadians(70), (float) minecraft.m_91268_().m_85441_() / minecraft.m_91268_().m_85442_(), 0.05F, 1024F);
            RenderSystem.setProjectionMatrix(projection);
            posePlayer(minecraft.f_91074_, partialTick);
            for (Entity e : minecraft.f_91073_.m_104735_()) if (e instanceof Player p && p != minecraft.f_91074_) posePlayer(p, partialTick);
            PoseStack pose = new PoseStack();
            pose.m_252781_(Axis.f_252529_.m_252977_(mainCamera.m_90589_()));
            pose.m_252781_(Axis.f_252436_.m_252977_(mainCamera.m_90590_() + 180.0F));
            for (RenderLevelStageEvent.Stage stage : RenderLevelStageEvent.Stage.values()) {
                if (stage == RenderLevelStageEvent.Stage.AFTER_ENTITIES) renderEntities(pose, buffers, partialTick);
                MinecraftForge.EVENT_BUS.post(new RenderLevelStageEvent(stage, pose, projection, renderTick, partialTick, mainCamera, frustum));
                buffers.m_109911_();
            }
        }
        GuiGraphics graphics = new GuiGraphics(minecraft, buffers);
        // Only these seven overlay ids fire here; Forge's GUI fires more, such as armor, air, boss
        // bar and debug text.
        if (minecraft.f_91073_ != null && !MinecraftForge.EVENT_BUS.post(new RenderGuiEvent.Pre(minecraft.m_91268_(), graphics, partialTick))) {
            // Forge fires one Pre/Post pair per HUD overlay, in the vanilla order.
            for (String id : HUD_OVERLAYS) {
                ResourceLocation hud = new ResourceLocation("minecraft", id);
                if (!MinecraftForge.EVENT_BUS.post(new RenderGuiOverlayEvent.Pre(minecraft.m_91268_(), graphics, partialTick, hud)))
                    MinecraftForge.EVENT_BUS.post(new RenderGuiOverlayEvent.Post(minecraft.m_91268_(), graphics, partialTick, hud));
            }
            MinecraftForge.EVENT_BUS.post(new RenderGuiEvent.Post(minecraft.m_91268_(), graphics, partialTick));
        }
        graphics.m_280262_();
        if (minecraft.f_91080_ != null) {
            int mouseX = minecraft.mouseX(), mouseY = minecraft.mouseY();
            if (!MinecraftForge.EVENT_BUS.post(new ScreenEvent.Render.Pre(minecraft.f_91080_, graphics, mouseX, mouseY, partialTick))) {
                minecraft.f_91080_.renderWithTooltip(graphics, mouseX, mouseY, partialTick);
                MinecraftForge.EVENT_BUS.post(new ScreenEvent.Render.Post(minecraft.f_91080_, graphics, mouseX, mouseY, partialTick));
            }
            graphics.m_280262_();
        }
    }
}
