// Stand-in for Minecraft's mutable chat text (the host's one component class; class_2561 too).
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.List;
import java.util.function.UnaryOperator;
import net.minecraft.ChatFormatting;
import net.minecraft.class_2561;

public class MutableComponent implements class_2561 {
    private final String text;
    private final String key;
    private final Object[] args;
    private Style style = Style.f_131099_;
    private final List<Component> siblings = new ArrayList<>();

    protected MutableComponent(String text, String key, Object[] args) {
        this.text = text;
        this.key = key;
        this.args = args;
    }

    static MutableComponent literal(String text) { return new MutableComponent(text, null, new Object[0]); }

    static MutableComponent translatable(String key, Object[] args) { return new MutableComponent(null, key, args); }

    public String getKey() { return key; }

    public Object[] getArgs() { return args; }

    public String getText() { return text; }

    /** This component's own text, without siblings: a literal, or the translation with its arguments filled in. */
    public String contentString() {
        if (key == null) return text;
        String format = net.minecraft.locale.Language.m_128107_().m_6834_(key);
        Object[] shown = new Object[args.length];
        for (int i = 0; i < args.length; i++) shown[i] = args[i] instanceof Component c ? c.getString() : args[i];
        try {
            // String.format stands in for the game's own placeholder handling; with no arguments
            // the pattern is returned as it is, so "%%" stays doubled here, while the game turns
            // it into "%".
            return args.length == 0 ? format : String.format(format, shown);
        } catch (java.util.IllegalFormatException e) {
            return format;
        }
    }

    @Override
    public String getString() {
        StringBuilder sb = new StringBuilder(contentString());
        for (Component c : siblings) sb.append(c.getString());
        return sb.toString();
    }

    @Override
    public Style m_7383_() { return style; }

    @Override
    public List<Component> m_7360_() { return siblings; }

    MutableComponent copyContents() { return new MutableComponent(text, key, args.clone()).m_6270_(style); }

    MutableComponent copyAll() {
        MutableComponent c = copyContents();
        siblings.forEach(s -> c.siblings.add(s.m_6881_()));
        return c;
    }

    /** setStyle */
    public MutableComponent m_6270_(Style value) { style = value; return this; }

    /** append */
    public MutableComponent m_7220_(Component sibling) { siblings.add(sibling); return this; }

    /** append(String) */
    public MutableComponent m_130946_(String s) { return m_7220_(Component.m_237113_(s)); }

    /** withStyle(UnaryOperator) */
    public MutableComponent m_130938_(UnaryOperator<Style> f) { return m_6270_(f.apply(style)); }

    /** withStyle(Style) */
    public MutableComponent m_130948_(Style s) { return m_6270_(s.m_131146_(style)); }

    /** withStyle(ChatFormatting) */
    public MutableComponent m_130940_(ChatFormatting format) { return m_6270_(style.m_131157_(format)); }

    @Override
    public boolean equals(Object o) {
        return o instanceof MutableComponent m && java.util.Objects.equals(m.text, text) && java.util.Objects.equals(m.key, key)
                && java.util.Arrays.equals(m.args, args) && m.style.equals(style) && m.siblings.equals(siblings);
    }

    @Override
    public int hashCode() { return java.util.Objects.hash(text, key, style, siblings); }

    @Override
    public String toString() { return getString(); }
}
