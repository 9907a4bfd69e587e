// Stand-in for Minecraft's player: name, inventory (hands are hotbar slot and offhand), experience level, creative mode.
package net.minecraft.world.entity.player;

import java.util.UUID;
import net.minecraft.class_1657;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.event.ForgeEventFactory;

public abstract class Player extends class_1657 {
    private final String name;
    private final Inventory inventory = new Inventory(this);
    /** experienceLevel */
    public int f_36078_;
    /** containerMenu: the menu the player has open (null when none) */
    public net.minecraft.world.inventory.AbstractContainerMenu f_36096_;
    private boolean creative;

    protected Player(Level level, UUID uuid, String name) {
        super(EntityType.f_20532_, level);
        this.name = name;
        m_20084_(uuid);
    }

    /** tick: Forge's player tick events come around the living tick. */
    @Override
    public void m_8119_() {
        ForgeEventFactory.onPlayerPreTick(this);
        super.m_8119_();
        inventory.m_36068_();
        ForgeEventFactory.onPlayerPostTick(this);
    }

    /** getInventory */
    public Inventory m_150109_() { return inventory; }

    @Override
    public Component m_7755_() { return Component.m_237113_(name); }

    @Override
    public ItemStack m_6844_(EquipmentSlot slot) {
        if (slot == EquipmentSlot.MAINHAND) return inventory.m_36056_();
        if (slot == EquipmentSlot.OFFHAND) return inventory.m_8020_(40);
        return inventory.m_8020_(36 + slot.ordinal() - 2);
    }

    @Override
    public void m_8061_(EquipmentSlot slot, ItemStack stack) {
        if (slot == EquipmentSlot.MAINHAND) inventory.m_6836_(inventory.field_7545, stack);
        else if (slot == EquipmentSlot.OFFHAND) inventory.m_6836_(40, stack);
        else inventory.m_6836_(36 + slot.ordinal() - 2, stack);
    }

    /** drop: the stack thrown from the player's position. */
    public net.minecraft.world.entity.item.ItemEntity m_36176_(ItemStack stack, boolean includeThrowerName) { return m_19983_(stack); }

    /** isCreative */
    public boolean m_7500_() { return creative; }

    /** Host: the game mode is set to creative (true) or survival. */
    public void setCreative(boolean on) { creative = on; }

    /** load's share of a player: its inventory, selected slot, experience level and game mode. */
    @Override
    public void loadSaved(net.minecraft.world.entity.Entity saved) {
        super.loadSaved(saved);
        Player old = (Player) saved;
        for (int i = 0; i < inventory.m_6643_(); i++) inventory.m_6836_(i, old.inventory.m_8020_(i));
        inventory.field_7545 = old.inventory.field_7545;
        f_36078_ = old.f_36078_;
        creative = old.creative;
    }

    /** isSpectator */
    public boolean m_5833_() { return false; }

    /** displayClientMessage */
    public void m_5661_(Component message, boolean actionBar) {}
}
