// Stand-in for Minecraft's block state (the blocks here have no state properties: one state per block).
package net.minecraft.world.level.block.state;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;

public class BlockState {
    private final Block block;

    public BlockState(Block block) { this.block = block; }

    /** getBlock */
    public Block m_60734_() { return block; }

    /** is(Block) */
    public boolean m_60713_(Block other) { return block == other; }

    /** isAir */
    public boolean m_60795_() { return block == net.minecraft.world.level.block.Blocks.f_50016_; }

    /** use */
    public net.minecraft.world.InteractionResult m_60664_(net.minecraft.world.level.Level level, net.minecraft.world.entity.player.Player player,
            net.minecraft.world.InteractionHand hand, net.minecraft.world.phys.BlockHitResult hit) {
        return block.m_6227_(this, level, hit.m_82425_(), player, hand, hit);
    }

    /** hasBlockEntity */
    public boolean m_155947_() { return block instanceof EntityBlock; }

    /** The block's hardness. */
    public float destroyTime() { return block.destroyTime(); }

    @Override
    public String toString() { return "Block{" + block + "}"; }
}
