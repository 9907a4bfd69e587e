// Stand-in for Minecraft's item display contexts (where an item model is drawn).
package net.minecraft.world.item;

import net.minecraft.class_811;

public enum ItemDisplayContext implements class_811 {
    NONE, THIRD_PERSON_LEFT_HAND, THIRD_PERSON_RIGHT_HAND, FIRST_PERSON_LEFT_HAND, FIRST_PERSON_RIGHT_HAND, HEAD, GUI, GROUND, FIXED
}
