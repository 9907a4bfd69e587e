// Stand-in for the intermediary name of Attributes.
package net.minecraft;

import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.Attributes;

public class class_5134 {
    /** MAX_HEALTH */
    public static final Attribute field_23716 = Attributes.f_22276_;
}
