// Stand-in for Minecraft's mouse button of a slot click.
package net.minecraft.world.inventory;

public enum ClickAction { PRIMARY, SECONDARY }
