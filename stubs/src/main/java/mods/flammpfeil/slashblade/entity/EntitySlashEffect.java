// Stand-in for SlashBlade's slash effect: a slash arc at a point that damages the entities within
// its reach once, on the tick it appears, and fades after its lifetime.
package mods.flammpfeil.slashblade.entity;

import mods.flammpfeil.slashblade.util.AttackManager;
import mods.flammpfeil.slashblade.util.KnockBacks;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.level.Level;

public class EntitySlashEffect extends Projectile implements net.minecraftforge.entity.IEntityAdditionalSpawnData {
    private int color = 0x3333FF;
    private double damage = 1.0;
    private boolean critical;
    private int rank;
    private float rotationRoll, rotationOffset, baseSize = 1.0f;
    private int lifetime = 10;
    private int life;
    private KnockBacks knockBack = KnockBacks.cancel;

    public EntitySlashEffect(EntityType<? extends EntitySlashEffect> type, Level level) { super(type, level); }

    public Entity getShooter() { return m_19749_(); }
    public int getColor() { return color; }
    public void setColor(int color) { this.color = color; }
    public double getDamage() { return damage; }
    public void setDamage(double damage) { this.damage = damage; }
    public boolean getIsCritical() { return critical; }
    public void setIsCritical(boolean critical) { this.critical = critical; }
    /**
     * The flag is ignored in this stub; in SlashBlade it keeps the slash effect from playing its
     * sound.
     */
    public void setMute(boolean mute) {}
    public int getRank() { return rank; }
    public void setRank(int rank) { this.rank = rank; }
    public float getRotationRoll() { return rotationRoll; }
    public void setRotationRoll(float roll) { rotationRoll = roll; }
    public float getRotationOffset() { return rotationOffset; }
    public float getBaseSize() { return baseSize; }
    public void setBaseSize(float size) { baseSize = size; }
    public int getLifetime() { return lifetime; }
    public void setLifetime(int lifetime) { this.lifetime = lifetime; }
    public KnockBacks getKnockBack() { return knockBack; }
    public void setKnockBack(KnockBacks knockBack) { this.knockBack = knockBack; }

    /** Its client copy gets what the renderer reads: colour, rank, turn, size, lifetime (the shooter goes as the spawn's owner). */
    @Override
    public void writeSpawnData(net.minecraft.network.FriendlyByteBuf buf) {
        buf.writeInt(color).writeInt(rank).writeFloat(rotationRoll).writeFloat(rotationOffset).writeFloat(baseSize).writeInt(lifetime).writeBoolean(critical);
    }

    @Override
    public void readSpawnData(net.minecraft.network.FriendlyByteBuf buf) {
        color = buf.readInt();
        rank = buf.readInt();
        rotationRoll = buf.readFloat();
        rotationOffset = buf.readFloat();
        baseSize = buf.readFloat();
        lifetime = buf.readInt();
        critical = buf.readBoolean();
    }

    /** tick */
    @Override
    public void m_8119_() {
        super.m_8119_();
        life++;
        if (life == 1 && !m_9236_().m_5776_() && damage > 0) {
            Entity owner = getShooter();
            double reach = 4.0 * Math.max(1.0f, baseSize);
            for (LivingEntity target : m_9236_().m_6443_(LivingEntity.class, m_20191_().m_82400_(reach),
                    e -> e != owner && e.m_6084_() && e.m_20238_(m_20182_()) <= reach * reach)) {
                target.m_6469_(m_269291_().m_269104_(this, owner), (float) (damage * (critical ? 1.5 : 1.0) * AttackManager.baseDamage(owner)));
                knockBack.action.accept(target);
                if (owner instanceof LivingEntity user) AttackManager.onBladeHit(user, target);
            }
        }
        if (life >= lifetime) m_146870_();
    }
}
