/*
 * Entry point of the mod on Fabric. init() first registers the configs, then flushes the deferred
 * registers for blocks, menus, recipes, items, sounds, tabs, SE and SA, and then hooks Fabric
 * lifecycle, connection, entity, player-input and SlashBlade events to the mod's handlers. The
 * registers and holders are built as static fields but filled only when init() calls registerAll,
 * so every get() must wait until then. PacketHandler holds a server reference that is set on start
 * and cleared on stopping, and all Ymsa SA state is wiped once the server has stopped.
 */
package com.calrevik.shizuku;

import com.calrevik.shizuku.client.JudgmentVisuals;
import com.calrevik.shizuku.compat.DeferredHolder;
import com.calrevik.shizuku.compat.DeferredRegister;
import com.calrevik.shizuku.compat.PlayerTickEvent;
import com.calrevik.shizuku.compat.ServerTickEvent;
import com.calrevik.shizuku.item.MeowStoneDrops;
import com.calrevik.shizuku.item.MeowStoneItem;
import com.calrevik.shizuku.network.PacketHandler;
import com.calrevik.shizuku.registry.ModBlocks;
import com.calrevik.shizuku.registry.ModCreativeTabs;
import com.calrevik.shizuku.registry.ModMenus;
import com.calrevik.shizuku.registry.ModRecipeSerializers;
import com.calrevik.shizuku.registry.ModRecipeTypes;
import com.calrevik.shizuku.registry.ModTileEntities;
import com.calrevik.shizuku.registry.SAComboRegistry;
import com.calrevik.shizuku.registry.SASlashArtRegistry;
import com.calrevik.shizuku.sa.GalaxyField;
import com.calrevik.shizuku.sa.JudgmentConfig;
import com.calrevik.shizuku.sa.JudgmentEncounters;
import com.calrevik.shizuku.sa.MoonlightSlash;
import com.calrevik.shizuku.sa.SAStateManager;
import com.calrevik.shizuku.sa.SaTimeline;
import com.calrevik.shizuku.sa.SummerSlash;
import com.calrevik.shizuku.sa.TeleportSlash;
import com.calrevik.shizuku.sa.TimeSlash;
import com.calrevik.shizuku.sa.TornadoSlash;
import com.calrevik.shizuku.sa.TsubameGaeshi;
import com.calrevik.shizuku.sa.UnlimitedBladeWorks;
import com.calrevik.shizuku.sa.VoidPrison;
import com.calrevik.shizuku.sa.Yingsa;
import com.calrevik.shizuku.sa.Ymsa;
import com.calrevik.shizuku.se.Jingxin;
import com.calrevik.shizuku.se.Leise;
import com.calrevik.shizuku.se.SERegistry;
import com.calrevik.shizuku.se.WorldsFavorite;
import com.calrevik.shizuku.server.BladeProtectorServer;

import fuzs.forgeconfigapiport.fabric.api.v5.ConfigRegistry;

import mods.flammpfeil.slashblade.event.SlashBladeEvent;

import net.fabricmc.api.EnvType;
import net.fabricmc.fabric.api.entity.event.v1.ServerEntityLevelChangeEvents;
import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerEntityEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.event.player.AttackEntityCallback;
import net.fabricmc.fabric.api.event.player.UseBlockCallback;
import net.fabricmc.fabric.api.event.player.UseItemCallback;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.neoforged.fml.config.ModConfig;

import org.slf4j.LoggerFactory;

public class shizuku {

    public static final String MODID = "shizuku";

    /**
     * Builds an id in this mod's namespace, e.g. prefix("meow_stone") gives shizuku:meow_stone;
     * the item keys and sound event locations below are made with it.
     */
    public static Identifier prefix(String path) {
        return Identifier.fromNamespaceAndPath(MODID, path);
    }

