/*
 * Collects every entity of a class_3218 level into a new list, and gives an empty list for any
 * other level.
 */
package com.calrevik.shizuku.core;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_1297;
import net.minecraft.class_1937;
import net.minecraft.class_3218;

/**
 * 实体获取助手类
 */
public class Helper {
    /**
     * 遍历世界内所有实体（仅 ServerLevel 可用）。
     *
     * @param level 维度世界（服务器或客户端）
     * @return 实体列表（客户端返回空列表）
     */
    public static List<class_1297> getAllEntities(class_1937 level) {
        // A fresh ArrayList is built on each call, so callers can change it without affecting the
        // iterable from method_27909.
        List<class_1297> entities = new ArrayList<> ();

        if (level instanceof class_3218 serverLevel) {
            serverLevel.method_27909 ()
                    .forEach (entities::add);
        }

        return entities;
    }
}
