// Stand-in for Minecraft's container: numbered stack slots.
package net.minecraft.world;

import net.minecraft.class_1263;
import net.minecraft.class_1799;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public interface Container extends class_1263 {
    /** getContainerSize */
    int m_6643_();

    /** isEmpty */
    boolean m_7983_();

    /** getItem */
    ItemStack m_8020_(int slot);

    /** removeItem */
    ItemStack m_7407_(int slot, int amount);

    /** removeItemNoUpdate */
    ItemStack m_8016_(int slot);

    /** setItem */
    void m_6836_(int slot, ItemStack stack);

    /** getMaxStackSize */
    default int m_6893_() { return 64; }

    /** setChanged */
    default void m_6596_() {}

    /** stillValid */
    boolean m_6542_(Player player);

    /** clearContent */
    void m_6211_();

    @Override
    default int method_5439() { return m_6643_(); }

    @Override
    default boolean method_5442() { return m_7983_(); }

    @Override
    default class_1799 method_5438(int slot) { return class_1799.of(m_8020_(slot)); }

    @Override
    default class_1799 method_5434(int slot, int amount) { return class_1799.of(m_7407_(slot, amount)); }

    @Override
    default class_1799 method_5441(int slot) { return class_1799.of(m_8016_(slot)); }

    @Override
    default void method_5447(int slot, ItemStack stack) { m_6836_(slot, stack); }

    /**
     * This forwards to setChanged, which does nothing here unless overridden; the game's Container
     * leaves setChanged abstract, so each container must define it.
     */
    @Override
    default void method_5431() { m_6596_(); }

    @Override
    default void method_5448() { m_6211_(); }

}
