/*
 * Registers the crafting-table block under the shizuku namespace through a deferred register,
 * which only takes effect once it is attached to the mod event bus.
 */
package com.calrevik.shizuku.registry;

import com.calrevik.shizuku.block.ShizukuCraftTableBlock;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.MapColor;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModBlocks {
    /**
     * The supplier builds a new ShizukuCraftTableBlock only when the registry event fires;
     * hardness is 2.5 and the light level is 15 for every block state.
     */
    public static final DeferredRegister<Block> BLOCKS = DeferredRegister.create(ForgeRegistries.BLOCKS, "shizuku");

    // 注册“闪灼的魔法合成台”
    public static final RegistryObject<Block> SHIZUKU_CRAFTING_TABLE = BLOCKS.register("shizuku_crafting_table",
            () -> new ShizukuCraftTableBlock(BlockBehaviour.Properties.m_284310_()
                    .m_284180_(MapColor.f_283869_) // 地图颜色
                    .m_60918_(SoundType.f_56742_) // 方块声音
                    .m_60978_(2.5f) // 硬度
                    .m_60953_(state -> 15) // 发光
            )
    );
}
