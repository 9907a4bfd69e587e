// Stand-in for singleplayer's run: the integrated server (overworld) with one player, and the client beside
// it. Boot with startServer(), join with joinPlayer(name), advance with tick(n) (server tick, client tick,
// frame), run the player's commands with command(line); logout, changeDimension and stop end things.
// The player's keys and mouse go to the client (key, click, move); screen() and inventory() show what it sees.
package net.minecraftforge.fml;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.function.BooleanSupplier;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import net.minecraft.class_3222;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.ForgeEventFactory;
import net.minecraftforge.fml.loading.FMLEnvironment;
import net.minecraftforge.server.ServerLifecycleHooks;
import org.lwjgl.glfw.GLFW;

public final class GameHost {
    private static final BooleanSupplier HAVE_TIME = () -> true;
    private static MinecraftServer server;
    private static Commands commands;
    private static ServerPlayer player;
    private static int messagesRead, soundsRead;
    private static Level soundLevel;
    private static LocalPlayer shownBy;
    private static int shownRead;
    /** The least time a tick takes: 0 runs ticks at once (tests); the start sets the game's 50 ms (20 a second), as the client's wall-clock visuals expect. */
    public static long tickMillis;

    private GameHost() {}

    public static MinecraftServer server() { return server; }

    public static Commands commands() { return commands; }

    /** The joined player (server side); null before joinPlayer and after logout. */
    public static ServerPlayer player() { return player; }

    /** Makes the client (as the real game, before the mods load), boots the mods, starts the client and the integrated server. */
    public static synchronized MinecraftServer startServer() {
        if (server != null) return server;
        if (FMLEnvironment.dist.isClient() && Minecraft.m_91087_() == null) {
            new Minecraft();
            ModLoader.boot();
            Minecraft.start();
        } else {
            ModLoader.boot();
        }
        server = new MinecraftServer();
        server.m_129894_().loadAll(ModLoader.configDir().toAbsolutePath().getParent().resolve("datapacks"));
        ServerLifecycleHooks.handleServerAboutToStart(server);
        commands = new Commands();
        ServerLifecycleHooks.handleServerStarting(server);
        return server;
    }

    /** Joins one player (operator) to the overworld, or with what was saved when it left: login and join events on the server, level and player on the client. */
    public static ServerPlayer joinPlayer(String name) {
        if (server == null) startServer();
        UUID uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        // A duplicate login: the player already in under this UUID leaves first, as the server makes it.
        if (player != null && player.m_20148_().equals(uuid)) logout();
        ServerPlayer p = spawn(uuid, name);
        server.m_6846_().m_11261_(p);
        joinClient(false);
        return p;
    }

    /** A new server player (an operator) at the world spawn, connected; it is the host's player from now on. */
    private static ServerPlayer spawn(UUID uuid, String name) {
        ServerPlayer p = new class_3222(server, server.m_129783_(), uuid, name);
        p.setPermissionLevel(4);
        p.m_6034_(0.5, 64.0, 0.5);
        player = p;
        messagesRead = 0;
        net.minecraftforge.network.NetworkRegistry.connect(p);
        return p;
    }

    /** The client enters the player's level: a new client level with its own local player (login, respawn); a respawn keeps the connection. */
    private static void joinClient(boolean respawn) {
        Minecraft mc = Minecraft.m_91087_();
        if (mc == null) return;
        ClientLevel level = new ClientLevel(mc);
        LocalPlayer local = new LocalPlayer(level, player.m_20148_(), player.m_7755_().getString(), respawn && mc.m_91403_() != null ? mc.m_91403_() : new ClientPacketListener(GameHost::perform));
        local.setId(player.m_19879_()); // the login packet gives the client player the server player's id
        level.m_104627_(local.m_19879_(), local);
        mc.setLevel(level, local, true);
        soundLevel = player.m_9236_();
        soundsRead = soundLevel.soundsPlayed().size();
        level.m_7465_().replaceRecipes(server.m_129894_()); // the server sends its recipes to the joining client
        syncClient();
        if (respawn) return; // what follows comes with a login, not with a respawn
        // The client rebuilds the creative tabs when it logs in (the contents may depend on the connection).
        ModLoader.buildCreativeTabs();
        mezz.jei.library.JeiRuntime.get(); // JEI runs its plugins on the world the client joined
    }

