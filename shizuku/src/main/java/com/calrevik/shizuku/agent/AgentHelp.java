package com.calrevik.shizuku.agent;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import net.minecraft.class_1297;
import net.minecraft.class_243;

/**
 * Agent 与运行时共用的工具类。
 */
public class AgentHelp {
    public static final String MOD_ID = "shizuku";

    /**
     * 检测给定类名是否为应当被 transform/禁用的商业服或第三方兼容类。
     * 这里仅根据包名前缀做简单匹配。
     */
    public static boolean blackClass(String className) {
        // 直接屏蔽所有 org.bukkit / org.spigotmc / com.destroystokyo.paper 等
        if (className.startsWith("org/bukkit/")) return true;
        // Names must be in slash-separated internal form. A dotted name such as org.bukkit.X
        // matches none of these prefixes and falls through to false.
        if (className.startsWith("org/spigotmc/")) return true;
        if (className.startsWith("com/destroystokyo/paper/")) return true;
        // Only server classes whose name contains "Craft" (case-sensitive, anywhere after the
        // prefix) are matched. Other net/minecraft/server classes stay eligible.
        if (className.startsWith("net/minecraft/server/") && className.contains("Craft")) return true;
        // Mohist
        if (className.startsWith("com/mohistmc/")) return true;
        if (className.startsWith("red/mohist/")) return true;
        // Forge 上屏蔽除 event 包以外的类
        if (className.startsWith("net/minecraftforge/") && !className.contains("event")) return true;

        // Shizuku 自身主要逻辑一般不需要 transform
        if (className.startsWith("com/calrevik/shizuku/")) return true;

        // 常见 JVM / 模块系统基础类不需要 transform
        if (className.startsWith("java/") || className.startsWith("javax/")
                || className.startsWith("sun/") || className.startsWith("com/sun/")
                || className.startsWith("jdk/")) {
            return true;
        }
        // Everything not matched above is eligible. A null name throws NullPointerException at the
        // first startsWith.
        return false;
    }

    /** 尝试强制“移除”实体实例。采用多路兜底策略适配不同映射命名。 */
    public static boolean remove(Object entity) {
        // Every step is best-effort, so true only means nothing threw, not that any step applied.
        // A null entity makes setFieldValue throw on getClass(), which lands in the catch and
        // returns false.
        try {
            // 方法或字段不存在时反射调用会静默跳过
            setFieldValue(entity, new String[]{"deathTime"}, 20);
            // Names are tried in order, and only the first that resolves with these exact
            // parameter types is invoked.
            tryInvokeMethod(entity, new String[]{"setInvisible", "m_6842_"}, new Class[]{boolean.class}, new Object[]{true});
            tryInvokeMethod(entity, new String[]{"setInvulnerable", "m_20331_"}, new Class[]{boolean.class}, new Object[]{false});
            tryInvokeMethod(entity, new String[]{"setSilent"}, new Class[]{boolean.class}, new Object[]{true});
            tryInvokeMethod(entity, new String[]{"setNoGravity"}, new Class[]{boolean.class}, new Object[]{true});
            tryInvokeMethod(entity, new String[]{"setHealth", "m_21233_"}, new Class[]{float.class}, new Object[]{0f});
            tryInvokeMethod(entity, new String[]{"kill"}, new Class[]{}, new Object[]{});
            // 统一兜底：设置移除原因与 removed/canUpdate 标志
            tryInvokeMethod(entity, new String[]{"setRemoved", "m_8093_"}, new Class[]{class_1297.class_5529.class},
                    new Object[]{class_1297.class_5529.field_26998});
            // These direct field writes run even when setRemoved was not found under either name,
            // so the flags are still set.
            setFieldValue(entity, new String[]{"removalReason"}, class_1297.class_5529.field_26998);
            setFieldValue(entity, new String[]{"removed"}, true);
            setFieldValue(entity, new String[]{"canUpdate"}, false);
            return true;
        } catch (Exception e) {
            // Only the message is logged, not the stack trace.
            System.err.println("[Shizuku] remove failed: " + e.getMessage());
            return false;
        }
    }

