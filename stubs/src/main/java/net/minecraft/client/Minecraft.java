// Stand-in for the Minecraft client: one instance with a window, options, key state the host sets, the
// current screen, level and player, a client tick (tick) and a frame (runTick). The host joins and
// leaves levels with setLevel/clearLevel and feeds input with keyPress/keyRelease/mouse/mouseMove.
package net.minecraft.client;

import com.mojang.blaze3d.pipeline.RenderTarget;
import com.mojang.blaze3d.platform.InputConstants;
import com.mojang.blaze3d.platform.Window;
import net.minecraft.class_1041;
import net.minecraft.class_276;
import net.minecraft.class_310;
import net.minecraft.class_634;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.RenderBuffers;
import net.minecraft.client.renderer.block.BlockRenderDispatcher;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.client.renderer.entity.NoopRenderer;
import net.minecraft.core.MappedRegistry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.entity.EntityType;
import net.minecraft.client.resources.model.ModelManager;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.client.renderer.texture.TextureAtlas;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.client.event.ClientChatEvent;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.client.event.RegisterShadersEvent;
import net.minecraftforge.client.event.TextureStitchEvent;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.ModLoader;
import net.minecraftforge.client.ConfigScreenHandler;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import org.lwjgl.glfw.GLFW;

public class Minecraft extends class_310 {
    private static Minecraft instance;
    /** level */
    public ClientLevel f_91073_;
    /** player */
    public LocalPlayer f_91074_;
    /** screen */
    public Screen f_91080_;
    /** hitResult */
    public HitResult f_91077_;
    /** options */
    public final Options f_91066_ = new Options();
    /** font */
    public final Font f_91062_ = new Font();
    /** gameRenderer */
    public final GameRenderer f_91063_;
    private final Window window = new Window(1708, 960);
    private final RenderTarget mainTarget = new RenderTarget(1708, 960, 1, 2);
    private final RenderBuffers renderBuffers = new RenderBuffers();
    private final ItemRenderer itemRenderer = new ItemRenderer();
    private final EntityRenderDispatcher entityRenderDispatcher = new EntityRenderDispatcher();
    private final BlockRenderDispatcher blockRenderer = new BlockRenderDispatcher();
    private final EntityModelSet entityModels = new EntityModelSet();
    private final ModelManager modelManager = new ModelManager();
    private final ResourceManager resourceManager = ResourceManager.classpath(Minecraft.class.getClassLoader(), "assets");
    private ClientPacketListener connection;
    private boolean singleplayer, paused;
    private int mouseX, mouseY;

    public Minecraft() {
        instance = this;
        f_91063_ = new GameRenderer(this);
    }

    /** Host: makes the client once the mods are loaded and runs the client registration events on the mod buses. */
    public static Minecraft start() {
        Minecraft mc = instance != null ? instance : new Minecraft();
        ModLoader.postModBus(new RegisterKeyMappingsEvent());
        ModLoader.postModBus(new RegisterShadersEvent(mc.resourceManager));
        TextureAtlas blocks = mc.modelManager.m_119428_(new ResourceLocation("minecraft", "textures/atlas/blocks.png"));
        blocks.stitchAll(Minecraft.class.getClassLoader(), "block", "item");
        ModLoader.postModBus(new TextureStitchEvent.Post(blocks));
        EntityRendererProvider.Context context = new EntityRendererProvider.Context(mc.entityRenderDispatcher, mc.itemRenderer, mc.blockRenderer,
                mc.f_91063_.f_109055_, mc.resourceManager, mc.entityModels, mc.f_91062_);
        ModLoader.postModBus(new net.minecraftforge.client.event.EntityRenderersEvent.RegisterRenderers(context, mc.entityRenderDispatcher.f_114362_));
        for (MappedRegistry<?> registry : BuiltInRegistries.all())
            for (Object value : registry) if (value instanceof EntityType<?> type) mc.entityRenderDispatcher.f_114362_.putIfAbsent(type, new NoopRenderer<>(context));
        return mc;
    }

    /** Host: the player typed a chat line; a line starting with / is sent as a command. */
    public void chat(String line) {
        ClientChatEvent event = new ClientChatEvent(line);
        if (MinecraftForge.EVENT_BUS.post(event) || event.getMessage().isEmpty() || connection == null) return;
        if (event.getMessage().startsWith("/")) connection.m_246623_(event.getMessage().substring(1));
    }

