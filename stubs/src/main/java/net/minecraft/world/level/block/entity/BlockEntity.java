// Stand-in for Minecraft's block entity: data at a block position, saved to NBT, with Forge capabilities.
package net.minecraft.world.level.block.entity;

import net.minecraft.class_2586;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ICapabilityProvider;
import net.minecraftforge.common.util.LazyOptional;

public abstract class BlockEntity extends class_2586 implements ICapabilityProvider {
    /** worldPosition */
    protected final BlockPos f_58858_;
    private boolean removed;
    private CompoundTag persistentData;

    /**
     * The type and state arguments are ignored here; Minecraft's BlockEntity keeps both.
     */
    public BlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        this.f_58858_ = pos;
    }

    /** getBlockPos */
    public BlockPos m_58899_() { return f_58858_; }

    /** setLevel */
    public void m_142339_(Level level) {}

    /** isRemoved */
    public boolean m_58901_() { return removed; }

    /** setRemoved: Forge invalidates the capabilities. */
    public void m_7651_() {
        removed = true;
        invalidateCaps();
    }

    /** clearRemoved */
    public void m_6339_() {
        removed = false;
        reviveCaps();
    }

    /** setChanged */
    public void m_6596_() {}

    /** load */
    public void m_142466_(CompoundTag tag) {
        if (tag.m_128441_("ForgeData")) persistentData = tag.m_128469_("ForgeData");
    }

    /** saveAdditional */
    protected void m_183515_(CompoundTag tag) {
        if (persistentData != null) tag.m_128365_("ForgeData", persistentData.m_6426_());
    }

    /** Forge: the entity's own persistent data. */
    public CompoundTag getPersistentData() {
        if (persistentData == null) persistentData = new CompoundTag();
        return persistentData;
    }

    /**
     * Always empty in this stub, unlike Forge, which returns capabilities attached to the block
     * entity.
     */
    @Override
    public <T> LazyOptional<T> getCapability(Capability<T> cap, Direction side) { return LazyOptional.empty(); }

    public void invalidateCaps() {}

    public void reviveCaps() {}
}
