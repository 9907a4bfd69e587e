/*
 * Checks the effects of LivingEntityMixin through a started server. It covers overflow healing
 * turned into absorption at the excessive_treatment rate up to a cap, health held at 1 for
 * entities listed in LifeLimiter.HPS, NaN absorption read as 0, and the attribute punishment map
 * applied on a 20-tick cycle. Each test restores what it changed on shared static state and
 * entities.
 */
package org.calnono.chapterofyuusha3;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraftforge.fml.GameHost;
import org.calnono.chapterofyuusha3.comm.attributes.Attributes;
import org.calnono.chapterofyuusha3.comm.compat.curios.item.LifeLimiter;
import org.calnono.chapterofyuusha3.config.core.AttributeConfig;
import org.junit.jupiter.api.Test;

/** J37: LivingEntityMixin on health, absorption and the attribute punishment. */
class Cy3LivingEntityMixinTest {
    /**
     * Joins a player when none is present, then summons a zombie at 4, 64, 4.
     */
    private static LivingEntity zombie() {
        if (GameHost.player() == null) GameHost.joinPlayer("Dev");
        return (LivingEntity) GameHost.summon(new ResourceLocation("minecraft:zombie"), 4, 64, 4);
    }

    @Test
    void healingPastMaxHealthBecomesAbsorptionUpToTheCap() {
        GameHost.startServer();
        ServerPlayer player = GameHost.joinPlayer("Dev");
        player.m_21153_(20);
        player.m_7911_(0);
        AttributeInstance rate = player.m_21051_(Attributes.EXCESSIVE_TREATMENT.get());
        // A rate of 0.5 turns half of each overflow into absorption.
        rate.m_22100_(0.5);
        try {
            player.m_5634_(10);
            assertEquals(20, player.m_21223_());
            // From full health, healing 10 overflows by 10, and a rate of 0.5 gives 5 absorption.
            assertEquals(5, player.m_6103_(), 1e-4, "half of the 10 overflowing");
            // cap = max 20 * limit 2 * (1 + 0.5 / 2) = 50
            player.m_5634_(200);
            // Healing 200 would give 5 + 100 = 105, which is past the cap of 50, so absorption
            // stops at the cap.
            assertEquals(50, player.m_6103_(), 1e-4);
            player.m_7911_(80);
            player.m_5634_(2);
            assertEquals(50, player.m_6103_(), 1e-4, "absorption above the cap is lowered to it");
        } finally {
            // The rate and absorption go back to 0 so the player does not carry them into other
            // tests.
            rate.m_22100_(0);
            player.m_7911_(0);
        }
        LivingEntity zombie = zombie();
        zombie.m_5634_(10);
        // A fresh zombie keeps the base rate of 0, so healing at full health adds no absorption.
        assertEquals(0, zombie.m_6103_(), "no conversion without the attribute");
        zombie.m_146870_();
    }

    @Test
    void listedEntitiesLiveAtOneHealthAtMost() {
        LivingEntity zombie = zombie();
        // While the UUID is listed, reads give 1 and a write of 15 is stored as 1.
        LifeLimiter.HPS.add(zombie.m_20148_());
        try {
            assertEquals(1, zombie.m_21223_(), "20 stored, 1 read");
            zombie.m_21153_(15);
        } finally {
            // Removed in finally so a failed assertion does not leave the zombie capped.
            LifeLimiter.HPS.remove(zombie.m_20148_());
        }
        assertEquals(1, zombie.m_21223_(), "15 was stored as 1");
        // Once the UUID is unlisted, writes and reads pass through unchanged.
        zombie.m_21153_(15);
        assertEquals(15, zombie.m_21223_());
        zombie.m_146870_();
    }

    @Test
    void nanAbsorptionBecomesZero() throws Exception {
        LivingEntity zombie = zombie();
        zombie.m_7911_(Float.NaN);
        assertEquals(0, zombie.m_6103_());
        // Reflection puts NaN into the stored field f_20955_ past the setter, to check that reads
        // also turn it into 0.
        Field field = LivingEntity.class.getDeclaredField("f_20955_");
        field.setAccessible(true);
        field.setFloat(zombie, Float.NaN);
        assertEquals(0, zombie.m_6103_(), "a NaN already stored reads as 0");
        zombie.m_146870_();
    }

    @Test
    void punishmentFollowsTheMonitoredAttributeEvery20Ticks() {
        LivingEntity zombie = zombie();
        Attribute speed = net.minecraft.world.entity.ai.attributes.Attributes.f_22279_;
        Map<Attribute, List<Attribute>> saved = AttributeConfig.attributePunishment;
        // Monitors excessive_treatment, which is 0 on the zombie, and punishes the attribute held
        // in speed. The saved map is swapped back in afterwards.
        AttributeConfig.attributePunishment = Map.of(Attributes.EXCESSIVE_TREATMENT.get(), List.of(speed));
        try {
            // Twenty ticks include at least one pass of the 20-tick check, and that pass sees the
            // monitored value at 0.
            GameHost.tick(20);
            assertEquals(0, zombie.m_21133_(speed), "monitored value 0: the punished attribute is multiplied by 0");
            while (zombie.f_19797_ % 20 != 1) GameHost.tick(1);
            // The loop above stops where f_19797_ % 20 is 1, so after the 19 ticks below the count
            // reaches a multiple of 20, which is the tick where the lift is expected.
            zombie.m_21051_(Attributes.EXCESSIVE_TREATMENT.get()).m_22100_(1);
            GameHost.tick(19);
            assertEquals(0, zombie.m_21133_(speed), "not lifted before the 20th tick");
            GameHost.tick(1);
            assertTrue(zombie.m_21133_(speed) > 0, "monitored value above 0: lifted");
        } finally {
            // Restores the saved map so other tests see the configured punishment map again.
            AttributeConfig.attributePunishment = saved;
            zombie.m_146870_();
        }
    }
}
