// Stand-in for the intermediary name of Minecraft (the client). The fields mirror Minecraft's
// (player, level, screen); Minecraft sets both names together.
package net.minecraft;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.server.packs.resources.ResourceManager;

public abstract class class_310 {
    /** player */
    public class_746 field_1724;
    /** level */
    public ClientLevel field_1687;
    /** screen */
    public Screen field_1755;

    /** getInstance */
    public static class_310 method_1551() { return Minecraft.m_91087_(); }

    /** getFramebuffer */
    public abstract class_276 method_1522();

    /** getResourceManager */
    public abstract ResourceManager method_1478();

    /** getNetworkHandler */
    public abstract class_634 method_1562();

    /** getWindow */
    public abstract class_1041 method_22683();
}
