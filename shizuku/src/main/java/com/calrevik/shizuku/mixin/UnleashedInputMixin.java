package com.calrevik.shizuku.mixin;

import com.calrevik.shizuku.client.JudgmentVisuals;
import com.calrevik.shizuku.network.PacketHandler;
import com.calrevik.shizuku.network.UnleashedInputPacket;
import com.calrevik.shizuku.sa.UnleashedJudgment;
import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientPacketListener;

import org.lwjgl.glfw.GLFW;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Samples the use-item key once per client tick and diffs it against what was last reported, so the
 * server hears about every press, release and cancel. The two client toggles (unleashed mode and
 * player damage) are synced to the server whenever they change.
 */
@Mixin(Minecraft.class)
public class UnleashedInputMixin {

    /**
     * These hold the last values reported over shizuku$connection, not the live client state.
     */
    @Unique
    private boolean shizuku$held;
    @Unique
    private boolean shizuku$enabled;
    @Unique
    private boolean shizuku$damagePlayers;
    @Unique
    private ClientPacketListener shizuku$connection;

    @Inject(method = "tick", at = @At("TAIL"), require = 0)
    private void shizuku$sampleUse(CallbackInfo ci) {
        Minecraft mc = (Minecraft) (Object) this;
        ClientPacketListener current = mc.m_91403_();
        // After the reset, a toggle that is still on differs from false, so the new server
        // receives ENABLE or DAMAGE_PLAYERS_ON again. No CANCEL is sent for a hold from the old
        // connection.
        if (shizuku$connection != current) {
            // connection changed: drop stale state without sending any packet
            shizuku$held = false;
            shizuku$enabled = false;
            shizuku$damagePlayers = false;
            shizuku$connection = current;
        }
        if (shizuku$connection == null || mc.f_91074_ == null)
            return;

        // toggles are sent whenever they change, even with a screen open
        boolean damagePlayers = JudgmentVisuals.DAMAGE_PLAYERS.get();
        // The damage toggle is sent before the unleashed toggle within the same tick.
        if (damagePlayers != shizuku$damagePlayers) {
            PacketHandler.INSTANCE.sendToServer(new UnleashedInputPacket(
                    damagePlayers ? UnleashedInputPacket.Action.DAMAGE_PLAYERS_ON : UnleashedInputPacket.Action.DAMAGE_PLAYERS_OFF));
            shizuku$damagePlayers = damagePlayers;
        }
        boolean enabled = JudgmentVisuals.UNLEASHED.get();
        if (enabled != shizuku$enabled) {
            PacketHandler.INSTANCE.sendToServer(new UnleashedInputPacket(
                    enabled ? UnleashedInputPacket.Action.ENABLE : UnleashedInputPacket.Action.DISABLE));
            shizuku$enabled = enabled;
        }

        // only with no screen open, the window focused, the game not paused and a blade in the main hand
        boolean eligible = enabled && mc.f_91080_ == null && mc.m_91302_() && !mc.m_91104_()
                && UnleashedJudgment.isBlade(mc.f_91074_.m_21205_());
        // read the use key's bound input directly; fall back to the mapping's own state otherwise
        InputConstants.Key key = mc.f_91066_.f_92095_.getKey();
        long window = mc.m_91268_().m_85439_();
        // A false eligible leaves down false. Mouse buttons and non-negative key codes are polled
        // from GLFW. Other key types fall back to the mapping's own state.
        boolean down = eligible && (key.m_84868_() == InputConstants.Type.MOUSE
                ? GLFW.glfwGetMouseButton(window, key.m_84873_()) == GLFW.GLFW_PRESS
                : key.m_84868_() == InputConstants.Type.KEYSYM && key.m_84873_() >= 0
                ? InputConstants.m_84830_(window, key.m_84873_()) : mc.f_91066_.f_92095_.m_90857_());
        // Packets go out only on a change, so a long hold sends a single PRESS.
        if (down == shizuku$held)
            return;

        // a release while still eligible is RELEASE; losing eligibility mid-hold is CANCEL
        PacketHandler.INSTANCE.sendToServer(new UnleashedInputPacket(down ? UnleashedInputPacket.Action.PRESS
                : eligible ? UnleashedInputPacket.Action.RELEASE : UnleashedInputPacket.Action.CANCEL));
        shizuku$held = down;
    }
}
