/*
 * Crafting grid whose slot contents live in an external ItemStackHandler instead of the grid's own
 * storage, so items stay with whatever owns that handler. Reads and writes go straight to the
 * handler, and the menu is told of changes through m_6199_ after single-slot extraction and
 * assignment. The super call receives size for both dimensions, while the slot count reported by
 * m_6643_ comes from the handler.
 */
package com.calrevik.shizuku.container;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.TransientCraftingContainer;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.items.ItemStackHandler;

import org.jetbrains.annotations.NotNull;

public class ModCraftContainer extends TransientCraftingContainer {

    /**
     * Receives m_6199_ notifications after m_7407_ and m_6836_ change the grid.
     */
    private final AbstractContainerMenu menu;
    /**
     * Backing storage shared with the caller; every slot read and write in this class goes through
     * it.
     */
    private final ItemStackHandler inventory;

    public ModCraftContainer(AbstractContainerMenu menu, ItemStackHandler inventory, int size) {
        super(menu, size, size);
        this.menu = menu;
        this.inventory = inventory;
    }

    @Override
    public int m_6643_() {
        return inventory.getSlots();
    }

    @Override
    public boolean m_7983_() {
        // Returns true only when m_41619_ holds for every handler slot, so a handler with zero
        // slots counts as empty.
        for (int i = 0; i < m_6643_(); i++) {
            if (!inventory.getStackInSlot(i).m_41619_()) {
                return false;
            }
        }
        return true;
    }

    @Override
    public @NotNull ItemStack m_8020_(int slot) {
        return inventory.getStackInSlot(slot);
    }

    @Override
    public @NotNull ItemStack m_7407_(int slot, int amount) {
        // Passing false as the simulate flag performs the extraction rather than only previewing
        // it.
        var stack = inventory.extractItem(slot, amount, false);
        // Tells the menu the grid changed so it can recompute its result. The removal in m_8016_
        // and the clearing in m_6211_ skip this call.
        menu.m_6199_(this);
        return stack;
    }

    @Override
    public @NotNull ItemStack m_8016_(int slot) {
        var stack = inventory.getStackInSlot(slot);
        inventory.setStackInSlot(slot, ItemStack.f_41583_);
        return stack;
    }

    @Override
    public void m_6836_(int slot, @NotNull ItemStack stack) {
        inventory.setStackInSlot(slot, stack);
        menu.m_6199_(this);
    }

    @Override
    public boolean m_6542_(@NotNull Player player) {
        // Any player may use the grid; no distance or ownership check is made.
        return true;
    }

    @Override
    public void m_6211_() {
        for (int i = 0; i < m_6643_(); i++) {
            inventory.setStackInSlot(i, ItemStack.f_41583_);
        }
    }
}
