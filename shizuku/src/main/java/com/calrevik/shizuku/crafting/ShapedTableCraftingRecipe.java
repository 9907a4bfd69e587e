/*
 * Holds a shaped, tiered recipe: a grid of class_1856 cells built from a symbol pattern, an output
 * stack, an optional tier and an optional blade id. The map codec decodes through fromPatternData,
 * which lays each pattern symbol into a flat row-major list, and encodes by rebuilding a pattern
 * with rowsOf and keyOf. The stream codec instead sends width, height and the flat list as they
 * are. Matching first compares the recipe tier with a tier derived from the container's slot
 * count. It then slides the pattern over every offset of the square grid, plain and mirrored,
 * through checkMatch. When a blade id is set, the result is built from the blade registry instead
 * of the stored stack.
 */
package com.calrevik.shizuku.crafting;

import com.calrevik.shizuku.registry.ModRecipeSerializers;
import com.calrevik.shizuku.registry.ModRecipeTypes;
import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import mods.flammpfeil.slashblade.registry.slashblade.SlashBladeDefinition;

import net.minecraft.class_1799;
import net.minecraft.class_1856;
import net.minecraft.class_1865;
import net.minecraft.class_1937;
import net.minecraft.class_2371;
import net.minecraft.class_3956;
import net.minecraft.class_5321;
import net.minecraft.class_9129;
import net.minecraft.class_9139;
import net.minecraft.class_9695;

