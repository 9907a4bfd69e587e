// Stand-in for SlashBlade's summoned sword: a projectile that flies, damages the first entity it
// meets (or pierces on), sticks in it and bursts at the end of its life.
package mods.flammpfeil.slashblade.entity;

import java.util.HashSet;
import java.util.Set;
import mods.flammpfeil.slashblade.util.KnockBacks;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public class EntityAbstractSummonedSword extends Projectile implements net.minecraftforge.entity.IEntityAdditionalSpawnData {
    protected int color = 0x3333FF;
    protected double damage = 1.0;
    protected boolean critical;
    protected byte pierce;
    protected int rank;
    protected float roll;
    protected KnockBacks knockBack = KnockBacks.cancel;
    protected Entity hitEntity;
    protected int maxLife = 100;
    protected int life;
    protected final Set<Entity> alreadyHit = new HashSet<>();

    public EntityAbstractSummonedSword(EntityType<? extends EntityAbstractSummonedSword> type, Level level) { super(type, level); }

    public Entity getShooter() { return m_19749_(); }
    public void setShooter(Entity shooter) { m_5602_(shooter); }
    public int getColor() { return color; }
    public void setColor(int color) { this.color = color; }
    public double getDamage() { return damage; }
    public void setDamage(double damage) { this.damage = damage; }
    public boolean getIsCritical() { return critical; }
    public void setIsCritical(boolean critical) { this.critical = critical; }
    public void setPierce(byte pierce) { this.pierce = pierce; }
    public int getRank() { return rank; }
    public void setRank(int rank) { this.rank = rank; }
    public float getRoll() { return roll; }
    public void setRoll(float roll) { this.roll = roll; }
    public KnockBacks getKnockBack() { return knockBack; }
    public void setKnockBack(KnockBacks knockBack) { this.knockBack = knockBack; }
    public Entity getHitEntity() { return hitEntity; }

    /** Its client copy gets the colour, rank, roll and crit the renderers read (the shooter goes as the spawn's owner). */
    @Override
    public void writeSpawnData(net.minecraft.network.FriendlyByteBuf buf) { buf.writeInt(color).writeInt(rank).writeFloat(roll).writeBoolean(critical); }

    @Override
    public void readSpawnData(net.minecraft.network.FriendlyByteBuf buf) {
        color = buf.readInt();
        rank = buf.readInt();
        roll = buf.readFloat();
        critical = buf.readBoolean();
    }

    /** The sword sticks in the entity it hit; from then on it follows it. */
    public void setHitEntity(Entity hitEntity) {
        this.hitEntity = hitEntity;
        m_20256_(new Vec3(0, 0, 0));
    }

    /** Ends the sword. */
    public void burst() { m_146870_(); }

    /** tick: the entity moves by its motion; a flying sword hits what lies along that step. */
    @Override
    public void m_8119_() {
        Vec3 from = m_20182_();
        super.m_8119_();
        life++;
        if (hitEntity != null) {
            if (!hitEntity.m_6084_()) { burst(); return; }
            Vec3 at = hitEntity.m_20182_();
            m_6034_(at.f_82479_, at.f_82480_ + hitEntity.m_20192_() * 0.5, at.f_82481_);
        } else if (!m_9236_().m_5776_()) {
            hitAlong(from, m_20182_());
        }
        if (life >= maxLife && m_6084_()) burst();
    }

    /** How far from its path the sword reaches. */
    protected double hitRadius() { return 0.5; }

    /** Damages the entities the sword passed this tick, in order of distance. */
    protected void hitAlong(Vec3 from, Vec3 to) {
        AABB swept = new AABB(from.f_82479_, from.f_82480_, from.f_82481_, to.f_82479_, to.f_82480_, to.f_82481_).m_82400_(hitRadius());
        Entity owner = getShooter();
        var targets = m_9236_().m_6443_(LivingEntity.class, swept, e -> e != owner && e.m_6084_() && !alreadyHit.contains(e));
        targets.sort(java.util.Comparator.comparingDouble(e -> e.m_20238_(from)));
        for (LivingEntity target : targets) {
            if (!m_6084_() || hitEntity != null) return;
            alreadyHit.add(target);
            onHitEntity(target);
        }
    }

    /** Deals the sword's damage; a sword without pierce left sticks in the target. */
    protected void onHitEntity(LivingEntity target) {
        Entity owner = getShooter();
        float amount = (float) (damage * (critical ? 1.5 : 1.0));
        target.m_6469_(m_269291_().m_269104_(this, owner), amount);
        knockBack.action.accept(target);
        if (owner instanceof LivingEntity user) mods.flammpfeil.slashblade.util.AttackManager.onBladeHit(user, target);
        if (pierce > 0) pierce--;
        else setHitEntity(target);
    }
}
