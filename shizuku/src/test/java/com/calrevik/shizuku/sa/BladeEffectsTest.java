/*
 * Tests blade special effects through BladeRig helpers: hold sets up a held blade through a
 * blade-state callback, and clean() runs after each test. Level-gated effects act on tick and hit,
 * worlds_favorite refuses harm and harmful effects, and Shift+Alt toggles a W-driven move. The
 * mosmic blade adds a Shift+X damage field and a phantom slash on left click. A running slash art
 * stops on dimension change or logout, protected blades gain tags, negative enchantment levels are
 * fixed, and a ymblade at max damage is kept. Client input goes through key and mouse calls
 * followed by ticks.
 */
package com.calrevik.shizuku.sa;

import static com.calrevik.shizuku.sa.BladeRig.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import mods.flammpfeil.slashblade.SlashBlade;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.fml.GameHost;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** J9–J13: special effects, galaxy field, phantom slash, slash-art state clearing and blade protection. */
class BladeEffectsTest {
    @AfterEach
    void leave() { clean(); }

    private static final int SHIFT = 340, ALT = 342, X = 88, W = 87;

    private static ResourceLocation se(String id) { return new ResourceLocation("shizuku", id); }

    /**
     * The mosmicblade translation key is what turns on the galaxy field and phantom slash tested
     * below.
     */
    private static ItemStack mosmic(ServerPlayer p) { return hold(p, s -> s.setTranslationKey("item.shizuku.mosmicblade")); }

    @Test
    void levelGatedEffectsActOnUpdateAndHit() {
        ServerPlayer p = player();
        hold(p, s -> { s.addSpecialEffect(se("leise")); s.addSpecialEffect(se("jingxin")); s.addSpecialEffect(se("shizuku")); });
        LivingEntity mob = zombies(1, 2).get(0);
        // The value is raised from 32 to 33 to 34, the levels each effect needs according to the
        // messages: leise 32, shizuku 33, jingxin 34.
        p.f_36078_ = 32;
        GameHost.tick(100);
        // amplifier is zero-based and gives -1 when the effect is absent, so 2 is level III.
        assertEquals(2, amplifier(p, MobEffects.f_19600_), "leise (32): strength III every 100 ticks");
        assertEquals(1, amplifier(p, MobEffects.f_19603_));
        assertEquals(-1, amplifier(p, MobEffects.f_19606_), "shizuku needs 33");
        GameHost.attack(mob);
        assertEquals(-1, amplifier(p, MobEffects.f_19605_), "jingxin needs 34, shizuku 33");
        p.f_36078_ = 33;
        GameHost.tick(100);
        assertEquals(1, amplifier(p, MobEffects.f_19606_), "shizuku (33): resistance II");
        mob.f_19802_ = 0;
        GameHost.attack(mob);
        assertEquals(2, amplifier(p, MobEffects.f_19596_), "shizuku on hit: speed III");
        // The effect is cleared first, so the regeneration II seen next can only come from the hit
        // at 34.
        p.m_21195_(MobEffects.f_19605_);
        p.f_36078_ = 34;
        hold(p, s -> s.addSpecialEffect(se("jingxin")));
        GameHost.attack(zombies(1, 2).get(0));
        assertEquals(1, amplifier(p, MobEffects.f_19605_), "jingxin (34) on hit: regeneration II");
    }

