// Stand-in for Minecraft's key mapping: a named binding with held state and a count of unconsumed clicks,
// driven by the host's key presses.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.network.chat.Component;

public class KeyMapping {
    private static final List<KeyMapping> ALL = new ArrayList<>();
    private final String name;
    private final String category;
    private final InputConstants.Key key;
    private boolean down;
    private int clickCount;

    public KeyMapping(String name, InputConstants.Type type, int keyCode, String category) {
        this.name = name;
        this.category = category;
        this.key = type.m_84895_(keyCode);
        ALL.add(this);
    }

    /** click: one press of every mapping bound to the key */
    public static void m_90835_(InputConstants.Key key) { for (KeyMapping m : ALL) if (m.key.equals(key)) m.clickCount++; }

    /** set: the held state of every mapping bound to the key */
    public static void m_90837_(InputConstants.Key key, boolean down) { for (KeyMapping m : ALL) if (m.key.equals(key)) m.down = down; }

    /** releaseAll */
    public static void m_90866_() { for (KeyMapping m : ALL) m.down = false; }

    /** isDown */
    public boolean m_90857_() { return down; }

    /** consumeClick */
    public boolean m_90859_() {
        if (clickCount == 0) return false;
        clickCount--;
        return true;
    }

    /** matches(keysym, scancode) */
    public boolean m_90832_(int keysym, int scancode) {
        return keysym == -1 ? key.m_84868_() == InputConstants.Type.SCANCODE && key.m_84873_() == scancode
                : key.m_84868_() == InputConstants.Type.KEYSYM && key.m_84873_() == keysym;
    }

    public InputConstants.Key getKey() { return key; }

    /** getTranslatedKeyMessage */
    public Component m_90863_() {
        int v = key.m_84873_();
        String text = key.m_84868_() == InputConstants.Type.MOUSE ? "Button " + (v + 1) : v >= 32 && v < 127 ? String.valueOf((char) v) : "key." + v;
        return Component.m_237113_(text);
    }

    @Override
    public String toString() { return name + " (" + category + ")"; }
}
