/*
 * Deals Float.MAX_VALUE damage to the target through method_5643, with a source built from the
 * attacker by method_48923 and method_51847.
 */
package com.calrevik.shizuku.core;

import net.minecraft.class_1309;
import net.minecraft.class_1657;

/**
 * 实体移除工具类。
 * 提供：
 * - forceCleanList：空实现
 * - attackWithMaxDamage：使用最大浮点伤害攻击目标实体
 */
public class FlashfurRemove {

    public static void forceCleanList() {
    }

    public static void attackWithMaxDamage(class_1309 target, class_1657 attacker) {
        target.method_5643(attacker.method_48923().method_51847(), Float.MAX_VALUE);
    }
}
