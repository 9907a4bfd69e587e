/*
 * Checks that a force-remove packet from the server takes a drive entity out of the client. Each
 * test joins a player, spawns a drive, sends the packet and inspects the client level one tick
 * later. A true flag also marks the entity erased and swaps its type's renderer for a NullRenderer
 * until the next world join. An empty flag array removes only on a matching id and UUID, and marks
 * nothing erased.
 */
package com.calrevik.shizuku.client;

import static com.calrevik.shizuku.client.Frames.count;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.calrevik.shizuku.network.PacketHandler;
import com.calrevik.shizuku.network.YmsaForceRemovePacket;
import com.mojang.blaze3d.systems.RenderSystem;
import java.util.UUID;
import java.util.function.Predicate;
import mods.flammpfeil.slashblade.SlashBlade;
import mods.flammpfeil.slashblade.entity.EntityDrive;
import net.minecraft.server.level.ServerPlayer;
import org.junit.jupiter.api.Test;

/** J25: YmsaForceRemovePacket erases entities from the client level and silences their type's renderer. */
class YmsaForceRemoveTest {
    /**
     * Counting these draws after a tick tells whether any drive of the type was drawn; zero means
     * the renderer drew nothing.
     */
    private static final Predicate<RenderSystem.Draw> BLEND = d -> d.source().contains("slashblade_blend");

    @Test
    void packetErasesTheEntityAndKillsItsTypesRenderer() {
        ServerPlayer p = Frames.join();
        EntityDrive drive = Frames.spawnDrive(EntityDrive::new, SlashBlade.RegistryEvents.Drive);
        // The three arrays run in parallel, one slot per entity; true in the flag slot is what
        // brings the erase mark and the renderer swap asserted below.
        PacketHandler.sendToPlayer(new YmsaForceRemovePacket(new int[] {drive.m_19879_()}, new UUID[] {drive.m_20148_()}, new boolean[] {true}), p);
        Frames.tick(1);
        assertNull(Frames.mc().f_91073_.m_6815_(drive.m_19879_()));
        assertTrue(drive.m_213877_());
        assertTrue(YmsaClientErase.isErased(drive));
        assertTrue(Frames.mc().m_91290_().f_114362_.get(SlashBlade.RegistryEvents.Drive) instanceof YmsaRenderKiller.NullRenderer);
        Frames.spawnDrive(EntityDrive::new, SlashBlade.RegistryEvents.Drive);
        assertEquals(0, count(Frames.tick(1), BLEND), "a new drive of the killed type draws nothing");

        // A fresh drive given the erased drive's UUID and added to the client level must still be
        // kept out, so the erase holds by identity and not by the original object.
        EntityDrive again = new EntityDrive(SlashBlade.RegistryEvents.Drive, Frames.mc().f_91073_);
        again.m_20084_(drive.m_20148_());
        Frames.mc().f_91073_.m_104627_(again.m_19879_(), again);
        assertNull(Frames.mc().f_91073_.m_6815_(again.m_19879_()), "the erased entity sent again stays out of the client level");

        // Joining again starts a new world, and the blend draws return, so the renderer swap lasts
        // only for the world it was made in.
        Frames.join();
        Frames.spawnDrive(EntityDrive::new, SlashBlade.RegistryEvents.Drive);
        assertTrue(count(Frames.tick(1), BLEND) > 0, "in the next world the type draws again");
    }

    @Test
    void identityOnlyPacketSkipsAMismatchedUuid() {
        ServerPlayer p = Frames.join();
        EntityDrive drive = Frames.spawnDrive(EntityDrive::new, SlashBlade.RegistryEvents.Drive);
        // The id matches but the UUID is random, so the drive must stay; the second packet, with
        // the real UUID, removes it.
        PacketHandler.sendToPlayer(new YmsaForceRemovePacket(new int[] {drive.m_19879_()}, new UUID[] {UUID.randomUUID()}, new boolean[0]), p);
        Frames.tick(1);
        assertSame(drive, Frames.mc().f_91073_.m_6815_(drive.m_19879_()));
        PacketHandler.sendToPlayer(new YmsaForceRemovePacket(new int[] {drive.m_19879_()}, new UUID[] {drive.m_20148_()}, new boolean[0]), p);
        Frames.tick(1);
        assertNull(Frames.mc().f_91073_.m_6815_(drive.m_19879_()));
        assertFalse(YmsaClientErase.isErased(drive), "identity-only removal marks nothing erased");
    }
}
