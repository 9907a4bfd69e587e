package com.calrevik.shizuku.compat;

import net.minecraft.class_1262;
import net.minecraft.class_1799;
import net.minecraft.class_2371;
import net.minecraft.class_2487;

/**
 * Minimal compatibility shim for NeoForge's {@code ItemStackHandler}.
 *
 * Wraps a fixed-size list of stacks and provides insert/extract helpers plus
 * NBT serialisation. {@link #onChange} is invoked after every stack mutation.
 */
public class ItemStackHandler {
    protected class_2371<class_1799> stacks;

    public ItemStackHandler() {
        this(1);
    }

    public ItemStackHandler(int size) {
        this.stacks = class_2371.method_10213(size, class_1799.field_8037);
    }

    /** @return number of slots in this handler. */
    public int getSlots() {
        return stacks.size();
    }

    /** @return the stack currently held in the given slot (never {@code null}). */
    public class_1799 getStackInSlot(int slot) {
        return stacks.get(slot);
    }

    /** Overwrites the stack in the given slot. */
    public void setStackInSlot(int slot, class_1799 stack) {
        stacks.set(slot, stack);
        onChange(slot);
    }

    /** @return the maximum stack size allowed in the given slot. */
    public int getSlotLimit(int slot) {
        return 64;
    }

    /** @return true if the given stack is allowed in the given slot. */
    public boolean isItemValid(int slot, class_1799 stack) {
        return true;
    }

    /**
     * Inserts a stack into the given slot.
     *
     * @return the portion of the stack that was not inserted (may be empty).
     */
    public class_1799 insertItem(int slot, class_1799 stack, boolean simulate) {
        // Empty input or an out-of-range slot gives the input back unchanged instead of throwing.
        if (stack.method_7960() || slot < 0 || slot >= getSlots()) {
            return stack;
        }
        class_1799 existing = stacks.get(slot);
        // Room left is the smaller of getSlotLimit and the stack's method_7914, minus what the
        // slot already holds. For example, 64 against 16 with 10 already present leaves 6.
        int limit = Math.min(getSlotLimit(slot), stack.method_7914());

        if (!existing.method_7960()) {
            // A non-empty slot only takes stacks that method_31577 accepts against its contents.
            // Anything else is refused whole.
            if (!class_1799.method_31577(existing, stack)) {
                return stack;
            }
            limit -= existing.method_7947();
        }
        if (limit <= 0) {
            return stack;
        }
        int toInsert = Math.min(limit, stack.method_7947());
        if (!simulate) {
            if (existing.method_7960()) {
                stacks.set(slot, stack.method_46651(toInsert));
            } else {
                existing.method_7933(toInsert);
            }
            onChange(slot);
        }
        // Returns the part that did not fit. With simulate set, the slot is left as is and
        // onChange is not called.
        return stack.method_46651(stack.method_7947() - toInsert);
    }

    /**
     * Extracts up to {@code amount} items from the given slot.
     *
     * @return the extracted stack (may be empty).
     */
    public class_1799 extractItem(int slot, int amount, boolean simulate) {
        if (slot < 0 || slot >= getSlots() || amount <= 0) {
            return class_1799.field_8037;
        }
        class_1799 stack = stacks.get(slot);
        if (stack.method_7960()) {
            return class_1799.field_8037;
        }
        int toExtract = Math.min(amount, stack.method_7947());
        class_1799 result = stack.method_46651(toExtract);
        if (!simulate) {
            stack.method_7934(toExtract);
            if (stack.method_7960()) {
                // An emptied slot is reset to field_8037 rather than keeping the emptied stack
                // object.
                stacks.set(slot, class_1799.field_8037);
            }
            onChange(slot);
        }
        return result;
    }

    /** Called after a stack in the given slot is modified. Override or subclass to react. */
    protected void onChange(int slot) {}

    /** Serialise the handler to an NBT compound. */
    public class_2487 serializeNBT() {
        class_2371<class_1799> copy = class_2371.method_10213(getSlots(), class_1799.field_8037);
        for (int i = 0; i < getSlots(); i++) {
            copy.set(i, stacks.get(i));
        }
        class_2487 tag = new class_2487();
        class_1262.method_5426(tag, copy);
        return tag;
    }

    /** Deserialise from an NBT compound. */
    public void deserializeNBT(class_2487 tag) {
        // The scratch list starts filled with field_8037, and only the first getSlots entries are
        // copied back, so the handler's size never changes.
        class_2371<class_1799> copy = class_2371.method_10213(getSlots(), class_1799.field_8037);
        class_1262.method_5429(tag, copy);
        for (int i = 0; i < getSlots(); i++) {
            stacks.set(i, copy.get(i));
        }
    }
}