    /** Runs one command line as the player (leading "/" optional); returns what the player was told. */
    public static String command(String line) {
        if (player == null) return "No player";
        perform(line);
        return messages();
    }

    /** Runs one command line as the player, at its permission level, feedback to its chat; the command's result, 0 on failure. */
    public static int perform(String line) {
        return player == null ? 0 : commands.m_230957_(CommandSourceStack.forEntity(player, player.m_8088_(), player::m_213846_), line);
    }

    /** n times: one server tick, one client tick and one frame. Returns what the player was told meanwhile. */
    public static String tick(int n) {
        Minecraft mc = Minecraft.m_91087_();
        for (int i = 0; i < n && server != null; i++) {
            long end = System.currentTimeMillis() + tickMillis;
            net.minecraftforge.network.NetworkRegistry.deliverToServer();
            server.m_5705_(HAVE_TIME);
            if (mc != null) {
                syncClient();
                mc.tick();
                mc.m_91383_(true);
            }
            for (long wait; (wait = end - System.currentTimeMillis()) > 0; ) {
                try { Thread.sleep(wait); } catch (InterruptedException e) { Thread.currentThread().interrupt(); break; }
            }
        }
        return messages();
    }

    /** summon: makes the entity at the position; a mob gets Forge's FinalizeSpawn first. Null if refused. */
    public static Entity summon(ResourceLocation id, double x, double y, double z) {
        EntityType<?> type = EntityType.registry().m_7745_(id);
        ServerLevel level = player != null ? player.m_284548_() : server.m_129783_();
        Entity entity = type == null ? null : type.m_20615_(level);
        if (entity == null) return null;
        entity.m_6034_(x, y, z);
        // A cancelled FinalizeSpawn skips the mob's own finalizeSpawn (the stand-in mob has nothing to finalize).
        if (entity instanceof Mob mob && ForgeEventFactory.onFinalizeSpawn(mob, level, null).isSpawnCancelled()) return null;
        return level.m_7967_(entity) ? entity : null;
    }

    /** give: the stack goes into the player's inventory (false when full or no such item). */
    public static boolean give(ResourceLocation id, int count) { return give(id, null, count); }

    /** give with the stack's tag (null for none), as the game's /give item{tag} count. */
    public static boolean give(ResourceLocation id, CompoundTag tag, int count) {
        Item item = BuiltInRegistries.ITEM.m_7745_(id);
        return item != null && player.m_150109_().m_36054_(new ItemStack(item, count, tag));
    }

    /** kill: the player dies as from the game's /kill (generic kill: death event, its inventory dropped through the drops event),
     *  then respawns as the death screen's Respawn makes it: a new player at the world spawn, the client's player made anew. */
    public static String kill() {
        ServerPlayer dead = player;
        dead.m_6074_();
        String told = (dead.m_21224_() ? dead.m_7755_().getString() + " died\n" : "Not killed\n") + messages();
        if (!dead.m_21224_()) return told.strip();
        dead.m_142687_(Entity.RemovalReason.DISCARDED);
        ServerPlayer p = spawn(dead.m_20148_(), dead.m_7755_().getString());
        p.setCreative(dead.m_7500_());
        List<ServerPlayer> list = server.m_6846_().m_11314_();
        list.set(list.indexOf(dead), p);
        p.m_284548_().m_8834_(p);
        joinClient(true);
        return told.strip() + "\nRespawned at 0.5 64 0.5 in " + p.m_9236_().m_46472_().m_135782_();
    }

    /** Right click with the held item in the air: Forge's RightClickItem, then the item's use. */
    public static InteractionResult useItem(InteractionHand hand) {
        if (ForgeEventFactory.onRightClickItem(player, hand)) return InteractionResult.PASS;
        ItemStack stack = player.m_21120_(hand);
        if (stack.m_41619_()) return InteractionResult.PASS;
        InteractionResultHolder<ItemStack> result = stack.m_41682_(player.m_9236_(), player, hand);
        if (result.m_19095_() != stack) player.m_21008_(hand, result.m_19095_());
        return result.m_19089_();
    }

