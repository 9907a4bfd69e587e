/*
 * Drives Unleashed Judgment the way a player does: toggle on the client, hold the use button, let
 * ticks pass. The first test shows an operator's cast reaching past slash range and its verdict
 * blocking a new wither until the toggle is turned off. The second shows that a missing
 * permission, a short hold or losing the blade mid-hold starts no cast. The third shows a cast
 * resuming after logout once the blade returns. off() turns the toggle off after each test so
 * verdicts do not carry over.
 */
package com.calrevik.shizuku.judgment;

import static org.junit.jupiter.api.Assertions.*;

import com.calrevik.shizuku.sa.UnleashedJudgment;
import mods.flammpfeil.slashblade.item.ItemSlashBlade;
import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.fml.GameHost;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** J15: Unleashed Judgment driven by the client's use key through UnleashedInputPacket. */
class UnleashedJudgmentTest {
    private static final ResourceLocation WITHER = new ResourceLocation("minecraft:wither");

    @AfterEach
    void off() { Judge.unleashed(false); }

    @Test
    void opCastsReachBeyondTheSlashAndTheVerdictHolds() throws Exception {
        ServerPlayer p = Judge.join();
        p.m_21008_(InteractionHand.MAIN_HAND, Judge.ymblade());
        // Past the 100 blocks doYmsaSlash cuts, inside the 320 of an Unleashed verdict.
        LivingEntity wither = (LivingEntity) GameHost.summon(WITHER, 150, 64, 0);
        Judge.unleashed(true);
        Judge.holdUse(12);
        assertTrue(UnleashedJudgment.isCasting(p));
        // After a full 12-tick hold the blade's combo sequence names the ymsa slash art.
        assertEquals("shizuku:ymsa", p.m_21205_().getCapability(ItemSlashBlade.BLADESTATE).orElseThrow(null).getComboSeq().toString());
        // 45 ticks after release take the cast past phase 42.
        GameHost.tick(45);
        assertFalse(wither.m_6084_(), "the locked boss is judged at phase 42");
        assertTrue(Judge.clientCasts().containsKey(p.m_20148_()));
        // Twenty more, 65 in all, pass the 60-tick end.
        GameHost.tick(20);
        assertFalse(UnleashedJudgment.isCasting(p), "the cast ends after 60 ticks");
        // 152 is two blocks from where the wither was judged.
        assertNull(GameHost.summon(WITHER, 152, 64, 0), "the verdict claims a new wither at the judged spot");
        Judge.unleashed(false);
        assertNotNull(GameHost.summon(WITHER, 152, 64, 0), "DISABLE clears the caster's verdicts");
    }

    @Test
    void refusalsShortHoldsAndCancelStartNoCast() {
        ServerPlayer p = Judge.join();
        p.m_21008_(InteractionHand.MAIN_HAND, Judge.ymblade());
        // unleashed() returns what the player was told within its two ticks, so the refusal text
        // is checked directly.
        p.setPermissionLevel(0);
        assertTrue(Judge.unleashed(true).contains("Only operators can use Unleashed Judgment."));
        Judge.holdUse(12);
        assertFalse(UnleashedJudgment.isCasting(p), "ENABLE was refused");
        Judge.unleashed(false);

        p.setPermissionLevel(2);
        Judge.unleashed(true);
        // Four ticks release before full charge; the twelve used elsewhere are enough.
        Judge.holdUse(4);
        assertFalse(UnleashedJudgment.isCasting(p), "released before full charge");
        Minecraft.m_91087_().mouse(1, true, 0, 0);
        GameHost.tick(12);
        ItemStack blade = p.m_21205_();
        // The hand stays empty for two ticks while the button is held, then the same stack comes
        // back; holdUse(0) only releases.
        p.m_21008_(InteractionHand.MAIN_HAND, ItemStack.f_41583_);
        GameHost.tick(2);
        p.m_21008_(InteractionHand.MAIN_HAND, blade);
        GameHost.tick(2);
        Judge.holdUse(0);
        assertFalse(UnleashedJudgment.isCasting(p), "losing the blade mid-hold cancels the charge");
    }

    @Test
    void castInterruptedByLogoutResumesOnReconnect() {
        ServerPlayer p = Judge.join();
        p.m_21008_(InteractionHand.MAIN_HAND, Judge.ymblade());
        Judge.unleashed(true);
        Judge.holdUse(12);
        GameHost.tick(10);
        // A copy taken before logout carries the saved cast state back to the new player object.
        ItemStack blade = p.m_21205_().m_41777_();
        GameHost.logout();
        GameHost.tick(1);
        ServerPlayer back = GameHost.joinPlayer("Judge");
        back.m_21008_(InteractionHand.MAIN_HAND, blade);
        // Two ticks let the still-on client toggle reach the server again.
        GameHost.tick(2);
        assertTrue(UnleashedJudgment.isCasting(back), "ENABLE resumes the cast saved on the blade");
    }
}
