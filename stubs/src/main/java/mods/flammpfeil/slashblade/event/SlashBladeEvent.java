// Stand-in for SlashBlade's events, posted on MinecraftForge.EVENT_BUS: blade update each tick,
// hit, a slash being made and the charge (slash art) action.
package mods.flammpfeil.slashblade.event;

import mods.flammpfeil.slashblade.capability.slashblade.ISlashBladeState;
import mods.flammpfeil.slashblade.util.KnockBacks;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.eventbus.api.Cancelable;
import net.minecraftforge.eventbus.api.Event;

public class SlashBladeEvent extends Event {
    private final ItemStack blade;
    private final ISlashBladeState state;

    public SlashBladeEvent(ItemStack blade, ISlashBladeState state) {
        this.blade = blade;
        this.state = state;
    }

    public ItemStack getBlade() { return blade; }

    public ISlashBladeState getSlashBladeState() { return state; }

    /** Each tick the blade sits in an entity's inventory. */
    public static class UpdateEvent extends SlashBladeEvent {
        private final Level level;
        private final Entity entity;
        private final boolean isSelected;

        /**
         * This stub drops itemSlot and has no getter for it, while SlashBlade's update event keeps
         * the slot for its listeners.
         */
        public UpdateEvent(ItemStack blade, ISlashBladeState state, Level level, Entity entity, int itemSlot, boolean isSelected) {
            super(blade, state);
            this.level = level;
            this.entity = entity;
            this.isSelected = isSelected;
        }

        public Level getLevel() { return level; }
        public Entity getEntity() { return entity; }
        public boolean isSelected() { return isSelected; }
    }

    /** The blade hit a target. */
    public static class HitEvent extends SlashBladeEvent {
        private final LivingEntity target, user;

        public HitEvent(ItemStack blade, ISlashBladeState state, LivingEntity target, LivingEntity user) {
            super(blade, state);
            this.target = target;
            this.user = user;
        }

        public LivingEntity getTarget() { return target; }
        public LivingEntity getUser() { return user; }
    }

    /** A slash effect is about to be made; listeners may change it or cancel it. */
    @Cancelable
    public static class DoSlashEvent extends SlashBladeEvent {
        private LivingEntity user;
        private float roll;
        private boolean critical;
        private double damage;
        private KnockBacks knockback;

        public DoSlashEvent(ItemStack blade, ISlashBladeState state, LivingEntity user, float roll, boolean critical, double damage, KnockBacks knockback) {
            super(blade, state);
            this.user = user;
            this.roll = roll;
            this.critical = critical;
            this.damage = damage;
            this.knockback = knockback;
        }

        public LivingEntity getUser() { return user; }
        public float getRoll() { return roll; }
        public void setRoll(float roll) { this.roll = roll; }
        public boolean isCritical() { return critical; }
        public double getDamage() { return damage; }
        public void setDamage(double damage) { this.damage = damage; }
        public KnockBacks getKnockback() { return knockback; }
    }

    /** A charged release performs the slash art; listeners may change the combo it starts. */
    @Cancelable
    public static class ChargeActionEvent extends SlashBladeEvent {
        private final LivingEntity entity;
        private final int elapsed;
        private ResourceLocation comboState;

        public ChargeActionEvent(ItemStack blade, ISlashBladeState state, LivingEntity entity, int elapsed, ResourceLocation comboState) {
            super(blade, state);
            this.entity = entity;
            this.elapsed = elapsed;
            this.comboState = comboState;
        }

        public LivingEntity getEntityLiving() { return entity; }
        public int getElapsed() { return elapsed; }
        /**
         * This stub has no setter, so this returns the constructor's value and doChargeAction
         * reads back the same combo it passed in; SlashBlade's event lets listeners replace it.
         */
        public ResourceLocation getComboState() { return comboState; }
    }
}