    @Test
    void worldsFavoriteCancelsHarmAndShiftAltMovesThePlayer() {
        ServerPlayer p = player();
        hold(p, s -> s.addSpecialEffect(se("worlds_favorite")));
        GameHost.tick(1);
        p.m_21153_(10f);
        // The damage call returns false and health stays at 10, so the hit was refused outright.
        assertFalse(p.m_6469_(p.m_269291_().m_269264_(), 5f));
        assertEquals(10f, p.m_21223_());
        // Forge asks MobEffectEvent.Applicable before the effect is stored: a harmful one is refused, the first time and again.
        p.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 100, 1));
        assertEquals(-1, amplifier(p, MobEffects.f_19597_), "harmful effect refused");
        p.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 100, 1));
        assertEquals(-1, amplifier(p, MobEffects.f_19597_), "harmful effect stripped");
        p.m_7292_(new MobEffectInstance(MobEffects.f_19596_, 100, 1));
        assertEquals(1, amplifier(p, MobEffects.f_19596_), "beneficial effect kept");

        // Shift+Alt on the client turns the coordinate shift on: W moves the player 0.5 a tick (a tp command to the server).
        assertEquals(0.5, shiftAltThenW(p), 1e-6);
        assertEquals(0.0, shiftAltThenW(p), 1e-6, "toggled off again");
    }

    @Test
    void worldsFavoriteShiftMovesTheWayThePlayerFaces() {
        ServerPlayer p = player();
        hold(p, s -> s.addSpecialEffect(se("worlds_favorite")));
        p.m_146922_(90f); // facing -X
        GameHost.tick(1);
        // Facing -X, the move shows up only in x; the helper's z result is 0.
        double x = p.m_20185_();
        assertEquals(0.0, shiftAltThenW(p), 1e-6);
        assertEquals(-0.5, p.m_20185_() - x, 1e-6, "W moves forward, toward -X");
    }

    @Test
    void worldsFavoriteShiftIgnoresKeysTypedIntoAScreen() {
        ServerPlayer p = player();
        hold(p, s -> s.addSpecialEffect(se("worlds_favorite")));
        GameHost.tick(1);
        assertEquals(0.5, shiftAltThenW(p), 1e-6);
        Minecraft mc = Minecraft.m_91087_();
        // A chat-like screen is open while W is pressed, and the shift is still on from the call
        // above, so only the open screen can keep the player still.
        mc.m_91152_(new Screen(Component.m_237113_("chat")) { @Override public boolean m_7043_() { return false; } });
        double z = p.m_20189_();
        mc.keyPress(W, 0);
        GameHost.tick(1);
        mc.keyRelease(W, 0);
        mc.m_91152_(null);
        assertEquals(z, p.m_20189_(), 1e-6, "typing w in chat does not move the player");
    }

    /**
     * Shift and Alt pressed and released together flip the toggle, then W is held for one tick;
     * the result is the change in z, and each call flips the toggle, so a second call returns 0.
     */
    private static double shiftAltThenW(ServerPlayer p) {
        Minecraft mc = Minecraft.m_91087_();
        double z = p.m_20189_();
        mc.keyPress(SHIFT, 0);
        mc.keyPress(ALT, 0);
        mc.keyRelease(ALT, 0);
        mc.keyRelease(SHIFT, 0);
        mc.keyPress(W, 0);
        GameHost.tick(1);
        mc.keyRelease(W, 0);
        return p.m_20189_() - z;
    }

    @Test
    void shiftXTogglesTheGalaxyFieldThatHurtsEveryFourTicks() {
        ServerPlayer p = player();
        mosmic(p);
        LivingEntity mob = zombies(1, 4).get(0);
        Minecraft mc = Minecraft.m_91087_();
        GameHost.tick(1);
        mc.keyPress(X, 0);
        mc.keyRelease(X, 0);
        GameHost.tick(8);
        // X without Shift over eight ticks leaves the mob at full health.
        assertEquals(mob.m_21233_(), mob.m_21223_(), "plain X does nothing");
        mc.keyPress(SHIFT, 0);
        mc.keyPress(X, 0);
        mc.keyRelease(X, 0);
        mc.keyRelease(SHIFT, 0);
        // Two ticks to start, then two windows of four ticks, each of which must lower health once
        // the field is on.
        GameHost.tick(2);
        float h0 = mob.m_21223_();
        GameHost.tick(4);
        float h1 = mob.m_21223_();
        GameHost.tick(4);
        assertTrue(h1 < h0 && mob.m_21223_() < h1, h0 + " " + h1 + " " + mob.m_21223_());
        mc.keyPress(SHIFT, 0);
        mc.keyPress(X, 0);
        mc.keyRelease(X, 0);
        mc.keyRelease(SHIFT, 0);
        GameHost.tick(2);
        float h2 = mob.m_21223_();
        // After the second Shift+X, eight ticks pass without change, so the field is off.
        GameHost.tick(8);
        assertEquals(h2, mob.m_21223_(), "toggled off");
    }

    @Test
    void leftClickInTheAirWithTheMosmicBladeFiresAPhantomSlash() {
        ServerPlayer p = player();
        // An empty callback holds a plain blade, so the left click is a vanilla attack and spawns
        // no drive.
        hold(p, s -> {});
        Minecraft mc = Minecraft.m_91087_();
        GameHost.tick(1);
        mc.mouse(0, true, 0, 0);
        mc.mouse(0, false, 0, 0);
        GameHost.tick(2);
        assertEquals(0, joined(SlashBlade.RegistryEvents.Drive), "another blade: vanilla attack");
        mosmic(p);
        GameHost.tick(1);
        mc.mouse(0, true, 0, 0);
        mc.mouse(0, false, 0, 0);
        GameHost.tick(2);
        // The same click with the mosmic blade brings exactly one drive in.
        assertEquals(1, joined(SlashBlade.RegistryEvents.Drive));
    }

    @Test
    void logoutAndDimensionChangeEndARunningSlashArt() {
        ServerPlayer p = player();
        holdArt(p, "moonlight_slash");
        perform(p);
        GameHost.tick(4);
        // One slash after 4 ticks; forty ticks in the nether must add none.
        assertEquals(1, joined(SlashBlade.RegistryEvents.SlashEffect));
        GameHost.changeDimension(ResourceKey.m_135785_(Registries.key("dimension"), new ResourceLocation("the_nether")));
        GameHost.tick(40);
        assertEquals(1, joined(SlashBlade.RegistryEvents.SlashEffect), "no slash after the dimension change");

        p = player();
        holdArt(p, "moonlight_slash");
        perform(p);
        GameHost.tick(4);
        GameHost.logout();
        // The player rejoins under the same name and takes a fresh plain blade.
        p = GameHost.joinPlayer(p.m_7755_().getString());
        hold(p, s -> {});
        GameHost.tick(40);
        assertEquals(1, joined(SlashBlade.RegistryEvents.SlashEffect), "no slash after logging back in");

        p = player();
        holdArt(p, "summer_slash");
        perform(p);
        GameHost.tick(4);
        // Slashes so far are counted rather than fixed at 1, and the count must not grow after the
        // dimension change.
        long slashes = joined(SlashBlade.RegistryEvents.SlashEffect);
        GameHost.changeDimension(ResourceKey.m_135785_(Registries.key("dimension"), new ResourceLocation("the_nether")));
        GameHost.tick(40);
        assertEquals(slashes, joined(SlashBlade.RegistryEvents.SlashEffect), "the summer slash stops with the dimension change");
    }

    @Test
    void protectedBladesAreTaggedFixedAndNeverBreak() {
        ServerPlayer p = player();
        ItemStack named = hold(p, s -> {});
        named.m_41714_(Component.m_237113_("无铭 · 有名"));
        GameHost.logout();
        p = GameHost.joinPlayer(p.m_7755_().getString());
        // 41 ticks, past the 40 after login at which the tags appear.
        GameHost.tick(41);
        CompoundTag tag = p.m_150109_().m_8020_(0).m_41783_();
        assertTrue(tag.m_128471_("shizuku:keep_on_death") && tag.m_128441_("shizuku:protected_blade"), "tagged 40 ticks after login");

        p.m_21153_(1f);
        // At 1 health, 100 damage kills the player, and the death adds anti_disarm.
        p.m_6469_(p.m_269291_().m_269264_(), 100f);
        assertTrue(p.m_150109_().m_8020_(0).m_41783_().m_128471_("shizuku:anti_disarm"), "tagged on death");

        p = player();
        ItemStack ym = hold(p, s -> s.setTranslationKey("item.shizuku.ymblade"));
        ListTag enchants = new ListTag();
        // Two sharpness entries, -3 and 2; after a hit the negative level becomes 0 and the
        // positive one is left as it was.
        for (int lvl : new int[] {-3, 2}) {
            CompoundTag e = new CompoundTag();
            e.m_128359_("id", "minecraft:sharpness");
            e.m_128405_("lvl", lvl);
            enchants.add(e);
        }
        ym.m_41784_().m_128365_("Enchantments", enchants);
        GameHost.attack(zombies(1, 2).get(0));
        ListTag fixed = ym.m_41785_();
        assertEquals(0, fixed.m_128728_(0).m_128451_("lvl"));
        assertEquals(2, fixed.m_128728_(1).m_128451_("lvl"));
    }

    @Test
    void onlyAProtectedIdAsSwordNameProtectsABlade() {
        ServerPlayer p = player();
        ItemStack ym = hold(p, s -> {});
        ym.m_41784_().m_128359_("SB.SwordName", "shizuku:ym");
        p.m_150109_().m_6836_(1, ym);
        ItemStack other = hold(p, s -> {});
        other.m_41784_().m_128359_("SB.SwordName", "slashblade:excelsior");
        p.m_21153_(1f);
        p.m_6469_(p.m_269291_().m_269264_(), 100f);
        assertTrue(ym.m_41783_().m_128471_("shizuku:anti_disarm"), "shizuku:ym is protected");
        // excelsior contains "el", so a substring match would protect it; only an exact protected
        // id may.
        assertFalse(other.m_41783_().m_128471_("shizuku:anti_disarm"), "a name holding \"el\" is not");
    }

    @Test
    void aYmbladeAtMaxDamageIsKeptWhereAPlainBladeBreaks() {
        ServerPlayer p = player();
        ItemStack ym = hold(p, s -> s.setTranslationKey("item.shizuku.ymblade"));
        // One point of wear on a fresh ymblade brings damage to 1, so it still wears like any
        // blade.
        ym.hurtAndBreak(1, p, q -> {});
        assertEquals(1, ym.m_41773_(), "below max damage the blade still wears");
        // Damage one below max, then one more point reaches max; the stack must not empty.
        ym.m_41721_(ym.m_41776_() - 1);
        ym.hurtAndBreak(1, p, q -> {});
        assertFalse(ym.m_41619_(), "the wear that reaches max damage keeps the ymblade");
        ItemStack plain = hold(p, s -> {});
        // A plain blade already at max damage empties on the next point of wear.
        plain.m_41721_(plain.m_41776_());
        plain.hurtAndBreak(1, p, q -> {});
        assertTrue(plain.m_41619_(), "plain blade at max damage breaks");
    }
}
