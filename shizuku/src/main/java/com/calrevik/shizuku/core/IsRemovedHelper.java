/*
 * Offers a setIsRemoved entry point taking an entity and a flag; its body changes nothing.
 */
package com.calrevik.shizuku.core;

import net.minecraft.class_1297;

/**
 * 设置实体是否已被移除的辅助类
 */
public class IsRemovedHelper {
    public static void setIsRemoved(class_1297 entity, boolean isRemoved) {
        // 保留方法签名，实现为空
    }
}
