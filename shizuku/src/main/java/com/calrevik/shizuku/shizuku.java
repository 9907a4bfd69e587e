/*
 * Entry point of the mod: the constructor attaches every deferred register to the mod event bus,
 * registers the server config, and subscribes the slash-art handler classes to the Forge event
 * bus. On the client it also adds the visual config, a config screen, shader listeners and
 * renderer and input handlers. Registered objects are only usable after their register has been
 * attached to the bus here. The creative tab's contents come from fillBlades, common setup
 * registers network packets on the main thread, and each living death is handed to the meow stone
 * drop logic.
 */
package com.calrevik.shizuku;

import com.calrevik.shizuku.client.CosmicBladeRenderer;
import com.calrevik.shizuku.client.FieldActivateInput;
import com.calrevik.shizuku.client.GalaxyFieldRenderer;
import com.calrevik.shizuku.client.JudgmentVisuals;
import com.calrevik.shizuku.client.SynthwaveShaderRenderer;
import com.calrevik.shizuku.client.TimeStopRenderer;
import com.calrevik.shizuku.client.TimeStopScreenEffect;
import com.calrevik.shizuku.client.VoidPrisonRenderer;
import com.calrevik.shizuku.client.screen.JudgmentScreen;
import com.calrevik.shizuku.client.shader.CosmicShaders;
import com.calrevik.shizuku.client.tooltip.ShizukuTooltipRenderer;
import com.calrevik.shizuku.client.tooltip.TooltipEventHandler;
import com.calrevik.shizuku.item.MeowStoneDrops;
import com.calrevik.shizuku.item.MeowStoneItem;
import com.calrevik.shizuku.network.PacketHandler;
import com.calrevik.shizuku.registry.ModBlocks;
import com.calrevik.shizuku.registry.ModMenus;
import com.calrevik.shizuku.registry.ModRecipeSerializers;
import com.calrevik.shizuku.registry.ModRecipeTypes;
import com.calrevik.shizuku.registry.ModTileEntities;
import com.calrevik.shizuku.registry.SAComboRegistry;
import com.calrevik.shizuku.registry.SASlashArtRegistry;
import com.calrevik.shizuku.registry.other.LBEntiteRegristrys;
import com.calrevik.shizuku.sa.GalaxyField;
import com.calrevik.shizuku.sa.JudgmentConfig;
import com.calrevik.shizuku.sa.JudgmentExecution;
import com.calrevik.shizuku.sa.MoonlightSlash;
import com.calrevik.shizuku.sa.SummerSlash;
import com.calrevik.shizuku.sa.TeleportSlash;
import com.calrevik.shizuku.sa.TimeSlash;
import com.calrevik.shizuku.sa.TornadoSlash;
import com.calrevik.shizuku.sa.TsubameGaeshi;
import com.calrevik.shizuku.sa.UnlimitedBladeWorks;
import com.calrevik.shizuku.sa.VoidPrison;
import com.calrevik.shizuku.sa.Yingsa;
import com.calrevik.shizuku.sa.Ymsa;
import com.calrevik.shizuku.se.SERegistry;
import com.mojang.logging.LogUtils;

import java.util.Map;

import mods.flammpfeil.slashblade.SlashBladeCreativeGroup;
import mods.flammpfeil.slashblade.capability.slashblade.ISlashBladeState;
import mods.flammpfeil.slashblade.client.renderer.model.BladeModelManager;
import mods.flammpfeil.slashblade.init.SBItems;
import mods.flammpfeil.slashblade.item.ItemSlashBlade;

import net.minecraft.client.Minecraft;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.client.ConfigScreenHandler;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLEnvironment;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

import org.slf4j.Logger;

@Mod(shizuku.MODID)
public class shizuku {

    /**
     * Namespace for every register below, for prefix, and the namespace that fillBlades requires
     * of blade registry keys.
     */
    public static final String MODID = "shizuku";
    private static final Logger LOGGER = LogUtils.getLogger();

    /**
     * Builds an id in this mod's namespace, so prefix("leisa_sound1") gives shizuku:leisa_sound1.
     */
    public static ResourceLocation prefix(String path) {
        return new ResourceLocation(MODID, path);
    }