import org.jetbrains.annotations.Nullable;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ShapedTableCraftingRecipe implements ITierCraftingRecipe {
    private static final Logger LOGGER = LoggerFactory.getLogger(ShapedTableCraftingRecipe.class);
    /**
     * Flat row-major pattern of width*height cells, indexed column + row*width; cells left blank
     * in the pattern hold class_1856.field_9017.
     */
    private final class_2371<class_1856> inputs;
    private final class_1799 output;
    private final int width;
    private final int height;
    private final int tier;
    /**
     * Registry id of a SlashBladeDefinition; when set, method_8110 builds the result from that
     * definition instead of returning output as stored.
     */
    @Nullable
    private final net.minecraft.class_2960 outputBlade;

    public ShapedTableCraftingRecipe(int width, int height, class_2371<class_1856> inputs, class_1799 output, int tier, @Nullable net.minecraft.class_2960 outputBlade) {
        this.inputs = inputs;
        this.output = output;
        this.width = width;
        this.height = height;
        this.tier = tier;
        this.outputBlade = outputBlade;
    }

    /**
     * Builds a recipe from a parsed pattern and its symbol key.
     */
    public static ShapedTableCraftingRecipe fromPatternData(PatternData data, class_1799 output, int tier, @Nullable net.minecraft.class_2960 outputBlade) {
        List<String> rows = data.rows();
        Map<String, class_1856> key = data.key();

        // Width comes from the first row only, so an empty pattern gives a 0x0 recipe; for
        // example, rows "AB" and "C " give width 2, height 2 and four cells.
        int width = rows.isEmpty() ? 0 : rows.get(0).length();
        int height = rows.size();
        // Every cell starts as field_9017, so spaces, and the tail of a row shorter than the
        // first, keep that value.
        class_2371<class_1856> ingredients = class_2371.method_10213(width * height, class_1856.field_9017);

        for (int r = 0; r < height; r++) {
            String row = rows.get(r);
            for (int c = 0; c < row.length(); c++) {
                char sym = row.charAt(c);
                if (sym == ' ') continue;
                // Symbols are looked up as one-character strings, so a pattern can never use a key
                // entry longer than one character.
                class_1856 ing = key.get(String.valueOf(sym));
                if (ing == null) {
                    // A symbol missing from the key stops decoding, with the key set and rows in
                    // the message, instead of leaving an empty cell.
                    throw new IllegalStateException("Pattern references symbol '" + sym + "' but it's not defined in the key; parsed keys=" + key.keySet() + ", rows=" + rows);
                }
                ingredients.set(c + r * width, ing);
            }
        }
        return new ShapedTableCraftingRecipe(width, height, ingredients, output, tier, outputBlade);
    }

    public int getWidth() {
        return this.width;
    }

    public int getHeight() {
        return this.height;
    }

    @Nullable
    public net.minecraft.class_2960 getOutputBlade() {
        return this.outputBlade;
    }

    @Override
    public class_1799 method_8110(net.minecraft.class_7225.class_7874 access) {
        // Looks the blade id up in the registry from access; the value from comp_349 becomes the
        // result when it is non-null.
        if (this.outputBlade != null) {
            try {
                SlashBladeDefinition definition = access
                        .method_46762(SlashBladeDefinition.REGISTRY_KEY)
                        .method_46747(class_5321.method_29179(SlashBladeDefinition.REGISTRY_KEY, this.outputBlade))
                        .comp_349();

                if (definition != null) {
                    return definition.getBlade();
                }
                LOGGER.error("[ShizukuCraft] Blade definition '{}' not found in registry {}", this.outputBlade, SlashBladeDefinition.REGISTRY_KEY.method_29177());
            } catch (Exception e) {
                LOGGER.error("[ShizukuCraft] Failed to create output blade '{}'", this.outputBlade, e);
            }
            // A missing definition and a thrown exception both end here with a copy of the stored
            // output, so a bad blade id still yields a result.
            return this.output.method_7972();
        }
        // Without a blade id the stored stack itself is returned, not a copy; method_8116 is the
        // path that copies it.
        return this.output;
    }

    // Returns a copy to avoid modifying the cached registry instance
    @Override
    public class_1799 method_8116(class_9695 input, net.minecraft.class_7225.class_7874 access) {
        return this.method_8110(access).method_7972();
    }

    @Override
    public boolean method_8115(class_9695 inv, class_1937 level) {
        // When tier is 0 (no tier requirement), skip tier validation
        if (this.tier != 0) {
            // A tier of 0 skips this check; any other tier must equal the tier implied by the slot
            // count. For example, a tier-2 recipe fails in a 9-slot grid (tier 1) and passes in a
            // 25-slot grid.
            int slotCount = inv.method_59983();
            int actualTier = this.getTierFromGridSize(slotCount);
            if (this.tier != actualTier) {
                return false;
            }
        }
        // The container is read as a square whose side is the floored square root of its slot
        // count; for example, 25 slots give 5.
        int gridSize = (int) Math.sqrt(inv.method_59983());
        // x shifts the pattern horizontally and y vertically. A 2-wide, 1-high pattern in a 3x3
        // grid gets 2 x 3 = 6 placements, each tried as written and then mirrored. A pattern wider
        // or taller than the grid skips the loop and returns false.
        for (int x = 0; x <= gridSize - this.width; x++) {
            for (int y = 0; y <= gridSize - this.height; y++) {
                if (this.checkMatch(inv, x, y, true)) {
                    return true;
                }
                if (this.checkMatch(inv, x, y, false)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public class_2371<class_1856> method_8117() {
        return this.inputs;
    }

    public class_1865<?> method_8119() {
        return ModRecipeSerializers.SHAPED_CRAFT_SERIALIZER.get();
    }

    public class_3956<?> method_17716() {
        return ModRecipeTypes.CRAFTING_TABLE_RECIPE.get();
    }

    /**
     * Fits any grid at least as wide and as tall as the pattern.
     */
    public boolean method_8113(int w, int h) {
        return w >= this.width && h >= this.height;
    }

    // ITierCraftingRecipe implementation

    @Override
    public int getTier() {
        // An explicit positive tier wins; otherwise the tier is inferred from the pattern's
        // dimensions.
        return this.tier > 0 ? this.tier : this.inferTierFromSize();
    }

    @Override
    public boolean hasRequiredTier() {
        return this.tier > 0;
    }

    private int inferTierFromSize() {
        // Both dimensions must be under each bound. For example, 3x3 gives 1, 4x2 gives 2 because
        // 4 is not under 4, 7x5 gives 3, and 8x1 gives 4.
        if (this.width < 4 && this.height < 4) return 1;
        if (this.width < 6 && this.height < 6) return 2;
        if (this.width < 8 && this.height < 8) return 3;
        return 4;
    }

    private int getTierFromGridSize(int size) {
        if (size < 10) return 1;   // up to 3x3
        if (size < 26) return 2;   // up to 5x5
        if (size < 50) return 3;   // up to 7x7
        return 4;                   // larger than 7x7
    }

    private boolean checkMatch(class_9695 inv, int x, int y, boolean mirror) {
        int gridSize = (int) Math.sqrt(inv.method_59983());
        // Every slot of the grid is tested, including slots outside the placed pattern; those are
        // tested against field_9017, so they must satisfy it just as pattern cells must.
        for (int i = 0; i < gridSize; i++) {
            for (int j = 0; j < gridSize; j++) {
                // i walks across a grid row and j down it, matching slot index i + j*gridSize. So
                // row is the horizontal offset into the pattern, checked against width, and col is
                // the vertical offset, checked against height.
                int row = i - x;
                int col = j - y;
                class_1856 ing = class_1856.field_9017;
                if (row >= 0 && col >= 0 && row < this.width && col < this.height) {
                    if (mirror) {
                        // Mirroring reads each pattern row from the opposite side; for example,
                        // with width 3, horizontal offset 0 reads the third cell of that pattern
                        // row.
                        ing = inputs.get(this.width - row - 1 + col * this.width);
                    } else {
                        ing = inputs.get(row + col * this.width);
                    }
                }
                // One failing slot rejects this placement at once, and the caller moves on to the
                // next orientation or offset.
                if (!ing.method_8093(inv.method_59984(i + j * gridSize))) {
                    return false;
                }
            }
        }
        return true;
    }

    /* === Pattern data === */
    public record PatternData(List<String> rows, Map<String, class_1856> key) {
        /**
         * Reads a "pattern" list of row strings, wrapped by class_5699.method_36973, and a "key"
         * map from symbol strings to class_1856 entries.
         */
        public static final com.mojang.serialization.MapCodec<PatternData> CODEC = com.mojang.serialization.codecs.RecordCodecBuilder.mapCodec(inst -> inst.group(
                net.minecraft.class_5699.method_36973(CodecHolder.STRING_LIST)
                        .fieldOf("pattern").forGetter(PatternData::rows),
                CodecHolder.STRING_INGREDIENT_MAP.fieldOf("key").forGetter(PatternData::key)
        ).apply(inst, PatternData::new));

        /**
         * Network form sends the rows first, then the key, decoded into a HashMap of string to
         * class_1856.
         */
        public static final class_9139<class_9129, PatternData> STREAM_CODEC = class_9139.method_56435(
                net.minecraft.class_9135.field_48554.method_56433(net.minecraft.class_9135.method_56363()), PatternData::rows,
                net.minecraft.class_9135.method_56377(java.util.HashMap::new,
                        net.minecraft.class_9135.field_48554,
                        class_1856.field_48355), PatternData::key,
                PatternData::new);
    }

    static final class CodecHolder {
        static final Codec<List<String>> STRING_LIST = Codec.STRING.listOf();
        static final Codec<Map<String, class_1856>> STRING_INGREDIENT_MAP = net.minecraft.class_5699.method_53703(
                Codec.STRING, class_1856.field_46096);
    }

    /* === Serializer === */
    public static class Serializer implements class_1865<ShapedTableCraftingRecipe> {
        /**
         * Tier defaults to 0 when absent. Decoding goes through fromPatternData. For encoding,
         * rowsOf and keyOf give each non-empty cell its own symbol and key entry.
         */
        public static final com.mojang.serialization.MapCodec<ShapedTableCraftingRecipe> CODEC = RecordCodecBuilder
                .mapCodec(inst -> inst.group(
                        PatternData.CODEC.forGetter(r -> new PatternData(rowsOf(r), keyOf(r))),
                        class_1799.field_24671.fieldOf("result").forGetter(r -> r.output),
                        Codec.INT.optionalFieldOf("tier", 0).forGetter(r -> r.tier),
                        net.minecraft.class_2960.field_25139.optionalFieldOf("blade").forGetter(r -> Optional.ofNullable(r.outputBlade))
                ).apply(inst, (data, result, tier, bladeId) -> fromPatternData(data, result, tier, bladeId.orElse(null))));

        /**
         * Sends width, height, the flat cell list, result, tier and optional blade id, in that
         * order. Decoding calls the constructor directly, so no symbol check runs and the list
         * length is taken as sent.
         */
        public static final class_9139<class_9129, ShapedTableCraftingRecipe> STREAM_CODEC =
                class_9139.method_58025(
                        net.minecraft.class_9135.field_48550, ShapedTableCraftingRecipe::getWidth,
                        net.minecraft.class_9135.field_48550, ShapedTableCraftingRecipe::getHeight,
                        net.minecraft.class_9135.method_56376(class_2371::method_37434,
                                class_1856.field_48355),
                        ShapedTableCraftingRecipe::method_8117,
                        class_1799.field_48349, r -> r.output,
                        net.minecraft.class_9135.field_48550, r -> r.tier,
                        net.minecraft.class_9135.method_56382(net.minecraft.class_2960.field_48267),
                        r -> Optional.ofNullable(r.outputBlade),
                        (width, height, inputs, output, tier, bladeId) -> new ShapedTableCraftingRecipe(width, height, inputs, output, tier, bladeId.orElse(null)));

        @Override
        public com.mojang.serialization.MapCodec<ShapedTableCraftingRecipe> method_53736() {
            return CODEC;
        }

        @Override
        public class_9139<class_9129, ShapedTableCraftingRecipe> method_56104() {
            return STREAM_CODEC;
        }
    }

    /* Helpers for codec */
    private static List<String> rowsOf(ShapedTableCraftingRecipe r) {
        // For example, a 3-wide, 2-high recipe gives two rows of three symbols: 'A' plus the cell's
        // index, or a space for an empty cell.
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < r.height; i++) {
            StringBuilder sb = new StringBuilder();
            for (int j = 0; j < r.width; j++) {
                sb.append(r.inputs.get(j + i * r.width).method_8103() ? ' ' : (char) ('A' + j + i * r.width));
            }
            rows.add(sb.toString());
        }
        return rows;
    }

    private static Map<String, class_1856> keyOf(ShapedTableCraftingRecipe r) {
        Map<String, class_1856> key = new java.util.HashMap<>();
        // Uses the same 'A' + index symbol as rowsOf for each non-empty cell, so both sides agree.
        // For example, index 4 of a 3-wide grid (second row, second column) maps to "E" in both.
        for (int i = 0; i < r.inputs.size(); i++) {
            if (!r.inputs.get(i).method_8103()) key.put(String.valueOf((char) ('A' + i)), r.inputs.get(i));
        }
        return key;
    }
}
