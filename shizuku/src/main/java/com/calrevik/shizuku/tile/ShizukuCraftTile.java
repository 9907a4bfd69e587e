/*
 * Block entity that holds a 9×9 item handler for a crafting block. It supplies the display name,
 * opens ShizukuCraftMenu with its own position, and saves and loads the handler under the
 * "Inventory" key. The handler is also exposed through the item-handler capability. invalidateCaps
 * invalidates the LazyOptional wrapping the handler and reviveCaps replaces it with a new one, so
 * holders of the old optional see it as invalid.
 */
package com.calrevik.shizuku.tile;

import com.calrevik.shizuku.menu.ShizukuCraftMenu;
import com.calrevik.shizuku.registry.ModTileEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.items.IItemHandler;
import net.minecraftforge.items.ItemStackHandler;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 块实体数据
 * 负责：
 * 1. 存储 9x9 的合成输入槽
 * 2. 数据持久化到世界存档
 */
public class ShizukuCraftTile extends BlockEntity implements MenuProvider {

    public static final int GRID = 9;

    /**
     * 9 × 9 = 81 slots, indexed 0 to 80.
     */
    public static final int SLOT_COUNT = GRID * GRID;

    private final ItemStackHandler inventory = new ItemStackHandler(SLOT_COUNT);

    /**
     * Not final because reviveCaps replaces it after invalidation.
     */
    private LazyOptional<IItemHandler> capability = LazyOptional.of(() -> inventory);

    public ShizukuCraftTile(BlockPos pos, BlockState blockState) {
        super(ModTileEntities.SHIZUKU_CRAFT_TILE.get(), pos, blockState);
    }

    public ItemStackHandler getInventory() {
        return inventory;
    }

    /**
     * 获取显示名称
     */
    @Override
    @NotNull
    public Component m_5446_() {
        return Component.m_237115_("block.shizuku.shizuku_crafting_table");
    }

    /**
     * 创建菜单
     * 注意：参数包含 ShizukuCraftMenu 所需的参数
     *
     * @param containerId    容器 ID
     * @param playerInventory 玩家容器
     * @param player         玩家
     * @return 菜单实例
     */
    @Override
    @Nullable
    public AbstractContainerMenu m_7208_(int containerId, @NotNull Inventory playerInventory, @NotNull Player player) {
        // Only the container id, the player inventory and the block position from m_58899_ reach
        // the menu; the player argument is not used.
        return new ShizukuCraftMenu(containerId, playerInventory, this.m_58899_());
    }

    /**
     * 加载方块数据
     * @param tag NBT 标签
     */
    @Override
    public void m_142466_(@NotNull CompoundTag tag) {
        super.m_142466_(tag);
        // The key must match the one written in m_183515_, or the saved slots will not be found on
        // load.
        inventory.deserializeNBT(tag.m_128469_("Inventory"));
    }

    /**
     * 保存方块数据
     *
     * @param tag NBT 标签
     */
    @Override
    public void m_183515_(@NotNull CompoundTag tag) {
        super.m_183515_(tag);
        // Stored under the same "Inventory" key that m_142466_ reads back.
        tag.m_128365_("Inventory", inventory.serializeNBT());
    }

    @Override
    @NotNull
    public <T> LazyOptional<T> getCapability(@NotNull Capability<T> cap, @Nullable Direction side) {
        // The handler is offered only while m_58901_ is false and the item-handler capability is
        // requested; side is not consulted, so every face gets the same handler.
        if (!this.m_58901_() && cap == ForgeCapabilities.ITEM_HANDLER) {
            return ForgeCapabilities.ITEM_HANDLER.orEmpty(cap, capability);
        }
        return super.getCapability(cap, side);
    }

    @Override
    public void invalidateCaps() {
        super.invalidateCaps();
        // Holders of this optional see it as invalid from here on; only reviveCaps provides a
        // usable one again.
        capability.invalidate();
    }

    @Override
    public void reviveCaps() {
        super.reviveCaps();
        // A new LazyOptional is built because the invalidated one cannot be made valid again.
        capability = LazyOptional.of(() -> inventory);
    }
}
