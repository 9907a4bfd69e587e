// Stand-in for Minecraft's creative tab: title, the icon built from its supplier when the tab is first shown,
// and the items its generator and the BuildCreativeModeTabContentsEvent listeners put in it.
package net.minecraft.world.item;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.ItemLike;

public class CreativeModeTab {
    private final Component title;
    private final DisplayItemsGenerator generator;
    private final Supplier<ItemStack> iconGenerator;
    private ItemStack iconItemStack;
    private List<ItemStack> displayItems = List.of();

    protected CreativeModeTab(Builder b) {
        title = b.title;
        generator = b.generator;
        iconGenerator = b.icon;
    }

    public static Builder builder() { return new Builder(); }

    /** getDisplayName */
    public Component m_40786_() { return title; }

    /** getIconItem: made by the icon supplier the first time it is asked for */
    public ItemStack m_40787_() {
        if (iconItemStack == null) iconItemStack = iconGenerator.get();
        return iconItemStack;
    }

    /** getDisplayItems */
    public List<ItemStack> m_261235_() { return displayItems; }

    /** Runs the tab's own generator; the host adds the event's items to the same list after it. */
    public List<ItemStack> buildContents(ItemDisplayParameters params) {
        List<ItemStack> items = new ArrayList<>();
        generator.m_257865_(params, items::add);
        displayItems = items;
        return items;
    }

    public interface Output {
        /** accept(ItemStack) */
        void m_246342_(ItemStack stack);

        /** accept(ItemLike) */
        default void m_246326_(ItemLike item) { m_246342_(new ItemStack(item)); }
    }

    public interface DisplayItemsGenerator {
        /** accept */
        void m_257865_(ItemDisplayParameters params, Output output);
    }

    public record ItemDisplayParameters(boolean hasPermissions) {}

    public static class Builder {
        private Component title = Component.m_237113_("");
        private DisplayItemsGenerator generator = (p, o) -> {};
        private Supplier<ItemStack> icon = () -> ItemStack.f_41583_;

        /** title */
        public Builder m_257941_(Component value) { title = value; return this; }

        /** icon */
        public Builder m_257737_(Supplier<ItemStack> value) { icon = value; return this; }

        /** displayItems */
        public Builder m_257501_(DisplayItemsGenerator value) { generator = value; return this; }

        /** Tab order is not modelled by the host. */
        public Builder withTabsBefore(ResourceLocation... ids) { return this; }

        /** build */
        public CreativeModeTab m_257652_() { return new net.minecraft.class_1761(this); }
    }
}