    /** Host: the mod list's Config button — opens the mod's config screen over the current one; false if it has none. */
    public boolean openConfigScreen(String modId) {
        Screen parent = f_91080_;
        return ModList.get().getModContainerById(modId)
                .flatMap(c -> c.getCustomExtension(ConfigScreenHandler.ConfigScreenFactory.class))
                .map(f -> { m_91152_(f.screenFunction().apply(this, parent)); return true; })
                .orElse(false);
    }

    /** getInstance */
    public static Minecraft m_91087_() { return instance; }

    /** Host: joins a level with its player, whose connection the host made (commands go to the server). */
    public void setLevel(ClientLevel level, LocalPlayer player, boolean singleplayer) {
        f_91073_ = field_1687 = level;
        f_91074_ = player;
        field_1724 = player;
        connection = player == null ? null : player.f_108617_;
        this.singleplayer = singleplayer;
    }

    /** clearLevel: leaves the level (disconnect) */
    public void clearLevel() {
        f_91073_ = field_1687 = null;
        f_91074_ = null;
        field_1724 = null;
        connection = null;
        singleplayer = false;
        m_91152_(null);
    }

    /** setScreen: closes the old screen and opens the new one at the window's GUI size */
    public void m_91152_(Screen screen) {
        if (f_91080_ != null && f_91080_ != screen) f_91080_.m_7861_();
        f_91080_ = field_1755 = screen;
        if (screen != null) {
            KeyMapping.m_90866_();
            screen.m_6575_(this, window.m_85445_(), window.m_85446_());
        }
        paused = screen != null && screen.m_7043_() && singleplayer;
    }

    /** tick: one client tick — the Forge client tick events around the screen tick and the key mappings */
    public void tick() {
        net.minecraftforge.network.NetworkRegistry.deliverToClient();
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
        if (f_91080_ != null) f_91080_.m_86600_();
        if (f_91074_ != null && f_91073_ != null) pick();
        if (f_91080_ == null && f_91074_ != null) handleKeybinds();
        if (f_91073_ != null) f_91073_.m_104804_();
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
        net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(this);
    }

    /** What the crosshair is on: the first block within reach along the look direction (entities are not picked). */
    private void pick() {
        Vec3 eye = f_91074_.m_146892_();
        f_91077_ = f_91073_.m_45547_(new ClipContext(eye, eye.m_82549_(f_91074_.m_20154_().m_82490_(4.5)), ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, f_91074_));
    }

    private void handleKeybinds() {
        while (f_91066_.f_92096_.m_90859_()) {
            InputEvent.InteractionKeyMappingTriggered e = new InputEvent.InteractionKeyMappingTriggered(0, f_91066_.f_92096_, InteractionHand.MAIN_HAND);
            if (!MinecraftForge.EVENT_BUS.post(e) && e.shouldSwingHand()) f_91074_.m_6674_(InteractionHand.MAIN_HAND);
        }
        // startUseItem while the use key clicks; a held item in use is released when the key comes up.
        if (f_91074_.m_6117_()) {
            if (!f_91066_.f_92095_.m_90857_()) f_91074_.m_5810_();
            while (f_91066_.f_92095_.m_90859_()) {}
        }
        while (f_91066_.f_92095_.m_90859_()) {
            if (MinecraftForge.EVENT_BUS.post(new InputEvent.InteractionKeyMappingTriggered(1, f_91066_.f_92095_, InteractionHand.MAIN_HAND))) continue;
            net.minecraft.world.item.ItemStack held = f_91074_.m_21120_(InteractionHand.MAIN_HAND);
            if (!held.m_41619_()) held.m_41682_(f_91073_, f_91074_, InteractionHand.MAIN_HAND);
        }
    }

    /** runTick(renderLevel): draws one frame */
    public void m_91383_(boolean renderLevel) { f_91063_.m_109093_(paused ? 0 : 1.0F, System.nanoTime(), renderLevel); }

