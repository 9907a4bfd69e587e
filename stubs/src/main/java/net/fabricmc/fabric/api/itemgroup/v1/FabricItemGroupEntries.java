// Stand-in for Fabric API's FabricItemGroupEntries: the stacks a tab's modify-entries listeners add.
package net.fabricmc.fabric.api.itemgroup.v1;

import java.util.List;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;

public class FabricItemGroupEntries implements CreativeModeTab.Output {
    private final List<ItemStack> stacks;

    public FabricItemGroupEntries(List<ItemStack> stacks) { this.stacks = stacks; }

    @Override
    public void m_246342_(ItemStack stack) { stacks.add(stack); }

    /** add(ItemStack) */
    public void method_45420(ItemStack stack) { m_246342_(stack); }

    /** add(ItemConvertible) */
    public void method_45421(net.minecraft.world.level.ItemLike item) { m_246326_(item); }
}
