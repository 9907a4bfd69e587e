// Stand-in for Minecraft's mob spawner logic: after a delay, with a player within 16 blocks, spawns its
// entity type around the spawner, each mob through Forge's FinalizeSpawn; Forge's accessors name its holder.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraftforge.event.ForgeEventFactory;

public abstract class BaseSpawner {
    private EntityType<?> entityType;
    private int spawnDelay = 20;
    private final int spawnCount = 4;

    /** setEntityId */
    public void m_253197_(EntityType<?> type, Level level, RandomSource random, BlockPos pos) { entityType = type; }

    /** serverTick */
    public void m_151311_(ServerLevel level, BlockPos pos) {
        if (entityType == null || level.m_6907_().stream().noneMatch(p -> p.m_20275_(pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5) < 256)) return;
        if (--spawnDelay > 0) return;
        spawnDelay = 200 + level.f_46441_.m_188503_(600);
        // The game also skips spawning once six mobs of the type are nearby, checks free space and
        // spawn rules, and moves each mob up to one block up or down; none of this happens here.
        for (int i = 0; i < spawnCount; i++) {
            Entity e = entityType.m_20615_(level);
            if (e == null) return;
            e.m_6034_(pos.m_123341_() + 0.5 + (level.f_46441_.m_188500_() - level.f_46441_.m_188500_()) * 4, pos.m_123342_(),
                    pos.m_123343_() + 0.5 + (level.f_46441_.m_188500_() - level.f_46441_.m_188500_()) * 4);
            if (e instanceof Mob mob && ForgeEventFactory.onFinalizeSpawn(mob, level, this).isSpawnCancelled()) continue;
            level.m_7967_(e);
        }
    }

    public BlockEntity getSpawnerBlockEntity() { return null; }

    public Entity getSpawnerEntity() { return null; }
}