    /** The modifier bits of the shift, control and alt keys now held. */
    private static int heldModifiers() {
        int mods = 0;
        if (GLFW.glfwGetKey(1, GLFW.GLFW_KEY_LEFT_SHIFT) + GLFW.glfwGetKey(1, GLFW.GLFW_KEY_RIGHT_SHIFT) > 0) mods |= GLFW.GLFW_MOD_SHIFT;
        if (GLFW.glfwGetKey(1, GLFW.GLFW_KEY_LEFT_CONTROL) + GLFW.glfwGetKey(1, GLFW.GLFW_KEY_RIGHT_CONTROL) > 0) mods |= GLFW.GLFW_MOD_CONTROL;
        if (GLFW.glfwGetKey(1, GLFW.GLFW_KEY_LEFT_ALT) + GLFW.glfwGetKey(1, GLFW.GLFW_KEY_RIGHT_ALT) > 0) mods |= GLFW.GLFW_MOD_ALT;
        return mods;
    }

    /** Host: a key goes down (GLFW state, key mappings, the Forge key event, the open screen); held modifier keys are added. */
    public void keyPress(int key, int modifiers) {
        modifiers |= heldModifiers();
        GLFW.setKey(key, true);
        InputConstants.Key k = InputConstants.Type.KEYSYM.m_84895_(key);
        if (f_91080_ != null) f_91080_.m_7933_(key, 0, modifiers);
        else {
            KeyMapping.m_90837_(k, true);
            KeyMapping.m_90835_(k);
        }
        MinecraftForge.EVENT_BUS.post(new InputEvent.Key(key, 0, GLFW.GLFW_PRESS, modifiers));
    }

    /** Host: a key comes up. */
    public void keyRelease(int key, int modifiers) {
        GLFW.setKey(key, false);
        modifiers |= heldModifiers();
        KeyMapping.m_90837_(InputConstants.Type.KEYSYM.m_84895_(key), false);
        MinecraftForge.EVENT_BUS.post(new InputEvent.Key(key, 0, GLFW.GLFW_RELEASE, modifiers));
    }

    /** Host: a mouse button goes down or up at a GUI position. */
    public void mouse(int button, boolean down, int x, int y) {
        GLFW.setMouseButton(button, down);
        mouseX = x;
        mouseY = y;
        InputConstants.Key k = InputConstants.Type.MOUSE.m_84895_(button);
        if (f_91080_ != null) {
            if (down && mezz.jei.library.JeiRuntime.mouseClicked(f_91080_, x, y, button)) return; // JEI's screen handler sees the click first
            if (down) f_91080_.m_6375_(x, y, button);
            else f_91080_.m_6348_(x, y, button);
            return;
        }
        KeyMapping.m_90837_(k, down);
        if (down) KeyMapping.m_90835_(k);
    }

    /** Host: the mouse moves to a GUI position (frames hover there). */
    public void mouseMove(int x, int y) {
        mouseX = x;
        mouseY = y;
    }

    public int mouseX() { return mouseX; }

    public int mouseY() { return mouseY; }

    /** getWindow */
    public Window m_91268_() { return window; }

    @Override
    public class_1041 method_22683() { return window; }

    /** getMainRenderTarget */
    public RenderTarget m_91385_() { return mainTarget; }

    @Override
    public class_276 method_1522() { return mainTarget; }

    /** getResourceManager */
    public ResourceManager m_91098_() { return resourceManager; }

    @Override
    public ResourceManager method_1478() { return resourceManager; }

    /** getConnection */
    public ClientPacketListener m_91403_() { return connection; }

    @Override
    public class_634 method_1562() { return connection; }

    /** renderBuffers */
    public RenderBuffers m_91269_() { return renderBuffers; }

    /** getItemRenderer */
    public ItemRenderer m_91291_() { return itemRenderer; }

    /** getEntityRenderDispatcher */
    public EntityRenderDispatcher m_91290_() { return entityRenderDispatcher; }

    /** getBlockRenderer */
    public BlockRenderDispatcher m_91289_() { return blockRenderer; }

    /** getEntityModels */
    public EntityModelSet m_167973_() { return entityModels; }

    /** getModelManager */
    public ModelManager m_91304_() { return modelManager; }

    /** hasSingleplayerServer */
    public boolean m_91091_() { return singleplayer; }

    /** isPaused */
    public boolean m_91104_() { return paused; }

    /** isWindowActive */
    public boolean m_91302_() { return true; }
}
