package com.calrevik.shizuku.core;

import com.calrevik.shizuku.entity.EntityEraserManager;

/**
 * 保护系统状态查询：按名称报告各系统是否激活。
 */
public class AdvancedProtectionSystem {

    /**
     * "ENTITY_ERASER" and "ALLRETURN" report the manager's switches. Any other name, such as
     * "SUPER_BAD_CORE", names a system this build does not have and reports inactive.
     */
    public static boolean isProtectionActive(String name) {
        return switch (name) {
            case "ENTITY_ERASER" -> EntityEraserManager.getInstance().isEntityEraserActive();
            case "ALLRETURN" -> EntityEraserManager.getInstance().isAllReturnActive();
            default -> false;
        };
    }
}
