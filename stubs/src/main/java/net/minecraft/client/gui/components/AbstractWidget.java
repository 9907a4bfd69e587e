// Stand-in for Minecraft's widget base: a rectangle with a message, active/visible flags, hover and focus,
// and a left click that reaches onClick.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public abstract class AbstractWidget {
    private int x, y;
    /** width, height */
    public int f_93618_, f_93619_;
    /** active, visible */
    public boolean f_93623_ = true, f_93624_ = true;
    /** isHovered */
    protected boolean f_93622_;
    private boolean focused;
    private Component message;
    private Tooltip tooltip;

    public AbstractWidget(int x, int y, int width, int height, Component message) {
        this.x = x;
        this.y = y;
        this.f_93618_ = width;
        this.f_93619_ = height;
        this.message = message;
    }

    /** render: hover state, then renderWidget */
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        if (!f_93624_) return;
        f_93622_ = m_5953_(mouseX, mouseY);
        m_87963_(graphics, mouseX, mouseY, partialTick);
        // updateTooltip: a hovered widget's tooltip is drawn after the screen
        net.minecraft.client.Minecraft mc = net.minecraft.client.Minecraft.m_91087_();
        if (f_93622_ && tooltip != null && mc.f_91080_ != null) mc.f_91080_.setTooltipForNextRenderPass(tooltip.lines(mc.f_91062_));
    }

    /** renderWidget */
    protected abstract void m_87963_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick);

    /** getX, getY */
    public int m_252754_() { return x; }

    public int m_252907_() { return y; }

    /** isMouseOver */
    public boolean m_5953_(double mx, double my) { return f_93623_ && f_93624_ && mx >= x && my >= y && mx < x + f_93618_ && my < y + f_93619_; }

    /** isHoveredOrFocused */
    public boolean m_198029_() { return f_93622_ || focused; }

    /** isFocused, setFocused */
    public boolean m_93696_() { return focused; }

    /** getMessage, setMessage */
    public Component m_6035_() { return message; }

    public void m_93666_(Component message) { this.message = message; }

    /** setTooltip, getTooltip */
    public void m_257544_(Tooltip tooltip) { this.tooltip = tooltip; }

    /** mouseClicked: a left click inside an active widget */
    public boolean m_6375_(double mx, double my, int button) {
        if (button != 0 || !m_5953_(mx, my)) return false;
        m_5716_(mx, my);
        return true;
    }

    /** mouseReleased */
    public boolean m_6348_(double mx, double my, int button) { return false; }

    /** onClick */
    public void m_5716_(double mx, double my) {}
}
