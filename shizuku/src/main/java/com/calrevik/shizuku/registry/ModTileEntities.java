/*
 * Registers the block entity type that ties ShizukuCraftTile to the crafting-table block from
 * ModBlocks.
 */
package com.calrevik.shizuku.registry;

import com.calrevik.shizuku.tile.ShizukuCraftTile;

import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModTileEntities {
    /**
     * The supplier calls ModBlocks.SHIZUKU_CRAFTING_TABLE.get(), which works because Forge
     * registers blocks before block entity types; null is passed to build as the data-fixer type.
     */
    public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITIES = DeferredRegister.create(ForgeRegistries.BLOCK_ENTITY_TYPES, "shizuku");

    // 注册闪灼魔法合成台的方块实体类型
    public static final RegistryObject<BlockEntityType<ShizukuCraftTile>> SHIZUKU_CRAFT_TILE = BLOCK_ENTITIES.register("shizuku_craft_tile",
            () -> BlockEntityType.Builder.m_155273_(ShizukuCraftTile::new, ModBlocks.SHIZUKU_CRAFTING_TABLE.get()).m_58966_(null)
    );
}
