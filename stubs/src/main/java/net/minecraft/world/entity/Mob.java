// Stand-in for Minecraft's mob: a living entity with an experience reward.
package net.minecraft.world.entity;

import net.minecraft.world.level.Level;

public abstract class Mob extends LivingEntity {
    /** xpReward */
    protected int f_21364_ = 5;

    protected Mob(EntityType<? extends Mob> type, Level level) { super(type, level); }

    @Override
    public int m_213860_() { return f_21364_; }

    /** convertTo: the outcome takes this mob's place (position, name) and this one is discarded; the game's converting callers fire Forge's LivingConversionEvent.Post, done here for them. */
    public <T extends Mob> T m_21406_(EntityType<T> type, boolean keepEquipment) {
        if (m_213877_()) return null;
        T outcome = type.m_20615_(m_9236_());
        if (outcome == null) return null;
        outcome.m_6034_(m_20185_(), m_20186_(), m_20189_());
        if (m_8077_()) outcome.m_6593_(m_7770_());
        m_9236_().m_7967_(outcome);
        m_146870_();
        net.minecraftforge.event.ForgeEventFactory.onLivingConvert(this, outcome);
        return outcome;
    }
}
