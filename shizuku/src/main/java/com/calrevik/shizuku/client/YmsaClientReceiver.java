/*
 * Applies a forced-removal packet on the client. Every UUID in it is marked erased first. Then
 * each listed entity id still found in the client world is removed and dropped from two other
 * mods' static boss-tracking collections, which are reached by reflection. Entity ids and
 * typeKills flags are parallel arrays matched by index, and a true flag also hands the entity to
 * YmsaRenderKiller. A failure on one entity is swallowed so the remaining ids are still processed.
 */
package com.calrevik.shizuku.client;

import com.calrevik.shizuku.network.YmsaForceRemovePacket;

import java.lang.reflect.Field;
import java.util.Collection;
import java.util.UUID;

import net.minecraft.class_1297;
import net.minecraft.class_310;
import net.minecraft.class_638;

public final class YmsaClientReceiver {
    private YmsaClientReceiver() {}

    public static void handle(YmsaForceRemovePacket msg) {
        for (UUID uuid : msg.entityUuids()) {
            YmsaClientErase.markErased(uuid);
        }

        class_310 mc = class_310.method_1551();
        // UUIDs are marked even when no world is loaded; only the id-based removal needs one.
        if (mc == null || mc.field_1687 == null) return;
        class_638 level = mc.field_1687;

        for (int i = 0; i < msg.entityIds().length; i++) {
            int id = msg.entityIds()[i];
            class_1297 entity = level.method_8469(id);
            if (entity != null) {
                try {
                    //从客户端世界移除
                    level.method_2945(id, class_1297.class_5529.field_26998);

                    //清理其他模组 Boss 的客户端追踪列表
                    purgeBossTrackers(entity);

                    //如果实体是“类型全杀”之一，则强制替换为空渲染器
                    if (msg.typeKills() != null && i < msg.typeKills().length && msg.typeKills()[i]) {
                        YmsaRenderKiller.killEntity(entity);
                    }
                } catch (Exception ignored) {}
            }
        }
    }

    private static void purgeBossTrackers(class_1297 entity) {
        try {
            Class<?> handleClass = Class.forName("com.wzz.witherzilla.event.EventHandle");
            Field listField = handleClass.getDeclaredField("livingEntities");
            listField.setAccessible(true);
            Object list = listField.get(null);
            if (list instanceof Collection<?> collection) {
                collection.remove(entity);
            }
        } catch (Exception ignored) {}

        // A separate try block means a missing first mod class or field does not skip the second
        // lookup.
        try {
            Class<?> handleClass = Class.forName("net.wzz.chaoswither.event.EventHandle");
            Field listField = handleClass.getDeclaredField("livingEntities");
            listField.setAccessible(true);
            Object list = listField.get(null);
            if (list instanceof Collection<?> collection) {
                collection.remove(entity);
            }
        } catch (Exception ignored) {}
    }
}
