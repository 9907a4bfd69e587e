// Stand-in for Curios: an entity's curio slots, by slot type and index.
package top.theillusivec4.curios.api.type.capability;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public interface ICuriosItemHandler {
    /** Puts the stack in the slot; the old curio gets onUnequip, the new one onEquip. */
    void setEquippedCurio(String identifier, int index, ItemStack stack);

    ItemStack getEquippedCurio(String identifier, int index);

    boolean isEquipped(Item item);
}
