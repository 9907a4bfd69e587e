// Stand-in for Minecraft's controls screen: lists the key mappings; Done returns to the parent screen.
package net.minecraft.client.gui.screens.controls;

import net.minecraft.client.Options;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class ControlsScreen extends Screen {
    private final Screen parent;

    public ControlsScreen(Screen parent, Options options) {
        super(Component.m_237115_("controls.title"));
        this.parent = parent;
    }

    @Override
    public void m_7379_() { f_96541_.m_91152_(parent); }
}
