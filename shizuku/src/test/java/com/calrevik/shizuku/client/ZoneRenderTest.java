/*
 * Tests that zone packets from the server become client draws. Each test joins a player, sends a
 * packet, ticks frames and filters the recorded Draw list with predicates on mode, vertex count,
 * colour and source. Shells are recognised by vertex count, rings and meridians by line-strip
 * lengths, and the galaxy disk by its source and shader. Three tests send the UUID-only form of
 * their packet at the end to clear the zone, and all but the ring test then check that the
 * matching draws are gone.
 */
package com.calrevik.shizuku.client;

import static com.calrevik.shizuku.client.Frames.count;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.calrevik.shizuku.network.GalaxyFieldPacket;
import com.calrevik.shizuku.network.PacketHandler;
import com.calrevik.shizuku.network.TimeStopPacket;
import com.calrevik.shizuku.network.TimeStopShaderPacket;
import com.calrevik.shizuku.network.VoidPrisonPacket;
import com.mojang.blaze3d.systems.RenderSystem.Draw;
import java.util.Collections;
import java.util.List;
import java.util.function.Predicate;
import java.util.stream.Stream;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;

/** J20–J22: the zone packets from the server draw their zones (and the time-stop screen tint) on the client. */
class ZoneRenderTest {
    private static final Vec3 AT = new Vec3(4, 64, 4);
    /** A sphere shell of the given band count × segment count (two triangles each). */
    private static Predicate<Draw> shell(int quads) { return d -> d.mode().equals("TRIANGLES") && d.vertices().size() == quads * 6; }

    /**
     * Only the first vertex's packed colour is read: the byte at bit 8 must be under 60 and the
     * byte at bit 16 over 60; the isEmpty check keeps get(0) from failing on an empty draw.
     */
    private static final Predicate<Draw> RED = d -> !d.vertices().isEmpty() && (d.vertices().get(0).color() >> 8 & 0xFF) < 60 && (d.vertices().get(0).color() >> 16 & 0xFF) > 60;
    /**
     * The vertex count, 16 here, is what separates the vignette from the four-vertex immediate
     * draw with a colour counted in the first test.
     */
    private static final Predicate<Draw> VIGNETTE = d -> d.source().equals("immediate") && d.vertices().size() == 16;

    @Test
    void timeStopZoneAndScreenTintOncePerFrame() throws Exception {
        ServerPlayer p = Frames.join();
        PacketHandler.sendToPlayer(new TimeStopPacket(p.m_20148_(), AT, 8, 40), p);
        PacketHandler.sendToPlayer(new TimeStopShaderPacket(true), p);
        Frames.tick(1);
        // Wall-clock time passes between the first frame and the measured one, so anything that
        // advances in real time has moved on, not just by one tick.
        Thread.sleep(400);
        List<Draw> f = Frames.tick(1);
        // Both shells, 30 × 20 and 20 × 15 quads, must appear exactly once in the same frame.
        assertEquals(1, count(f, shell(30 * 20)), f.toString());
        assertEquals(1, count(f, shell(20 * 15)));
        assertEquals(1, count(f, VIGNETTE), "the gold vignette, once per frame");
        assertEquals(1, count(f, d -> d.source().equals("immediate") && d.vertices().size() == 4 && d.color() != null));
        // The zone ends after its 40 ticks; the tint fades out once the server switches it off.
        PacketHandler.sendToPlayer(new TimeStopShaderPacket(false), p);
        Frames.tick(1);
        Thread.sleep(400);
        // Forty frames cover the 40-tick lifetime given in the packet; the sum is zero only if
        // both the large shell and the vignette are gone.
        f = Frames.tick(40);
        assertEquals(0, count(f, shell(30 * 20)) + count(f, VIGNETTE));
    }

    @Test
    void timeStopRingsAndMeridiansAreSeparateStrips() {
        ServerPlayer p = Frames.join();
        PacketHandler.sendToPlayer(new TimeStopPacket(p.m_20148_(), AT, 8, 40), p);
        // Only DEBUG_LINE_STRIP draws are kept, reduced to their vertex counts, so the list keeps
        // draw order.
        List<Integer> strips = Frames.tick(5).stream().filter(d -> d.mode().equals("DEBUG_LINE_STRIP")).map(d -> d.vertices().size()).toList();
        // Three closed rings of 61 vertices, then twelve pole-to-pole meridians of 31, none joined to the next.
        assertEquals(Stream.concat(Collections.nCopies(3, 61).stream(), Collections.nCopies(12, 31).stream()).toList(), strips);
        // The UUID-only packet clears the zone so later tests start without it.
        PacketHandler.sendToPlayer(new TimeStopPacket(p.m_20148_()), p);
        Frames.tick(1);
    }

    @Test
    void voidPrisonZoneUntilRemoved() {
        ServerPlayer p = Frames.join();
        PacketHandler.sendToPlayer(new VoidPrisonPacket(p.m_20148_(), AT, 10, 200), p);
        List<Draw> f = Frames.tick(5);
        assertEquals(1, count(f, RED.and(shell(30 * 20))), f.toString());
        assertEquals(1, count(f, RED.and(shell(20 * 15))));
        PacketHandler.sendToPlayer(new VoidPrisonPacket(p.m_20148_()), p);
        // The check's own tick is the one frame after removal; no red draw of any shape may
        // remain.
        assertEquals(0, count(Frames.tick(1), RED));
    }

    @Test
    void galaxyDiskFollowsItsOwnerWithTheCosmicShader() {
        ServerPlayer p = Frames.join();
        PacketHandler.sendToPlayer(new GalaxyFieldPacket(p.m_20148_(), AT, 6.0F, 100), p);
        List<Draw> f = Frames.tick(1);
        List<Draw> disk = f.stream().filter(d -> d.source().contains("shizuku_cosmic")).toList();
        assertEquals(1, disk.size(), f.toString());
        // 48 triangles of three vertices each make up the disk.
        assertEquals(48 * 3, disk.get(0).vertices().size());
        assertEquals("shizuku:cosmic", disk.get(0).shader());
        PacketHandler.sendToPlayer(new GalaxyFieldPacket(p.m_20148_()), p);
        assertEquals(0, count(Frames.tick(1), d -> d.source().contains("shizuku_cosmic")));
    }
}
