package com.calrevik.shizuku.mixin;

import it.unimi.dsi.fastutil.ints.Int2ObjectMap;

import net.minecraft.network.syncher.SynchedEntityData;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/**
 * {@link SynchedEntityData} 的 {@code @Accessor}。
 */
@Mixin(SynchedEntityData.class)
public interface SynchedEntityDataAccessor {

    /** 内部数据项查找表。 */
    @Accessor("itemsById")
    Int2ObjectMap<SynchedEntityData.DataItem<?>> ymsa$getItemsById();
}
