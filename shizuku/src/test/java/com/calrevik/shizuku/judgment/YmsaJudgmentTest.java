/*
 * Performs YMSA with direct use, charge and release, and checks the Judgment sequence on what is
 * in range. A zombie is cut, while a stubborn wither is judged: removed on the server, erased on
 * the client with its type's renderer replaced, and its loot dropped once and marked. The second
 * test shows another player spared by an Unleashed cast unless the caster's DAMAGE_PLAYERS setting
 * is on.
 */
package com.calrevik.shizuku.judgment;

import static org.junit.jupiter.api.Assertions.*;

import com.calrevik.shizuku.client.YmsaClientErase;
import com.calrevik.shizuku.client.YmsaRenderKiller;
import mods.flammpfeil.slashblade.item.ItemSlashBlade;
import com.calrevik.shizuku.client.JudgmentVisuals;
import java.util.List;
import java.util.UUID;
import net.minecraft.class_3222;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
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
        // An item in the wither's hand gives the drop check below something to count.
        ItemStack loot = new ItemStack(BuiltInRegistries.ITEM.m_7745_(new ResourceLocation("shizuku:meow_stone")));
        wither.m_8061_(EquipmentSlot.MAINHAND, loot);
        GameHost.useItem(InteractionHand.MAIN_HAND);
        // Twelve ticks of use charge the blade past full before release.
        GameHost.tick(12);
        p.m_5810_();
        assertEquals("shizuku:ymsa", p.m_21205_().getCapability(ItemSlashBlade.BLADESTATE).orElseThrow(null).getComboSeq().toString());
        // Three ticks give the phase 1 impact time to reach the client.
        GameHost.tick(3);
        assertTrue(Judge.clientCasts().containsKey(p.m_20148_()), "phase 1 impact reached the client");
        // Another 45 ticks take the sequence past phase 42.
        GameHost.tick(45);
        assertTrue(zombie.m_21224_(), "cut by doYmsaSlash");
        assertTrue(wither.m_213877_(), "a boss that survives the hit is forced out");
        assertTrue(YmsaClientErase.isErased(wither), "the client got the force-remove packet");
        assertTrue(net.minecraft.client.Minecraft.m_91087_().m_91290_().f_114362_.get(wither.m_6095_()) instanceof YmsaRenderKiller.NullRenderer,
                "it came while the client still held the wither, whose type is no longer drawn");
        assertFalse(YmsaClientErase.isErased(zombie));
        // Only item entities within 4 blocks of the wither's box are counted.
        List<ItemEntity> drops = p.m_9236_().m_45976_(ItemEntity.class, wither.m_20191_().m_82400_(4));
        assertEquals(1, drops.size(), "the forced-out boss drops its loot once");
        assertTrue(wither.getPersistentData().m_128471_("YmsaDropsProcessed"), "LivingEntityDropMixin marked the drop");
    }

    @Test
    void otherPlayersAreHitOnlyWhenTheCasterAllowsIt() {
        ServerPlayer p = Judge.join();
        p.m_21008_(InteractionHand.MAIN_HAND, Judge.ymblade());
        // The bystander is built and added to the level directly rather than joined, so the
        // finally block resets it together with both toggles.
        ServerPlayer other = new class_3222(GameHost.server(), p.m_284548_(), UUID.randomUUID(), "Bystander");
        other.m_6034_(30, 64, 0);
        p.m_284548_().m_8834_(other);
        try {
            Judge.unleashed(true);
            Judge.holdUse(12);
            GameHost.tick(62);
            assertTrue(other.m_6084_(), "players are spared by default");
            // The second cast runs with the same bystander, only the setting changed.
            JudgmentVisuals.DAMAGE_PLAYERS.set(true);
            Judge.holdUse(12);
            GameHost.tick(62);
            assertFalse(other.m_6084_(), "the caster's DAMAGE_PLAYERS setting lets the cut reach players");
        } finally {
            JudgmentVisuals.DAMAGE_PLAYERS.set(false);
            Judge.unleashed(false);
            other.m_146870_();
        }
    }
}
