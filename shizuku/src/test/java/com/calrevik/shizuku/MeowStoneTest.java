/*
 * Checks the meow stone's drop and tooltip against JudgmentConfig's drop percent, which the tests
 * set directly and restore afterwards so later tests keep the configured value. stonesFromAZombie
 * summons and kills a zombie, then sums the counts of meow stone item entities in its box grown by
 * one block and discards them.
 */
package com.calrevik.shizuku;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.calrevik.shizuku.sa.JudgmentConfig;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraftforge.fml.GameHost;
import org.junit.jupiter.api.Test;

/** J5: hostile mobs drop the meow stone at the chance of shizuku-server.toml; its tooltip shows that chance. */
class MeowStoneTest {
    /** Kills a new zombie and returns the meow stones it dropped. */
    private static int stonesFromAZombie(double x) {
        LivingEntity zombie = (LivingEntity) GameHost.summon(new ResourceLocation("minecraft:zombie"), x, 64, -30);
        zombie.m_6074_();
        // Only meow stone entities are counted, so the zombie's other drops do not matter. The
        // callers use different x values to keep one zombie's drops out of the other's box.
        List<ItemEntity> drops = zombie.m_9236_().m_6443_(ItemEntity.class, zombie.m_20191_().m_82400_(1), e -> e.m_32055_().m_41720_() == shizuku.MEOW_STONE.get());
        drops.forEach(ItemEntity::m_146870_);
        return drops.stream().mapToInt(e -> e.m_32055_().m_41613_()).sum();
    }

    private static String chanceLine() {
        List<Component> lines = new ItemStack(shizuku.MEOW_STONE.get()).m_41651_(Minecraft.m_91087_().f_91074_, TooltipFlag.f_256752_);
        // The chance is read from the tooltip's last line.
        return lines.get(lines.size() - 1).getString();
    }

    @Test
    void zombiesDropOneStoneAtFullChanceAndNoneAtZero() {
        GameHost.startServer();
        GameHost.joinPlayer("Dev");
        int percent = JudgmentConfig.meowStoneDropPercent();
        try {
            // 100 and 0 make the outcome certain, so a single kill is enough to check for 1 stone
            // and for 0.
            JudgmentConfig.meowStoneDropPercent(100);
            assertEquals(1, stonesFromAZombie(-30));
            JudgmentConfig.meowStoneDropPercent(0);
            assertEquals(0, stonesFromAZombie(-34));
        } finally {
            JudgmentConfig.meowStoneDropPercent(percent);
        }
    }

    @Test
    void tooltipShowsTheConfiguredChanceAndTheDefaultWhileNoServerConfigIsLoaded() {
        GameHost.startServer();
        int percent = JudgmentConfig.meowStoneDropPercent();
        JudgmentConfig.meowStoneDropPercent(37);
        assertEquals("Drop chance: 37%", chanceLine());
        JudgmentConfig.meowStoneDropPercent(percent);
        // With the server stopped, no server config is loaded and the tooltip must show the 1%
        // default. The finally block restarts the server for later tests.
        GameHost.stop();
        try {
            assertEquals("Drop chance: 1%", chanceLine());
        } finally {
            GameHost.startServer();
        }
    }
}
