// Stand-in for Minecraft's screen: title, size, font, the widgets it adds, and the key and mouse routing
// to them; Escape closes it.
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.network.chat.Component;

public abstract class Screen {
    /** title */
    protected final Component f_96539_;
    /** minecraft */
    protected Minecraft f_96541_;
    /** width, height */
    public int f_96543_, f_96544_;
    /** font */
    protected Font f_96547_;
    private final List<AbstractWidget> widgets = new ArrayList<>();
    private List<String> tooltip;

    protected Screen(Component title) { this.f_96539_ = title; }

    /** init(minecraft, width, height) */
    public final void m_6575_(Minecraft minecraft, int width, int height) {
        this.f_96541_ = minecraft;
        this.f_96547_ = minecraft.f_91062_;
        this.f_96543_ = width;
        this.f_96544_ = height;
        m_232761_();
    }

    /** rebuildWidgets */
    protected void m_232761_() {
        widgets.clear();
        m_7856_();
    }

    /** init */
    protected void m_7856_() {}

    /** addRenderableWidget */
    protected <T extends AbstractWidget> T m_142416_(T widget) {
        widgets.add(widget);
        return widget;
    }

    /** children */
    public List<AbstractWidget> m_6702_() { return widgets; }

    /** render: the widgets */
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        for (AbstractWidget w : List.copyOf(widgets)) w.m_88315_(graphics, mouseX, mouseY, partialTick);
    }

    /** renderWithTooltip: render, then the tooltip a hovered widget set meanwhile */
    public void renderWithTooltip(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        tooltip = null;
        m_88315_(graphics, mouseX, mouseY, partialTick);
        if (tooltip != null) graphics.drawTooltip(f_96547_, tooltip, net.minecraft.world.item.ItemStack.f_41583_, mouseX, mouseY);
    }

    /** setTooltipForNextRenderPass */
    public void setTooltipForNextRenderPass(List<String> lines) { tooltip = lines; }

    /** tick */
    public void m_86600_() {}

    /** keyPressed: Escape closes */
    public boolean m_7933_(int key, int scanCode, int modifiers) {
        if (key == 256 && m_6913_()) {
            m_7379_();
            return true;
        }
        return false;
    }

    /** shouldCloseOnEsc */
    public boolean m_6913_() { return true; }

    /** mouseClicked: the first widget under the mouse takes the click */
    public boolean m_6375_(double mx, double my, int button) {
        for (AbstractWidget w : List.copyOf(widgets)) if (w.m_6375_(mx, my, button)) return true;
        return false;
    }

    /** mouseReleased */
    public boolean m_6348_(double mx, double my, int button) { return false; }

    /** onClose */
    public void m_7379_() { f_96541_.m_91152_(null); }

    /** removed */
    public void m_7861_() {}

    /** isPauseScreen */
    public boolean m_7043_() { return true; }
}
