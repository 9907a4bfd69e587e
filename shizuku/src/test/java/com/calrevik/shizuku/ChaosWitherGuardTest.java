package com.calrevik.shizuku;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.fml.GameHost;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** J31: the Chaos Wither interceptors (001 server/) and the /shizuku chaos allow|block switch. */
class ChaosWitherGuardTest {
    private static final ResourceLocation CHAOS_WITHER = new ResourceLocation("chaoswither:chaos_wither");

    @AfterEach
    void blocked() {
        GameHost.command("/shizuku chaos block");
    }

    /** Joins a new Chaos Wither to the level as a mod adds one (no spawn event first). */
    private static boolean join(ServerLevel level) {
        Entity boss = EntityType.registry().m_7745_(CHAOS_WITHER).m_20615_(level);
        boss.m_6034_(4, 64, 4);
        return level.m_7967_(boss);
    }

    @Test
    void chaosWitherIsRefusedUnlessAllowed() throws InterruptedException {
        GameHost.startServer();
        GameHost.joinPlayer("Dev");
        ServerLevel level = GameHost.player().m_284548_();
        assertNull(GameHost.summon(CHAOS_WITHER, 4, 64, 4), "its spawn is cancelled");
        assertFalse(join(level), "its join is cancelled");

        GameHost.command("/shizuku chaos allow");
        assertEquals("true", System.getProperty("shizuku.chaoswither.allowed"));
        Entity allowed = GameHost.summon(CHAOS_WITHER, 4, 64, 4);
        assertNotNull(allowed);
        assertFalse(goneWithin(allowed, 11_000), "the periodic cleanups (every 2 s and 10 s, done on the server's ticks) leave it while allowed");

        GameHost.command("/shizuku chaos block");
        assertEquals("false", System.getProperty("shizuku.chaoswither.allowed"));
        assertNull(GameHost.summon(CHAOS_WITHER, 4, 64, 4));
        assertFalse(join(level));
        allowed.m_146870_();
    }

    /** Ticks the game (a tick each 20 ms) for up to the given time or until the entity is gone. */
    private static boolean goneWithin(Entity entity, long millis) throws InterruptedException {
        for (long end = System.currentTimeMillis() + millis; !entity.m_213877_() && System.currentTimeMillis() < end; GameHost.tick(1)) Thread.sleep(20);
        return entity.m_213877_();
    }

    /** A Chaos Wither that joined while allowed, the switch then set back to block. */
    private static Entity leftFromAllow() {
        GameHost.startServer();
        GameHost.joinPlayer("Dev");
        GameHost.command("/shizuku chaos allow");
        Entity boss = GameHost.summon(CHAOS_WITHER, 4, 64, 4);
        GameHost.command("/shizuku chaos block");
        return boss;
    }

    @Test
    void theSweepsRemoveOnTheServersTicksOnly() throws InterruptedException {
        Entity boss = leftFromAllow();
        Thread.sleep(11_000);
        assertFalse(boss.m_213877_(), "both sweeps (every 2 s and every 10 s) ran, no server tick: the level is left alone");
        GameHost.tick(1);
        assertTrue(boss.m_213877_());
    }

    @Test
    void theTwoSecondSweepFindsTheServer() throws InterruptedException {
        // The first removal may be the 10-second sweep's; the next one comes before it runs again.
        for (long wait : new long[] {11_000, 2_500}) {
            assertTrue(goneWithin(leftFromAllow(), wait), "removed within " + wait + " ms");
        }
    }

    @Test
    void aPlainWitherJoinsWithHalfItsHealth() {
        GameHost.startServer();
        GameHost.joinPlayer("Dev");
        LivingEntity wither = (LivingEntity) GameHost.summon(new ResourceLocation("minecraft:wither"), 4, 64, 4);
        assertEquals(150.0F, wither.m_21223_());
        wither.m_146870_();
    }
}
