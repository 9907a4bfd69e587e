// Stand-in for the intermediary name of EntityType (its vanilla hostile types are EntityType's own).
// The types sit in an interface: EntityType's constants exist only after its superclass is made,
// and an interface's fields are read when first used, not when class_1299 is made.
package net.minecraft;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;

public abstract class class_1299<T extends Entity> implements class_1299Types {
}

interface class_1299Types {
    /** ZOMBIE */
    class_1299<?> field_6051 = EntityType.f_20501_;
    /** SKELETON */
    class_1299<?> field_6137 = EntityType.f_20524_;
    /** CREEPER */
    class_1299<?> field_6046 = EntityType.f_20558_;
    /** SPIDER */
    class_1299<?> field_6079 = EntityType.f_20479_;
    /** CAVE_SPIDER */
    class_1299<?> field_6084 = EntityType.f_20554_;
    /** ENDERMAN */
    class_1299<?> field_6091 = EntityType.f_20566_;
    /** WITCH */
    class_1299<?> field_6145 = EntityType.f_20495_;
    /** BLAZE */
    class_1299<?> field_6099 = EntityType.f_20551_;
    /** GHAST */
    class_1299<?> field_6107 = EntityType.f_20453_;
    /** MAGMA_CUBE */
    class_1299<?> field_6102 = EntityType.f_20468_;
    /** SLIME */
    class_1299<?> field_6069 = EntityType.f_20526_;
}
