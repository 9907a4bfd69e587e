// Stand-in for Forge's mob spawn events; FinalizeSpawn fires before a spawned mob is finalized.
package net.minecraftforge.event.entity.living;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.BaseSpawner;
import net.minecraftforge.eventbus.api.Cancelable;
import net.minecraftforge.event.entity.EntityEvent;

public class MobSpawnEvent extends EntityEvent {
    private final Mob mob;
    private final ServerLevel level;
    private final double x, y, z;

    public MobSpawnEvent(Mob mob, ServerLevel level, double x, double y, double z) {
        super(mob);
        this.mob = mob;
        this.level = level;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    @Override
    public Mob getEntity() { return mob; }

    public ServerLevel getLevel() { return level; }

    public double getX() { return x; }

    public double getY() { return y; }

    public double getZ() { return z; }

    /** Cancelled: the mob's own finalizeSpawn is skipped. setSpawnCancelled: the mob is not added at all. */
    @Cancelable
    public static class FinalizeSpawn extends MobSpawnEvent {
        private final BaseSpawner spawner;
        private boolean spawnCancelled;

        /**
         * Takes only the spawner; Forge's event also carries difficulty, spawn type, group data
         * and NBT that listeners can change.
         */
        public FinalizeSpawn(Mob mob, ServerLevel level, double x, double y, double z, BaseSpawner spawner) {
            super(mob, level, x, y, z);
            this.spawner = spawner;
        }

        public BaseSpawner getSpawner() { return spawner; }

        public void setSpawnCancelled(boolean cancel) { spawnCancelled = cancel; }

        public boolean isSpawnCancelled() { return spawnCancelled; }
    }
}
