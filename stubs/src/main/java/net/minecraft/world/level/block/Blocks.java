// Stand-in for Minecraft's vanilla blocks (only air: the empty block).
package net.minecraft.world.level.block;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.BlockBehaviour;

public class Blocks {
    /** AIR */
    public static final Block f_50016_ = BuiltInRegistries.BLOCK.register(new ResourceLocation("air"), new Block(BlockBehaviour.Properties.m_284310_().m_60910_()));

    /** Makes sure the vanilla blocks are registered (the host calls this at boot). */
    public static void bootstrap() {}
}
