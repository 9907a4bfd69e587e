// Stand-in for the intermediary name of AttributeInstance.
package net.minecraft;

import net.minecraft.world.entity.ai.attributes.AttributeInstance;

public abstract class class_1324 {
    /** setBaseValue */
    public void method_6192(double value) { ((AttributeInstance) this).m_22100_(value); }
}
