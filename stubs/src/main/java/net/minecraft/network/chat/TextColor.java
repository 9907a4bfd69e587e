// Stand-in for Minecraft's text colour: an RGB value, named when it is one of the sixteen.
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;

public final class TextColor {
    private final int value;
    private final String name;

    private TextColor(int value, String name) {
        this.value = value & 0xFFFFFF;
        this.name = name;
    }

    /** fromRgb */
    public static TextColor m_131266_(int rgb) {
        // The game's fromRgb never attaches a name, so it serializes as "#RRGGBB"; here an RGB
        // equal to a legacy colour takes that colour's name and serializes as the name.
        for (ChatFormatting f : ChatFormatting.values()) if (f.m_126664_() && f.m_126665_() == (rgb & 0xFFFFFF)) return new TextColor(rgb, f.m_126666_());
        return new TextColor(rgb, null);
    }

    /** fromLegacyFormat */
    public static TextColor m_131270_(ChatFormatting f) { return f.m_126664_() ? new TextColor(f.m_126665_(), f.m_126666_()) : null; }

    /** parseColor: "#RRGGBB" or a colour name; null when neither. */
    public static TextColor m_131268_(String s) {
        if (s.startsWith("#")) {
            try {
                return m_131266_(Integer.parseInt(s.substring(1), 16));
            } catch (NumberFormatException e) {
                return null;
            }
        }
        ChatFormatting f = ChatFormatting.m_126657_(s);
        return f == null ? null : m_131270_(f);
    }

    /** serialize */
    public String m_131274_() { return name != null ? name : String.format("#%06X", value); }

    @Override
    public boolean equals(Object o) { return o instanceof TextColor t && t.value == value; }

    @Override
    public int hashCode() { return value; }

    @Override
    public String toString() { return m_131274_(); }
}
