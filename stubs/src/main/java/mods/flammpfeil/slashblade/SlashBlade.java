// Stand-in for SlashBlade's mod class: its id, prefix and the registrations the host makes at boot.
package mods.flammpfeil.slashblade;

import mods.flammpfeil.slashblade.capability.concentrationrank.ConcentrationRankCapabilityProvider;
import mods.flammpfeil.slashblade.capability.inputstate.CapabilityInputState;
import mods.flammpfeil.slashblade.entity.EntityAbstractSummonedSword;
import mods.flammpfeil.slashblade.entity.EntityDrive;
import mods.flammpfeil.slashblade.entity.EntityJudgementCut;
import mods.flammpfeil.slashblade.entity.EntitySlashEffect;
import mods.flammpfeil.slashblade.init.SBItems;
import mods.flammpfeil.slashblade.registry.ComboStateRegistry;
import mods.flammpfeil.slashblade.registry.slashblade.SlashBladeDefinition;
import mods.flammpfeil.slashblade.slasharts.SlashArts;
import net.minecraft.core.MappedRegistry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.AttachCapabilitiesEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.RegisterEvent;
import net.minecraftforge.fml.common.Mod;

@Mod(SlashBlade.MODID)
public class SlashBlade {
    public static final String MODID = "slashblade";

    public static ResourceLocation prefix(String path) { return new ResourceLocation(MODID, path); }

    /** The host constructs this like any @Mod class; the registries fill on the mod bus. */
    public SlashBlade(IEventBus modBus) {
        net.minecraftforge.fml.ModLoadingContext.get().registerConfig(net.minecraftforge.fml.config.ModConfig.Type.COMMON, SlashBladeConfig.SPEC);
        SlashBladeCreativeGroup.CREATIVE_MODE_TABS.register(modBus);
        modBus.addListener(EventPriority.NORMAL, false, RegisterEvent.class, e -> bootstrap());
        SlashBladeDefinition.loadAll();
        // Named blades also come from the world's data packs, read as the server starts.
        MinecraftForge.EVENT_BUS.addListener(EventPriority.NORMAL, false, net.minecraftforge.event.server.ServerStartingEvent.class,
                e -> SlashBladeDefinition.loadPacks(net.minecraftforge.fml.ModLoader.configDir().toAbsolutePath().getParent().resolve("datapacks")));
        // Recipes name a blade ingredient as {"type": "slashblade:blade", "request": {...}}.
        net.minecraft.class_1856.TYPES.put("slashblade:blade", o -> mods.flammpfeil.slashblade.recipe.SlashBladeIngredient.of(
                mods.flammpfeil.slashblade.recipe.RequestDefinition.fromJson(o.getAsJsonObject("request"))));
        if (net.minecraftforge.fml.loading.FMLEnvironment.dist.isClient()) modBus.addListener(EventPriority.NORMAL, false,
                net.minecraftforge.client.event.EntityRenderersEvent.RegisterRenderers.class, SlashBlade::registerRenderers);
        // Living entities carry a concentration rank and an input state.
        MinecraftForge.EVENT_BUS.addListener(EventPriority.NORMAL, false, AttachCapabilitiesEvent.class, e -> {
            if (!(e.getObject() instanceof LivingEntity)) return;
            e.addCapability(prefix("concentration"), new ConcentrationRankCapabilityProvider());
            e.addCapability(prefix("inputstate"), new CapabilityInputState.Provider());
        });
    }

    private static void registerRenderers(net.minecraftforge.client.event.EntityRenderersEvent.RegisterRenderers event) {
        event.registerEntityRenderer(RegistryEvents.Drive, mods.flammpfeil.slashblade.client.renderer.entity.DriveRenderer::new);
        event.registerEntityRenderer(RegistryEvents.SlashEffect, mods.flammpfeil.slashblade.client.renderer.entity.SlashEffectRenderer::new);
    }

    private static boolean booted;

    /** Registers the items, entity types, combo states and slash arts SlashBlade itself owns. */
    public static synchronized void bootstrap() {
        if (booted) return;
        booted = true;
        SBItems.register();
        RegistryEvents.register();
        ComboStateRegistry.bootstrap();
        SlashArts.bootstrap();
    }

    public static class RegistryEvents {
        public static final EntityType<EntityAbstractSummonedSword> SummonedSword = type("summoned_sword", EntityAbstractSummonedSword::new, 0.5f);
        public static final EntityType<EntityDrive> Drive = type("drive", EntityDrive::new, 3.0f);
        public static final EntityType<EntitySlashEffect> SlashEffect = type("slash_effect", EntitySlashEffect::new, 3.0f);
        public static final EntityType<EntityJudgementCut> JudgementCut = type("judgement_cut", EntityJudgementCut::new, 2.5f);

        /**
         * The body is empty in this stub, and the four entity types are created and registered by
         * the static fields when this class is first loaded. SlashBlade instead registers its
         * entity types from a RegisterEvent listener on the mod bus.
         */
        static void register() {}

        private static <T extends Entity> EntityType<T> type(String name, EntityType.EntityFactory<T> factory, float size) {
            EntityType<T> type = EntityType.Builder.m_20704_(factory, MobCategory.MISC).m_20699_(size, size).m_20712_(prefix(name).toString());
            MappedRegistry<EntityType<?>> registry = BuiltInRegistries.get(Registries.<EntityType<?>>key("entity_type"));
            if (!registry.m_7804_(prefix(name))) registry.register(prefix(name), type);
            return type;
        }
    }
}
