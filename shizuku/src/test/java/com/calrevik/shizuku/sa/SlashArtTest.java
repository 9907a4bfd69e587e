/*
 * Drives each shizuku slash art through a real player and checks its effect on the level. A test
 * holds a blade set to one art, summons zombies in front, charges and releases the blade with
 * perform, then ticks the server and checks entity joins, health, effects, sounds and client-side
 * render state. JOINED, filled by BladeRig's listener, is cleared by player and zombies, so every
 * count covers only what the art spawned; counts add up across the ticks after that. Two tests
 * feed a SaTimeline by hand, one for the server and one for the client.
 */
package com.calrevik.shizuku.sa;

import static com.calrevik.shizuku.sa.BladeRig.*;
import static org.junit.jupiter.api.Assertions.*;

import com.calrevik.shizuku.client.TimeStopRenderer;
import com.calrevik.shizuku.client.TimeStopShaderManager;
import com.calrevik.shizuku.client.VoidPrisonRenderer;
import java.util.ArrayList;
import java.util.List;
import mods.flammpfeil.slashblade.SlashBlade;
import net.minecraft.class_1309;
import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.fml.GameHost;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** J8: each slash art of SASlashArtRegistry, performed by a player's charged blade, does its own thing to the level. */
class SlashArtTest {
    @AfterEach
    void leave() { clean(); }


    /**
     * Strictly below max: a mob left at full health fails, printing its health.
     */
    private static void assertAllHurt(List<LivingEntity> mobs) {
        for (LivingEntity m : mobs) assertTrue(m.m_21223_() < m.m_21233_(), "hurt: " + m.m_21223_());
    }

    /**
     * Sound ids the test level records, each written as id, then @, then more text, as the leisa
     * check's pattern reads them.
     */
    private static List<String> sounds(ServerPlayer p) { return p.m_9236_().soundsPlayed(); }

    @Test
    void shizukusaFiresThreeDrivesAndCuts() {
        ServerPlayer p = player();
        ItemStack blade = holdArt(p, "shizukusa");
        List<LivingEntity> mobs = zombies(3, 4);
        perform(p);
        GameHost.tick(4);
        // After performing, the blade's combo sequence is the art's own key.
        assertEquals(new ResourceLocation("shizuku", "shizukusa"), seq(blade));
        assertEquals(3, joined(SlashBlade.RegistryEvents.Drive));
        GameHost.tick(20);
        assertAllHurt(mobs);
    }

    @Test
    void aTimelinePlannedForAMobRunsOnTheServer() {
        player();
        LivingEntity mob = zombies(1, 4).get(0);
        List<Object> ran = new ArrayList<>();
        // An action keyed at tick 0, bound to the mob, must run exactly once on the next server
        // pass, with the mob as its argument.
        SaTimeline.getBuilder().put(0, ran::add).build().accept((class_1309) mob);
        SaTimeline.tickServer(GameHost.server());
        assertEquals(List.of(mob), ran);
    }

    @Test
    void aTimelinePlannedForAMobRunsOnTheClient() {
        player();
        LivingEntity mob = zombies(1, 4).get(0);
        // One tick lets the client level receive the zombie; it is then looked up there by its
        // entity id.
        GameHost.tick(1);
        Entity seen = Minecraft.m_91087_().f_91073_.m_6815_(mob.m_19879_());
        List<Object> ran = new ArrayList<>();
        SaTimeline.getBuilder().put(0, ran::add).build().accept((class_1309) seen);
        SaTimeline.tickClient(Minecraft.m_91087_());
        assertEquals(List.of(seen), ran);
    }

    @Test
    void leisaPlaysALeisaSoundAndCutsWithThreePurpleSlashes() {
        ServerPlayer p = player();
        holdArt(p, "leisa");
        List<LivingEntity> mobs = zombies(3, 2);
        int before = sounds(p).size();
        perform(p);
        GameHost.tick(5);
        // Only sounds added since the release count, any of leisa_sound1, 2 or 3.
        assertTrue(sounds(p).subList(before, sounds(p).size()).stream().anyMatch(s -> s.matches("shizuku:leisa_sound[123]@.*")), sounds(p).toString());
        assertEquals(3, joined(SlashBlade.RegistryEvents.SlashEffect));
        assertAllHurt(mobs);
    }

