/*
 * Writes a data pack of crafting-table recipes and named blades to disk, restarts the game host so
 * the server loads it, and joins a fresh player for each test. The presence of the shaped recipe
 * tells start whether the running server already read the pack. When it has, start skips the stop,
 * write and restart. close shuts the table on both the client and the server, and remove deletes
 * the pack folder, though the server keeps what it loaded until its next restart.
 */
package com.calrevik.shizuku;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.Map;
import java.util.stream.Stream;
import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.fml.GameHost;
import net.minecraftforge.fml.ModLoader;

/** The world data pack of the crafting-table tests: table recipes and named blades, read as the server starts. */
final class CraftingTablePack {
    /**
     * The pack sits in datapacks/shizuku_table_test under the parent of the config directory, the
     * one folder that start writes and remove deletes.
     */
    static final Path DIR = ModLoader.configDir().toAbsolutePath().getParent().resolve("datapacks/shizuku_table_test");
    /**
     * This is the id of the recipe in test_shaped.json, and start looks it up to learn whether the
     * pack is loaded.
     */
    static final ResourceLocation SHAPED = new ResourceLocation("shizuku:test_shaped");

    /**
     * Counts the players that start has joined, so each gets a new name: the first call gives
     * Dev1, the next Dev2.
     */
    private static int joins;
    /**
     * Keys are paths relative to DIR and values are file contents. Besides the shaped and
     * shapeless recipes there are tier 2 and tier 4 recipes and one with a blade ingredient
     * carrying a request. There is also test_bad_key, whose pattern letter X has no key entry.
     * Named blades go under both the shizuku and slashblade namespaces.
     */
    private static final Map<String, String> FILES = Map.of(
            "pack.mcmeta", "{\"pack\": {\"pack_format\": 15, \"description\": \"table tests\"}}",
            "data/shizuku/recipes/test_shaped.json", """
                    {"type": "shizuku:shaped_table", "pattern": ["MD", "M "],
                     "key": {"M": {"item": "shizuku:meow_stone"}, "D": {"item": "minecraft:diamond_sword"}},
                     "result": {"item": "shizuku:shizuku_crafting_table"}}""",
            "data/shizuku/recipes/test_shapeless.json", """
                    {"type": "shizuku:shapeless_table", "result": {"item": "shizuku:meow_stone", "count": 4},
                     "ingredients": [{"item": "shizuku:shizuku_crafting_table"}, {"item": "minecraft:diamond_sword"},
                                     {"item": "shizuku:shizuku_crafting_table"}]}""",
            "data/shizuku/recipes/test_tier4.json", """
                    {"type": "shizuku:shaped_table", "tier": 4, "pattern": ["TTT"], "key": {"T": {"item": "shizuku:shizuku_crafting_table"}},
                     "result": {"item": "minecraft:diamond_sword"}}""",
            "data/shizuku/recipes/test_tier2.json", """
                    {"type": "shizuku:shaped_table", "tier": 2, "pattern": ["TT"], "key": {"T": {"item": "shizuku:shizuku_crafting_table"}},
                     "result": {"item": "minecraft:diamond_sword"}}""",
            "data/shizuku/recipes/test_blade.json", """
                    {"type": "shizuku:shaped_table", "pattern": ["MBM"], "blade": "shizuku:test_awakened",
                     "key": {"M": {"item": "shizuku:meow_stone"},
                             "B": {"type": "slashblade:blade", "request": {"name": "shizuku:test_blade", "kill": 10}}},
                     "result": {"item": "slashblade:slashblade"}}""",
            "data/shizuku/recipes/test_bad_key.json", """
                    {"type": "shizuku:shaped_table", "pattern": ["MX"], "key": {"M": {"item": "shizuku:meow_stone"}},
                     "result": {"item": "shizuku:meow_stone"}}""",
            "data/shizuku/slashblade/named_blades/test_blade.json", "{\"render\": {\"texture\": \"shizuku:model/test.png\"}}",
            "data/shizuku/slashblade/named_blades/test_awakened.json", "{\"properties\": {\"slash_art\": \"shizuku:leisa\"}}",
            "data/slashblade/slashblade/named_blades/test_foreign.json", "{}");

    private CraftingTablePack() {}

    /** Writes the pack and restarts the server (unless it already read it), then joins a fresh player. */
    static ServerPlayer start() {
        // A missing server or a missing SHAPED recipe both lead to a stop, rewrite and restart.
        // Otherwise the pack is already loaded and nothing is written.
        if (GameHost.server() == null || GameHost.server().m_129894_().m_44043_(SHAPED).isEmpty()) {
            GameHost.stop();
            try {
                for (var f : FILES.entrySet()) {
                    // Parent folders are created for each file, because the keys hold nested paths
                    // such as data/shizuku/recipes.
                    Files.createDirectories(DIR.resolve(f.getKey()).getParent());
                    Files.writeString(DIR.resolve(f.getKey()), f.getValue());
                }
            } catch (IOException e) {
                // An I/O failure is rethrown unchecked, and the server stays stopped because
                // startServer is never reached.
                throw new UncheckedIOException(e);
            }
            GameHost.startServer();
        }
        return GameHost.joinPlayer("Dev" + ++joins); // a new name: the server keeps what a player had when it left
    }

    /** The player closes the table: the client's screen (once the open packet arrived) and the server's menu. */
    static void close() {
        // One tick comes first so that the open packet can reach the client before its screen is
        // cleared.
        GameHost.tick(1);
        Minecraft.m_91087_().m_91152_(null);
        ServerPlayer p = GameHost.player();
        // A missing player or a player with no open menu is skipped. Otherwise the menu is closed
        // for the player and the field is nulled.
        if (p != null && p.f_36096_ != null) {
            p.f_36096_.m_6877_(p);
            p.f_36096_ = null;
        }
    }

    /** Deletes the pack folder (what the running server read stays loaded until it restarts). */
    static void remove() throws IOException {
        if (!Files.exists(DIR)) return;
        try (Stream<Path> walk = Files.walk(DIR)) {
            // Reverse order visits children before their parents, so each folder is already empty
            // when it is deleted.
            for (Path p : walk.sorted(Comparator.reverseOrder()).toList()) Files.delete(p);
        }
    }
}
