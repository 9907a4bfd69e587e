// Stand-in for the intermediary name of ItemDisplayContext; an interface so the Mojang enum carries it.
package net.minecraft;

import net.minecraft.world.item.ItemDisplayContext;

public interface class_811 {
    /** GUI */
    class_811 field_4317 = ItemDisplayContext.GUI;
}