    @Test
    void yingsaSummonsTwentyFiveSwordsThatTheServerTickFires() {
        ServerPlayer p = player();
        holdArt(p, "yingsa");
        List<LivingEntity> mobs = zombies(3, 4);
        perform(p);
        GameHost.tick(5);
        assertEquals(25, joined(SlashBlade.RegistryEvents.SummonedSword));
        // Five ticks in, the 25 swords exist but no mob has lost health: they fire later, from the
        // server tick.
        for (LivingEntity m : mobs) assertEquals(m.m_21233_(), m.m_21223_(), "not fired yet");
        GameHost.tick(40);
        assertAllHurt(mobs);
    }

    @Test
    void teleportSlashChainsBehindEachTarget() {
        ServerPlayer p = player();
        holdArt(p, "teleport_slash");
        List<LivingEntity> mobs = zombies(3, 4);
        perform(p);
        GameHost.tick(4);
        // The zombies stand at z 4.5; a z above 2 shows the player moved toward them.
        assertTrue(p.m_20189_() > 2.0, "teleported next to the first target: " + p.m_20182_());
        GameHost.tick(40);
        assertAllHurt(mobs);
    }

    @Test
    void timeSlashFreezesTheZoneThenReleasesTheDamage() {
        ServerPlayer p = player();
        holdArt(p, "time_slash");
        List<LivingEntity> mobs = zombies(3, 4);
        perform(p);
        GameHost.tick(5);
        // amplifier gives -1 when the effect is missing, so 255 shows each mob got the effect at
        // that strength.
        for (LivingEntity m : mobs) assertEquals(255, amplifier(m, MobEffects.f_19597_));
        assertTrue(TimeStopRenderer.activeZones.containsKey(p.m_20148_()), "TimeStopPacket reached the client");
        assertTrue(TimeStopShaderManager.isActive(), "TimeStopShaderPacket reached the client");
        // No damage yet while the zone is frozen; it lands only after the next 100 ticks.
        for (LivingEntity m : mobs) assertEquals(m.m_21233_(), m.m_21223_());
        GameHost.tick(100);
        assertAllHurt(mobs);
        // By then the zone is also gone from the client renderer.
        assertFalse(TimeStopRenderer.activeZones.containsKey(p.m_20148_()));
    }

    @Test
    void tornadoSlashPullsAndGrindsThenBursts() {
        ServerPlayer p = player();
        holdArt(p, "tornado_slash");
        List<LivingEntity> mobs = zombies(3, 2);
        perform(p);
        GameHost.tick(20);
        assertAllHurt(mobs);
        // Health after the first 20 ticks; 90 ticks later it must be lower again, so the damage
        // keeps coming after the first hits.
        float mid = mobs.get(0).m_21223_();
        GameHost.tick(90);
        assertTrue(mobs.get(0).m_21223_() < mid);
    }

    @Test
    void tornadoSlashDoesNotPushAwayWhatStandsInTheBoxCornerBeyondItsPullRange() {
        ServerPlayer p = player();
        holdArt(p, "tornado_slash");
        // The tornado stands 6 blocks ahead, at (0.5, 64, 6.5); this zombie is 28 blocks from it, inside the 25-block box.
        LivingEntity mob = (LivingEntity) GameHost.summon(new ResourceLocation("minecraft:zombie"), 20.5, 64, 26.5);
        perform(p);
        GameHost.tick(20);
        // Unmoved to within 1e-9, so the tornado neither pulled nor pushed it.
        assertEquals(20.5, mob.m_20185_(), 1e-9);
        assertEquals(26.5, mob.m_20189_(), 1e-9);
    }

    @Test
    void unlimitedBladeWorksRainsSummonedSwords() {
        ServerPlayer p = player();
        holdArt(p, "unlimited_blade_works");
        List<LivingEntity> mobs = zombies(1, 3);
        perform(p);
        GameHost.tick(40);
        assertTrue(joined(SlashBlade.RegistryEvents.SummonedSword) > 0);
        assertAllHurt(mobs);
    }

    @Test
    void moonlightSlashCutsFiveTimesOverThirtyTwoTicks() {
        ServerPlayer p = player();
        holdArt(p, "moonlight_slash");
        zombies(1, 2);
        perform(p);
        GameHost.tick(4);
        // The count is cumulative: 1 slash after 4 ticks, 5 in all once 32 more have passed.
        assertEquals(1, joined(SlashBlade.RegistryEvents.SlashEffect));
        GameHost.tick(32);
        assertEquals(5, joined(SlashBlade.RegistryEvents.SlashEffect));
    }

    @Test
    void tsubameGaeshiCutsThreeTimes() {
        ServerPlayer p = player();
        holdArt(p, "tsubame_gaeshi");
        List<LivingEntity> mobs = zombies(1, 2);
        perform(p);
        GameHost.tick(20);
        assertEquals(3, joined(SlashBlade.RegistryEvents.SlashEffect));
        assertAllHurt(mobs);
    }