    /** Right click on a block face: Forge's RightClickBlock, then the block's use, then the held item's useOn. */
    public static InteractionResult useItemOn(InteractionHand hand, BlockPos pos, Direction face) {
        if (ForgeEventFactory.onRightClickBlock(player, hand, pos, face)) return InteractionResult.PASS;
        BlockHitResult hit = new BlockHitResult(new Vec3(pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5), face, pos, false);
        ItemStack stack = player.m_21120_(hand);
        if (!player.m_6144_() || stack.m_41619_()) {
            InteractionResult r = player.m_9236_().m_8055_(pos).m_60664_(player.m_9236_(), player, hand, hit);
            if (r.m_19077_()) return r;
        }
        return stack.m_41619_() ? InteractionResult.PASS : stack.m_41661_(new UseOnContext(player, hand, hit));
    }

    /** The player attacks: damage from its attack attribute as a player attack, then the held item's hurtEnemy. */
    public static boolean attack(Entity target) {
        ItemStack stack = player.m_21205_();
        if (!target.m_6469_(player.m_269291_().m_269075_(player), (float) player.m_21133_(Attributes.f_22281_))) return false;
        if (target instanceof LivingEntity living && !stack.m_41619_()) stack.m_41720_().m_7579_(stack, living, player);
        return true;
    }

    /** The nearest other living entity within reach of the player (6 blocks), or null. */
    public static LivingEntity nearestTarget() {
        LivingEntity best = null;
        for (LivingEntity e : player.m_9236_().m_6443_(LivingEntity.class, player.m_20191_().m_82400_(6.0), e -> e != player && e.m_6084_())) {
            if (best == null || player.m_20280_(e) < player.m_20280_(best)) best = e;
        }
        return best;
    }

    /** A creative tab: its title, its icon (built now if not yet) and its items numbered from 0; null if no such tab. */
    public static String tab(ResourceLocation id) {
        CreativeModeTab tab = BuiltInRegistries.f_279662_.m_7745_(id);
        if (tab == null) return null;
        List<String> out = new ArrayList<>(List.of(tab.m_40786_().getString() + ", icon: " + describe(tab.m_40787_())));
        for (int i = 0; i < tab.m_261235_().size(); i++) out.add(i + ": " + describe(tab.m_261235_().get(i)));
        return String.join("\n", out);
    }

    /** A creative player takes the tab's n-th item into the main hand (the player turns creative first); the stack, or null. */
    public static ItemStack creativePick(ResourceLocation id, int n) {
        CreativeModeTab tab = BuiltInRegistries.f_279662_.m_7745_(id);
        if (tab == null || n < 0 || n >= tab.m_261235_().size()) return null;
        player.setCreative(true);
        ItemStack stack = tab.m_261235_().get(n).m_41777_();
        // The creative screen sets the client's slot and sends it to the server.
        if (Minecraft.m_91087_() != null && Minecraft.m_91087_().f_91074_ != null) Minecraft.m_91087_().f_91074_.m_21008_(InteractionHand.MAIN_HAND, stack.m_41777_());
        player.f_8906_.handleSetCreativeModeSlot(player.m_150109_().field_7545, stack);
        return stack;
    }

    /** A key (by its GLFW name: J, X, ESCAPE, a letter or digit) pressed and released on the client, a modifier key (shift, ctrl, alt) held around it. */
    public static void key(String name, String modifier) {
        Minecraft mc = Minecraft.m_91087_();
        int key = keyCode(name), mod = modifier == null ? -1 : keyCode("LEFT_" + (modifier.equalsIgnoreCase("ctrl") ? "CONTROL" : modifier));
        if (mod >= 0) mc.keyPress(mod, 0);
        mc.keyPress(key, 0);
        mc.keyRelease(key, 0);
        if (mod >= 0) mc.keyRelease(mod, 0);
    }

    private static int keyCode(String name) {
        try {
            return GLFW.class.getField("GLFW_KEY_" + name.toUpperCase()).getInt(null);
        } catch (ReflectiveOperationException e) {
            if (name.length() == 1 && Character.isLetterOrDigit(name.charAt(0))) return Character.toUpperCase(name.charAt(0)); // GLFW's codes for these are ASCII
            throw new IllegalArgumentException("No such key: " + name);
        }
    }

