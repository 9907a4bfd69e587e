// Stand-in for SlashBlade's judgement cut: a sphere of cuts that damages what is inside it on
// several ticks of its short life.
package mods.flammpfeil.slashblade.entity;

import mods.flammpfeil.slashblade.util.AttackManager;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.level.Level;

public class EntityJudgementCut extends Projectile implements net.minecraftforge.entity.IEntityAdditionalSpawnData {
    private int color = 0x3333FF;
    private int rank;
    private int lifetime = 10;
    private int life;
    private double damage = 1.0;

    public EntityJudgementCut(EntityType<? extends EntityJudgementCut> type, Level level) { super(type, level); }

    public Entity getShooter() { return m_19749_(); }
    public int getColor() { return color; }
    public void setColor(int color) { this.color = color; }
    public int getRank() { return rank; }
    public void setRank(int rank) { this.rank = rank; }
    public double getDamage() { return damage; }
    public void setDamage(double damage) { this.damage = damage; }

    /** Its client copy gets its colour, rank and lifetime (the shooter goes as the spawn's owner). */
    @Override
    public void writeSpawnData(net.minecraft.network.FriendlyByteBuf buf) { buf.writeInt(color).writeInt(rank).writeInt(lifetime); }

    @Override
    public void readSpawnData(net.minecraft.network.FriendlyByteBuf buf) {
        color = buf.readInt();
        rank = buf.readInt();
        lifetime = buf.readInt();
    }

    /** tick */
    @Override
    public void m_8119_() {
        super.m_8119_();
        life++;
        if (!m_9236_().m_5776_() && life % 2 == 0 && life <= 8) {
            Entity owner = getShooter();
            for (LivingEntity target : m_9236_().m_6443_(LivingEntity.class, m_20191_().m_82400_(2.5), e -> e != owner && e.m_6084_())) {
                target.f_19802_ = 0;
                target.m_6469_(m_269291_().m_269104_(this, owner), (float) (damage * AttackManager.baseDamage(owner) * 0.5));
                if (owner instanceof LivingEntity user) AttackManager.onBladeHit(user, target);
            }
        }
        if (life >= lifetime) m_146870_();
    }
}
