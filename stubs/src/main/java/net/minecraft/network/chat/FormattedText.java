// Stand-in for Minecraft's formatted text (the text of a component, tooltip line or book page).
package net.minecraft.network.chat;

public interface FormattedText {
    String getString();
}
