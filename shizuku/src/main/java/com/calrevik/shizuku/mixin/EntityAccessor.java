/*
 * Exposes a getter for the entity's level callback and setters for its removal reason and
 * added-to-world flag. Callers can change these fields without going through Entity's own removal
 * or add methods.
 */
package com.calrevik.shizuku.mixin;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.entity.EntityInLevelCallback;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/**
 * Entity 私有字段访问器:读 levelCallback,写 removalReason 与 isAddedToWorld。
 */
@Mixin(Entity.class)
public interface EntityAccessor {
    @Accessor("levelCallback")
    EntityInLevelCallback ymsa$getLevelCallback();

    @Accessor("removalReason")
    void ymsa$setRemovalReason(net.minecraft.world.entity.Entity.RemovalReason reason);

    @Accessor("isAddedToWorld")
    void ymsa$setAddedToWorld(boolean added);
}
