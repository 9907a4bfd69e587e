/*
 * Lets an implementing type pick one of a fixed set of tooltip styles, with DEFAULT returned
 * unless the method is overridden.
 */
package com.calrevik.shizuku.util.tooltip;

public interface ICustomTooltip {
    enum TooltipType {
        DEFAULT,
        LEGENDARY,
        MYSTIC,
        TORNADO,
        VOID,
        TIME,
        TELEPORT,
        SUMMER,
        COSMIC
    }

    default TooltipType getTooltipType() {
        return TooltipType.DEFAULT;
    }
}
