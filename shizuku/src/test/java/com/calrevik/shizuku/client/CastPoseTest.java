/*
 * Checks that starting the YMSA combo turns the client model's held arm and twists its body, and
 * that both rotations are back at zero once the pose ends. The model object is fetched once and
 * then read again after each tick, so every assert sees the live rotation of that one instance.
 */
package com.calrevik.shizuku.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;

import net.minecraft.client.model.PlayerModel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.fml.GameHost;
import org.junit.jupiter.api.Test;

/** J26: while the YMSA combo runs, the client draws its player in the cast pose; after 60 ticks the vanilla pose is back. */
class CastPoseTest {
    @Test
    void ymsaComboPosesThePlayerModelForSixtyTicks() {
        ServerPlayer p = Frames.join();
        p.m_21008_(InteractionHand.MAIN_HAND, YmsaChargeOverlayTest.blade("item.shizuku.ymblade", "ymsa"));
        Frames.tick(1);
        PlayerModel<Player> model = Frames.mc().f_91063_.playerModel(Frames.mc().f_91074_);
        assertEquals(0F, model.f_102811_.f_104204_, "vanilla arm before the cast");
        GameHost.useItem(InteractionHand.MAIN_HAND);
        GameHost.tick(12);
        p.m_5810_();
        Frames.tick(5);
        assertNotEquals(0F, model.f_102811_.f_104204_, "held arm turned by the cast pose");
        assertNotEquals(0F, model.f_102810_.f_104204_, "body twisted");
        // Equal rather than only non-zero: the sleeve must carry the very same rotation as the
        // arm.
        assertEquals(model.f_102811_.f_104204_, model.f_103375_.f_104204_, "the sleeve follows the arm");
        Frames.tick(60);
        assertEquals(0F, model.f_102811_.f_104204_);
        assertEquals(0F, model.f_102810_.f_104204_);
    }
}

