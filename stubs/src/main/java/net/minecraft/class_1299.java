// Stand-in for the intermediary name of EntityType (its vanilla hostile types are EntityType's own).
package net.minecraft;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;

public abstract class class_1299<T extends Entity> {
    /** ZOMBIE */
    public static final class_1299<?> field_6051 = EntityType.f_20501_;
    /** SKELETON */
    public static final class_1299<?> field_6137 = EntityType.f_20524_;
    /** CREEPER */
    public static final class_1299<?> field_6046 = EntityType.f_20558_;
    /** SPIDER */
    public static final class_1299<?> field_6079 = EntityType.f_20479_;
    /** CAVE_SPIDER */
    public static final class_1299<?> field_6084 = EntityType.f_20554_;
    /** ENDERMAN */
    public static final class_1299<?> field_6091 = EntityType.f_20566_;
    /** WITCH */
    public static final class_1299<?> field_6145 = EntityType.f_20495_;
    /** BLAZE */
    public static final class_1299<?> field_6099 = EntityType.f_20551_;
    /** GHAST */
    public static final class_1299<?> field_6107 = EntityType.f_20453_;
    /** MAGMA_CUBE */
    public static final class_1299<?> field_6102 = EntityType.f_20468_;
    /** SLIME */
    public static final class_1299<?> field_6069 = EntityType.f_20526_;
}
