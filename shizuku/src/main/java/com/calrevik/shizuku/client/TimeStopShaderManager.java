/*
 * Holds the client-side time-stop visual state in static fields and eases a current strength
 * toward a target. syncFromServer sets the target. updateStrength, called once per tick, moves
 * currentStrength toward it at a fixed rate per real second. The getters derive tint, brightness
 * and saturation from the eased value, and reset puts every field back to its starting value.
 */
package com.calrevik.shizuku.client;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

/**
 * 时停屏幕效果管理器
 */
@OnlyIn(Dist.CLIENT)
public class TimeStopShaderManager {
    private static boolean shaderActive = false;
    private static float targetStrength = 0.0f;
    private static float currentStrength = 0.0f;
    private static long lastUpdateTime = 0;

    // 动画过渡速度
    private static final float TRANSITION_SPEED = 3.0f;

    /**
     * 从服务端同步时停状态
     */
    public static void syncFromServer(boolean active, float strength) {
        shaderActive = active;
        // An inactive sync forces the target to 0 whatever strength is sent, so the effect fades
        // out instead of cutting off.
        targetStrength = active ? strength : 0.0f;

        // The clock is only seeded while it is still 0. An existing timestamp is kept, so repeated
        // syncs leave an ongoing fade's timing alone.
        if (lastUpdateTime == 0) {
            lastUpdateTime = System.currentTimeMillis();
        }
    }

    /**
     * 更新当前 strength 值（平滑过渡）
     */
    public static void updateStrength() {
        if (Math.abs(currentStrength - targetStrength) > 0.001f) {
            long currentTime = System.currentTimeMillis();
            if (lastUpdateTime == 0) {
                lastUpdateTime = currentTime;
            }

            // Elapsed time is measured in real seconds between calls. The first call after reset
            // sees deltaTime 0 and moves nothing.
            float deltaTime = (currentTime - lastUpdateTime) / 1000.0f;
            lastUpdateTime = currentTime;

            // At 3.0 per second, 50 ms between calls allows a step of 0.15, so a fade from 0 to 1
            // takes about seven such calls. min and max stop it exactly on the target.
            float maxChange = TRANSITION_SPEED * deltaTime;

            if (currentStrength < targetStrength) {
                currentStrength = Math.min(targetStrength, currentStrength + maxChange);
            } else {
                currentStrength = Math.max(targetStrength, currentStrength - maxChange);
            }
        } else if (lastUpdateTime != 0) {
            // 空闲时保持时间戳最新，避免下一次过渡瞬间跳变
            lastUpdateTime = System.currentTimeMillis();
        }
    }

    /**
     * 获取当前过渡中的 strength 值
     */
    public static float getCurrentStrength() {
        return currentStrength;
    }

    /**
     * 获取目标 strength 值
     */
    public static float getTargetStrength() {
        return targetStrength;
    }

    /**
     * 是否激活时停视觉效果
     */
    public static boolean isActive() {
        // Stays true after the server deactivates, until the fade-out brings currentStrength to
        // 0.001 or below.
        return shaderActive || currentStrength > 0.001f;
    }

    /**
     * 重置状态
     */
    public static void reset() {
        shaderActive = false;
        targetStrength = 0.0f;
        currentStrength = 0.0f;
        lastUpdateTime = 0;
    }

    /**
     * 获取时停色调（金色调）
     */
    public static float[] getTimeStopTint() {
        float strength = getCurrentStrength();
        // 金色调 - 在原始颜色基础上添加金色色调
        float r = 1.0f;     // 红色保持不变
        float g = 0.84f;    // 绿色稍微降低
        float b = 0.0f;     // 蓝色降低到零

        // Each channel is interpolated from white toward gold. At strength 0.5 the tint is (1,
        // 0.92, 0.5).
        return new float[]{
            lerp(1.0f, r, strength),
            lerp(1.0f, g, strength),
            lerp(1.0f, b, strength)
        };
    }

    /**
     * 获取时停亮度增强
     */
    public static float getBrightnessMultiplier() {
        float strength = getCurrentStrength();
        // At strength 0.5 this returns 1.05, and the saturation multiplier below returns 1.1.
        return lerp(1.0f, 1.1f, strength); // 轻微增亮
    }

    /**
     * 获取时停饱和度增强
     */
    public static float getSaturationMultiplier() {
        float strength = getCurrentStrength();
        return lerp(1.0f, 1.2f, strength); // 增加饱和度
    }

    private static float lerp(float start, float end, float alpha) {
        // No clamping is applied, so an alpha outside 0 to 1 extrapolates past either end.
        return start + (end - start) * alpha;
    }
}
