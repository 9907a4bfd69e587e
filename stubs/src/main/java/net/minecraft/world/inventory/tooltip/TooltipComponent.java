// Stand-in for Minecraft's non-text tooltip component.
package net.minecraft.world.inventory.tooltip;

public interface TooltipComponent {
}
