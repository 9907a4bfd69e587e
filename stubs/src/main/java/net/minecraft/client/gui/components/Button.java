// Stand-in for Minecraft's button: a widget whose click runs its OnPress.
package net.minecraft.client.gui.components;

import java.util.function.Supplier;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;

/**
 * Clicks run OnPress. Unlike Minecraft, this draws only a flat grey fill, with no sprite or label,
 * and drops the narration argument.
 */
public class Button extends AbstractWidget {
    /** DEFAULT_NARRATION */
    protected static final CreateNarration f_252438_ = Supplier::get;
    protected final OnPress f_93717_;

    protected Button(int x, int y, int width, int height, Component message, OnPress onPress, CreateNarration narration) {
        super(x, y, width, height, message);
        this.f_93717_ = onPress;
    }

    /** onPress */
    public void m_5691_() { f_93717_.m_93750_(this); }

    @Override
    public void m_5716_(double mx, double my) { m_5691_(); }

    @Override
    protected void m_87963_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        graphics.m_280509_(m_252754_(), m_252907_(), m_252754_() + f_93618_, m_252907_() + f_93619_, f_93623_ ? 0xFF6F6F6F : 0xFF2F2F2F);
    }

    public interface OnPress {
        /** onPress */
        void m_93750_(Button button);
    }

    public interface CreateNarration {
        /** createNarrationMessage */
        MutableComponent createNarrationMessage(Supplier<MutableComponent> defaultMessage);
    }
}
