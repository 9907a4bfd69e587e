// Stand-in for the intermediary name of Entity.
package net.minecraft;

import java.util.UUID;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public abstract class class_1297 extends Entity {
    protected class_1297(EntityType<?> type, Level level) { super(type, level); }

    /** getUuid */
    public UUID method_5667() { return m_20148_(); }

    /** getDataTracker */
    public class_2945 method_5841() { return (class_2945) m_20088_(); }

    /** getWorld */
    public class_1937 method_37908() { return m_9236_(); }

    /** getType */
    public class_1299<?> method_5864() { return m_6095_(); }

    /** isAlive */
    public boolean method_5805() { return m_6084_(); }

    /** getYaw */
    public float method_36454() { return m_146908_(); }

    /** damage */
    public boolean method_5643(net.minecraft.world.damagesource.DamageSource source, float amount) { return m_6469_(source, amount); }

    /** setPosition */
    public void method_5814(double x, double y, double z) { m_6034_(x, y, z); }

    /** getPos */
    public class_243 method_19538() { return class_243.of(m_20182_()); }

    /** Entity.RemovalReason under its intermediary name. */
    public interface class_5529 {
        /** KILLED */
        Entity.RemovalReason field_26998 = Entity.RemovalReason.KILLED;
    }
}
