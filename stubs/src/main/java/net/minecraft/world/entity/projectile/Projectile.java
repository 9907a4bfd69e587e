// Stand-in for Minecraft's projectile: an entity with an owner kept by UUID.
package net.minecraft.world.entity.projectile;

import java.util.UUID;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.TraceableEntity;
import net.minecraft.world.level.Level;

public abstract class Projectile extends net.minecraft.class_1297 implements TraceableEntity {
    private UUID ownerUUID;
    private Entity cachedOwner;

    protected Projectile(EntityType<? extends Projectile> type, Level level) { super(type, level); }

    /** setOwner */
    public void m_5602_(Entity owner) {
        ownerUUID = owner == null ? null : owner.m_20148_();
        cachedOwner = owner;
    }

    public void setOwner(Entity owner) { m_5602_(owner); }

    /** shoot: flies along (x, y, z) at the given speed, facing that way. */
    public void m_6686_(double x, double y, double z, float velocity, float inaccuracy) {
        net.minecraft.world.phys.Vec3 v = new net.minecraft.world.phys.Vec3(x, y, z).m_82541_().m_82490_(velocity);
        m_20256_(v);
        m_146922_((float) (Math.atan2(v.x, v.z) * 180.0 / Math.PI));
        m_146926_((float) (Math.atan2(v.y, Math.sqrt(v.x * v.x + v.z * v.z)) * 180.0 / Math.PI));
    }

    public void shoot(double x, double y, double z, float velocity, float inaccuracy) { m_6686_(x, y, z, velocity, inaccuracy); }

    /** getAddEntityPacket: the owner's id goes with the spawn */
    @Override
    public net.minecraft.network.protocol.game.ClientboundAddEntityPacket getAddEntityPacket() {
        Entity owner = m_19749_();
        return new net.minecraft.network.protocol.game.ClientboundAddEntityPacket(this, owner == null ? 0 : owner.m_19879_());
    }

    /** recreateFromPacket: the owner is the client's entity with that id */
    @Override
    public void recreateFromPacket(net.minecraft.network.protocol.game.ClientboundAddEntityPacket packet) {
        super.recreateFromPacket(packet);
        Entity owner = m_9236_().m_6815_(packet.data);
        if (owner != null) m_5602_(owner);
    }

    /** getOwner */
    public Entity m_19749_() {
        if (cachedOwner != null && !cachedOwner.m_213877_()) return cachedOwner;
        if (ownerUUID != null && m_9236_() instanceof ServerLevel level) cachedOwner = level.m_8791_(ownerUUID);
        return cachedOwner;
    }
}
