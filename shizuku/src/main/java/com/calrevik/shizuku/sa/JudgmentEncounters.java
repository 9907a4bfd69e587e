/*
 * Decides which entities count as bosses, which encounter a spawner, item, block entity or entity
 * belongs to, and how an encounter is ended. Encounter ids come from a fixed chain: the Controller
 * capability first, then a per-namespace Adapter from ADAPTERS, then ids stored in persistent data
 * or under configured keys. The Forge hooks use that chain together with UnleashedVerdicts.
 * Spawner mobs are tagged and may be cancelled, linked items and block entities are refused while
 * a verdict is active, and conversions pass tracking on. Boss-bar fields are found by reflection
 * and cached per class in BARS, so finishEntity can hide bars on any entity type.
 */
package com.calrevik.shizuku.sa;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Consumer;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerBossEvent;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BaseSpawner;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.common.capabilities.AutoRegisterCapability;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.CapabilityManager;
import net.minecraftforge.common.capabilities.CapabilityToken;
import net.minecraftforge.common.capabilities.ICapabilityProvider;
import net.minecraftforge.event.entity.living.LivingConversionEvent;
import net.minecraftforge.event.entity.living.MobSpawnEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.event.server.ServerStartingEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/** Judgment-scoped controller links and defeat flow. */
@Mod.EventBusSubscriber(modid = "shizuku")
public final class JudgmentEncounters {

    /** Persistent-data key holding an encounter id. */
    public static final String ENCOUNTER_ID = "shizuku:encounter_id";

    /** A controller can advertise its encounter via getCapability. */
    @AutoRegisterCapability
    public interface Controller {
        /**
         * When the capability is present, link returns this id before any adapter or data is
         * consulted, even if the id is null.
         */
        UUID encounterId();
        /**
         * Called by finishEntity for an entity's own controller, and by collectControllers after
         * the controller's encounter id has been recorded.
         */
        void finish(ServerLevel level);
    }

    /** Optional per-mod behavior, keyed by entity namespace. */
    public interface Adapter {
        /**
         * Every default either does nothing or answers negatively, so an adapter overrides only
         * the hooks it needs. A null encounterId lets link fall through to persistent data.
         */
        default boolean isBoss(Entity entity) {
            return false;
        }

        @Nullable
        default UUID encounterId(Entity entity) {
            return null;
        }

        default void beforeRemoval(ServerLevel level, Entity entity) {
        }

        default void finish(ServerLevel level, Entity entity) {
        }

        // Lets an adapter report controllers it tracks itself within the area;
        // block entities are scanned separately.
        default void visitControllers(ServerLevel level, AABB area, Consumer<Controller> visitor) {
        }
    }

    public static final Capability<Controller> CONTROLLER =
            CapabilityManager.get(new CapabilityToken<>() {});

