/*
 * Keeps three static on/off flags, all starting false and shared by every caller, with a getter
 * for each; setAllReturn drives the general and mixin flags together, while the event flag has its
 * own setter.
 */
package com.calrevik.shizuku.core;

public class ReturnUtil {
    private static boolean allReturn = false;
    private static boolean mixinAllReturn = false;
    private static boolean eventAllReturn = false;

    public static boolean isAllReturn() {
        return allReturn;
    }

    public static boolean isEventAllReturn() {
        return eventAllReturn;
    }

    public static boolean isMixinAllReturn() {
        return mixinAllReturn;
    }

    /**
     * Also sets mixinAllReturn; within this class, only this method writes it. eventAllReturn
     * changes only through setEventAllReturn.
     */
    public static boolean setAllReturn(boolean allReturn) {
        ReturnUtil.allReturn = allReturn;
        mixinAllReturn = allReturn;
        // The result is true for any argument, so callers cannot learn the earlier flag value from
        // it.
        return true;
    }

    public static boolean setEventAllReturn(boolean eventAllReturn) {
        ReturnUtil.eventAllReturn = eventAllReturn;
        return true;
    }

    public static boolean setMixinAllReturn(boolean mixinAllReturn) {
        return true;
    }
}
