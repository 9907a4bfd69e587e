// Stand-in for the intermediary name of LivingEntity.
package net.minecraft;

import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.level.Level;

public abstract class class_1309 extends class_1297 {
    /** yHeadRot */
    public float field_6241;
    /** yBodyRot */
    public float field_6283;

    protected class_1309(EntityType<?> type, Level level) { super(type, level); }

    private LivingEntity self() { return (LivingEntity) this; }

    /** getHealth */
    public float method_6032() { return self().getHealth(); }

    /** setHealth */
    public void method_6033(float health) { self().setHealth(health); }

    /** getMaxHealth */
    public float method_6063() { return self().m_21233_(); }

    /** getAttributeInstance */
    public class_1324 method_5996(Attribute attribute) { return self().m_21051_(attribute); }

    /** getMainHandStack */
    public class_1799 method_6047() { return class_1799.of(self().m_21205_()); }

    /** dropStack */
    public net.minecraft.world.entity.item.ItemEntity method_5775(class_1799 stack) { return m_19983_(stack); }

    /** getRandom */
    public RandomSource method_6051() { return m_217043_(); }
}
