/*
 * Sends a JudgmentImpactPacket to a fresh player and checks each frame's draws by shader and by a
 * fixed shade colour, along with the renderer's fog colour. Ticks after the packet are counted so
 * that each check falls in a known stretch of the cast: one tick at full immersion, 28 more with
 * the rift gone, and 10 more with the whole cast over. A packet made with 42 in place of 10 draws
 * a sword item instead of the rift. With the screen effect switched off nothing is drawn, but the
 * cast keeps running.
 */
package com.calrevik.shizuku.client;

import static com.calrevik.shizuku.client.Frames.count;
import static com.calrevik.shizuku.client.Frames.shader;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.calrevik.shizuku.network.JudgmentImpactPacket;
import com.calrevik.shizuku.network.PacketHandler;
import com.mojang.blaze3d.systems.RenderSystem.Draw;
import java.util.List;
import java.util.function.Predicate;
import net.minecraft.server.level.ServerPlayer;
import org.junit.jupiter.api.Test;

/** J19: a JudgmentImpactPacket from the server plays the cut on the client. */
class JudgmentVisualsTest {
    private static final Predicate<Draw> DOMAIN = shader("shizuku:judgment_domain"), RIFT = shader("shizuku:judgment_rift");
    /**
     * A 4-vertex quad whose first vertex is ARGB with alpha 95 over RGB 0x360517, packed as 95 <<
     * 24 | 0x360517.
     */
    private static final Predicate<Draw> SHADE = d -> d.vertices().size() == 4 && d.vertices().get(0).color() == (95 << 24 | 0x360517);
    private static final float[] SKY = {0.5F, 0.7F, 1.0F};

    @Test
    void impactDrawsDomainRiftShadeAndFogUntilItExpires() {
        ServerPlayer p = Frames.join();
        PacketHandler.sendToPlayer(JudgmentImpactPacket.from(p, 10), p);
        List<Draw> f = Frames.tick(1);
        assertEquals(1, count(f, DOMAIN), f.toString());
        // One domain draw of 16 * 40 * 4 = 2560 vertices.
        assertEquals(16 * 40 * 4, f.stream().filter(DOMAIN).findFirst().get().vertices().size());
        assertEquals(1, count(f, RIFT));
        assertEquals(1, count(f, SHADE), "the HUD shade at full immersion");
        float[] fog = Frames.mc().f_91063_.fogColor();
        assertTrue(fog[0] < 0.3F && fog[2] < 0.2F, "fog tinted towards the domain's red: " + fog[0] + "," + fog[2]);

        // Local tick 38 on: the rift has closed, the domain still stands.
        f = Frames.tick(28);
        assertEquals(0, count(f, RIFT));
        assertEquals(1, count(f, DOMAIN));
        // Past its 46 ticks the cast is gone: nothing drawn, the fog is the sky's again.
        f = Frames.tick(10);
        assertEquals(0, count(f, DOMAIN) + count(f, SHADE));
        assertArrayEquals(SKY, Frames.mc().f_91063_.fogColor());
    }

    @Test
    void swordPhaseDropsTheSwordInsteadOfTheRift() {
        ServerPlayer p = Frames.join();
        PacketHandler.sendToPlayer(JudgmentImpactPacket.from(p, 42), p);
        List<Draw> f = Frames.tick(1);
        assertEquals(0, count(f, RIFT));
        assertEquals(1, count(f, d -> d.source().startsWith("item ") && d.source().contains("diamond_sword")), f.toString());
        // The extra 60 ticks let this cast run out so it draws nothing into the next test's
        // frames.
        Frames.tick(60);
    }

    @Test
    void screenEffectOffDrawsNothingButTheCastStays() {
        ServerPlayer p = Frames.join();
        JudgmentVisuals.SCREEN_EFFECT.set(false);
        try {
            PacketHandler.sendToPlayer(JudgmentImpactPacket.from(p, 10), p);
            List<Draw> f = Frames.tick(1);
            assertEquals(0, count(f, DOMAIN) + count(f, RIFT) + count(f, SHADE));
            assertArrayEquals(SKY, Frames.mc().f_91063_.fogColor());
            JudgmentVisuals.SCREEN_EFFECT.set(true);
            assertEquals(1, count(Frames.tick(1), DOMAIN), "the cast kept playing meanwhile");
        } finally {
            JudgmentVisuals.SCREEN_EFFECT.set(true);
            // Fifty ticks in finally let the cast finish even when an assert failed, with the
            // effect switched back on.
            Frames.tick(50);
        }
    }
}
