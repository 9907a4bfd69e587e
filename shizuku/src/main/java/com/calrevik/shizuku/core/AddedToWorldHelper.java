package com.calrevik.shizuku.core;

import net.minecraft.class_1297;

/**
 * 设置实体添加到世界状态的辅助类
 */
public class AddedToWorldHelper {
    // 空实现
    public static void setAddedToWorldValue(class_1297 entity, boolean value) {
    }
}
