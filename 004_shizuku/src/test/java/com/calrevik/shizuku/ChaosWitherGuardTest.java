package com.calrevik.shizuku;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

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
        Thread.sleep(11_000);
        assertFalse(allowed.m_213877_(), "the periodic cleanup (every 10 s, on its own thread) leaves it while allowed");

        GameHost.command("/shizuku chaos block");
        assertEquals("false", System.getProperty("shizuku.chaoswither.allowed"));
        assertNull(GameHost.summon(CHAOS_WITHER, 4, 64, 4));
        assertFalse(join(level));
        allowed.m_146870_();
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
