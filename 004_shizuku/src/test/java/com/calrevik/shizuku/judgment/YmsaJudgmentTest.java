package com.calrevik.shizuku.judgment;

import static org.junit.jupiter.api.Assertions.*;

import com.calrevik.shizuku.client.YmsaClientErase;
import mods.flammpfeil.slashblade.item.ItemSlashBlade;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.fml.GameHost;
import org.junit.jupiter.api.Test;

/** J14: a player performs YMSA with the ymblade; the Judgment sequence judges what is in range. */
class YmsaJudgmentTest {
    @Test
    void ymsaJudgesBossesAndCutsTheRest() throws Exception {
        ServerPlayer p = Judge.join();
        p.m_21008_(InteractionHand.MAIN_HAND, Judge.ymblade());
        LivingEntity wither = (LivingEntity) GameHost.summon(new ResourceLocation("minecraft:wither"), 20, 64, 0);
        LivingEntity zombie = (LivingEntity) GameHost.summon(new ResourceLocation("minecraft:zombie"), 5, 64, 0);
        Judge.stubborn(wither);
        GameHost.useItem(InteractionHand.MAIN_HAND);
        GameHost.tick(12);
        p.m_5810_();
        assertEquals("shizuku:ymsa", p.m_21205_().getCapability(ItemSlashBlade.BLADESTATE).orElseThrow(null).getComboSeq().toString());
        GameHost.tick(3);
        assertTrue(Judge.clientCasts().containsKey(p.m_20148_()), "phase 1 impact reached the client");
        GameHost.tick(45);
        assertTrue(zombie.m_21224_(), "cut by doYmsaSlash");
        assertTrue(wither.m_213877_(), "a boss that survives the hit is forced out");
        assertTrue(YmsaClientErase.isErased(wither), "the client got the force-remove packet");
        assertFalse(YmsaClientErase.isErased(zombie));
    }
}
