// Stand-in for Minecraft's font: a fixed-advance font (6 units a character, 9 a line) that measures,
// trims and wraps text.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.network.chat.FormattedText;
import net.minecraft.util.FormattedCharSequence;

/**
 * Measures, trims and wraps text with a fixed advance of 6 units for each code point and 4 for a
 * space. Minecraft instead takes each glyph's width from the loaded font, so widths and wrap
 * points here differ from the game's.
 */
public class Font {
    /** lineHeight */
    public final int f_92710_ = 9;

    private static int advance(int codePoint) { return codePoint == ' ' ? 4 : 6; }

    /** width(String) */
    public int m_92895_(String text) {
        if (text == null) return 0;
        int w = 0;
        for (int i = 0; i < text.length(); ) {
            int cp = text.codePointAt(i);
            w += advance(cp);
            i += Character.charCount(cp);
        }
        return w;
    }

    /** width(FormattedText) */
    public int m_92852_(FormattedText text) { return text == null ? 0 : m_92895_(text.getString()); }

    /** plainSubstrByWidth: the longest prefix that fits */
    public String m_92834_(String text, int maxWidth) {
        int w = 0, i = 0;
        while (i < text.length()) {
            int cp = text.codePointAt(i);
            if (w + advance(cp) > maxWidth) break;
            w += advance(cp);
            i += Character.charCount(cp);
        }
        return text.substring(0, i);
    }

    /** split: word-wrapped lines no wider than maxWidth */
    public List<FormattedCharSequence> m_92923_(FormattedText text, int maxWidth) {
        List<FormattedCharSequence> lines = new ArrayList<>();
        for (String paragraph : text.getString().split("\n", -1)) {
            StringBuilder line = new StringBuilder();
            for (String word : paragraph.split(" ")) {
                String next = line.length() == 0 ? word : line + " " + word;
                if (line.length() > 0 && m_92895_(next) > maxWidth) {
                    String done = line.toString();
                    lines.add(() -> done);
                    line = new StringBuilder(word);
                } else line = new StringBuilder(next);
                while (m_92895_(line.toString()) > maxWidth && line.length() > 1) {
                    String head = m_92834_(line.toString(), maxWidth);
                    if (head.isEmpty()) head = line.substring(0, 1);
                    String done = head;
                    lines.add(() -> done);
                    line = new StringBuilder(line.substring(head.length()));
                }
            }
            String done = line.toString();
            lines.add(() -> done);
        }
        return lines;
    }
}