    /** 反射强制把实体的坐标移到极远处（部分路径为 NaN），达到“终止实体” */
    public static boolean setEntityPosReflection(Object target) {
        try {
            // The int literals widen to double, so each coordinate is -999999.0.
            final class_243 farPos = new class_243(-999999, -999999, -999999);
            // 1) 公共 API 优先
            tryInvokeMethod(target, new String[]{"moveTo"}, new Class[]{class_243.class}, new Object[]{farPos});
            // "m_6034_" is listed here with three doubles and again below with one class_243.
            // Lookup matches exact parameter types, so the same name can hit different overloads.
            tryInvokeMethod(target, new String[]{"teleportTo", "m_6034_"}, new Class[]{double.class, double.class, double.class}, new Object[]{Double.NaN, Double.NaN, Double.NaN});
            // 2) 字段兜底
            setFieldValue(target, new String[]{"position"}, farPos);
            tryInvokeMethod(target, new String[]{"setPos", "m_6034_"}, new Class[]{class_243.class}, new Object[]{farPos});
            tryInvokeMethod(target, new String[]{"absMoveTo", "m_6018_"}, new Class[]{double.class, double.class, double.class}, new Object[]{farPos.field_1352, farPos.field_1351, farPos.field_1350});
            // 再走一层字段直写（旧坐标）
            setFieldValue(target, new String[]{"xo", "xOld"}, farPos.field_1352);
            setFieldValue(target, new String[]{"yo", "yOld"}, farPos.field_1351);
            setFieldValue(target, new String[]{"zo", "zOld"}, farPos.field_1350);
            tryInvokeMethod(target, new String[]{"setDeltaMovement", "m_20256_"}, new Class[]{class_243.class}, new Object[]{farPos});
            // Returns true even if none of the calls or field writes found a target.
            return true;
        } catch (Exception e) {
            System.err.println("[Shizuku] setEntityPosReflection failed: " + e.getMessage());
            return false;
        }
    }

    /** 调用方法：依次尝试方法名数组，成功后返回。 */
    public static boolean tryInvokeMethod(Object obj, String[] methodNames, Class<?>[] paramTypes, Object[] params) {
        // A name is skipped when it is not found or when invoke throws, including exceptions from
        // the target method itself. A null obj returns false.
        for (String name : methodNames) {
            try {
                Method m = findMethod(obj.getClass(), name, paramTypes);
                if (m == null) continue;
                m.setAccessible(true);
                m.invoke(obj, params);
                return true;
            } catch (Exception ignored) {}
        }
        return false;
    }

    /**
     * Null is ambiguous here: it can mean no method was found, the call threw, the method is void,
     * or it returned null.
     */
    public static Object tryInvokeMethodReturn(Object obj, String[] methodNames, Class<?>[] paramTypes, Object[] params) {
        for (String name : methodNames) {
            try {
                Method m = findMethod(obj.getClass(), name, paramTypes);
                if (m == null) continue;
                m.setAccessible(true);
                return m.invoke(obj, params);
            } catch (Exception ignored) {}
        }
        return null;
    }

    public static boolean setFieldValue(Object obj, String[] fieldNames, Object value) {
        Class<?> cls = obj.getClass();
        // Walks up the hierarchy, stopping before Object. A subclass field under any listed name
        // wins over a superclass field under an earlier name. A value of the wrong type throws,
        // which is caught, and the next name is tried.
        while (cls != null && cls != Object.class) {
            for (String fname : fieldNames) {
                try {
                    Field f = cls.getDeclaredField(fname);
                    f.setAccessible(true);
                    f.set(obj, value);
                    return true;
                } catch (Exception ignored) {}
            }
            cls = cls.getSuperclass();
        }
        return false;
    }

    /**
     * getDeclaredMethod needs exact parameter types with no boxing or widening. Interface default
     * methods and Object's own methods are never found.
     */
    public static Method findMethod(Class<?> owner, String name, Class<?>[] params) {
        Class<?> cls = owner;
        while (cls != null && cls != Object.class) {
            try {
                return cls.getDeclaredMethod(name, params);
            } catch (NoSuchMethodException e) {
                cls = cls.getSuperclass();
            }
        }
        return null;
    }
}
