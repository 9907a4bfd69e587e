// Stand-in for Minecraft's widget tooltip: the message shown on hover.
package net.minecraft.client.gui.components;

import net.minecraft.network.chat.Component;

public class Tooltip {
    private final Component message;

    private Tooltip(Component message) { this.message = message; }

    /** create */
    public static Tooltip m_257550_(Component message) { return new Tooltip(message); }

    public Component message() { return message; }

    /** toCharSequence: the message wrapped as shown, 170 wide */
    public java.util.List<String> lines(net.minecraft.client.gui.Font font) { return font.m_92923_(message, 170).stream().map(l -> l.text()).toList(); }
}