    // ==================== 创造模式物品栏 ====================
    public static final DeferredRegister<CreativeModeTab> CREATIVE_MODE_TABS =
            DeferredRegister.create(Registries.f_279569_, MODID);

    /**
     * Sound entries are queued through registerSound and only reach the game once the constructor
     * attaches this register to the mod bus.
     */
    public static final DeferredRegister<SoundEvent> SOUND_EVENTS =
            DeferredRegister.create(ForgeRegistries.SOUND_EVENTS, MODID);

    /**
     * The tab is placed after the SlashBlade group, its icon is built by the supplier below, and
     * its entries are produced by fillBlades each time the tab's contents are generated.
     */
    public static final RegistryObject<CreativeModeTab> SHIZUKU_TAB =
            CREATIVE_MODE_TABS.register("shizuku_tab", () -> CreativeModeTab.builder()
                    .m_257941_(Component.m_237115_("itemGroup.shizuku_tab"))
                    .withTabsBefore(SlashBladeCreativeGroup.SLASHBLADE_GROUP.getId())
                    .m_257737_(() -> {
                        var bladeItem = new ItemStack(SBItems.slashblade);
                        // The model and texture are set through the blade-state capability; if the
                        // stack has no such capability, the plain blade stack is still returned as
                        // the icon.
                        bladeItem.getCapability(ItemSlashBlade.BLADESTATE).ifPresent(cap -> {
                            final ISlashBladeState state = cap;
                            state.setModel(new ResourceLocation(MODID, "model/shizuku/shizuku.obj"));
                            state.setTexture(new ResourceLocation(MODID, "model/shizuku/shizuku.png"));
                        });
                        return bladeItem;
                    })
                    .m_257501_((parameters, output) -> {
                        fillBlades(output);
                    }).m_257652_());

    // ==================== 物品 ====================
    public static final DeferredRegister<Item> ITEMS =
            DeferredRegister.create(ForgeRegistries.ITEMS, MODID);

    /**
     * The item is created lazily by the supplier when the item registry fires, not when the class
     * loads.
     */
    public static final RegistryObject<Item> MEOW_STONE = ITEMS.register("meow_stone",
            () -> new MeowStoneItem(new Item.Properties()));

    /**
     * The supplier resolves the block's RegistryObject, so the block register must already hold
     * this entry by the time items are created.
     */
    public static final RegistryObject<Item> SHIZUKU_CRAFTING_TABLE_ITEM = ITEMS.register("shizuku_crafting_table",
            () -> new BlockItem(ModBlocks.SHIZUKU_CRAFTING_TABLE.get(), new Item.Properties()));

    /**
     * Each sound's registry name and event id share the same path, for example leisa_sound1
     * becomes shizuku:leisa_sound1.
     */
    public static final RegistryObject<SoundEvent> LEISA_SOUND1 = registerSound("leisa_sound1");
    public static final RegistryObject<SoundEvent> LEISA_SOUND2 = registerSound("leisa_sound2");
    public static final RegistryObject<SoundEvent> LEISA_SOUND3 = registerSound("leisa_sound3");
    public static final RegistryObject<SoundEvent> GLASS_BREAK_SOUND = registerSound("glass_break_sound");

    private static RegistryObject<SoundEvent> registerSound(String name) {
        // The name is captured by the supplier, so the SoundEvent is created only when the sound
        // registry fires.
        return SOUND_EVENTS.register(name, () -> SoundEvent.m_262824_(prefix(name)));
    }

