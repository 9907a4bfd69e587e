// Stand-in for SlashBlade's input commands.
package mods.flammpfeil.slashblade.util;

public enum InputCommand { FORWARD, BACK, LEFT, RIGHT, L_CLICK, R_CLICK, M_CLICK, SNEAK, SPRINT, JUMP, ON_GROUND, ON_AIR }
