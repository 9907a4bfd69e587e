/*
 * Walks from a hit entity up to the body that owns it. PartEntity steps use Forge's getParent,
 * while entities whose type is in the shizuku:judgment_linked_parts tag are followed through a
 * reflected public, non-static getParent that returns an Entity, looked up once per class. The
 * walk stops at the last valid link, and a cycle hands back the original hit. Example: a part P of
 * an untagged body B steps to B, then B fails the loop test and B is returned.
 */
package com.calrevik.shizuku.sa;

import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.HashSet;
import java.util.Optional;
import java.util.Set;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraftforge.entity.PartEntity;

/**
 * Folds every partial entity hit back to the body that owns it.
 */
final class JudgmentParts {
    private static final TagKey<EntityType<?>> LINKED_PARTS = TagKey.m_203882_(
            Registries.f_256939_,
            new ResourceLocation("shizuku", "judgment_linked_parts"));

    /**
     * ClassValue caches one result per runtime class; an empty Optional records that the class has
     * no usable method, so the reflection is not repeated.
     */
    private static final ClassValue<Optional<MethodHandle>> PARENT = new ClassValue<>() {
        @Override
        protected Optional<MethodHandle> computeValue(Class<?> type) {
            try {
                Method method = type.getMethod("getParent");
                if (!Entity.class.isAssignableFrom(method.getReturnType())
                        || Modifier.isStatic(method.getModifiers()))
                    return Optional.empty();
                // asType fixes the handle's shape to (Entity)Entity so the invokeExact call below
                // matches it exactly.
                return Optional.of(MethodHandles.publicLookup().unreflect(method)
                        .asType(MethodType.methodType(Entity.class, Entity.class)));
            } catch (ReflectiveOperationException ignored) {
                return Optional.empty();
            }
        }
    };

    private JudgmentParts() {}

    static Entity root(Entity hit) {
        Entity current = hit;
        // The visited set is created lazily, only once the loop is entered.
        Set<Entity> visited = null;
        while (current instanceof PartEntity<?>
                || current.m_6095_().m_204039_(LINKED_PARTS)) {
            if (visited == null) visited = new HashSet<>();
            if (!visited.add(current)) return hit;
            Entity parent;
            if (current instanceof PartEntity<?> part) parent = part.getParent();
            else {
                Optional<MethodHandle> handle = PARENT.get(current.getClass());
                // A tagged entity with no usable getParent is its own root.
                if (handle.isEmpty()) return current;
                try {
                    parent = (Entity) handle.get().invokeExact(current);
                } catch (Error error) {
                    throw error;
                } catch (Throwable ignored) {
                    return current;
                }
            }
            // The walk stops at current when the parent is null, when the parent's m_9236_ result
            // differs from the hit's, or when m_213877_ on the parent is true.
            if (parent == null || parent.m_9236_() != hit.m_9236_() || parent.m_213877_())
                return current;
            current = parent;
        }
        return current;
    }
}
