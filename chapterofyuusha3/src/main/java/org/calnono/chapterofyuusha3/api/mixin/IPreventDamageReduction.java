package org.calnono.chapterofyuusha3.api.mixin;

/**
 * A per-entity flag, added to LivingEntity by LivingEntityMixin.
 */
public interface IPreventDamageReduction {
    boolean isCy3$preventDamageReduction();

    void setCy3$preventDamageReduction(boolean preventDamageReduction);
}
