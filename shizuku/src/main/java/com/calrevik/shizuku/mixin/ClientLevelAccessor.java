/*
 * Gives callers direct handles to three private ClientLevel containers. Through these handles they
 * can inspect or change the client's entity bookkeeping outside the level's own add and remove
 * methods.
 */
package com.calrevik.shizuku.mixin;

import it.unimi.dsi.fastutil.ints.Int2ObjectMap;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.entity.EntityTickList;
import net.minecraft.world.level.entity.TransientEntitySectionManager;
import net.minecraftforge.entity.PartEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/**
 * 读 ClientLevel 的内部容器:tickingEntities、entityStorage 与 partEntities。
 */
@Mixin(ClientLevel.class)
public interface ClientLevelAccessor {
    @Accessor("tickingEntities")
    EntityTickList ymsa$getTickingEntities();

    @Accessor("entityStorage")
    TransientEntitySectionManager<Entity> ymsa$getEntityStorage();

    /**
     * Returned as an int-keyed map, so part entities can be found or removed by key without going
     * through ClientLevel.
     */
    @Accessor("partEntities")
    Int2ObjectMap<PartEntity<?>> ymsa$getPartEntities();
}
