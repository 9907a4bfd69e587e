/*
 * Checks how drives, slash effects and the item icon of a blade keyed as the mosmic blade are
 * drawn. Each frame's draws are counted by whether their source names the cosmic shader or the
 * default blend. It also checks that setting a hit entity on such a drive leaves getHitEntity null
 * and turns m_213877_ true, while a ymblade drive keeps both unchanged. Each test gives a fresh
 * player a blade through hold, spawns or builds the entity, and captures one tick's draws with
 * Frames.tick.
 */
package com.calrevik.shizuku.client;

import static com.calrevik.shizuku.client.Frames.count;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.blaze3d.systems.RenderSystem.Draw;
import java.util.List;
import java.util.function.Predicate;
import mods.flammpfeil.slashblade.SlashBlade;
import mods.flammpfeil.slashblade.entity.EntityDrive;
import mods.flammpfeil.slashblade.entity.EntitySlashEffect;
import mods.flammpfeil.slashblade.item.ItemSlashBlade;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.fml.GameHost;
import org.junit.jupiter.api.Test;

/** J24: drives and slashes of a player holding the mosmic blade are drawn with the cosmic shader; its drives vanish on hit. */
class CosmicBladeTest {
    /**
     * Both predicates match a substring of the draw's source rather than a shader name, so any
     * draw whose source text holds the marker is counted.
     */
    private static final Predicate<Draw> COSMIC = d -> d.source().contains("shizuku_cosmic"), DEFAULT = d -> d.source().contains("slashblade_blend");

    /**
     * Gives a fresh player a blade with the given translation key and ymsa slash arts, then runs
     * one tick before the test spawns anything.
     */
    private static void hold(String key) {
        ServerPlayer p = Frames.join();
        p.m_21008_(InteractionHand.MAIN_HAND, YmsaChargeOverlayTest.blade(key, "ymsa"));
        Frames.tick(1);
    }

    @Test
    void mosmicDriveIsDrawnCosmicInsteadOfTheSlashModel() {
        hold("item.shizuku.mosmicblade");
        // spawnDrive returns the client's copy, so the lifetime set below applies to that copy.
        EntityDrive drive = Frames.spawnDrive(EntityDrive::new, SlashBlade.RegistryEvents.Drive);
        drive.setLifetime(20);
        List<Draw> f = Frames.tick(1);
        // One cosmic draw and no default one: for this blade the cosmic draw takes the place of
        // the slash model instead of adding to it.
        assertEquals(1, count(f, COSMIC), f.toString());
        assertEquals(0, count(f, DEFAULT));
        drive.m_146870_();
    }

    @Test
    void mosmicSlashGetsACosmicLayerOverTheDefaultOne() {
        hold("item.shizuku.mosmicblade");
        // The slash is built straight on the client's level rather than through spawnDrive, with
        // zero damage, and is passed to m_104627_ under its own id.
        EntitySlashEffect slash = new EntitySlashEffect(SlashBlade.RegistryEvents.SlashEffect, Frames.mc().f_91073_);
        slash.m_5602_(Frames.mc().f_91074_);
        slash.setLifetime(20);
        slash.setDamage(0);
        Frames.mc().f_91073_.m_104627_(slash.m_19879_(), slash);
        List<Draw> f = Frames.tick(1);
        // Here both counts are one: the slash keeps its default draw and gains a single cosmic
        // layer over it.
        assertEquals(1, count(f, DEFAULT));
        assertEquals(1, count(f, COSMIC));
        slash.m_146870_();
    }

    @Test
    void otherBladesKeepTheDefaultDriveAndItsHit() {
        hold("item.shizuku.ymblade");
        EntityDrive drive = Frames.spawnDrive(EntityDrive::new, SlashBlade.RegistryEvents.Drive);
        List<Draw> f = Frames.tick(1);
        assertEquals(0, count(f, COSMIC));
        assertEquals(1, count(f, DEFAULT));
        // With a ymblade drive, setting the hit keeps m_213877_ false and the hit entity stays the
        // local player, the opposite of the mosmic case below.
        drive.setHitEntity(Frames.mc().f_91074_);
        assertFalse(drive.m_213877_());
        assertSame(Frames.mc().f_91074_, drive.getHitEntity());
        drive.m_146870_();
    }

    @Test
    void mosmicDriveIsDiscardedOnHit() {
        hold("item.shizuku.mosmicblade");
        EntityDrive hit = Frames.spawnDrive(EntityDrive::new, SlashBlade.RegistryEvents.Drive);
        hit.setHitEntity(Frames.mc().f_91074_);
        assertTrue(hit.m_213877_());
        assertNull(hit.getHitEntity());
    }

    @Test
    void mosmicBladeIconGetsACosmicLayerOverItsLuminousPart() {
        // The mosmic model and texture are written into the stack's blade state, so the icon is
        // drawn from these two resources.
        ItemStack blade = YmsaChargeOverlayTest.blade("item.shizuku.mosmicblade", "ymsa");
        blade.getCapability(ItemSlashBlade.BLADESTATE).ifPresent(s -> {
            s.setModel(new ResourceLocation("shizuku", "model/mosmicblade/mosmicblade.obj"));
            s.setTexture(new ResourceLocation("shizuku", "model/mosmicblade/mosmicblade.png"));
        });
        ServerPlayer p = Frames.join();
        p.m_150109_().m_6836_(0, new ItemStack(BuiltInRegistries.ITEM.m_7745_(new ResourceLocation("shizuku", "shizuku_crafting_table"))));
        BlockPos table = new BlockPos(0, 62, 2);
        // The first use places the table from slot 0 at (0, 62, 2). Slot 0 is then emptied and the
        // blade put in slot 9, so the second use on the same block shows a screen with the blade's
        // icon.
        GameHost.useItemOn(InteractionHand.MAIN_HAND, table, Direction.UP);
        p.m_150109_().m_6836_(0, ItemStack.f_41583_);
        p.m_150109_().m_6836_(9, blade);
        GameHost.useItemOn(InteractionHand.MAIN_HAND, table, Direction.UP);
        List<Draw> f = Frames.tick(1);
        Frames.mc().m_91152_(null);
        // The icon's two parts drawn as they are (3 vertices each), the cosmic layer over one of them.
        assertEquals(List.of(3), f.stream().filter(COSMIC).map(d -> d.vertices().size()).toList(), f.toString());
        // Exactly one default draw holding 6 vertices, the icon's two parts together, set against
        // the single 3-vertex cosmic draw.
        assertEquals(List.of(6), f.stream().filter(DEFAULT).map(d -> d.vertices().size()).toList());
    }
}
