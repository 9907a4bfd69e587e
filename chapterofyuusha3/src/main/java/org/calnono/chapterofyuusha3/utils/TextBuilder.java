/*
 * A small fluent builder. of takes the text, red or darkPurple picks a single colour,
 * spectrumGradient switches to per-character hues, and build makes the component. With spectrum
 * on, any chosen colour is ignored; with neither set, the text has no colour.
 */
package org.calnono.chapterofyuusha3.utils;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;

/**
 * Builds a text component with one colour or a spectrum over its characters.
 */
public class TextBuilder {
    private final String text;
    private ChatFormatting color;
    private boolean spectrum;

    private TextBuilder(String text) {
        this.text = text;
    }

    public static TextBuilder of(String text) {
        return new TextBuilder(text);
    }

    public TextBuilder red() {
        color = ChatFormatting.RED;
        return this;
    }

    public TextBuilder darkPurple() {
        color = ChatFormatting.DARK_PURPLE;
        return this;
    }

    /**
     * Hue runs once round the colour wheel over the characters.
     */
    public TextBuilder spectrumGradient() {
        spectrum = true;
        return this;
    }

    public MutableComponent build() {
        if (!spectrum) {
            MutableComponent component = Component.m_237113_(text);
            return color == null ? component : component.m_130940_(color);
        }
        MutableComponent out = Component.m_237113_("");
        // Working on code points rather than chars keeps a character outside the basic plane as
        // one coloured piece. Empty text gives an empty component.
        int[] chars = text.codePoints().toArray();
        for (int i = 0; i < chars.length; i++) {
            // i/length stays below 1, so the hue never wraps back to red. With 6 characters the
            // hues are 0, 1/6, and so on up to 5/6.
            int rgb = hueToRgb((float) i / chars.length);
            out.m_7220_(Component.m_237113_(new String(chars, i, 1)).m_130938_(style -> style.m_178520_(rgb)));
        }
        return out;
    }

    private static int hueToRgb(float hue) {
        float h = hue * 6.0f;
        // The sector from 0 to 5 chooses which channel rises or falls. For example, hue 0.25 gives
        // h 1.5, sector 1, rise 127 and fall 128, so the colour is 0x80FF00.
        int sector = (int) h % 6;
        int rise = (int) ((h - (int) h) * 255);
        int fall = 255 - rise;
        return switch (sector) {
            case 0 -> 0xFF0000 | rise << 8;
            case 1 -> fall << 16 | 0x00FF00;
            case 2 -> 0x00FF00 | rise;
            case 3 -> fall << 8 | 0x0000FF;
            case 4 -> rise << 16 | 0x0000FF;
            default -> 0xFF0000 | fall;
        };
    }
}
