// Stand-in for Minecraft's tooltip flag (normal or advanced).
package net.minecraft.world.item;

public interface TooltipFlag {
    /** NORMAL */
    Default f_256752_ = new Default(false);
    /** ADVANCED */
    Default f_256730_ = new Default(true);

    /** isAdvanced */
    boolean m_7050_();

    record Default(boolean advanced) implements net.minecraft.class_1836 {
        @Override
        public boolean m_7050_() { return advanced; }
    }
}
