// Stand-in for Minecraft's chat text: literal or translatable text.
package net.minecraft.network.chat;

public interface Component {
    String getString();

    /** translatable */
    static MutableComponent m_237115_(String key) { return MutableComponent.translatable(key); }

    /** literal */
    static MutableComponent m_237113_(String text) { return MutableComponent.literal(text); }
}
