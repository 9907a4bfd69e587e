// Stand-in for Minecraft's block item: using it on a block face places its block there.
package net.minecraft.world.item;

import net.minecraft.class_1792;
import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

public class BlockItem extends Item {
    private final Block block;

    public BlockItem(Block block, class_1792.class_1793 properties) {
        super(properties);
        this.block = block;
        Block.f_49792_.put(block, this);
    }

    @Override
    public String m_5524_() { return block.m_7705_(); }

    /** useOn: places the block next to the clicked face (or in the clicked block when it is air). */
    @Override
    public InteractionResult m_6225_(UseOnContext ctx) {
        Level level = ctx.m_43725_();
        BlockPos pos = ctx.m_8083_();
        if (!level.m_8055_(pos).m_60795_()) pos = pos.m_121945_(ctx.m_43719_());
        if (!level.m_8055_(pos).m_60795_()) return InteractionResult.FAIL;
        BlockState state = block.m_49966_();
        if (!level.m_7731_(pos, state, 11)) return InteractionResult.FAIL;
        ctx.m_43722_().m_41774_(1);
        return InteractionResult.m_19078_(level.f_46443_);
    }
}
