/*
 * Serves as the output slot of the mod's crafting grid; players can take from it but never place
 * into it. Each removal path adds to a running count, which is passed to the taken stack's
 * crafted-by hook and then reset. On take, the recipe's leftover stacks are computed, each
 * non-empty grid slot loses one item, and each leftover is put back, merged, given to the player
 * or dropped. Finally the menu is told that the grid changed.
 */
package com.calrevik.shizuku.container.slot;

import com.calrevik.shizuku.registry.ModRecipeTypes;

import net.minecraft.class_1263;
import net.minecraft.class_1657;
import net.minecraft.class_1703;
import net.minecraft.class_1735;
import net.minecraft.class_1799;
import net.minecraft.class_2371;
import net.minecraft.class_8566;

import org.jetbrains.annotations.NotNull;

/** The result slot for the mod's crafting table block. */
public class ModCraftResultSlot extends class_1735 {
    private final class_1703 menu;
    private final class_8566 craftSlots;
    private final class_1657 player;
    /**
     * Items taken since the last crafted-by callback, which resets it to zero.
     */
    private int removeCount;

    public ModCraftResultSlot(
            class_1657 player,
            class_1703 menu,
            class_8566 craftSlots,
            class_1263 resultContainer,
            int index,
            int xPosition,
            int yPosition) {
        super(resultContainer, index, xPosition, yPosition);
        this.player = player;
        this.menu = menu;
        this.craftSlots = craftSlots;
    }

    public boolean method_7680(@NotNull class_1799 stack) {
        return false;
    }

    @Override
    @NotNull
    public class_1799 method_7671(int amount) {
        if (this.method_7681()) {
            // Counts only what the stack can give: asking for 64 from a stack of 3 adds 3.
            this.removeCount += Math.min(amount, this.method_7677().method_7947());
        }
        return super.method_7671(amount);
    }

    protected void method_7678(@NotNull class_1799 stack, int amount) {
        this.removeCount += amount;
        this.method_7669(stack);
    }

    protected void method_7672(int amount) {
        this.removeCount += amount;
    }

    protected void method_7669(class_1799 stack) {
        // Skips the callback when nothing was counted, but still resets the count.
        if (this.removeCount > 0) {
            stack.method_7982(player.method_37908(), player, this.removeCount);
        }
        this.removeCount = 0;
    }

    @Override
    public void method_7667(@NotNull class_1657 player, @NotNull class_1799 stack) {
        this.method_7669(stack);
        // Leftovers are fetched before the grid is consumed, so they match the inputs of this
        // craft.
        class_2371<class_1799> remainStacks = player.method_37908().method_8433()
                .method_8128(ModRecipeTypes.CRAFTING_TABLE_RECIPE.get(), craftSlots, player.method_37908());

        for (int i = 0; i < remainStacks.size(); ++i) {
            class_1799 invStack = craftSlots.method_5438(i);
            class_1799 remainStack = remainStacks.get(i);
            if (!invStack.method_7960()) {
                // The slot is read again because removing its last item can leave it empty.
                craftSlots.method_5434(i, 1);
                invStack = craftSlots.method_5438(i);
            }
            if (!remainStack.method_7960()) {
                if (invStack.method_7960()) {
                    craftSlots.method_5447(i, remainStack);
                } else if (class_1799.method_7984(invStack, remainStack)
                        && class_1799.method_31577(invStack, remainStack)) {
                    // Merging adds the grid stack's count to the leftover, e.g. leftover 1 plus 2
                    // in the slot writes back 3.
                    remainStack.method_7933(invStack.method_7947());
                    craftSlots.method_5447(i, remainStack);
                } else if (!this.player.method_31548().method_7394(remainStack)) {
                    this.player.method_7328(remainStack, false);
                }
            }
        }
        // Lets the menu recompute the result from the reduced grid.
        this.menu.method_7609(craftSlots);
    }
}
