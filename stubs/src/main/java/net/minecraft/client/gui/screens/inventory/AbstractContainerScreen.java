// Stand-in for Minecraft's container screen: the menu it shows, its image size and position, background,
// labels and tooltip in the order the game draws them; a click on a slot (or outside, to throw) goes to the
// client's menu and, as a packet, to the server's; closing it closes the server's menu.
package net.minecraft.client.gui.screens.inventory;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.world.inventory.ClickType;
import net.minecraftforge.network.NetworkRegistry;
import org.lwjgl.glfw.GLFW;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;

public abstract class AbstractContainerScreen<T extends AbstractContainerMenu> extends Screen {
    /** imageWidth, imageHeight */
    protected int f_97726_ = 176, f_97727_ = 166;
    /** leftPos, topPos */
    protected int f_97735_, f_97736_;
    /** menu */
    protected final T f_97732_;
    /** playerInventoryTitle */
    protected final Component f_169604_;
    /** hoveredSlot */
    protected Slot f_97734_;

    public AbstractContainerScreen(T menu, Inventory inventory, Component title) {
        super(title);
        this.f_97732_ = menu;
        this.f_169604_ = Component.m_237115_("container.inventory");
    }

    @Override
    protected void m_7856_() {
        f_97735_ = (f_96543_ - f_97726_) / 2;
        f_97736_ = (f_96544_ - f_97727_) / 2;
    }

    /** render: background, widgets, the slots' items (noting the hovered slot), labels */
    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        m_7286_(graphics, partialTick, mouseX, mouseY);
        super.m_88315_(graphics, mouseX, mouseY, partialTick);
        graphics.m_280168_().m_85836_();
        graphics.m_280168_().m_252880_(f_97735_, f_97736_, 0.0F);
        for (Slot slot : f_97732_.f_38839_) graphics.m_280480_(slot.m_7993_(), slot.f_40220_, slot.f_40221_);
        f_97734_ = findSlot(mouseX, mouseY);
        m_280003_(graphics, mouseX, mouseY);
        graphics.m_280168_().m_85849_();
    }

    /** findSlot: the slot under the mouse, or null */
    private Slot findSlot(double mouseX, double mouseY) {
        Slot found = null;
        for (Slot slot : f_97732_.f_38839_) {
            double x = mouseX - f_97735_ - slot.f_40220_, y = mouseY - f_97736_ - slot.f_40221_;
            if (x >= -1 && x < 17 && y >= -1 && y < 17) found = slot;
        }
        return found;
    }

    /** mouseClicked: widgets first; then the slot under the mouse (shift: quick move), or outside the image: throw the carried stack. */
    @Override
    public boolean m_6375_(double mx, double my, int button) {
        if (super.m_6375_(mx, my, button)) return true;
        Slot slot = findSlot(mx, my);
        boolean outside = mx < f_97735_ || my < f_97736_ || mx >= f_97735_ + f_97726_ || my >= f_97736_ + f_97727_;
        if (slot == null && !outside) return false;
        boolean shift = GLFW.glfwGetKey(1, GLFW.GLFW_KEY_LEFT_SHIFT) + GLFW.glfwGetKey(1, GLFW.GLFW_KEY_RIGHT_SHIFT) > 0;
        m_6597_(slot, slot == null ? -999 : slot.f_40225_, button, slot != null && shift ? ClickType.QUICK_MOVE : ClickType.PICKUP);
        return true;
    }

    /** slotClicked: the client's menu takes the click at once (as the game foresees it) and the server's menu when the packet arrives. */
    protected void m_6597_(Slot slot, int slotId, int button, ClickType type) {
        int id = f_97732_.f_38840_;
        f_97732_.m_150399_(slotId, button, type, f_96541_.f_91074_);
        NetworkRegistry.toServer(c -> c.handleContainerClick(id, slotId, button, type));
    }

    /** onClose: the server is told the menu closed, and the client's player has none open. */
    @Override
    public void m_7379_() {
        int id = f_97732_.f_38840_;
        NetworkRegistry.toServer(c -> c.handleContainerClose(id));
        if (f_96541_.f_91074_ != null) f_96541_.f_91074_.f_36096_ = null;
        super.m_7379_();
    }

    /** getMenu */
    public T m_6262_() { return f_97732_; }

    /** Forge's getGuiLeft / getGuiTop */
    public int getGuiLeft() { return f_97735_; }

    public int getGuiTop() { return f_97736_; }

    /** renderBg */
    protected abstract void m_7286_(GuiGraphics graphics, float partialTick, int mouseX, int mouseY);

    /** renderLabels */
    protected void m_280003_(GuiGraphics graphics, int mouseX, int mouseY) {
        graphics.m_280614_(f_96547_, f_96539_, 8, 6, 4210752, false);
        graphics.m_280614_(f_96547_, f_169604_, 8, f_97727_ - 94, 4210752, false);
    }

    /** renderTooltip: the hovered slot's item (name and the item's hover text) */
    protected void m_280072_(GuiGraphics graphics, int mouseX, int mouseY) {
        if (f_97734_ == null || f_97734_.m_7993_().m_41619_()) return;
        ItemStack stack = f_97734_.m_7993_();
        List<Component> lines = new ArrayList<>();
        lines.add(stack.m_41786_());
        stack.m_41720_().m_7373_(stack, f_96541_.f_91073_, lines, TooltipFlag.f_256752_);
        graphics.renderTooltip(f_96547_, lines, stack, mouseX, mouseY);
    }

    /** containerTick */
    protected void m_181908_() {}

    @Override
    public void m_86600_() { m_181908_(); }

    @Override
    public boolean m_7043_() { return false; }
}
