// Stand-in for the intermediary name of AbstractContainerMenu (ScreenHandler; upper).
package net.minecraft;

import net.minecraft.world.Container;
import net.minecraft.world.inventory.AbstractContainerMenu;

public abstract class class_1703 {
    /** onContentChanged */
    public void method_7609(class_1263 inventory) { ((AbstractContainerMenu) this).m_6199_((Container) inventory); }
}