    // ── 注册表 ────────────────────────────────────────────────────────────────
    public static final DeferredRegister<Item>       ITEMS        = DeferredRegister.create(BuiltInRegistries.ITEM,        MODID);
    /**
     * Registration is deferred: suppliers given to register() run only when init() calls
     * SOUND_EVENTS.registerAll().
     */
    public static final DeferredRegister<SoundEvent> SOUND_EVENTS = DeferredRegister.create(BuiltInRegistries.SOUND_EVENT, MODID);

    // ── 物品 ──────────────────────────────────────────────────────────────────
    public static final DeferredHolder<Item, Item> MEOW_STONE = ITEMS.register("meow_stone",
            () -> new MeowStoneItem(new Item.Properties()
                    .setId(ResourceKey.create(Registries.ITEM, prefix("meow_stone")))));

    /**
     * The supplier calls ModBlocks.SHIZUKU_CRAFTING_TABLE.get() lazily, so it depends on init()
     * registering ModBlocks.BLOCKS before ITEMS; the id passed to setId repeats the register name,
     * and the two have to agree.
     */
    public static final DeferredHolder<Item, Item> SHIZUKU_CRAFTING_TABLE_ITEM = ITEMS.register("shizuku_crafting_table",
            () -> new BlockItem(ModBlocks.SHIZUKU_CRAFTING_TABLE.get(),
                    new Item.Properties().setId(ResourceKey.create(Registries.ITEM, prefix("shizuku_crafting_table")))));

    // ── 音效 ──────────────────────────────────────────────────────────────────
    public static final DeferredHolder<SoundEvent, SoundEvent> LEISA_SOUND1 = registerSound("leisa_sound1");
    public static final DeferredHolder<SoundEvent, SoundEvent> LEISA_SOUND2 = registerSound("leisa_sound2");
    public static final DeferredHolder<SoundEvent, SoundEvent> LEISA_SOUND3 = registerSound("leisa_sound3");
    public static final DeferredHolder<SoundEvent, SoundEvent> GLASS_BREAK_SOUND = registerSound("glass_break_sound");

    /**
     * Each name serves as both the register name and the event location, e.g. "leisa_sound1"
     * becomes shizuku:leisa_sound1 in both places.
     */
    private static DeferredHolder<SoundEvent, SoundEvent> registerSound(String name) {
        return SOUND_EVENTS.register(name,
                () -> SoundEvent.createVariableRangeEvent(prefix(name)));
    }

    /**
     * 经 ConfigRegistry 注册 SERVER 配置；客户端环境下再注册 CLIENT 配置。
     * 注册失败时仅记录警告。
     */
    private static void registerConfigs() {
        // Catching Throwable means even an Error thrown here is only logged, so init() still goes
        // on to register blocks, items and events.
        try {
            ConfigRegistry.INSTANCE.register(MODID, ModConfig.Type.SERVER, JudgmentConfig.SPEC);
        } catch (Throwable t) {
            LoggerFactory.getLogger(MODID).warn("server config registration skipped: {}", t.toString());
        }
        // A dedicated server skips this branch, so JudgmentVisuals.CONFIG is registered only where
        // the environment type is CLIENT.
        if (FabricLoader.getInstance().getEnvironmentType() == EnvType.CLIENT) {
            try {
                ConfigRegistry.INSTANCE.register(MODID, ModConfig.Type.CLIENT, JudgmentVisuals.CONFIG);
            } catch (Throwable t) {
                LoggerFactory.getLogger(MODID).warn("client config registration skipped: {}", t.toString());
            }
        }
    }

