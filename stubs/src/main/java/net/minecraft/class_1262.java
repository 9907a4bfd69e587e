// Stand-in for Minecraft's container NBT helper (Inventories / ContainerHelper): stacks as
// {Items: [{Slot, id, Count, tag}]}.
package net.minecraft;

import java.util.List;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.world.item.ItemStack;

public final class class_1262 {
    private class_1262() {}

    /** writeNbt */
    public static class_2487 method_5426(class_2487 nbt, List<? extends ItemStack> stacks) {
        ListTag items = new ListTag();
        for (int i = 0; i < stacks.size(); i++) {
            if (stacks.get(i).m_41619_()) continue;
            CompoundTag item = new CompoundTag();
            item.m_128344_("Slot", (byte) i);
            stacks.get(i).m_41739_(item);
            items.add(item);
        }
        nbt.tags.put("Items", items);
        return nbt;
    }

    /** readNbt */
    public static void method_5429(class_2487 nbt, List<class_1799> stacks) {
        ListTag items = nbt.tags.get("Items") instanceof ListTag l ? l : new ListTag();
        for (int i = 0; i < items.size(); i++) {
            CompoundTag item = items.m_128728_(i);
            int slot = item.m_128445_("Slot") & 255;
            if (slot < stacks.size()) stacks.set(slot, ItemStack.m_41712_(item));
        }
    }
}
