// Stand-in for SlashBlade's drive: a flying slash wave that passes through and damages every
// entity on its way until its lifetime ends.
package mods.flammpfeil.slashblade.entity;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public class EntityDrive extends EntityAbstractSummonedSword {
    private float lifetime = 10.0f;
    private float baseSize = 1.0f;
    private float speed = 1.0f;

    public EntityDrive(EntityType<? extends EntityDrive> type, Level level) { super(type, level); }

    public float getLifetime() { return lifetime; }
    public void setLifetime(float lifetime) { this.lifetime = lifetime; }
    public float getBaseSize() { return baseSize; }
    public void setBaseSize(float baseSize) { this.baseSize = baseSize; }
    public float getSpeed() { return speed; }
    public void setSpeed(float speed) { this.speed = speed; }
    public float getRotationRoll() { return getRoll(); }
    public void setRotationRoll(float roll) { setRoll(roll); }

    @Override
    public void writeSpawnData(net.minecraft.network.FriendlyByteBuf buf) {
        super.writeSpawnData(buf);
        buf.writeFloat(lifetime).writeFloat(baseSize).writeFloat(speed);
    }

    @Override
    public void readSpawnData(net.minecraft.network.FriendlyByteBuf buf) {
        super.readSpawnData(buf);
        lifetime = buf.readFloat();
        baseSize = buf.readFloat();
        speed = buf.readFloat();
    }

    /** tick */
    @Override
    public void m_8119_() {
        maxLife = (int) Math.ceil(lifetime);
        super.m_8119_();
    }

    /** The wave is as wide as its size. */
    @Override
    protected double hitRadius() { return Math.max(1.0f, baseSize); }

    /** The wave passes through everything it hits. */
    @Override
    protected void onHitEntity(LivingEntity target) {
        pierce = Byte.MAX_VALUE;
        super.onHitEntity(target);
    }
}