    /**
     * Order matters: block entities follow blocks and items follow blocks because their suppliers
     * resolve block holders, and all registries are filled before any event handler that might
     * read them is attached.
     */
    public static void init() {
        registerConfigs();

        // ── 方块与方块实体 ────────────────────────────────────────────────────
        ModBlocks.BLOCKS.registerAll();
        ModTileEntities.BLOCK_ENTITIES.registerAll();

        // ── 菜单 ──────────────────────────────────────────────────────────────
        ModMenus.MENUS.registerAll();

        // ── 食谱 ──────────────────────────────────────────────────────────────
        ModRecipeTypes.RECIPES.registerAll();
        // Unlike its neighbours this is a static method on the class rather than a
        // DeferredRegister field.
        ModRecipeSerializers.registerAll();

        // ── 物品与音效 ────────────────────────────────────────────────────────
        ITEMS.registerAll();
        SOUND_EVENTS.registerAll();

        // ── 创意标签 ──────────────────────────────────────────────────────────
        ModCreativeTabs.register();

        // ── SE ────────────────────────────────────────────────────────────────
        SERegistry.registerAll();

        // ── SA 与连招状态 ────────────────────────────────────────────────────
        SASlashArtRegistry.SLASH_ARTS.registerAll();
        SAComboRegistry.COMBO_STATES.registerAll();

        // ── 实体加载进服务端 level
        ServerEntityEvents.ENTITY_LOAD.register((entity, world) -> {
            // ENTITY_LOAD is a server lifecycle event, and the check keeps Ymsa.onEntityJoin to
            // entities loading into a ServerLevel.
            if (world instanceof ServerLevel) {
                Ymsa.onEntityJoin(entity);
            }
        });
        // ── 玩家下线
        ServerPlayConnectionEvents.DISCONNECT.register((handler, server) -> {
            // Ymsa's DISCONNECT listener is registered before SAStateManager's further down, so
            // Fabric runs it first for the same player.
            Ymsa.onPlayerLoggedOut(handler.getPlayer());
        });
        // ── 玩家跨维度移动
        ServerEntityLevelChangeEvents.AFTER_PLAYER_CHANGE_LEVEL.register((player, origin, destination) -> {
            Ymsa.onPlayerChangedDimension(player);
        });

        // ── 登录/死亡/掉落 ────────────────────────────────────────────────────
        ServerPlayConnectionEvents.JOIN.register((handler, sender, server) ->
                BladeProtectorServer.onPlayerLoggedIn(handler.getPlayer()));
        // AFTER_DEATH fires for every living entity, not just players, so onPlayerDeath receives
        // any LivingEntity; it is registered before the drop listener and therefore runs before
        // it.
        ServerLivingEntityEvents.AFTER_DEATH.register((entity, source) ->
                BladeProtectorServer.onPlayerDeath(entity));
        // MEOW_STONE.get() is evaluated at death time, well after ITEMS.registerAll() has filled
        // the holder.
        ServerLivingEntityEvents.AFTER_DEATH.register((entity, source) ->
                MeowStoneDrops.tryDrop(entity, MEOW_STONE.get()));

        // ── 网络包 ────────────────────────────────────────────────────────────
        PacketHandler.register();
        // ── server 生命周期 ───────────────────────────────────────────────────
        ServerLifecycleEvents.SERVER_STARTED.register(PacketHandler::setServer);
        // Clearing the reference on STOPPING means that from then on, through SERVER_STOPPED,
        // PacketHandler no longer holds the server; the next SERVER_STARTED sets it again.
        ServerLifecycleEvents.SERVER_STOPPING.register(s -> PacketHandler.setServer(null));
        // 服务器停止时清空 SA 状态
        ServerLifecycleEvents.SERVER_STOPPED.register(s -> Ymsa.clearAllSAState());

        // ── SlashBlade 斩击技释放事件 ──────────────────────────────────────────
        SlashBladeEvent.PERFORM_SLASH_ART.register(event ->
                SaTimeline.onSlashArtPerformed(event.getEntityLiving(), event.getComboState()));

        // ── SA召唤：右键使用物品 → 召唤判定，命中则拒绝交互 ──────────────────────
        UseItemCallback.EVENT.register((player, world, hand) -> {
            // FAIL cancels the item use when the summon check accepts the held stack; PASS lets
            // normal handling go on. On the client side the callback always passes.
            if (world instanceof ServerLevel server) {
                return JudgmentEncounters.onSummonerUse(server, player.getItemInHand(hand))
                        ? InteractionResult.FAIL : InteractionResult.PASS;
            }
            return InteractionResult.PASS;
        });

        // ── SA召唤：右键方块 → 召唤判定，命中则拒绝交互 ─────────────────────────
        UseBlockCallback.EVENT.register((player, world, hand, hit) -> {
            // The && short-circuits, so onSummonerBlock runs only for server levels, with the
            // clicked block position and the held stack.
            if (world instanceof ServerLevel server && JudgmentEncounters.onSummonerBlock(
                    server, hit.getBlockPos(), player.getItemInHand(hand))) {
                return InteractionResult.FAIL;
            }
            return InteractionResult.PASS;
        });

        // ── SE 命中与更新事件 ──────────────────────────────────────────────────
        SlashBladeEvent.HIT.register(Jingxin::onHitEntity);
        // Jingxin handles SlashBlade hits and Leise handles blade updates; further HIT and UPDATE
        // listeners are added below.
        SlashBladeEvent.UPDATE.register(Leise::onUpdate);

        // ── 攻击实体：仅服务端处理刀的耐久 ─────────────────────────────────────
        AttackEntityCallback.EVENT.register((player, world, hand, entity, hit) -> {
            // Durability handling runs only on the server side; the callback always returns PASS,
            // so the attack itself is never cancelled here.
            if (!world.isClientSide() && player instanceof net.minecraft.world.entity.LivingEntity) {
                com.calrevik.shizuku.server.BladeDurabilityFix.onLivingAttack(player);
            }
            return InteractionResult.PASS;
        });

        // A second SERVER_STARTED listener; registered after PacketHandler::setServer, it runs
        // after the server reference has been set.
        ServerLifecycleEvents.SERVER_STARTED.register(server -> JudgmentEncounters.verifyCompatibility());

        // ── SA 状态：登录/下线 ────────────────────────────────────────────────
        ServerPlayConnectionEvents.JOIN.register((handler, sender, server) ->
                SAStateManager.onPlayerLoggedIn(handler.getPlayer()));
        // Pairs with the JOIN listener above, so SAStateManager sees both ends of each session.
        ServerPlayConnectionEvents.DISCONNECT.register((handler, server) ->
                SAStateManager.onPlayerLoggedOut(handler.getPlayer()));

        // The fully qualified name is required because the SE class shares the simple name shizuku
        // with this class.
        SlashBladeEvent.HIT.register(com.calrevik.shizuku.se.shizuku::onHitEntity);
        SlashBladeEvent.UPDATE.register(com.calrevik.shizuku.se.shizuku::onUpdate);

        WorldsFavorite.registerCommon();

        // ── 服务端 tick：分发到各 SA，并遍历全服玩家驱动每玩家的 SA 逻辑
        ServerTickEvents.END_SERVER_TICK.register(server -> {
            // A single ServerTickEvent.Post is created each tick and passed to both GalaxyField
            // and Yingsa; Ymsa and SaTimeline take the server itself.
            ServerTickEvent.Post serverEvent = new ServerTickEvent.Post();
            GalaxyField.onServerTick(serverEvent);
            Yingsa.onServerTick(serverEvent);
            Ymsa.onServerTick(server);
            SaTimeline.tickServer(server);
            // Runs once per server tick for every online player in any level: SAStateManager goes
            // first, then one fresh PlayerTickEvent.Post per player is shared by the eight SA
            // handlers, in the fixed order below.
            for (ServerPlayer player : server.getPlayerList().getPlayers()) {
                SAStateManager.onPlayerTick(player);
                PlayerTickEvent.Post playerEvent = new PlayerTickEvent.Post(player);
                MoonlightSlash.onPlayerTick(playerEvent);
                SummerSlash.onPlayerTick(playerEvent);
                TeleportSlash.onPlayerTick(playerEvent);
                TimeSlash.onPlayerTick(playerEvent);
                TornadoSlash.onPlayerTick(playerEvent);
                TsubameGaeshi.onPlayerTick(playerEvent);
                UnlimitedBladeWorks.onPlayerTick(playerEvent);
                VoidPrison.onPlayerTick(playerEvent);
            }
        });
    }
}
