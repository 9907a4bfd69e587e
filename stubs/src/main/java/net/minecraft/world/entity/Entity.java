// Stand-in for Minecraft's entity: id, UUID, level, position, motion, box, synched data, removal and ticking.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;
import net.minecraft.class_1297;
import net.minecraft.class_2945;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.entity.EntityAccess;
import net.minecraft.world.level.entity.EntityInLevelCallback;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ICapabilityProvider;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.entity.PartEntity;

public abstract class Entity implements EntityAccess, ICapabilityProvider {
    private static final AtomicInteger ENTITY_COUNTER = new AtomicInteger();
    private final EntityType<?> type;
    private int id = ENTITY_COUNTER.incrementAndGet();
    /** uuid */
    protected UUID f_19820_ = UUID.randomUUID();
    /** tickCount */
    public int f_19797_;
    /** noPhysics */
    public boolean f_19794_;
    /** invulnerableTime */
    public int f_19802_;
    private Level level;
    private Vec3 position = Vec3.f_82478_;
    /** previous-tick position */
    public double xo, yo, zo;
    /** yRotO, xRotO: previous-tick rotation */
    public float f_19859_, f_19860_;
    private final java.util.Set<String> tags = new java.util.HashSet<>();
    private Vec3 deltaMovement = Vec3.f_82478_;
    private float yRot, xRot;
    private AABB bb = new AABB(0, 0, 0, 0, 0, 0);
    private RemovalReason removalReason;
    private EntityInLevelCallback levelCallback = EntityInLevelCallback.f_156799_;
    private boolean isAddedToWorld;
    protected final SynchedEntityData entityData;
    protected final RandomSource random = RandomSource.m_216327_();
    private CompoundTag persistentData;
    private Component customName;
    private boolean invulnerable, shiftKeyDown;
    private final List<Entity> passengers = new ArrayList<>();
    private Entity vehicle;
    private int remainingFireTicks;
    private ICapabilityProvider capabilities;
    private boolean capabilitiesGathered;

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
        this.entityData = new class_2945(this);
        m_8097_();
        m_6034_(0, 0, 0);
    }

    /** defineSynchedData */
    protected void m_8097_() {}

    /** onSyncedDataUpdated */
    public void m_7350_(EntityDataAccessor<?> key) {}

    /** getId */
    public int m_19879_() { return id; }

    /** setId: a client copy takes the server entity's id */
    public void setId(int id) { this.id = id; }

    /** getAddEntityPacket: what a client is sent to make its copy */
    public net.minecraft.network.protocol.game.ClientboundAddEntityPacket getAddEntityPacket() { return new net.minecraft.network.protocol.game.ClientboundAddEntityPacket(this); }

    /** recreateFromPacket: a client copy takes the spawn packet's id, UUID, place, look and motion */
    public void recreateFromPacket(net.minecraft.network.protocol.game.ClientboundAddEntityPacket packet) {
        setId(packet.id);
        m_20084_(packet.uuid);
        m_6034_(packet.x, packet.y, packet.z);
        m_20248_(packet.x, packet.y, packet.z);
        m_146922_(packet.yRot);
        m_146926_(packet.xRot);
        m_20256_(packet.motion);
    }

    /** getUUID */
    public UUID m_20148_() { return f_19820_; }

    public UUID getUUID() { return m_20148_(); }

    /** setUUID */
    public void m_20084_(UUID uuid) { f_19820_ = uuid; }

    /** getStringUUID */
    public String m_20149_() { return f_19820_.toString(); }

    /** getType */
    public EntityType<?> m_6095_() { return type; }

    public EntityType<?> getType() { return m_6095_(); }

    /** level */
    public Level m_9236_() { return level; }

    public Level level() { return m_9236_(); }

    /** setLevel */
    public void m_284535_(Level level) { this.level = level; }

    /** getServer */
    public MinecraftServer m_20194_() { return level == null ? null : level.m_7654_(); }

    /** damageSources */
    public DamageSources m_269291_() { return level.m_269111_(); }

    public DamageSources damageSources() { return m_269291_(); }

    /** getRandom */
    public RandomSource m_217043_() { return random; }

    public RandomSource getRandom() { return m_217043_(); }

    public Vec3 position() { return position; }

    /** position */
    public Vec3 m_20182_() { return position(); }

    /** getX */
    public double m_20185_() { return position.x; }

    /** getY */
    public double m_20186_() { return position.y; }

    /** getZ */
    public double m_20189_() { return position.z; }

    public double getX() { return m_20185_(); }

    public double getY() { return m_20186_(); }

    public double getZ() { return m_20189_(); }

    /** blockPosition */
    public BlockPos m_20183_() { return BlockPos.m_274446_(position); }

    /** setPos: moves the box along and tells the level's section storage. */
    public void m_6034_(double x, double y, double z) {
        position = new Vec3(x, y, z);
        float w = m_20205_() / 2F;
        bb = new AABB(x - w, y, z - w, x + w, y + m_20206_(), z + w);
        // The level is told of a move on every call here; the game's setPosRaw tells it only when
        // the position actually changes.
        levelCallback.m_142044_();
    }

    /** setPosRaw */
    public void m_20343_(double x, double y, double z) { m_6034_(x, y, z); }

    /** absMoveTo */
    public void m_6027_(double x, double y, double z) { m_6034_(x, y, z); }

    /** setOldPos */
    public void m_20248_(double x, double y, double z) { xo = x; yo = y; zo = z; }

    /** getTags */
    public java.util.Set<String> m_19880_() { return tags; }

    public void setPos(double x, double y, double z) { m_6034_(x, y, z); }

    /** setPos */
    public void m_146884_(Vec3 pos) { m_6034_(pos.x, pos.y, pos.z); }

    /** teleportTo */
    public void m_6021_(double x, double y, double z) { m_6034_(x, y, z); }

    /** getDeltaMovement */
    public Vec3 m_20184_() { return deltaMovement; }

    /** setDeltaMovement */
    public void m_20256_(Vec3 v) { deltaMovement = v; }

    /** getYRot */
    public float m_146908_() { return yRot; }

    /** getXRot */
    public float m_146909_() { return xRot; }

    /** setYRot */
    public void m_146922_(float v) { yRot = v; }

    /** setXRot */
    public void m_146926_(float v) { xRot = v; }

    /** getLookAngle */
    public Vec3 m_20154_() { return Vec3.m_82498_(xRot, yRot); }

    public Vec3 getLookAngle() { return m_20154_(); }

    /** getBbWidth */
    public float m_20205_() { return type == null ? 0.6F : type.m_20678_(); }

    /** getBbHeight */
    public float m_20206_() { return type == null ? 1.8F : type.m_20679_(); }

    /** getEyeHeight */
    public float m_20192_() { return m_20206_() * 0.85F; }

    public float getEyeHeight() { return m_20192_(); }

    /** getEyeY */
    public double m_20188_() { return position.y + m_20192_(); }

    /** getEyePosition */
    public Vec3 m_146892_() { return new Vec3(position.x, m_20188_(), position.z); }

    /** getEyePosition(partialTick) */
    public Vec3 m_20299_(float partialTick) { return m_146892_(); }

    /** getBoundingBox */
    public AABB m_20191_() { return bb; }

    public AABB getBoundingBox() { return m_20191_(); }

    /** distanceToSqr */
    public double m_20280_(Entity other) { return position.m_82557_(other.position); }

    /** distanceToSqr(point) */
    public double m_20238_(Vec3 point) { return position.m_82557_(point); }

    /** distanceToSqr(x, y, z) */
    public double m_20275_(double x, double y, double z) { return position.m_82531_(x, y, z); }

    /** distanceTo */
    public float m_20270_(Entity other) { return (float) Math.sqrt(m_20280_(other)); }

    /** getEntityData */
    public SynchedEntityData m_20088_() { return entityData; }

    public SynchedEntityData getEntityData() { return m_20088_(); }

    /** getName */
    public Component m_7755_() { return customName != null ? customName : type.m_20676_(); }

    /** getDisplayName */
    public Component m_5446_() { return m_7755_(); }

    public Component getDisplayName() { return m_5446_(); }

    /** hasCustomName */
    public boolean m_8077_() { return customName != null; }

    /** getCustomName */
    public Component m_7770_() { return customName; }

    /** setCustomName */
    public void m_6593_(Component name) { customName = name; }

    /** setInvulnerable */
    public void m_20331_(boolean v) { invulnerable = v; }

    public void setInvulnerable(boolean v) { m_20331_(v); }

    /** setNoGravity */
    public void m_20242_(boolean v) {}

    /** isShiftKeyDown */
    public boolean m_6144_() { return shiftKeyDown; }

    /** setShiftKeyDown */
    public void m_20260_(boolean v) { shiftKeyDown = v; }

    /** setGlowingTag */
    public void setGlowingTag(boolean v) {}

    /** setSecondsOnFire */
    public void setSecondsOnFire(int seconds) { remainingFireTicks = Math.max(remainingFireTicks, seconds * 20); }

    /** getPassengers */
    public List<Entity> m_20197_() { return List.copyOf(passengers); }

    /** getVehicle */
    public Entity m_20202_() { return vehicle; }

    /** stopRiding */
    public void m_8127_() {
        if (vehicle != null) {
            vehicle.passengers.remove(this);
            vehicle = null;
        }
    }

    /** ejectPassengers */
    public void m_20153_() { for (Entity e : m_20197_()) e.m_8127_(); }

    /** spawnAtLocation */
    public ItemEntity m_19983_(ItemStack stack) {
        if (stack.m_41619_() || level.m_5776_()) return null;
        // Dropped here at the feet with no pickup delay and added at once; the game sets the
        // default 10-tick pickup delay, and Forge keeps the item in the capture list while drops
        // are being captured.
        ItemEntity item = new ItemEntity(level, position.x, position.y, position.z, stack);
        level.m_7967_(item);
        return item;
    }

    /** sendSystemMessage: only players read chat. */
    public void m_213846_(Component message) {}

    public void sendSystemMessage(Component message) { m_213846_(message); }

    /** isInvulnerableTo */
    public boolean m_6673_(DamageSource source) { return m_213877_() || invulnerable && !source.bypassesInvulnerability(); }

    /** hurt: plain entities take no damage. */
    public boolean m_6469_(DamageSource source, float amount) { return false; }

    /** kill */
    public void m_6074_() { m_142687_(RemovalReason.KILLED); }

    /** discard */
    public void m_146870_() { m_142687_(RemovalReason.DISCARDED); }

    /** remove */
    public void m_142687_(RemovalReason reason) { m_142467_(reason); }

    /** setRemoved: records the reason and lets the level's storages drop the entity. */
    @Override
    public void m_142467_(RemovalReason reason) {
        if (removalReason == null) removalReason = reason;
        if (removalReason.m_146965_()) m_8127_();
        m_20153_();
        levelCallback.m_142472_(reason);
    }

    /** unsetRemoved: the entity may join a level again (dimension change). */
    public void m_146912_() { removalReason = null; }

    /** isRemoved */
    public boolean m_213877_() { return removalReason != null; }

    /** load's share of an entity, read from the entity as the server saved it (a player joining again): level, position, rotation and persistent data. */
    public void loadSaved(Entity saved) {
        level = saved.level;
        m_6034_(saved.m_20185_(), saved.m_20186_(), saved.m_20189_());
        yRot = saved.yRot;
        xRot = saved.xRot;
        persistentData = saved.persistentData;
    }

    /** isAlive */
    public boolean m_6084_() { return !m_213877_(); }

    public boolean isAlive() { return m_6084_(); }

    @Override
    public void m_141960_(EntityInLevelCallback callback) { levelCallback = callback; }

    public boolean isAddedToWorld() { return isAddedToWorld; }

    public void onAddedToWorld() { isAddedToWorld = true; }

    public void onRemovedFromWorld() { isAddedToWorld = false; }

    public CompoundTag getPersistentData() {
        if (persistentData == null) persistentData = new CompoundTag();
        return persistentData;
    }

    /** Forge: the capabilities attached to this entity (AttachCapabilitiesEvent), gathered on first use. */
    protected ICapabilityProvider gatherCapabilities() {
        net.minecraftforge.event.AttachCapabilitiesEvent<Entity> event = new net.minecraftforge.event.AttachCapabilitiesEvent<>(Entity.class, this);
        net.minecraftforge.common.MinecraftForge.EVENT_BUS.post(event);
        return event.provider();
    }

    @Override
    public <T> LazyOptional<T> getCapability(Capability<T> cap, net.minecraft.core.Direction side) {
        // Gathered on first lookup here; Forge gathers an entity's capabilities once, at the end
        // of its constructor.
        if (!capabilitiesGathered) {
            capabilitiesGathered = true;
            capabilities = gatherCapabilities();
        }
        return capabilities == null ? LazyOptional.empty() : capabilities.getCapability(cap, side);
    }

    public boolean isMultipartEntity() { return false; }

    public PartEntity<?>[] getParts() { return null; }

    /** tick */
    public void m_8119_() {
        baseTick();
        // Motion is added straight onto the position here, with no collision or drag; the game's
        // base Entity.tick only runs baseTick and leaves moving to each entity type.
        if (!deltaMovement.equals(Vec3.f_82478_)) m_146884_(position.m_82549_(deltaMovement));
    }

    public void baseTick() {
        xo = position.x;
        yo = position.y;
        zo = position.z;
        f_19859_ = yRot;
        f_19860_ = xRot;
        f_19797_++;
        // Fire only counts down here; the game's baseTick also hurts a burning entity every 20
        // ticks and handles water, lava, portals and falling out of the world.
        if (remainingFireTicks > 0) remainingFireTicks--;
    }

    @Override
    public String toString() { return getClass().getSimpleName() + "[" + type + " #" + id + " " + position + "]"; }

    public enum RemovalReason implements class_1297.class_5529 {
        KILLED(true), DISCARDED(true), UNLOADED_TO_CHUNK(false), UNLOADED_WITH_PLAYER(false), CHANGED_DIMENSION(false);

        private final boolean destroy;

        RemovalReason(boolean destroy) { this.destroy = destroy; }

        /** shouldDestroy */
        public boolean m_146965_() { return destroy; }
    }
}
