/*
 * Holds one DeferredRegister bound to the "shizuku" namespace and the registry read from
 * class_7923.field_41177, and hands it to whatever bus the caller passes to register.
 */
package com.calrevik.shizuku.registry.other;

import com.calrevik.shizuku.compat.DeferredRegister;

import net.minecraft.class_1299;
import net.minecraft.class_2378;
import net.minecraft.class_7923;

/**
 * 实体注册表
 */
public class LBEntiteRegristrys {
    public static final DeferredRegister<class_1299<?>> ENTITIES =
            DeferredRegister.create((class_2378) class_7923.field_41177, "shizuku");

    public static void register(Object bus) {
        ENTITIES.register(bus);
    }
}