    // Non-static boss-bar fields of each entity class and its entity
    // superclasses, resolved once per class.
    private static final ClassValue<List<Field>> BARS = new ClassValue<>() {
        @Override
        protected List<Field> computeValue(Class<?> type) {
            var fields = new ArrayList<Field>();
            // The walk stops at the first ancestor that is not an Entity subtype, so fields of
            // Object are never inspected. A class outside the Entity hierarchy yields an empty
            // list.
            for (Class<?> c = type; c != null && Entity.class.isAssignableFrom(c); c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    // Fields that cannot be made accessible are skipped instead of failing. Every
                    // listed field is therefore already accessible when finishEntity reads it.
                    if (!Modifier.isStatic(field.getModifiers())
                            && ServerBossEvent.class.isAssignableFrom(field.getType())
                            && field.trySetAccessible()) {
                        fields.add(field);
                    }
                }
            }
            // The cached list is immutable, so callers sharing it through ClassValue cannot alter
            // it.
            return List.copyOf(fields);
        }
    };

    /**
     * A concurrent map lets registration overlap the iteration in collectControllers without a
     * ConcurrentModificationException.
     */
    private static final Map<String, Adapter> ADAPTERS = new ConcurrentHashMap<>();

    static {
        // The two built-in adapters register in the static initializer, so their namespaces are
        // taken before any outside caller runs, and registering either namespace again throws.
        registerAdapter("supersteve", new Adapter() {
            @Override
            public boolean isBoss(Entity entity) {
                return entity instanceof LivingEntity living && SuperSteveCompat.isBoss(living);
            }

            @Override
            public void beforeRemoval(ServerLevel level, Entity entity) {
                // The isBoss test is repeated so only boss entities of this namespace reach
                // SuperSteveCompat.execute.
                if (entity instanceof LivingEntity living && SuperSteveCompat.isBoss(living)) {
                    SuperSteveCompat.execute(living);
                }
            }
        });
        registerAdapter("chaoswither", new Adapter() {
            @Override
            public boolean isBoss(Entity entity) {
                return Ymsa.isChaosWither(entity);
            }

            @Override
            public void finish(ServerLevel level, Entity entity) {
                if (isBoss(entity)) {
                    Ymsa.finishChaosEncounter(level, entity);
                }
            }
        });
    }

    public static void registerAdapter(String namespace, Adapter adapter) {
        // putIfAbsent checks and inserts in one atomic step, so the first adapter for a namespace
        // stays and a second is rejected. A null adapter fails before the map is touched.
        if (ADAPTERS.putIfAbsent(namespace, Objects.requireNonNull(adapter)) != null) {
            throw new IllegalArgumentException("Duplicate judgment adapter: " + namespace);
        }
    }

    @Nullable
    static Adapter adapter(Entity entity) {
        // Returns null for a type without a registry key or a namespace without an adapter, so
        // every caller null-checks the result.
        var id = ForgeRegistries.ENTITY_TYPES.getKey(entity.m_6095_());
        return id == null ? null : ADAPTERS.get(id.m_135827_());
    }

    private JudgmentEncounters() {}

    // ─── Capability & unified encounter discovery ───

    /** Resolve the encounter id from an entity / BlockEntity / ItemStack.
     *  Controller capability > adapter > explicit Shizuku link > config-listed
     *  keys in the given data. */
    static UUID link(ICapabilityProvider provider, @Nullable CompoundTag data) {
        var cap = provider.getCapability(CONTROLLER).resolve();
        if (cap.isPresent()) return cap.get().encounterId();
        // Only entities are asked through an adapter; block entities and item stacks go straight
        // to their data.
        if (provider instanceof Entity entity) {
            Adapter adapter = adapter(entity);
            UUID id;
            if (adapter != null && (id = adapter.encounterId(entity)) != null) return id;
        }
        // With no data, only the capability and the adapter can supply an id.
        if (data == null) return null;
        // ENCOUNTER_ID beats the configured keys, and those are tried in list order with the first
        // present key winning. For example, with keys [a, b] and data holding only b, b's id is
        // returned.
        if (data.m_128403_(ENCOUNTER_ID)) return data.m_128342_(ENCOUNTER_ID);
        for (String key : JudgmentConfig.ENCOUNTER_KEYS.get()) {
            if (data.m_128403_(key)) return data.m_128342_(key);
        }
        return null;
    }

    /** Whether an entity counts as a boss, checked in order from cheapest. */
    static boolean identifies(Entity entity) {
        // A type with no registry key is never a boss, even if it has a controller or boss-bar
        // fields, because this return comes before every other test.
        var id = ForgeRegistries.ENTITY_TYPES.getKey(entity.m_6095_());
        if (id == null) return false;
        if (entity.m_6095_().m_204039_(Ymsa.BOSS_TYPES)) return true;
        Adapter adapter = adapter(entity);
        if (adapter != null && adapter.isBoss(entity)) return true;
        // Any non-static boss-bar field on the class counts, whether or not the bar is ever shown.
        if (entity.getCapability(CONTROLLER).isPresent() || !BARS.get(entity.getClass()).isEmpty()) return true;
        // TYPES is matched against the full id string, while NAMESPACES is matched against the
        // namespace part only.
        if (JudgmentConfig.TYPES.get().contains(id.toString())) return true;
        if (JudgmentConfig.NAMESPACES.get().contains(id.m_135827_())) return true;
        // Keywords match as substrings of one lowercase, space-joined string. For example, with id
        // component storm_golem, class StormGolem and no custom name, the string is "storm_golem
        // stormgolem ", and the keyword "Golem" matches once lowercased.
        String name = (id.m_135815_() + ' ' + entity.getClass().getSimpleName() + ' '
                + (entity.m_8077_() && entity.m_7770_() != null
                ? entity.m_7770_().getString()
                : "")).toLowerCase(Locale.ROOT);
        return JudgmentConfig.KEYWORDS.get().stream()
                .anyMatch(word -> name.contains(word.toLowerCase(Locale.ROOT)));
    }

    /** Finishes an entity's encounter through its adapter and controller,
     *  then hides and clears its boss bars. */
    static void finishEntity(ServerLevel level, Entity entity) {
        // Runs the adapter hook, then the entity's own controller, then the bars, so bars are
        // cleared even when no adapter or controller exists.
        Adapter adapter = adapter(entity);
        if (adapter != null) adapter.finish(level, entity);
        entity.getCapability(CONTROLLER).ifPresent(controller -> controller.finish(level));
        for (Field field : BARS.get(entity.getClass())) {
            try {
                // A field holding null is skipped.
                if (field.get(entity) instanceof ServerBossEvent bar) {
                    bar.m_8321_(false);
                    bar.m_7706_();
                }
            } catch (IllegalAccessException e) {
                // BARS only lists fields already opened by trySetAccessible, so this exception is
                // rethrown unchecked instead of being handled.
                throw new IllegalStateException(e);
            }
        }
    }

    /** Records and finishes adapter-reported controllers and block-entity
     *  controllers in loaded chunks within Judgment's area. */
    static void collectControllers(ServerLevel level, AABB area, UUID caster, UnleashedVerdicts verdicts) {
        // Adapter-reported controllers are recorded at the area's m_82399_ position, while
        // block-entity controllers below use their own block position.
        for (Adapter adapter : ADAPTERS.values()) {
            adapter.visitControllers(level, area, controller -> {
                verdicts.recordController(caster, level, controller.encounterId(), area.m_82399_());
                controller.finish(level);
            });
        }

        // Floor division maps block coordinates to chunk coordinates. For a min x of -20,
        // floor(-20/16.0) is -2, while a plain int cast of -1.25 would give -1 and miss the chunk
        // covering x -32 to -17.
        int minX = (int) Math.floor(area.f_82288_ / 16.0);
        int maxX = (int) Math.floor(area.f_82291_ / 16.0);
        int minZ = (int) Math.floor(area.f_82290_ / 16.0);
        int maxZ = (int) Math.floor(area.f_82293_ / 16.0);
        for (int cx = minX; cx <= maxX; cx++)
            for (int cz = minZ; cz <= maxZ; cz++) {
                // A chunk for which the chunk source returns null is skipped.
                LevelChunk chunk = level.m_7726_().m_7131_(cx, cz);
                if (chunk == null) continue;
                // The loop iterates a snapshot of the block-entity map, so a finish call that adds
                // or removes block entities in this chunk cannot break it.
                for (BlockEntity be : List.copyOf(chunk.m_62954_().values())) {
                    // Edge chunks overlap the area only partly, so each block entity's own
                    // position is tested against the area.
                    if (!area.m_82390_(be.m_58899_().m_252807_())) continue;
                    be.getCapability(CONTROLLER).ifPresent(controller -> {
                        verdicts.recordController(caster, level, controller.encounterId(), be.m_58899_().m_252807_());
                        controller.finish(level);
                    });
                }
            }
    }

    /** When chaoswither is loaded, warns if none of the known class names
     *  of its utility class is present. */
    @SubscribeEvent
    public static void verifyCompatibility(ServerStartingEvent event) {
        if (!ModList.get().isLoaded("chaoswither")) return;
        Logger log = LoggerFactory.getLogger("shizuku/judgment");
        for (String chaosUtil : List.of(
                "net.wzz.chaoswither.utils.ChaosUtil",
                "lIllIlIIllIIllI.IlIIIlIlllIllIll.lIIIIllIIIIIIIl.IllIIIIIIIllIIIl.IIlIlIlllllIIII")) {
            try {
                // The class is looked up with initialize set to false, so none of its static code
                // runs. The first name found ends the method without a warning.
                Class.forName(chaosUtil, false, JudgmentEncounters.class.getClassLoader());
                return;
            } catch (ClassNotFoundException ignored) {
                // Try the next known class name.
            }
        }
        log.warn("Unrecognized chaoswither controller version; check the installed mod's encounter hooks.");
    }

    // ─── Forge event hooks (subscriber) ───

    /** Carries verdict tracking over to the converted entity. */
    @SubscribeEvent
    public static void onConversion(LivingConversionEvent.Post event) {
        // Conversions outside a server level are ignored.
        if (!(event.getEntity().m_9236_() instanceof ServerLevel level)) return;
        UnleashedVerdicts.get(level.m_7654_()).followConversion(event.getEntity(), event.getOutcome());
    }

    /** Tags each spawner-spawned mob with its spawner's encounter id and
     *  cancels the spawn while a verdict on that encounter is active. */
    @SubscribeEvent
    public static void onSpawn(MobSpawnEvent.FinalizeSpawn event) {
        BaseSpawner baseSpawner = event.getSpawner();
        // Only spawns driven by a BaseSpawner in a server level go further.
        if (baseSpawner == null || !(event.getEntity().m_9236_() instanceof ServerLevel level)) return;
        BlockEntity be = baseSpawner.getSpawnerBlockEntity();
        Entity minecart = baseSpawner.getSpawnerEntity();
        if (be == null && minecart == null) return;
        // A block-entity spawner takes precedence over a spawner entity. The id lookup and any
        // newly minted id both use that same source and its persistent data.
        CompoundTag data = be != null ? be.getPersistentData() : minecart.getPersistentData();
        ICapabilityProvider source = be != null ? be : minecart;
        UUID spawnerId = link(source, data);
        if (spawnerId == null) {
            // Mint once, then make the existing link path authoritative for
            // this source and every mob it will ever spawn.
            spawnerId = UUID.randomUUID();
            data.m_128362_(ENCOUNTER_ID, spawnerId);
            // Only a block-entity source gets m_6596_ after its data changes; an entity source has
            // no such call here.
            if (be != null) be.m_6596_();
        }
        // The tag is written before the verdict check, so even a cancelled spawn carries its
        // spawner's id.
        event.getEntity().getPersistentData().m_128362_("shizuku:spawn_source", spawnerId);
        // Activity is checked against the game time of the server's m_129783_ level, not the
        // spawning level, so every dimension uses the same clock; the item and block checks below
        // do the same.
        if (UnleashedVerdicts.get(level.m_7654_()).active(spawnerId, level.m_7654_().m_129783_().m_46467_())) {
            event.setSpawnCancelled(true);
        }
    }

    /** Cancels using an item linked to an encounter with an active verdict. */
    @SubscribeEvent
    public static void onSummonerUse(PlayerInteractEvent.RightClickItem event) {
        if (!(event.getLevel() instanceof ServerLevel level)) return;
        if (blockedItem(level, event.getItemStack())) event.setCanceled(true);
    }

    /**
     * An item's link can come only from a capability or the stack's m_41783_ tag. If that tag is
     * null and there is no capability, link returns null and the item is never blocked.
     */
    static boolean blockedItem(ServerLevel level, ItemStack stack) {
        var id = link(stack, stack.m_41783_());
        return id != null && UnleashedVerdicts.get(level.m_7654_())
                .active(id, level.m_7654_().m_129783_().m_46467_());
    }

    /** Cancels right-clicking a block with a blocked item, or a block entity
     *  linked to an encounter with an active verdict. Unlinked blocks are
     *  left alone. */
    @SubscribeEvent
    public static void onSummonerBlock(PlayerInteractEvent.RightClickBlock event) {
        if (!(event.getLevel() instanceof ServerLevel level)) return;
        // The held item is checked first, so a blocked item cancels the click even on a block with
        // no block entity.
        if (blockedItem(level, event.getItemStack())) {
            event.setCanceled(true);
            return;
        }
        // A block without a block entity cannot carry a link, so the click goes ahead.
        BlockEntity be = level.m_7702_(event.getPos());
        if (be == null) return;
        var id = link(be, be.getPersistentData());
        if (id != null && UnleashedVerdicts.get(level.m_7654_())
                .active(id, level.m_7654_().m_129783_().m_46467_())) {
            event.setCanceled(true);
        }
    }
}
