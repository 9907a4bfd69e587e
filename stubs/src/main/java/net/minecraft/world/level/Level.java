// Stand-in for Minecraft's level: side, dimension, game time, damage sources, entity queries, sounds and particles.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.List;
import java.util.UUID;
import java.util.function.Predicate;
import net.minecraft.class_1937;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.entity.PartEntity;

public abstract class Level extends class_1937 {
    /** OVERWORLD */
    public static final ResourceKey<Level> f_46428_ = ResourceKey.m_135785_(Registries.key("dimension"), new ResourceLocation("overworld"));
    /** isClientSide */
    public final boolean f_46443_;
    public final boolean isClientSide;
    /** random */
    public final RandomSource f_46441_ = RandomSource.m_216327_();
    private final ResourceKey<Level> dimension;
    private final DamageSources damageSources = new DamageSources();
    private final List<String> soundsPlayed = new ArrayList<>();
    protected long gameTime;
    protected final RecipeManager clientRecipes = new RecipeManager();
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    private final Map<BlockPos, BlockEntity> blockEntities = new HashMap<>();

    protected Level() { this(f_46428_); }

    protected Level(ResourceKey<Level> dimension) {
        this.dimension = dimension;
        // The game takes the client flag as a constructor argument; here it is true for every
        // level that is not a ServerLevel.
        this.f_46443_ = this.isClientSide = !(this instanceof ServerLevel);
    }

    /** isClientSide */
    public boolean m_5776_() { return f_46443_; }

    public boolean isClientSide() { return m_5776_(); }

    /** dimension */
    public ResourceKey<Level> m_46472_() { return dimension; }

    /** getMinBuildHeight */
    public int m_141937_() { return -64; }

    /** getServer */
    public MinecraftServer m_7654_() { return null; }

    /** getGameTime */
    public long m_46467_() { return gameTime; }

    public long getGameTime() { return m_46467_(); }

    /** damageSources */
    public DamageSources m_269111_() { return damageSources; }

    public DamageSources damageSources() { return m_269111_(); }

    /** The entities of this level, for the queries below. */
    protected Iterable<Entity> allEntities() { return List.of(); }

    /** getEntity(id) */
    public Entity m_6815_(int id) {
        for (Entity e : allEntities()) if (e.m_19879_() == id) return e;
        return null;
    }

    /** players */
    public List<? extends Player> m_6907_() { return List.of(); }

    /** getPlayerByUUID */
    public Player m_46003_(UUID uuid) {
        for (Player p : m_6907_()) if (p.m_20148_().equals(uuid)) return p;
        return null;
    }

    /** getEntities(except, box, predicate) */
    public List<Entity> m_6249_(Entity except, AABB box, Predicate<? super Entity> filter) {
        List<Entity> out = new ArrayList<>();
        for (Entity e : allEntities()) if (e != except && e.m_20191_().m_82381_(box) && filter.test(e)) out.add(e);
        return out;
    }

    public List<Entity> getEntities(Entity except, AABB box) { return m_6249_(except, box, e -> true); }

    /** getEntitiesOfClass(class, box, predicate) */
    public <T extends Entity> List<T> m_6443_(Class<T> type, AABB box, Predicate<? super T> filter) {
        List<T> out = new ArrayList<>();
        for (Entity e : allEntities()) if (type.isInstance(e) && e.m_20191_().m_82381_(box) && filter.test(type.cast(e))) out.add(type.cast(e));
        return out;
    }

    /** getEntitiesOfClass(class, box) */
    public <T extends Entity> List<T> m_45976_(Class<T> type, AABB box) { return m_6443_(type, box, e -> true); }

    /** addFreshEntity: only a server level takes entities. */
    public boolean m_7967_(Entity entity) { return false; }

    public boolean addFreshEntity(Entity entity) { return m_7967_(entity); }

    public Collection<PartEntity<?>> getPartEntities() { return List.of(); }