    /** A mouse button (0 left, 1 right) pressed and released at a GUI position: on the open screen, or else the game's attack or use input. */
    public static void click(int button, int x, int y) {
        Minecraft mc = Minecraft.m_91087_();
        mc.mouse(button, true, x, y);
        mc.mouse(button, false, x, y);
    }

    /** The client's use key (the right button) goes down or comes up: the client player uses the held item while it is down. */
    public static void holdUse(boolean down) {
        Minecraft mc = Minecraft.m_91087_();
        if (mc != null) mc.mouse(GLFW.GLFW_MOUSE_BUTTON_RIGHT, down, mc.mouseX(), mc.mouseY());
    }

    /** What the client drew in the last frame: the open screen, its widgets and slots (where to click), then one line per draw (repeats counted). */
    public static String screen() {
        Minecraft mc = Minecraft.m_91087_();
        Screen screen = mc.f_91080_;
        List<String> out = new ArrayList<>(List.of("Screen: " + (screen == null ? "none" : screen.getClass().getSimpleName()) + ", mouse at " + mc.mouseX() + "," + mc.mouseY()));
        if (screen != null) for (AbstractWidget w : screen.m_6702_())
            if (w.f_93624_) out.add("widget \"" + w.m_6035_().getString() + "\" at " + (w.m_252754_() + w.f_93618_ / 2) + "," + (w.m_252907_() + w.f_93619_ / 2));
        if (screen instanceof AbstractContainerScreen<?> c) {
            StringBuilder empty = new StringBuilder("empty slots:");
            for (Slot slot : c.m_6262_().f_38839_) {
                String at = (c.getGuiLeft() + slot.f_40220_ + 8) + "," + (c.getGuiTop() + slot.f_40221_ + 8);
                if (slot.m_6657_()) out.add("slot " + slot.f_40225_ + " at " + at + ": " + describe(slot.m_7993_()));
                else empty.append(' ').append(slot.f_40225_).append('@').append(at);
            }
            out.add(empty.toString());
            out.add("carried: " + describe(c.m_6262_().m_142621_()));
        }
        String last = null;
        int repeats = 0;
        for (RenderSystem.Draw d : RenderSystem.draws()) {
            String line = (d.text() != null ? d.source() + " \"" + d.text() + "\" at " + (int) d.vertices().get(0).x() + "," + (int) d.vertices().get(0).y()
                    : d.source() + " " + d.mode() + " shader=" + d.shader() + " tex=" + d.texture() + " vertices=" + d.vertices().size()) + color(d);
            if (line.equals(last)) { repeats++; continue; }
            if (last != null) out.add(repeats > 1 ? last + " (x" + repeats + ")" : last);
            last = line;
            repeats = 1;
        }
        if (last != null) out.add(repeats > 1 ? last + " (x" + repeats + ")" : last);
        out.addAll(RenderSystem.notes());
        return String.join("\n", out);
    }

    /** A draw with vertex colours (fills, gradients, text): " color=#AARRGGBB" as seen (times the shader colour), a gradient as its first..last colour. */
    private static String color(RenderSystem.Draw d) {
        if (!d.format().contains("COLOR")) return "";
        List<String> seen = new ArrayList<>();
        for (BufferBuilder.Vertex v : d.vertices()) {
            int c = v.color();
            float[] k = d.color();
            String hex = String.format("#%02X%02X%02X%02X", Math.round((c >>> 24) * k[3]), Math.round((c >> 16 & 255) * k[0]), Math.round((c >> 8 & 255) * k[1]), Math.round((c & 255) * k[2]));
            if (!seen.contains(hex)) seen.add(hex);
        }
        return seen.isEmpty() ? "" : " color=" + seen.get(0) + (seen.size() > 1 ? ".." + seen.get(seen.size() - 1) : "") + (seen.size() > 2 ? " (" + seen.size() + " colours)" : "");
    }

    /** The player's items: the held one first, then every other slot that holds something. */
    public static String inventory() {
        Inventory inv = player.m_150109_();
        List<String> out = new ArrayList<>(List.of("held (slot " + inv.field_7545 + "): " + describe(player.m_21205_())));
        for (int i = 0; i < inv.m_6643_(); i++) if (i != inv.field_7545 && !inv.m_8020_(i).m_41619_()) out.add("slot " + i + ": " + describe(inv.m_8020_(i)));
        return String.join("\n", out);
    }