    @Test
    void voidPrisonCagesThenExplodes() {
        ServerPlayer p = player();
        holdArt(p, "void_prison");
        List<LivingEntity> mobs = zombies(3, 5);
        perform(p);
        GameHost.tick(5);
        // Twelve slashes, and each prisoner gets the effect at amplifier 10.
        assertEquals(12, joined(SlashBlade.RegistryEvents.SlashEffect));
        for (LivingEntity m : mobs) assertEquals(10, amplifier(m, MobEffects.f_19597_));
        assertTrue(VoidPrisonRenderer.activeZones.containsKey(p.m_20148_()), "VoidPrisonPacket reached the client");
        float before = mobs.get(0).m_21223_();
        GameHost.tick(80);
        assertTrue(mobs.get(0).m_21223_() < before);
    }

    @Test
    void voidPrisonSlowsItsPrisonersMining() {
        ServerPlayer p = player();
        holdArt(p, "void_prison");
        LivingEntity mob = zombies(1, 5).get(0);
        perform(p);
        GameHost.tick(5);
        // Amplifiers count from zero, so 5 is level VI.
        assertEquals(5, amplifier(mob, MobEffects.f_19599_), "mining fatigue VI");
    }

    @Test
    void summerSlashEndsInTrueDamageThroughInvulnerability() {
        ServerPlayer p = player();
        holdArt(p, "summer_slash");
        // Beside the player: out of the slashes' reach, inside the final strike's half circle.
        LivingEntity mob = (LivingEntity) GameHost.summon(new ResourceLocation("minecraft:zombie"), 5.5, 64, 1);
        // The mob starts invulnerable; the checks below show the final strike still hurts it and
        // lifts that state.
        mob.m_20331_(true);
        perform(p);
        GameHost.tick(50);
        // 20 max health times (1 - 0.078) is 18.44: the strike takes 7.8% of it.
        assertEquals(20f * (1 - 0.078f), mob.m_21223_(), 1e-3f);
        assertFalse(mob.m_6673_(p.m_269291_().m_269075_(p)), "no longer invulnerable");
        assertTrue(sounds(p).stream().anyMatch(s -> s.startsWith("shizuku:glass_break_sound")));
    }

    @Test
    void cosmicCrossSlashCrossesTwoSlashes() {
        ServerPlayer p = player();
        holdArt(p, "cosmic_cross_slash");
        List<LivingEntity> mobs = zombies(3, 2);
        perform(p);
        GameHost.tick(10);
        assertEquals(2, joined(SlashBlade.RegistryEvents.SlashEffect));
        assertAllHurt(mobs);
    }

    @Test
    void galaxyArcFiresAGiantDriveAndSixQiSlashes() {
        ServerPlayer p = player();
        holdArt(p, "galaxy_arc");
        zombies(1, 3);
        perform(p);
        GameHost.tick(25);
        assertEquals(1, joined(SlashBlade.RegistryEvents.Drive));
        assertEquals(6, joined(SlashBlade.RegistryEvents.SlashEffect));
    }

    @Test
    void cosmicStandbyRightClickFiresAPhantomDriveThenTheChainEnds() {
        ServerPlayer p = player();
        // The blade starts in the cosmic_standby combo, set as its combo root, with no slash art
        // key.
        ItemStack blade = hold(p, s -> s.setComboRoot(new ResourceLocation("shizuku", "cosmic_standby")));
        // The client's left click: the swing reaches the server, whose blade takes it as its click input.
        Minecraft.m_91087_().mouse(0, true, 0, 0);
        Minecraft.m_91087_().mouse(0, false, 0, 0);
        GameHost.tick(2);
        assertEquals(new ResourceLocation("shizuku", "cosmic_standby"), seq(blade));
        // The right click switches the combo to cosmic_attack at once and fires one Drive before
        // any tick.
        GameHost.useItem(net.minecraft.world.InteractionHand.MAIN_HAND);
        assertEquals(new ResourceLocation("shizuku", "cosmic_attack"), seq(blade));
        assertEquals(1, joined(SlashBlade.RegistryEvents.Drive));
        // Twelve ticks on the chain reaches cosmic_attack_end; 32 more return it to SlashBlade's
        // none.
        GameHost.tick(12);
        assertEquals(new ResourceLocation("shizuku", "cosmic_attack_end"), seq(blade));
        GameHost.tick(32);
        assertEquals(SlashBlade.prefix("none"), seq(blade));
        // Lets go of the held use, as perform does, so the player does not stay in use.
        p.m_5810_();
    }
}