    /**
     * Adds blades from the client blade registry, sorted by key, plus one configured blade, then
     * the two mod items; the blade part depends on the client-side check below.
     */
    private static void fillBlades(CreativeModeTab.Output output) {
        // When this call returns null, no blade stacks are added and the tab holds only the meow
        // stone and the crafting table item.
        if (Minecraft.m_91087_().m_91403_() != null) {
            BladeModelManager.getClientSlashBladeRegistry().m_6579_().stream()
                    .filter(registrySet -> registrySet.getKey() != null && registrySet.getValue() != null)
                    .filter(entry -> {
                        // The key's location is reparsed and only this mod's namespace passes, so
                        // shizuku:foo is kept while an id from another namespace is skipped; an id
                        // that fails to parse is also skipped.
                        var id = ResourceLocation.m_135820_(entry.getKey().m_135782_().toString());
                        return id != null && id.m_135827_().equals(MODID);
                    })
                    .sorted(Map.Entry.comparingByKey())
                    .forEach(registrySet -> {
                        LOGGER.info("Registering Slashblade: {}", registrySet.getKey());
                        output.m_246342_(registrySet.getValue().getBlade());
                    });

            // This extra blade is not taken from the registry; it gets its combo root from the
            // Leisa slash art and the SHIZUKU special effect through the capability, and it is
            // added even when the capability is absent.
            var engulfingLightning = new ItemStack(SBItems.slashblade);
            engulfingLightning.getCapability(ItemSlashBlade.BLADESTATE).ifPresent(
                    cap -> {
                        final ISlashBladeState state = cap;
                        state.setComboRoot(SASlashArtRegistry.Leisa.getId());
                        state.addSpecialEffect(SERegistry.SHIZUKU.getId());
                    });
            output.m_246342_(engulfingLightning);
        }

        // These two items are added outside the guard, so they appear in every case.
        output.m_246326_(MEOW_STONE.get());
        output.m_246326_(SHIZUKU_CRAFTING_TABLE_ITEM.get());
    }

    // ==================== 构造函数 ====================
    public shizuku() {
        // The mod bus carries registry and lifecycle events; gameplay events go through
        // MinecraftForge.EVENT_BUS further down.
        IEventBus modEventBus = FMLJavaModLoadingContext.get().getModEventBus();

        // JudgmentConfig.SPEC is registered as a SERVER config on both sides, unlike the CLIENT
        // visual config, which is only registered on the client.
        ModLoadingContext.get().registerConfig(ModConfig.Type.SERVER, JudgmentConfig.SPEC);

        // 注册所有延迟注册表
        CREATIVE_MODE_TABS.register(modEventBus);
        ModBlocks.BLOCKS.register(modEventBus);
        ModTileEntities.BLOCK_ENTITIES.register(modEventBus);
        ModMenus.MENUS.register(modEventBus);
        ModRecipeTypes.RECIPES.register(modEventBus);
        ModRecipeSerializers.SERIALIZERS.register(modEventBus);
        // SERegistry and LBEntiteRegristrys attach their own registers through a method rather
        // than exposing a DeferredRegister field.
        SERegistry.register(modEventBus);
        LBEntiteRegristrys.register(modEventBus);

        SAComboRegistry.COMBO_STATES.register(modEventBus);
        SASlashArtRegistry.SLASH_ARTS.register(modEventBus);
        SOUND_EVENTS.register(modEventBus);

        // 客户端特有设置
        if (FMLEnvironment.dist.isClient()) {
            // 注册客户端视觉配置
            ModLoadingContext.get().registerConfig(ModConfig.Type.CLIENT, JudgmentVisuals.CONFIG);

            // 注册Mod配置界面
            ModLoadingContext.get().registerExtensionPoint(
                    ConfigScreenHandler.ConfigScreenFactory.class,
                    () -> new ConfigScreenHandler.ConfigScreenFactory((mc, parent) ->
                            new JudgmentScreen(parent))
            );

            // Shader and texture-stitch listeners go on the mod bus because those events fire
            // during resource loading; the Forge-bus half of CosmicShaders is registered in the
            // later client block.
            modEventBus.addListener(CosmicShaders.ModEvents::onRegisterShaders);
            modEventBus.addListener(CosmicShaders.ModEvents::onTextureStitch);
            // 客户端初始化时重置 UNLEASHED 状态并保存
            modEventBus.addListener((FMLClientSetupEvent event) -> {
                // Menu client setup runs first, then UNLEASHED is reset.
                ModMenus.onClientSetup();
                // Setting UNLEASHED to false and saving it makes each client launch start with the
                // flag off and writes that value back to the client config.
                JudgmentVisuals.UNLEASHED.set(false);
                JudgmentVisuals.UNLEASHED.save();
            });
        }

        // Items are attached here; their suppliers run when the item registry fires, not at this
        // point.
        ITEMS.register(modEventBus);

        // 注册招式事件监听器
        MinecraftForge.EVENT_BUS.register(this);
        // Passing a Class subscribes only its static @SubscribeEvent methods, while passing this
        // subscribes instance methods such as onLivingDeath.
        MinecraftForge.EVENT_BUS.register(TeleportSlash.class);
        MinecraftForge.EVENT_BUS.register(TimeSlash.class);
        MinecraftForge.EVENT_BUS.register(TornadoSlash.class);
        MinecraftForge.EVENT_BUS.register(UnlimitedBladeWorks.class);
        MinecraftForge.EVENT_BUS.register(VoidPrison.class);
        MinecraftForge.EVENT_BUS.register(MoonlightSlash.class);
        MinecraftForge.EVENT_BUS.register(TsubameGaeshi.class);
        MinecraftForge.EVENT_BUS.register(Yingsa.class);
        MinecraftForge.EVENT_BUS.register(Ymsa.class);
        MinecraftForge.EVENT_BUS.register(SummerSlash.class);
        MinecraftForge.EVENT_BUS.register(GalaxyField.class);

        // commonSetup is attached to the mod bus because FMLCommonSetupEvent is a lifecycle event.
        modEventBus.addListener(this::commonSetup);

        if (FMLEnvironment.dist.isClient()) {
            // These renderers are passed as singleton instances, so their instance @SubscribeEvent
            // methods are the ones subscribed, unlike the classes registered below.
            MinecraftForge.EVENT_BUS.register(TimeStopRenderer.getInstance());
            MinecraftForge.EVENT_BUS.register(TimeStopScreenEffect.getInstance());
            MinecraftForge.EVENT_BUS.register(VoidPrisonRenderer.getInstance());
            MinecraftForge.EVENT_BUS.register(CosmicShaders.ForgeEvents.class);
            MinecraftForge.EVENT_BUS.register(CosmicBladeRenderer.class);
            MinecraftForge.EVENT_BUS.register(GalaxyFieldRenderer.class);
            MinecraftForge.EVENT_BUS.register(FieldActivateInput.class);
            MinecraftForge.EVENT_BUS.register(com.calrevik.shizuku.client.PhantomSlashInput.class);
            MinecraftForge.EVENT_BUS.register(TooltipEventHandler.class);
            MinecraftForge.EVENT_BUS.register(ShizukuTooltipRenderer.class);
            MinecraftForge.EVENT_BUS.register(SynthwaveShaderRenderer.class);
        }
    }