    /** A stack as the host prints it: count, item id, name and NBT. */
    public static String describe(ItemStack stack) {
        if (stack.m_41619_()) return "empty";
        return stack + " \"" + stack.m_41786_().getString() + "\"" + (stack.m_41782_() ? " " + stack.m_41783_() : "");
    }

    /** The player leaves: logout event, out of its level and the list, the client leaves the level. */
    public static void logout() {
        if (player == null) return;
        server.m_6846_().m_11286_(player);
        net.minecraftforge.network.NetworkRegistry.connect(null);
        player = null;
        Minecraft mc = Minecraft.m_91087_();
        if (mc != null) mc.clearLevel();
    }

    /** Moves the player to another dimension's level (made on first use), firing the change event; the client respawns there. */
    public static void changeDimension(ResourceKey<Level> dimension) {
        if (player == null) return;
        player.m_5489_(server.levelOrCreate(dimension));
        joinClient(true);
    }

    /** Logs the player out and stops the server. */
    public static synchronized void stop() {
        if (server == null) return;
        logout();
        ServerLifecycleHooks.handleServerStopped(server);
        server = null;
        commands = null;
    }

    /** What the player was told since the last call, then the sounds its level played meanwhile. */
    public static String messages() {
        if (player == null) return "";
        List<Component> all = player.receivedMessages();
        List<String> out = new ArrayList<>();
        for (; messagesRead < all.size(); messagesRead++) out.add(all.get(messagesRead).getString());
        if (player.m_9236_() == soundLevel) for (; soundsRead < soundLevel.soundsPlayed().size(); soundsRead++) out.add("Sound: " + soundLevel.soundsPlayed().get(soundsRead));
        return String.join("\n", out);
    }

    /** What the client player's chat showed since the last call (client commands' feedback, the mods' client messages; the server's are in messages()). */
    public static String shown() {
        LocalPlayer local = Minecraft.m_91087_() == null ? null : Minecraft.m_91087_().f_91074_;
        if (local != shownBy) { shownBy = local; shownRead = 0; }
        List<String> out = new ArrayList<>();
        for (; local != null && shownRead < local.shownMessages().size(); shownRead++) out.add(local.shownMessages().get(shownRead).getString());
        return String.join("\n", out);
    }

    /** The player (with its experience level), then the entities within 32 blocks of it: id, type, name, position, health and effects, a dropped item's stack (with its NBT). */
    public static String entities() {
        List<String> out = new ArrayList<>();
        List<Entity> all = new ArrayList<>(List.of(player));
        all.addAll(player.m_9236_().m_6249_(player, player.m_20191_().m_82400_(32.0), e -> true));
        for (Entity e : all) {
            String line = String.format("#%d %s \"%s\" at %.1f %.1f %.1f", e.m_19879_(), e.m_6095_(), e.m_7755_().getString(), e.m_20185_(), e.m_20186_(), e.m_20189_());
            if (e instanceof LivingEntity l) line += String.format(" health %.1f/%.1f", l.m_21223_(), l.m_21233_()) + (l.m_21220_().isEmpty() ? "" : " effects " + l.m_21220_());
            if (e == player) line += " level " + player.f_36078_;
            if (e instanceof net.minecraft.world.entity.item.ItemEntity item) line += " item " + describe(item.m_32055_());
            out.add(line);
        }
        return String.join("\n", out);
    }

    /** What the server tells the client of its own player each tick: position, look, held slot, experience level and inventory. */
    private static void syncClient() {
        Minecraft mc = Minecraft.m_91087_();
        if (mc == null || mc.f_91074_ == null || player == null) return;
        LocalPlayer local = mc.f_91074_;
        mc.f_91073_.m_104637_(player.m_9236_().m_46467_());
        local.m_6034_(player.m_20185_(), player.m_20186_(), player.m_20189_());
        local.m_146922_(player.m_146908_());
        local.m_146926_(player.m_146909_());
        local.m_150109_().field_7545 = player.m_150109_().field_7545;
        local.f_36078_ = player.f_36078_;
        for (int i = 0; i < player.m_150109_().m_6643_(); i++) local.m_150109_().m_6836_(i, player.m_150109_().m_8020_(i).m_41777_());
    }
}
