/*
 * Drives a started server with one joined player and checks the worn adaptation curio against the
 * formula in CuriosConfig. Repeated hits of one type shrink, while another type starts fresh.
 * Unequipping, logging out, or going the tick duration without a hit resets the level. Each hit
 * deals 4 damage from 20 health, so the health lost that is read back is the damage taken.
 */
package org.calnono.chapterofyuusha3;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.fml.GameHost;
import org.calnono.chapterofyuusha3.comm.init.ModItems;
import org.calnono.chapterofyuusha3.config.core.CuriosConfig;
import org.junit.jupiter.api.Test;
import top.theillusivec4.curios.api.CuriosApi;

/** J36: a worn Adaptation curio takes 1/(1+efficiency*level) of the level-th hit of a damage type. */
class AdaptationTest {
    private static ServerPlayer player;

    /**
     * Uses slot 0 of the charm slot type; an empty stack takes the curio off.
     */
    private static void wear(boolean on) {
        CuriosApi.getCuriosInventory(player).orElseThrow()
                .setEquippedCurio("charm", 0, on ? new ItemStack(ModItems.DAMAGE_ADAPTATION.get()) : ItemStack.f_41583_);
    }

    /** Health lost to one hit of 4, out of hurt cooldown, from full health. */
    private static float hit(DamageSource source) {
        // Eleven ticks clear the hurt cooldown started by the previous hit, so every hit counts in
        // full before adaptation.
        GameHost.tick(11);
        player.m_21153_(20);
        player.m_6469_(source, 4);
        return 20 - player.m_21223_();
    }

    /**
     * Level 0 gives 1, so the first hit of a type is taken in full. With efficiency 0.1, level 2
     * gives 1/1.2, which is about 3.33 of 4.
     */
    private static float mult(int level) { return 1 / (1 + CuriosConfig.Adaptation.adaptationEfficiency * level); }

    @Test
    void damageAdaptsOverHitsAndResetsOnEquipUnequipLogoutAndTimeout() {
        GameHost.startServer();
        player = GameHost.joinPlayer("Dev");
        DamageSource magic = player.m_269291_().m_269425_(), generic = player.m_269291_().m_269264_();
        assertEquals(4, hit(magic), 1e-4, "not worn");
        wear(true);
        try {
            // Three magic hits in a row, each expected at the next level: 0, 1, then 2.
            for (int level = 0; level < 3; level++) assertEquals(4 * mult(level), hit(magic), 1e-4, "hit " + level);
            assertEquals(4, hit(generic), 1e-4, "each damage type adapts on its own");
            // The second generic hit is already at level 1, regardless of magic's own level 3.
            assertEquals(4 * mult(1), hit(generic), 1e-4);

            wear(false);
            assertEquals(4, hit(magic), 1e-4);
            wear(true);
            assertEquals(4, hit(magic), 1e-4, "unequip and equip start over");

            GameHost.logout();
            player = GameHost.joinPlayer("Dev");
            wear(true);
            assertEquals(4, hit(magic), 1e-4, "logging out starts over");
            assertEquals(4 * mult(1), hit(magic), 1e-4);

            GameHost.messages();
            // The last hit set ticks left to tickDuration. After tickDuration - 1 ticks one tick
            // is still left, so no fade message appears; the next tick brings it to zero and sends
            // the message.
            assertFalse(GameHost.tick(CuriosConfig.Adaptation.tickDuration - 1).contains("适应性"));
            String told = GameHost.tick(1);
            assertTrue(told.contains("的适应性消失了"), told);
            assertEquals(4, hit(magic), 1e-4, "an adaptation without a hit for the tick duration fades");
        } finally {
            // Takes the curio off and restores 20 health even when an assertion fails.
            wear(false);
            player.m_21153_(20);
        }
    }
}
