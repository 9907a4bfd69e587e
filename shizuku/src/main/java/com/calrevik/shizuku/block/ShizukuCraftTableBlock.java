/*
 * Provides a crafting-table block whose block entity, a ShizukuCraftTile, holds an item handler. A
 * right-click opens that tile's menu, and replacing the block drops every slot's stack at the
 * block position. The tile is the shared state: both the menu opening and the drop loop look it up
 * at the clicked or broken position.
 */
package com.calrevik.shizuku.block;

import com.calrevik.shizuku.tile.ShizukuCraftTile;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Containers;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraftforge.items.ItemStackHandler;
import net.minecraftforge.network.NetworkHooks;

import org.jetbrains.annotations.NotNull;

/**
 * 闪灼的魔法合成台方块
 * 负责：
 * 1. 持有 ShizukuCraftTile（81 格输入）
 * 2. 右键打开 ShizukuCraftMenu
 * 3. 被破坏时掉落合成台中的物品
 */
public class ShizukuCraftTableBlock extends Block implements EntityBlock {

    public ShizukuCraftTableBlock(Properties properties) {
        super(properties);
    }

    /**
     * 创建方块实体
     */
    @Override
    public BlockEntity m_142194_(@NotNull BlockPos pos, @NotNull BlockState state) {
        // Each call builds a fresh tile bound to the given position and state.
        return new ShizukuCraftTile(pos, state);
    }

    /**
     * 右键打开合成界面
     * The block position is written as the extra data that ShizukuCraftMenu.open reads on the client.
     */
    @Override
    @NotNull
    public InteractionResult m_6227_(@NotNull BlockState state, Level level, @NotNull BlockPos pos, @NotNull Player player,
                                     @NotNull InteractionHand hand, @NotNull BlockHitResult hit) {
        // The screen opens only when f_46443_ is false, the player is a ServerPlayer and the block
        // entity at pos is a ShizukuCraftTile; otherwise the click still returns a result but
        // opens nothing.
        if (!level.f_46443_ && player instanceof ServerPlayer serverPlayer
                && level.m_7702_(pos) instanceof ShizukuCraftTile tile) {
            // The tile is passed as the menu provider, so it must supply the menu.
            NetworkHooks.openScreen(serverPlayer, tile, pos);
        }
        // The result follows the same f_46443_ flag tested above.
        return InteractionResult.m_19078_(level.f_46443_);
    }

    /**
     * 方块被替换时掉落 81 格中的物品
     * Only a change to another block drops them; the tile is removed by super afterwards.
     */
    @Override
    public void m_6810_(@NotNull BlockState state, @NotNull Level level, @NotNull BlockPos pos, @NotNull BlockState newState,
                        boolean isMoving) {
        if (!state.m_60713_(newState.m_60734_()) && level.m_7702_(pos) instanceof ShizukuCraftTile tile) {
            ItemStackHandler inventory = tile.getInventory();
            // Every slot is visited, including empty ones, and is passed to m_18992_ unchanged.
            for (int i = 0; i < inventory.getSlots(); i++) {
                Containers.m_18992_(level, pos.m_123341_(), pos.m_123342_(), pos.m_123343_(), inventory.getStackInSlot(i));
            }
        }
        // Called after the drop loop, so the tile can still be read inside it.
        super.m_6810_(state, level, pos, newState, isMoving);
    }
}
