// Stand-in for Minecraft's main-arm setting.
package net.minecraft.world.entity;

public enum HumanoidArm { LEFT, RIGHT }
