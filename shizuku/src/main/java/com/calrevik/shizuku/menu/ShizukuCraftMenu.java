/*
 * Provides the container menu for the 9×9 crafting table. Slot 0 is the result, slots 1..81 are
 * the grid, and slots 82..117 are the player's main inventory and then the hotbar. The grid is
 * backed by the ItemStackHandler of the ShizukuCraftTile at the given position, or by a fresh
 * handler if there is none there. m_6199_ recomputes the result on the side where f_46443_ is
 * false by matching the grid against the mod's recipe type. m_7648_ uses the fixed slot order for
 * shift-click moves, and m_6875_ keeps the menu usable only within a distance limit of the block
 * centre.
 */
package com.calrevik.shizuku.menu;

import com.calrevik.shizuku.container.ModCraftContainer;
import com.calrevik.shizuku.container.slot.ModCraftResultSlot;
import com.calrevik.shizuku.crafting.ITierCraftingRecipe;
import com.calrevik.shizuku.registry.ModMenus;
import com.calrevik.shizuku.registry.ModRecipeTypes;
import com.calrevik.shizuku.tile.ShizukuCraftTile;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ResultContainer;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.items.ItemStackHandler;

import org.jetbrains.annotations.NotNull;

public class ShizukuCraftMenu extends AbstractContainerMenu {

    /**
     * The grid is GRID×GRID = 81 cells. This value drives slot creation and the shift-click
     * bounds.
     */
    public static final int GRID = 9;
    public static final int MAIN_X = 8, MAIN_Y = 18;
    public static final int PLAYER_INV_X = 39, PLAYER_INV_Y = 196, HOTBAR_Y = 254;
    public static final int OUT_X = 206, OUT_Y = 89;

    private final Level world;
    private final Container result;
    private final Player player;
    private final BlockPos blockPos;

    /**
     * Shared with ModCraftResultSlot so that taking a result can act on the same grid.
     */
    public final ModCraftContainer matrix;

    // 方块位置上有合成台则用其物品栏，否则用临时的 81 格物品栏
    public ShizukuCraftMenu(int id, Inventory playerInventory, BlockPos blockPos) {
        super(ModMenus.SHIZUKU_CRAFT_TABLE.get(), id);
        this.player = playerInventory.f_35978_;
        this.world = playerInventory.f_35978_.m_9236_();
        this.blockPos = blockPos;
        ItemStackHandler inventory;
        // A temporary handler of SLOT_COUNT slots is used if the block entity is missing or of
        // another type, so the menu can still open.
        var blockEntity = world.m_7702_(blockPos);
        if (blockEntity instanceof ShizukuCraftTile tile) {
            inventory = tile.getInventory();
        } else {
            inventory = new ItemStackHandler(ShizukuCraftTile.SLOT_COUNT);
        }
        this.result = new ResultContainer();
        this.matrix = new ModCraftContainer(this, inventory, GRID * GRID);

        // Adding the result slot first gives it menu index 0. m_7648_ and the JEI transfer ranges
        // both depend on this ordering.
        this.m_38897_(new ModCraftResultSlot(player, this, matrix, result, 81, OUT_X, OUT_Y));
        for (int j = 0; j < GRID; j++)
            for (int k = 0; k < GRID; k++)
                m_38897_(new Slot(matrix, k + j * GRID, MAIN_X + k * 18, MAIN_Y + j * 18));

        for (int m = 0; m < 3; ++m)
            for (int k = 0; k < 9; ++k)
                m_38897_(new Slot(playerInventory, k + m * 9 + 9, PLAYER_INV_X + k * 18, PLAYER_INV_Y + m * 18));
        for (int m = 0; m < 9; ++m)
            m_38897_(new Slot(playerInventory, m, PLAYER_INV_X + m * 18, HOTBAR_Y));

        // Computes the result once at construction, so any items already stored in the table
        // produce an output right away.
        m_6199_(matrix);
    }

    // 从网络包读取方块位置后创建菜单
    public static ShizukuCraftMenu open(int windowId, Inventory playerInventory, FriendlyByteBuf buf) {
        BlockPos pos = buf.m_130135_();
        return new ShizukuCraftMenu(windowId, playerInventory, pos);
    }

    @Override
    public void m_6199_(@NotNull Container matrix) {
        // The client side skips this check and relies on slot sync for the result.
        if (!world.f_46443_) {
            Optional<ITierCraftingRecipe> recipe = this.world.m_7465_().
                    m_44015_(ModRecipeTypes.CRAFTING_TABLE_RECIPE.get(), matrix, this.world);
            // The output is set only if a recipe matches and m_7983_ reports the grid as
            // non-empty; otherwise the result slot is cleared.
            if (recipe.isPresent() && !matrix.m_7983_()) {
                ItemStack resultStack = recipe.get().m_5874_(matrix, world.m_9598_());
                result.m_6836_(0, resultStack);
            } else result.m_6836_(0, ItemStack.f_41583_);
            super.m_6199_(matrix);
        }
    }

    // Shift 点击：槽 0 为结果，1..81 为网格，82..117 为玩家背包与热键栏
    @Override
    public @NotNull ItemStack m_7648_(@NotNull Player player, int slotNumber) {
        ItemStack itemstack = ItemStack.f_41583_;
        Slot slot = this.f_38839_.get(slotNumber);

        // These are exclusive bounds: 82 ends the grid range and 118 ends the player range.
        final int inSlots = 1 + GRID * GRID;  // 82
        final int invSlots = inSlots + 36;    // 118

        if (slot.m_6657_()) {
            ItemStack slotStack = slot.m_7993_();
            itemstack = slotStack.m_41777_();

            // From the result slot, items merge into the player range with reverse true, so the
            // hotbar end fills first. m_40234_ then gets both the leftover stack and the original
            // copy.
            if (slotNumber == 0) {
                if (!this.m_38903_(slotStack, inSlots, invSlots, true)) {
                    return ItemStack.f_41583_;
                }
                slot.m_40234_(slotStack, itemstack);
            } else if (slotNumber >= inSlots && slotNumber < invSlots) {
                if (!this.m_38903_(slotStack, 1, inSlots, false)) return ItemStack.f_41583_;
            } else if (!this.m_38903_(slotStack, inSlots, invSlots, false)) {
                return ItemStack.f_41583_;
            }

            if (slotStack.m_41619_()) {
                slot.m_5852_(ItemStack.f_41583_);
            } else {
                slot.m_6654_();
            }

            // If the count didn't change, nothing moved, and an empty stack is returned.
            if (slotStack.m_41613_() == itemstack.m_41613_()) {
                return ItemStack.f_41583_;
            }

            // m_142406_ runs on the stack that remains in the slot after the move.
            slot.m_142406_(player, slotStack);
        }

        return itemstack;
    }

    @Override
    public boolean m_6875_(@NotNull Player player) {
        // The distance is measured to the block centre (+0.5 on each axis) and compared against
        // 64.0.
        return player.m_20275_(
                this.blockPos.m_123341_() + 0.5D,
                this.blockPos.m_123342_() + 0.5D,
                this.blockPos.m_123343_() + 0.5D
        ) <= 64.0D;
    }
}
