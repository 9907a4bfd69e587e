// Stand-in for Summoning Rituals: the altar's block entity.
package com.almostreliable.summoningrituals.altar;

import com.almostreliable.summoningrituals.Registration;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Holds no items or ritual state, unlike Summoning Rituals' altar entity.
 */
public class AltarBlockEntity extends BlockEntity {
    public AltarBlockEntity(BlockPos pos, BlockState state) { super(Registration.ALTAR_ENTITY.get(), pos, state); }
}
