/*
 * Runs on every client tick to give a player a per-player coordinate shift mode, stored in the
 * shared WorldsFavorite.coordinateShiftMode map keyed by player UUID. Pressing Alt together with
 * Shift, with no screen open, flips the mode, but only while
 * WorldsFavorite.hasWorldsFavoriteStatic accepts the player. While the mode is on, the movement
 * keys build an offset that is rotated by the player's yaw. The new position is sent as a tp
 * command and also set on the local player.
 */
package com.calrevik.shizuku.se;

import java.util.Locale;
import java.util.UUID;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.minecraft.class_1309;
import net.minecraft.class_243;
import net.minecraft.class_310;
import net.minecraft.class_3675;
import net.minecraft.class_634;
import net.minecraft.class_746;

import org.lwjgl.glfw.GLFW;

public final class WorldsFavoriteClient {
    private WorldsFavoriteClient(){}
    /**
     * Alt state from the previous tick, so the toggle fires only on the press edge and not on
     * every tick Alt is held.
     */
    private static boolean prevAlt = false;

    public static void register() {
        ClientTickEvents.END_CLIENT_TICK.register(WorldsFavoriteClient::onClientTick);
    }

    private static void onClientTick(class_310 mc) {
        class_746 p = mc.field_1724;
        // Returning here leaves prevAlt unchanged until a player exists again.
        if (p == null) return;
        long win = mc.method_22683().method_4490();
        boolean alt = isDown(win, GLFW.GLFW_KEY_LEFT_ALT) || isDown(win, GLFW.GLFW_KEY_RIGHT_ALT);
        if (alt && !prevAlt) {
            boolean shift = isDown(win, GLFW.GLFW_KEY_LEFT_SHIFT) || isDown(win, GLFW.GLFW_KEY_RIGHT_SHIFT);// 340/344 为左右 Shift
            if (mc.field_1755 == null && shift) { // 仅在没有打开任何界面时切换坐标转移模式
                if (WorldsFavorite.hasWorldsFavoriteStatic((net.minecraft.world.entity.LivingEntity)(Object)p)) {
                    UUID id = p.method_5667();
                    boolean cur = WorldsFavorite.coordinateShiftMode.getOrDefault(id, false);
                    WorldsFavorite.coordinateShiftMode.put(id, !cur);
                }
            }
        }
        // Updated even while a screen is open, so holding Alt when a screen closes does not count
        // as a new press.
        prevAlt = alt;
        UUID id = p.method_5667();
        boolean modeOn = WorldsFavorite.coordinateShiftMode.getOrDefault(id, false);
        // The mode is switched off as soon as the check fails, so it cannot stay on for a player
        // who no longer passes it.
        if (modeOn && !WorldsFavorite.hasWorldsFavoriteStatic((net.minecraft.world.entity.LivingEntity)(Object)p)) {
            WorldsFavorite.coordinateShiftMode.put(id, false);
            return;
        }
        if (!modeOn || mc.field_1755 != null) return; // 打开界面时输入的按键不移动
        double dx = 0, dy = 0, dz = 0;
        // Opposite keys cancel out: W and S together give a dz of 0, so nothing is sent.
        if (isDown(win, GLFW.GLFW_KEY_W)) dz += WorldsFavorite.SHIFT_SPEED;
        if (isDown(win, GLFW.GLFW_KEY_S)) dz -= WorldsFavorite.SHIFT_SPEED;
        if (isDown(win, GLFW.GLFW_KEY_A)) dx += WorldsFavorite.SHIFT_SPEED;
        if (isDown(win, GLFW.GLFW_KEY_D)) dx -= WorldsFavorite.SHIFT_SPEED;
        if (isDown(win, GLFW.GLFW_KEY_SPACE)) dy += WorldsFavorite.SHIFT_SPEED;
        // Left Shift is also the toggle key, and modeOn is read after the toggle. On the tick that
        // switches the mode on, the held Shift already adds one downward step.
        if (isDown(win, GLFW.GLFW_KEY_LEFT_SHIFT)) dy -= WorldsFavorite.SHIFT_SPEED;//空格shift进行坐标转移，如果要使用其他按键更改下列keycode，shift为340
        if (dx != 0 || dy != 0 || dz != 0) {
            float yaw = p.method_36454();
            double rad = Math.toRadians(yaw);
            double cos = Math.cos(rad);
            double sin = Math.sin(rad);
            // Rotates the key offsets by yaw; at yaw 90 (facing -X), cos is 0 and sin is 1, so a
            // dz of 0.5 becomes nx -0.5 and nz 0.
            double nx = dx * cos - dz * sin;
            double nz = dx * sin + dz * cos;
            class_243 newPos = p.method_19538().method_1031(nx, dy, nz);
            class_634 connection = mc.method_1562();
            // Locale.ROOT keeps a period as the decimal separator in the command, whatever the
            // system locale.
            if (connection != null) connection.method_45731(String.format(Locale.ROOT, "tp @s %f %f %f", newPos.field_1352, newPos.field_1351, newPos.field_1350));//转移
            // The same coordinates are also set locally, along with the command sent above.
            p.method_5814(newPos.field_1352, newPos.field_1351, newPos.field_1350);
        }
    }

    private static boolean isDown(long win, int key) {
        return class_3675.method_15987(win, key); //检测键盘
    }
}