    /** playSound(except, pos, ...) */
    public void m_5594_(Player except, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
        m_6263_(except, pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5, sound, source, volume, pitch);
    }

    /** playSound(except, x, y, z, ...): recorded, there is no audio. */
    public void m_6263_(Player except, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
        soundsPlayed.add(sound.m_11660_() + "@" + (int) x + "," + (int) y + "," + (int) z);
    }

    public void playSound(Player except, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) { m_6263_(except, x, y, z, sound, source, volume, pitch); }

    /** registryAccess */
    public net.minecraft.core.RegistryAccess m_9598_() { return net.minecraft.core.RegistryAccess.HOST; }

    /** getRecipeManager: the server's; a client level keeps the copy it was sent. */
    public RecipeManager m_7465_() { return m_7654_() != null ? m_7654_().m_129894_() : clientRecipes; }

    /** getBlockState: air where nothing was placed. */
    public BlockState m_8055_(BlockPos pos) { return blocks.getOrDefault(pos, Blocks.f_50016_.m_49966_()); }

    /** setBlock: the old block's onRemove, the new block's onPlace, and its block entity. */
    public boolean m_7731_(BlockPos pos, BlockState state, int flags) {
        BlockState old = m_8055_(pos);
        if (old == state) return false;
        if (state.m_60795_()) blocks.remove(pos);
        else blocks.put(pos, state);
        // The game runs onRemove and onPlace only on a server level and takes isMoving from the
        // flags; here both run on either side with false, the flags are ignored, and no neighbour
        // or client updates follow.
        old.m_60734_().m_6810_(old, this, pos, state, false);
        state.m_60734_().m_6807_(state, this, pos, old, false);
        if (state.m_155947_() && m_7702_(pos) == null && state.m_60734_() instanceof EntityBlock block) {
            BlockEntity be = block.m_142194_(pos, state);
            if (be != null) m_151523_(be);
        }
        return true;
    }

    /** getBlockEntity */
    public BlockEntity m_7702_(BlockPos pos) { return blockEntities.get(pos); }

    /** setBlockEntity */
    public void m_151523_(BlockEntity be) {
        be.m_142339_(this);
        be.m_6339_();
        BlockEntity old = blockEntities.put(be.m_58899_(), be);
        if (old != null && old != be) old.m_7651_();
    }

    /** removeBlockEntity */
    public void m_46747_(BlockPos pos) {
        BlockEntity be = blockEntities.remove(pos);
        if (be != null) be.m_7651_();
    }

    /** The block entities of this level (what its loaded chunks hold). */
    public Map<BlockPos, BlockEntity> blockEntities() { return blockEntities; }

    /** sendBlockUpdated: clients re-read the block; nothing to send here. */
    public void m_7260_(BlockPos pos, BlockState oldState, BlockState newState, int flags) {}

    /** clip: this level keeps no block shapes, so a ray runs to its end. */
    public net.minecraft.world.phys.BlockHitResult m_45547_(ClipContext context) {
        net.minecraft.world.phys.Vec3 d = context.m_45693_().m_82546_(context.m_45702_());
        net.minecraft.core.Direction face = Math.abs(d.y) >= Math.abs(d.x) && Math.abs(d.y) >= Math.abs(d.z) ? (d.y > 0 ? net.minecraft.core.Direction.DOWN : net.minecraft.core.Direction.UP) : Math.abs(d.x) >= Math.abs(d.z) ? (d.x > 0 ? net.minecraft.core.Direction.WEST : net.minecraft.core.Direction.EAST) : (d.z > 0 ? net.minecraft.core.Direction.NORTH : net.minecraft.core.Direction.SOUTH);
        return net.minecraft.world.phys.BlockHitResult.m_82426_(context.m_45693_(), face, BlockPos.m_274446_(context.m_45693_()));
    }

    public List<String> soundsPlayed() { return soundsPlayed; }
}
