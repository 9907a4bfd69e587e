/*
 * Holds a shapeless, tiered recipe: a list of class_1856 entries, an output stack, and a tier
 * where 0 means none. Matching checks the tier against one derived from the container's slot count
 * and collects the non-empty stacks. Their count must equal the ingredient count before
 * RecipeMatcher.findMatches pairs them with the ingredients. The serializer reads or writes
 * ingredients, result and tier, and the map codec defaults tier to 0.
 */
package com.calrevik.shizuku.crafting;

import com.calrevik.shizuku.compat.RecipeMatcher;
import com.calrevik.shizuku.registry.ModRecipeSerializers;
import com.calrevik.shizuku.registry.ModRecipeTypes;

import java.util.List;

import net.minecraft.class_1799;
import net.minecraft.class_1856;
import net.minecraft.class_1865;
import net.minecraft.class_1937;
import net.minecraft.class_2371;
import net.minecraft.class_3956;
import net.minecraft.class_9129;
import net.minecraft.class_9139;
import net.minecraft.class_9695;

public class ShapelessTableCraftingRecipe implements ITierCraftingRecipe {
    private final class_2371<class_1856> inputs;
    private final class_1799 output;
    private final int tier;

    public ShapelessTableCraftingRecipe(class_2371<class_1856> inputs, class_1799 output, int tier) {
        this.inputs = inputs;
        this.output = output;
        this.tier = tier;
    }

    /**
     * Used by both the grid check and tier inference; the thresholds sit just above 9, 25 and 49,
     * so for example 12 gives 2 and 50 gives 4.
     */
    private static int getTierFromSize(int size) {
        if (size < 10) return 1;   // up to 3x3
        if (size < 26) return 2;   // up to 5x5
        if (size < 50) return 3;   // up to 7x7
        return 4;
    }

    @Override
    public class_1799 method_8110(net.minecraft.class_7225.class_7874 access) {
        // Returns the stored stack as is; method_8116 hands out a copy.
        return this.output;
    }

    @Override
    public class_2371<class_1856> method_8117() {
        return this.inputs;
    }

    public class_1865<?> method_8119() {
        return ModRecipeSerializers.SHAPELESS_CRAFT_SERIALIZER.get();
    }

    public class_3956<?> method_17716() {
        return ModRecipeTypes.CRAFTING_TABLE_RECIPE.get();
    }

    public boolean method_8113(int w, int h) {
        // Only the slot total matters, so a 2x2 grid fits up to four ingredients whatever its
        // shape.
        return w * h >= this.inputs.size();
    }

    @Override
    public class_1799 method_8116(class_9695 input, net.minecraft.class_7225.class_7874 access) {
        return this.output.method_7972();
    }

    @Override
    public boolean method_8115(class_9695 inv, class_1937 level) {
        // Same rule as the shaped recipe: 0 skips the check, and any other tier must equal the
        // tier for this slot count.
        if (this.tier != 0) {
            int slotCount = inv.method_59983();
            int actualTier = getTierFromSize(slotCount);
            if (this.tier != actualTier) {
                return false;
            }
        }
        List<class_1799> container = new java.util.ArrayList<>();
        int count = 0;

        for (int i = 0; i < inv.method_59983(); i++) {
            class_1799 itemStack = inv.method_59984(i);
            if (itemStack.method_7960())
                continue;

            container.add(itemStack);
            count++;
        }

        // The count check comes first, so with three ingredients a fourth item anywhere in the
        // grid fails even if three items match; a non-null result from findMatches counts as a
        // match.
        return count == this.inputs.size() &&
                RecipeMatcher.findMatches(container, this.inputs) != null;
    }

    // ITierCraftingRecipe implementation

    @Override
    public int getTier() {
        // Without a positive tier, the ingredient count picks one; for example, 12 ingredients
        // give tier 2.
        return this.tier > 0 ? this.tier : getTierFromSize(this.inputs.size());
    }

    @Override
    public boolean hasRequiredTier() {
        return this.tier > 0;
    }

    public static class Serializer implements class_1865<ShapelessTableCraftingRecipe> {
        public static final com.mojang.serialization.MapCodec<ShapelessTableCraftingRecipe> CODEC = com.mojang.serialization.codecs.RecordCodecBuilder
                .mapCodec(inst -> inst.group(
                        class_1856.field_46096.listOf().fieldOf("ingredients").forGetter(ShapelessTableCraftingRecipe::method_8117),
                        class_1799.field_24671.fieldOf("result").forGetter(r -> r.output),
                        com.mojang.serialization.Codec.INT.optionalFieldOf("tier", 0).forGetter(r -> r.tier)
                ).apply(inst, (inputs, output, tier) -> {
                    // The decoded list is copied into a new class_2371 from method_10211 because
                    // the field holds that type.
                    class_2371<class_1856> list = class_2371.method_10211();
                    list.addAll(inputs);
                    return new ShapelessTableCraftingRecipe(list, output, tier);
                }));

        public static final class_9139<class_9129, ShapelessTableCraftingRecipe> STREAM_CODEC =
                class_9139.method_56436(
                        net.minecraft.class_9135.method_56376(class_2371::method_37434,
                                class_1856.field_48355),
                        ShapelessTableCraftingRecipe::method_8117,
                        class_1799.field_48349, r -> r.output,
                        net.minecraft.class_9135.field_48550, r -> r.tier,
                        ShapelessTableCraftingRecipe::new);

        @Override
        public com.mojang.serialization.MapCodec<ShapelessTableCraftingRecipe> method_53736() {
            return CODEC;
        }

        @Override
        public class_9139<class_9129, ShapelessTableCraftingRecipe> method_56104() {
            return STREAM_CODEC;
        }
    }
}
