package com.calrevik.shizuku.util;

import java.util.function.Consumer;

import net.minecraft.class_1799;
import net.minecraft.class_2487;
import net.minecraft.class_9279;
import net.minecraft.class_9334;

import org.jetbrains.annotations.Nullable;

/**
 * Helpers for reading/writing an item stack's persistent NBT stored in the
 * {@code CUSTOM_DATA} component.
 */
public final class ItemNbt {

    private ItemNbt() {}

    /**
     * Returns a copy of the {@code CustomData} compound, or {@code null} if absent.
     * The returned tag is a copy; mutating it does not affect the stack until
     * {@link #set} is called with the modified tag.
     */
    @Nullable
    public static class_2487 get(class_1799 stack) {
        class_9279 data = stack.method_57824(class_9334.field_49628);
        // An absent component gives null. A present one gives its compound even when it is empty.
        return data == null ? null : data.method_57461();
    }

    /**
     * Returns {@code true} if the stack has a non-empty {@code CustomData} compound.
     */
    public static boolean has(class_1799 stack) {
        class_9279 data = stack.method_57824(class_9334.field_49628);
        // A component that is present but empty counts as false.
        return data != null && !data.method_57458();
    }

    /**
     * Overwrites the stack's {@code CustomData} with the given compound.
     */
    public static void set(class_1799 stack, class_2487 tag) {
        // Replaces the whole compound. Keys not in the tag are lost.
        stack.method_57379(class_9334.field_49628, class_9279.method_57456(tag));
    }

    /**
     * Applies {@code mutator} to a copy of the stack's {@code CustomData}, creating the
     * compound if absent, and writes the result back. Returns the (possibly new) tag
     * after the mutation.
     */
    public static class_2487 edit(class_1799 stack, Consumer<class_2487> mutator) {
        // This always writes back, even if the mutator changes nothing. A stack without custom
        // data therefore gains an empty compound.
        class_2487 existing = get(stack);
        class_2487 tag = existing != null ? existing : new class_2487();
        mutator.accept(tag);
        set(stack, tag);
        return tag;
    }
}
