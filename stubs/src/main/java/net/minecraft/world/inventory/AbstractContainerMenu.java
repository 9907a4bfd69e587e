// Stand-in for Minecraft's container menu: slots, the carried stack, the click rules
// (pick up/place/split, shift-move, throw) the game applies when a player clicks a slot, and, on the
// server, the changed slots it sends to the client's menu of the same id.
package net.minecraft.world.inventory;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;
import net.minecraft.class_1703;
import net.minecraft.class_1799;
import net.minecraft.class_2371;
import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public abstract class AbstractContainerMenu extends class_1703 {
    /** slots */
    public final class_2371<Slot> f_38839_ = class_2371.method_10211();
    /** containerId */
    public final int f_38840_;
    private final MenuType<?> menuType;
    private ItemStack carried = class_1799.field_8037;
    private BiConsumer<Integer, ItemStack> synchronizer;
    /** What the client was last sent: each slot, then the carried stack. */
    private final List<ItemStack> remoteSlots = new ArrayList<>();

    protected AbstractContainerMenu(MenuType<?> menuType, int containerId) {
        this.menuType = menuType;
        this.f_38840_ = containerId;
    }

    /** getType */
    public MenuType<?> m_6772_() {
        if (menuType == null) throw new UnsupportedOperationException("Unable to construct this menu by type");
        return menuType;
    }

    /** addSlot */
    protected Slot m_38897_(Slot slot) {
        slot.f_40225_ = f_38839_.size();
        f_38839_.add(slot);
        return slot;
    }

    /** getSlot */
    public Slot m_38853_(int index) { return f_38839_.get(index); }

    /** slotsChanged */
    public void m_6199_(Container container) { m_38946_(); }

    /** setSynchronizer (the server player's initMenu): every slot and the carried stack (slot -1) are sent now, then what changes. */
    public void setSynchronizer(BiConsumer<Integer, ItemStack> synchronizer) {
        this.synchronizer = synchronizer;
        remoteSlots.clear();
        m_38946_();
    }

    /** broadcastChanges: each slot (and the carried stack) that differs from what the client was last sent is sent. */
    public void m_38946_() {
        if (synchronizer == null) return;
        for (int i = 0; i <= f_38839_.size(); i++) {
            ItemStack now = i < f_38839_.size() ? f_38839_.get(i).m_7993_() : carried;
            if (i < remoteSlots.size() && ItemStack.m_150942_(remoteSlots.get(i), now) && remoteSlots.get(i).m_41613_() == now.m_41613_()) continue;
            if (i == remoteSlots.size()) remoteSlots.add(now.m_41777_());
            else remoteSlots.set(i, now.m_41777_());
            synchronizer.accept(i < f_38839_.size() ? i : -1, now.m_41777_());
        }
    }

    /** setItem as the client receives it: a slot's stack, or the carried one (slot -1). */
    public void setRemoteItem(int slot, ItemStack stack) {
        if (slot < 0) carried = stack;
        else f_38839_.get(slot).m_5852_(stack);
    }

    /** quickMoveStack */
    public abstract ItemStack m_7648_(Player player, int index);

    /** stillValid */
    public abstract boolean m_6875_(Player player);

    /** getCarried */
    public ItemStack m_142621_() { return carried; }

    /** removed: the carried stack goes back to the player. */
    public void m_6877_(Player player) {
        // Minecraft does this only for a server player and drops the stack when that player is
        // dead or disconnected; this stub runs for any player and drops only when the inventory is
        // full.
        if (!carried.m_41619_()) {
            if (!player.m_150109_().m_36054_(carried)) player.m_36176_(carried, false);
            carried = class_1799.field_8037;
        }
    }

    /** moveItemStackTo: merges, then fills empty slots, in [start, end). True when anything moved. */
    protected boolean m_38903_(ItemStack stack, int start, int end, boolean reverse) {
        boolean moved = false;
        if (stack.m_41753_()) {
            for (int i = reverse ? end - 1 : start; !stack.m_41619_() && (reverse ? i >= start : i < end); i += reverse ? -1 : 1) {
                Slot slot = f_38839_.get(i);
                ItemStack here = slot.m_7993_();
                if (!here.m_41619_() && ItemStack.m_150942_(stack, here)) {
                    int max = slot.m_5866_(here);
                    int total = here.m_41613_() + stack.m_41613_();
                    if (total <= max) {
                        stack.m_41764_(0);
                        here.m_41764_(total);
                        slot.m_6654_();
                        moved = true;
                    } else if (here.m_41613_() < max) {
                        stack.m_41774_(max - here.m_41613_());
                        here.m_41764_(max);
                        slot.m_6654_();
                        moved = true;
                    }
                }
            }
        }
        if (!stack.m_41619_()) {
            for (int i = reverse ? end - 1 : start; reverse ? i >= start : i < end; i += reverse ? -1 : 1) {
                Slot slot = f_38839_.get(i);
                if (slot.m_7993_().m_41619_() && slot.m_5857_(stack)) {
                    int n = Math.min(stack.m_41613_(), slot.m_5866_(stack));
                    slot.m_5852_(stack.m_41620_(n));
                    slot.m_6654_();
                    moved = true;
                    break;
                }
            }
        }
        return moved;
    }

    /** clicked: button 0 = left, 1 = right. */
    public void m_150399_(int index, int button, ClickType type, Player player) {
        // Only QUICK_MOVE, PICKUP and THROW are handled here; SWAP, CLONE, QUICK_CRAFT and
        // PICKUP_ALL change nothing, unlike Minecraft, which handles each of them.
        if (type == ClickType.QUICK_MOVE) {
            if (index < 0) return;
            Slot slot = f_38839_.get(index);
            if (!slot.m_8010_(player)) return;
            for (ItemStack moved = m_7648_(player, index); !moved.m_41619_() && ItemStack.m_41656_(slot.m_7993_(), moved); ) {
                moved = m_7648_(player, index);
            }
        } else if (type == ClickType.PICKUP) {
            if (index == -999) {
                if (!carried.m_41619_()) player.m_36176_(button == 0 ? carried : carried.m_41620_(1), true);
                if (button == 0) carried = class_1799.field_8037;
                return;
            }
            Slot slot = f_38839_.get(index);
            ItemStack here = slot.m_7993_();
            // overrideOtherStackedOnMe: the clicked stack's item may handle the click itself.
            ClickAction action = button == 0 ? ClickAction.PRIMARY : ClickAction.SECONDARY;
            // Minecraft first lets the carried stack's item handle the click
            // (overrideStackedOnOther); this stub only asks the clicked stack's item.
            if (!here.m_41619_() && here.m_41720_().m_142305_(here, carried, slot, action, player, new net.minecraft.world.entity.SlotAccess() {
                public ItemStack m_142196_() { return carried; }
                public boolean m_142104_(ItemStack stack) { carried = stack; return true; }
            })) {
                slot.m_6654_();
                return;
            }
            if (here.m_41619_()) {
                if (!carried.m_41619_()) carried = slot.m_150656_(carried, button == 0 ? carried.m_41613_() : 1);
            } else if (slot.m_8010_(player)) {
                if (carried.m_41619_()) {
                    int n = button == 0 ? here.m_41613_() : (here.m_41613_() + 1) / 2;
                    carried = slot.m_150647_(n, Integer.MAX_VALUE, player);
                } else if (slot.m_5857_(carried)) {
                    if (ItemStack.m_150942_(here, carried)) carried = slot.m_150656_(carried, button == 0 ? carried.m_41613_() : 1);
                    else if (carried.m_41613_() <= slot.m_5866_(carried)) {
                        ItemStack old = here;
                        slot.m_5852_(carried);
                        carried = old;
                    }
                } else if (ItemStack.m_150942_(here, carried)) {
                    ItemStack taken = slot.m_150647_(here.m_41613_(), carried.m_41741_() - carried.m_41613_(), player);
                    carried.m_41769_(taken.m_41613_());
                }
            }
            slot.m_6654_();
        } else if (type == ClickType.THROW && index >= 0 && carried.m_41619_()) {
            Slot slot = f_38839_.get(index);
            ItemStack thrown = slot.m_150647_(button == 0 ? 1 : slot.m_7993_().m_41613_(), Integer.MAX_VALUE, player);
            if (!thrown.m_41619_()) player.m_36176_(thrown, true);
        }
        if (carried.m_41619_()) carried = class_1799.field_8037;
    }
}