    private void commonSetup(final FMLCommonSetupEvent event) {
        // enqueueWork runs the block on the main thread after parallel setup, so packet
        // registration and the self-check log happen in a single thread.
        event.enqueueWork(() -> {
            PacketHandler.register();
            // 审判处决层自检
            LOGGER.info("[Shizuku] 审判处决层自检: {}", JudgmentExecution.describe());
        });
    }

    /**
     * Runs for every living death on the Forge bus; whether a meow stone actually drops is decided
     * entirely inside MeowStoneDrops.tryDrop.
     */
    @SubscribeEvent
    public void onLivingDeath(LivingDeathEvent event) {
        MeowStoneDrops.tryDrop(event.getEntity(), (net.minecraft.class_1792) MEOW_STONE.get());
    }

    /**
     * Compares the entity's type by identity against eleven fixed entity types and returns true
     * only when it is one of them.
     */
    private boolean isHostileMob(net.minecraft.world.entity.LivingEntity entity) {
        var type = entity.m_6095_();
        return type == net.minecraft.world.entity.EntityType.f_20501_
                || type == net.minecraft.world.entity.EntityType.f_20524_
                || type == net.minecraft.world.entity.EntityType.f_20558_
                || type == net.minecraft.world.entity.EntityType.f_20479_
                || type == net.minecraft.world.entity.EntityType.f_20554_
                || type == net.minecraft.world.entity.EntityType.f_20566_
                || type == net.minecraft.world.entity.EntityType.f_20495_
                || type == net.minecraft.world.entity.EntityType.f_20551_
                || type == net.minecraft.world.entity.EntityType.f_20453_
                || type == net.minecraft.world.entity.EntityType.f_20468_
                || type == net.minecraft.world.entity.EntityType.f_20526_;
    }
}
