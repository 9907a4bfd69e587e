// Stand-in for the intermediary name of Container (Inventory); Container extends it and implements
// these over its own (SRG-named) methods.
package net.minecraft;

public interface class_1263 {
    /** size */
    int method_5439();

    /** isEmpty */
    boolean method_5442();

    /** getStack */
    class_1799 method_5438(int slot);

    /** removeStack(slot, amount) */
    class_1799 method_5434(int slot, int amount);

    /** removeStack(slot) */
    class_1799 method_5441(int slot);

    /** setStack */
    void method_5447(int slot, net.minecraft.world.item.ItemStack stack);

    /** markDirty */
    void method_5431();

    /** clear */
    void method_5448();
}
