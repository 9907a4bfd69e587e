// Stand-in for Minecraft's experience orb.
package net.minecraft.world.entity;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class ExperienceOrb extends net.minecraft.class_1297 {
    /** value */
    public int f_20770_;

    public ExperienceOrb(EntityType<? extends ExperienceOrb> type, Level level) { super(type, level); }

    public ExperienceOrb(Level level, double x, double y, double z, int value) {
        this(EntityType.EXPERIENCE_ORB, level);
        m_6034_(x, y, z);
        f_20770_ = value;
    }

    /** award: drops the amount as one orb at the position. */
    public static void m_147082_(ServerLevel level, Vec3 pos, int amount) {
        if (amount <= 0) return;
        level.m_7967_(new ExperienceOrb(level, pos.x, pos.y, pos.z, amount));
    }
}
