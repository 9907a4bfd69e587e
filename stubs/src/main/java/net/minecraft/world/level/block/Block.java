// Stand-in for Minecraft's block type.
package net.minecraft.world.level.block;

import java.util.IdentityHashMap;
import java.util.Map;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Unlike Minecraft, where Block.toString wraps the key as Block{...}, this gives the bare registry
 * id.
 */
public class Block extends BlockBehaviour implements ItemLike {
    /** BY_ITEM: each block's item form, filled by BlockItem */
    public static final Map<Block, Item> f_49792_ = new IdentityHashMap<>();
    private final BlockState defaultState;

    public Block(BlockBehaviour.Properties properties) {
        super(properties);
        defaultState = new BlockState(this);
    }

    /** defaultBlockState */
    public final BlockState m_49966_() { return defaultState; }

    @Override
    public Item m_5456_() { return f_49792_.getOrDefault(this, Items.f_41852_); }

    /** getDescriptionId */
    public String m_7705_() {
        ResourceLocation id = BuiltInRegistries.BLOCK.m_7981_(this);
        return id == null ? "block.unregistered" : "block." + id.m_135827_() + "." + id.m_135815_().replace('/', '.');
    }

    public int lightEmission(BlockState state) { return f_60439_.lightEmission(state); }

    public float destroyTime() { return f_60439_.destroyTime(); }

    @Override
    public String toString() {
        ResourceLocation id = BuiltInRegistries.BLOCK.m_7981_(this);
        return id == null ? super.toString() : id.toString();
    }
}
