// Stand-in for the intermediary name of TooltipFlag (TooltipType).
package net.minecraft;

import net.minecraft.world.item.TooltipFlag;

public interface class_1836 extends TooltipFlag {
}
