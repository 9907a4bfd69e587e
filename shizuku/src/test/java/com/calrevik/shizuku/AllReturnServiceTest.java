/*
 * Each test starts the game host, joins a player named Dev and clears every non-player entity. It
 * then drives the service through /shizuku allreturn or its short form ar, summons entities and
 * checks which of them are left. The service's own threads only queue work that the server's ticks
 * then carry out, so the tests alternate sleeps with GameHost.tick before reading results. After
 * each test the switches are reset and non-player entities are cleared again, so no test depends
 * on what an earlier one left behind.
 */
package com.calrevik.shizuku;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.function.BooleanSupplier;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.boss.enderdragon.EnderDragon;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.fml.GameHost;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** J30: AllReturn (001 AllReturnService) switched by /shizuku allreturn; its own threads hand its scans to the server thread. */
class AllReturnServiceTest {
    /**
     * The maid stands for a non-vanilla entity and the item for a vanilla one. The Chaos Wither is
     * a banned type that these tests only summon after /shizuku chaos allow.
     */
    private static final ResourceLocation MAID = new ResourceLocation("touhou_little_maid:maid");
    private static final ResourceLocation ITEM = new ResourceLocation("minecraft:item");
    private static final ResourceLocation CHAOS_WITHER = new ResourceLocation("chaoswither:chaos_wither");

    @BeforeEach
    void emptyLevel() {
        GameHost.startServer();
        GameHost.joinPlayer("Dev");
        // Entities from earlier tests are taken out, except players, so that each test starts with
        // only what it summons and the joined player stays for commands.
        for (Entity e : level().m_8583_()) if (!(e instanceof Player)) e.m_146870_();
    }

    @AfterEach
    void off() {
        // Resetting allreturn and blocking chaos again here puts both switches back before the
        // next test runs.
        GameHost.command("/shizuku allreturn reset");
        GameHost.command("/shizuku chaos block");
        for (Entity e : level().m_8583_()) if (!(e instanceof Player)) e.m_146870_();
    }

    private static ServerLevel level() { return GameHost.player().m_284548_(); }

    /** The service's 50 ms runs act on the server's next tick; ticks the game for up to 5 s. */
    private static boolean within5s(BooleanSupplier outcome) throws InterruptedException {
        // 250 rounds of a 20 ms sleep plus one tick give the 5 s bound. The sleep lets the 50 ms
        // runs queue work, and the tick that follows carries it out. The loop stops as soon as the
        // outcome holds, and the return checks it once more after the last tick.
        for (int i = 0; i < 250 && !outcome.getAsBoolean(); i++) {
            Thread.sleep(20);
            GameHost.tick(1);
        }
        return outcome.getAsBoolean();
    }

    @Test
    void onItTakesNonVanillaAndBannedEntitiesOutOfTheLevel() throws InterruptedException {
        // The bare command with no argument leaves the service off, so sleeping 200 ms and ticking
        // twice must leave the maid in place.
        GameHost.command("/shizuku allreturn");
        Entity maid = GameHost.summon(MAID, 2, 64, 2);
        Entity item = GameHost.summon(ITEM, 0, 64, -2);
        Thread.sleep(200);
        GameHost.tick(2);
        assertFalse(maid.m_213877_(), "off: the service runs but does nothing");

        // Chaos is allowed first, so the banned type can be summoned at all before the service is
        // turned on.
        GameHost.command("/shizuku chaos allow");
        Entity chaos = GameHost.summon(CHAOS_WITHER, -2, 64, 2);
        GameHost.command("/shizuku allreturn on");
        assertTrue(within5s(() -> maid.m_213877_() && chaos.m_213877_()));
        Thread.sleep(200); // a few more of the service's runs: its replacement is not replaced again
        GameHost.tick(1);
        // The test subcommand reports a count of replaced entities. A count of 1 shows that only
        // the maid was replaced and the Chaos Wither was removed without a replacement.
        String test = GameHost.command("/shizuku allreturn test");
        assertTrue(test.contains("已替换实体数: 1"), "the maid is replaced, the banned type only removed:\n" + test);
        // The search uses the maid's box, so the one dragon found there is the maid's replacement.
        assertEquals(1, level().m_45976_(EnderDragon.class, maid.m_20191_()).size(), "an ender dragon stands where the maid was");
        assertFalse(item.m_213877_() || GameHost.player().m_213877_(), "vanilla entities stay");
    }

    @Test
    void itTouchesTheLevelOnlyOnTheServersTicks() throws InterruptedException {
        Entity maid = GameHost.summon(MAID, 2, 64, 2);
        GameHost.command("/shizuku ar on");
        // 500 ms is ten of the service's 50 ms runs with no server tick between them, so any
        // change to the level made off the server thread would show here.
        Thread.sleep(500);
        assertFalse(maid.m_213877_(), "ten of its runs, no server tick: the level is left alone");
        assertTrue(within5s(maid::m_213877_));
    }

    @Test
    void vanillaMonstersAreNoModEntities() throws InterruptedException {
        Entity zombie = GameHost.summon(new ResourceLocation("minecraft:zombie"), -2, 64, 2);
        Entity maid = GameHost.summon(MAID, 2, 64, 2);
        GameHost.command("/shizuku ar on");
        assertTrue(within5s(maid::m_213877_));
        assertFalse(zombie.m_213877_(), "minecraft:zombie stays, though its class is in a monster package");
    }

    @Test
    void aPlayerNamedWithAKeywordStays() throws InterruptedException {
        // The name contains a keyword the service matches, yet the player must stay. Logging out
        // and rejoining Dev afterwards restores the player that later tests expect.
        Player shadow = GameHost.joinPlayer("ShadowDev");
        Entity maid = GameHost.summon(MAID, 2, 64, 2);
        GameHost.command("/shizuku ar on");
        assertTrue(within5s(maid::m_213877_));
        assertFalse(shadow.m_213877_(), "\"shadow\" is a keyword, but a player is no mod entity");
        GameHost.logout();
        GameHost.joinPlayer("Dev");
    }

    @Test
    void onItRefusesNonVanillaJoinsAndBannedSpawns() {
        GameHost.command("/shizuku chaos allow");
        GameHost.command("/shizuku ar on");
        // With the service on, summon returns null because the join itself is cancelled, not
        // because the entity is taken out later.
        assertNull(GameHost.summon(MAID, 2, 64, 2), "a non-vanilla join is cancelled");
        assertNull(GameHost.summon(CHAOS_WITHER, 2, 64, 2), "its spawn and join are cancelled");
        assertNotNull(GameHost.summon(ITEM, 0, 64, -2), "a vanilla entity joins");

        GameHost.command("/shizuku ar off");
        assertNotNull(GameHost.summon(MAID, 2, 64, 2), "off: the maid joins");
    }

    @Test
    void onItLetsVanillaMonstersAndPlayersJoin() {
        GameHost.command("/shizuku ar on");
        assertNotNull(GameHost.summon(new ResourceLocation("minecraft:zombie"), 2, 64, 2), "the class's package holds \"monster\"");
        Player dark = GameHost.joinPlayer("DarkDev");
        // The player is looked up by UUID in the server's player list to show that the join really
        // went through.
        assertEquals(dark, GameHost.server().m_129783_().m_8791_(dark.m_20148_()), "\"dark\" is a keyword, the player joins all the same");
        GameHost.logout();
        GameHost.joinPlayer("Dev");
    }
}
