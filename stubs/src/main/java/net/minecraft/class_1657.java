// Stand-in for the intermediary name of Player.
package net.minecraft;

import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

/**
 * dropItem ignores throwRandomly and spawns the stack where the player stands; Minecraft's Player
 * throws it from eye height.
 */
public abstract class class_1657 extends LivingEntity {
    protected class_1657(EntityType<? extends LivingEntity> type, Level level) { super(type, level); }

    /** getInventory */
    public class_1661 method_31548() { return ((Player) this).m_150109_(); }

    /** dropItem: thrown from the player's position. */
    public net.minecraft.world.entity.item.ItemEntity method_7328(class_1799 stack, boolean throwRandomly) { return m_19983_(stack); }

    /** getDamageSources */
    public DamageSources method_48923() { return m_269291_(); }
}
