// Stand-in for Minecraft's recipe ingredient (Ingredient): the items a grid cell accepts.
package net.minecraft;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public class class_1856 implements Predicate<ItemStack> {
    /** EMPTY: matches only an empty stack */
    public static final class_1856 field_9017 = new class_1856(List.of(), null);

    private final List<Item> items;
    private final Object custom;
    private final Predicate<ItemStack> customTest;

    private class_1856(List<Item> items, Object custom) {
        this.items = items;
        this.custom = custom;
        this.customTest = null;
    }

    private class_1856(List<Item> items, Object custom, Predicate<ItemStack> test) {
        this.items = items;
        this.custom = custom;
        this.customTest = test;
    }

    /** A custom ingredient (Fabric's CustomIngredient): its own test, shown as the given items. */
    public static class_1856 custom(Object custom, Predicate<ItemStack> test, List<Item> shown) { return new class_1856(List.copyOf(shown), custom, test); }

    /** Fabric: the custom ingredient behind this one, or null. */
    public Object getCustomIngredient() { return custom; }

    /** test */
    public boolean method_8093(ItemStack stack) { return test(stack); }

    @Override
    public boolean test(ItemStack stack) {
        if (stack == null) return false;
        if (customTest != null) return customTest.test(stack);
        if (items.isEmpty()) return stack.m_41619_();
        return !stack.m_41619_() && items.contains(stack.m_41720_());
    }

    /** isEmpty */
    public boolean method_8103() { return items.isEmpty() && customTest == null; }

    /** getMatchingStacks */
    public class_1799[] method_8105() { return items.stream().map(class_1799::new).toArray(class_1799[]::new); }

    /** One entry of the JSON form: {"item": id}. */
    private static DataResult<Item> entry(com.mojang.serialization.DynamicOps<Object> ops, Object in) {
        return ops.getMap(in).flatMap(m -> {
            // Minecraft accepts {"tag": id} entries; this stub rejects them.
            if (m.containsKey("tag")) return DataResult.error(() -> "Item tags are not available in this host: " + in);
            Object id = m.get("item");
            if (id == null) return DataResult.error(() -> "Ingredient needs \"item\": " + in);
            return ops.getStringValue(id).flatMap(s -> {
                class_2960 rl = class_2960.method_12829(s);
                Item item = rl == null ? null : class_7923.field_41178.m_7745_(rl);
                return item == null ? DataResult.error(() -> "Unknown item '" + s + "'") : DataResult.success(item);
            });
        });
    }

    /** Custom ingredient types by the "type" of their JSON (Forge's ingredient serializers). */
    public static final Map<String, java.util.function.Function<com.google.gson.JsonObject, class_1856>> TYPES = new java.util.HashMap<>();

    /** DISALLOW_EMPTY_CODEC: {"item": id}, a list of those (never empty), or a custom {"type": ...}. */
    public static final Codec<class_1856> field_46096 = Codec.of((ing, ops) -> {
        List<Object> out = new ArrayList<>();
        for (Item i : ing.items) out.add(ops.createMap(Map.of(ops.createString("item"), ops.createString(String.valueOf(class_7923.field_41178.m_7981_(i))))));
        return out.size() == 1 ? out.get(0) : ops.createList(out);
    }, (ops, in) -> {
        if (in instanceof com.google.gson.JsonObject o && o.has("type")) {
            var type = TYPES.get(o.get("type").getAsString());
            return type == null ? DataResult.error(() -> "Unknown ingredient type " + o.get("type")) : DataResult.success(type.apply(o));
        }
        DataResult<List<Object>> list = ops.getList(in);
        List<Object> parts = list.isSuccess() ? list.getOrThrow() : List.of(in);
        List<Item> items = new ArrayList<>();
        for (Object p : parts) {
            DataResult<Item> r = entry(ops, p);
            if (r.isError()) return DataResult.error(() -> r.errorMessage().get());
            items.add(r.getOrThrow());
        }
        return items.isEmpty() ? DataResult.error(() -> "Item array cannot be empty, at least one item must be defined")
                : DataResult.success(new class_1856(List.copyOf(items), null));
    });

    /** PACKET_CODEC */
    public static final class_9139<class_9129, class_1856> field_48355 = class_9139.of((buf, ing) -> {
        // Only item ids are sent, so a custom ingredient's own test is lost and it arrives as a
        // plain item list; Minecraft sends the matching stacks instead.
        buf.m_130130_(ing.items.size());
        for (Item i : ing.items) buf.m_130085_(class_7923.field_41178.m_7981_(i));
    }, buf -> {
        List<Item> items = new ArrayList<>();
        for (int n = buf.m_130242_(); n > 0; n--) items.add(class_7923.field_41178.m_7745_(buf.m_130281_()));
        return items.isEmpty() ? field_9017 : new class_1856(List.copyOf(items), null);
    });

    @Override
    public String toString() { return custom != null ? "Ingredient[" + custom + "]" : "Ingredient" + items; }
}
