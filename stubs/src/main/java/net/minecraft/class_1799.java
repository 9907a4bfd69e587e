// Stand-in for the intermediary name of ItemStack (lower; the host makes stacks of this class).
// Adds the intermediary and 1.21 data-component members; the components read and write the tag.
package net.minecraft;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;

/**
 * EMPTY here is a separate empty stack, not the ItemStack.EMPTY object, so identity checks against
 * ItemStack.EMPTY fail; CODEC writes only id and count and drops the components that Minecraft's
 * codec also writes.
 */
public class class_1799 extends ItemStack {
    /** EMPTY */
    public static final class_1799 field_8037 = new class_1799((ItemLike) null, 0);

    /** CODEC: {"id" or "item": item id, "count": n} */
    public static final Codec<class_1799> field_24671 = Codec.of(
            (stack, ops) -> ops.createMap(java.util.Map.of(ops.createString("id"), ops.createString(String.valueOf(class_7923.field_41178.m_7981_(stack.m_41720_()))),
                    ops.createString("count"), ops.createInt(stack.m_41613_()))),
            (ops, in) -> ops.getMap(in).flatMap(m -> {
                // Unlike Minecraft's codec, an "item" key is accepted when "id" is absent.
                Object id = m.get(m.containsKey("id") ? "id" : "item");
                if (id == null) return DataResult.error(() -> "Missing item id in " + in);
                return ops.getStringValue(id).flatMap(s -> {
                    class_2960 rl = class_2960.method_12829(s);
                    Item item = rl == null ? null : class_7923.field_41178.m_7745_(rl);
                    if (item == null) return DataResult.error(() -> "Unknown item: " + s);
                    Object count = m.get("count");
                    int n = count == null ? 1 : ops.getNumberValue(count).result().map(Number::intValue).orElse(1);
                    return n < 1 ? DataResult.error(() -> "Count must be positive: " + n) : DataResult.success(new class_1799(item, n));
                });
            }));

    /** PACKET_CODEC */
    public static final class_9139<class_9129, class_1799> field_48349 = class_9139.of(
            (buf, stack) -> buf.m_130055_(stack), buf -> of(buf.m_130267_()));

    public class_1799(ItemLike item) { super(item); }

    public class_1799(ItemLike item, int count) { super(item, count); }

    public class_1799(ItemLike item, int count, CompoundTag tag) { super(item, count, tag); }

    /** The same stack under this name: itself, or (for a stack made as ItemStack) a copy. */
    public static class_1799 of(ItemStack stack) {
        if (stack == null || stack instanceof class_1799) return (class_1799) stack;
        return stack.m_41619_() ? field_8037 : stack.m_255036_(stack.m_41613_());
    }

    /** getItem */
    public Item method_7909() { return m_41720_(); }

    /** isEmpty */
    public boolean method_7960() { return m_41619_(); }

    /** getCount */
    public int method_7947() { return m_41613_(); }

    /** increment */
    public void method_7933(int n) { m_41769_(n); }

    /** decrement */
    public void method_7934(int n) { m_41774_(n); }

    /** getMaxCount */
    public int method_7914() { return m_41741_(); }

    /** copy */
    public class_1799 method_7972() { return m_41777_(); }

    /** copyWithCount */
    public class_1799 method_46651(int n) { return m_255036_(n); }

    /** getOrCreateNbt */
    public class_2487 method_7948() { return m_41784_(); }

    /** areItemsEqual */
    public static boolean method_7984(ItemStack a, ItemStack b) { return m_41656_(a, b); }

    /** areItemsAndComponentsEqual */
    public static boolean method_31577(ItemStack a, ItemStack b) { return m_150942_(a, b); }

    /** onCraftByPlayer */
    public void method_7982(class_1937 level, class_1657 player, int amount) { m_41678_((net.minecraft.world.level.Level) level, (net.minecraft.world.entity.player.Player) (Object) player, amount); }

    /** get(component) */
    public <T> T method_57824(class_9331<T> type) { return type.read(this); }

    /** set(component) */
    public <T> T method_57379(class_9331<? super T> type, T value) {
        @SuppressWarnings("unchecked") class_9331<T> t = (class_9331<T>) type;
        T old = t.read(this);
        t.write(this, value);
        return old;
    }
}
