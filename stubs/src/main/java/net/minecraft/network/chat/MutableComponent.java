// Stand-in for Minecraft's mutable chat text.
package net.minecraft.network.chat;

public class MutableComponent implements Component {
    private final String text;
    private final String key;

    protected MutableComponent(String text, String key) {
        this.text = text;
        this.key = key;
    }

    static MutableComponent literal(String text) { return new MutableComponent(text, null); }

    static MutableComponent translatable(String key) { return new MutableComponent(null, key); }

    public String getKey() { return key; }

    @Override
    public String getString() { return key == null ? text : net.minecraft.locale.Language.m_128107_().m_6834_(key); }

    @Override
    public String toString() { return getString(); }
}
