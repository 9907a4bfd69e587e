/*
 * JEI recipe category for the shizuku crafting table: setRecipe places input slots on a 9x9 grid
 * of 18-pixel cells, then one output slot at a fixed spot. Shaped recipes keep their shape,
 * centered on the grid, and a cell whose request names a blade shows that blade, looked up by
 * resolveBlade in the client level's registry. Shapeless recipes fill the grid row by row. The
 * output stack comes from the recipe's own buildResult, and draw adds nothing beyond the slots.
 */
package com.calrevik.shizuku.jei.category;

import com.calrevik.shizuku.crafting.ITierCraftingRecipe;
import com.calrevik.shizuku.crafting.ShapedTableCraftingRecipe;
import com.calrevik.shizuku.crafting.ShapelessTableCraftingRecipe;

import java.util.List;
import java.util.Optional;

import mezz.jei.api.gui.builder.IRecipeLayoutBuilder;
import mezz.jei.api.gui.builder.IRecipeSlotBuilder;
import mezz.jei.api.gui.drawable.IDrawable;
import mezz.jei.api.gui.ingredient.IRecipeSlotsView;
import mezz.jei.api.helpers.IGuiHelper;
import mezz.jei.api.recipe.IFocusGroup;
import mezz.jei.api.recipe.RecipeIngredientRole;
import mezz.jei.api.recipe.RecipeType;
import mezz.jei.api.recipe.category.AbstractRecipeCategory;

import mods.flammpfeil.slashblade.recipe.RequestDefinition;
import mods.flammpfeil.slashblade.registry.slashblade.SlashBladeDefinition;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;

import org.jetbrains.annotations.NotNull;

/**
 * JEI category for the shizuku crafting table. Renders shaped recipes on a
 * centered 9x9 grid (showing the requested blade where a slot names one) and
 * shapeless recipes in row order.
 */
public class ShizukuCraftingTableCategory extends AbstractRecipeCategory<ITierCraftingRecipe> {
    public static final RecipeType<ITierCraftingRecipe> RECIPE_TYPE =
            RecipeType.create("shizuku", "crafting_table_recipe", ITierCraftingRecipe.class);

    /**
     * The grid spans 9 * 18 = 162 pixels, which leaves room to its right for the output slot at x
     * 167; the height of 163 is the grid's 162 plus one pixel.
     */
    private static final int GUI_WIDTH = 189;
    private static final int GUI_HEIGHT = 163;
    /** Output slot position, to the right of the 9x9 grid. */
    private static final int OUTPUT_X = 167;
    private static final int OUTPUT_Y = 74;

    private final IDrawable icon;

    public ShizukuCraftingTableCategory(IGuiHelper guiHelper) {
        // Both this title icon and the icon field come from the shizuku_crafting_table item;
        // orElseThrow fails construction if that item is not registered.
        super(
                RECIPE_TYPE,
                Component.translatable("jei.category.shizuku.shizuku_crafting_table"),
                guiHelper.createDrawableItemStack(new ItemStack(
                        BuiltInRegistries.ITEM.get(Identifier.fromNamespaceAndPath("shizuku", "shizuku_crafting_table"))
                                .orElseThrow()
                                .value())),
                GUI_WIDTH,
                GUI_HEIGHT);
        this.icon = guiHelper.createDrawableItemStack(new ItemStack(
                BuiltInRegistries.ITEM.get(Identifier.fromNamespaceAndPath("shizuku", "shizuku_crafting_table"))
                        .orElseThrow()
                        .value()));
    }

    @Override
    public void setRecipe(@NotNull IRecipeLayoutBuilder builder, @NotNull ITierCraftingRecipe recipe,
            @NotNull IFocusGroup focuses) {
        List<Optional<Ingredient>> slots = recipe.ingredientSlots();

        if (recipe instanceof ShapedTableCraftingRecipe shaped) {
            // Center the recipe on the 9x9 grid.
            int w = shaped.getWidth();
            int h = shaped.getHeight();
            // The offsets center the recipe. A width of 3 gives floorDiv(6, 2) = 3, so columns 3
            // to 5; a width of 4 gives 2, so columns 2 to 5, with the odd spare column on the
            // right. A shape wider than 9 gets a negative offset.
            int offsetX = Math.floorDiv(9 - w, 2);
            int offsetY = Math.floorDiv(9 - h, 2);

            for (int sy = 0; sy < h; ++sy) {
                for (int sx = 0; sx < w; ++sx) {
                    // Ingredient slots are stored row by row with stride w, so cell (sx, sy) is
                    // index sx + sy * w; requestAt below uses the same index.
                    Optional<Ingredient> maybe = slots.get(sx + sy * w);
                    // An empty cell adds no slot, which leaves a visible gap that keeps the shape.
                    if (maybe.orElse(null) == null) continue;

                    // Each cell is 18 pixels, plus a 1-pixel inset; for example column 3 lands at
                    // x 55.
                    IRecipeSlotBuilder slot = builder.addSlot(
                                    RecipeIngredientRole.INPUT,
                                    18 * (sx + offsetX) + 1,
                                    18 * (sy + offsetY) + 1)
                            .setStandardSlotBackground();

                    // Show the requested blade when the slot names one,
                    // otherwise the plain ingredient.
                    ItemStack blade = resolveBlade(shaped.requestAt(sx + sy * w));
                    // EMPTY means no request name, no loaded level, or no registry entry; in those
                    // cases the slot falls back to the ingredient's item choices.
                    if (blade.isEmpty()) {
                        slot.addIngredients(maybe.get());
                    } else {
                        slot.addItemStack(blade);
                    }
                }
            }
        } else if (recipe instanceof ShapelessTableCraftingRecipe) {
            int index = 0;
            for (Optional<Ingredient> maybe : slots) {
                if (maybe.isEmpty()) continue;
                // index only counts present ingredients, so shapeless inputs pack without gaps;
                // the eleventh one (index 10) lands at column 1 of row 1, pixel (19, 19).
                int slotLoc = index++;
                int px = 1 + 18 * (slotLoc % 9);
                int py = 1 + 18 * (slotLoc / 9);
                builder.addSlot(RecipeIngredientRole.INPUT, px, py)
                        .setStandardSlotBackground()
                        .addIngredients(maybe.get());
            }
        }

        ItemStack output;
        if (recipe instanceof ShapedTableCraftingRecipe shaped) {
            // The shaped result is built with registry access from the current client level.
            output = shaped.buildResult(Minecraft.getInstance().level.registryAccess());
        } else if (recipe instanceof ShapelessTableCraftingRecipe shapeless) {
            output = shapeless.buildResult();
        } else {
            // A recipe of any other type gets an empty output slot.
            output = ItemStack.EMPTY;
        }
        builder.addSlot(RecipeIngredientRole.OUTPUT, OUTPUT_X, OUTPUT_Y)
                .setOutputSlotBackground()
                .addItemStack(output);
    }

    @Override
    public void draw(
            ITierCraftingRecipe recipe,
            IRecipeSlotsView recipeSlotsView,
            GuiGraphicsExtractor guiGraphics,
            double mouseX,
            double mouseY) {
        if (recipe instanceof ShapedTableCraftingRecipe) {
            // Nothing extra to draw; slot backgrounds are set in setRecipe.
        }
    }

    /**
     * Resolve a RequestDefinition to a renderable blade ItemStack.
     * Returns {@link ItemStack#EMPTY} when the request has no blade name
     * or no level is loaded.
     */
    private static ItemStack resolveBlade(RequestDefinition request) {
        if (request == null || request.getName() == null) return ItemStack.EMPTY;
        ClientLevel level = Minecraft.getInstance().level;
        if (level == null) return ItemStack.EMPTY;
        // lookupOrThrow throws if the blade registry is missing, while a name absent from it maps
        // to EMPTY.
        return level.registryAccess()
                .lookupOrThrow(SlashBladeDefinition.REGISTRY_KEY)
                .get(ResourceKey.create(SlashBladeDefinition.REGISTRY_KEY, request.getName()))
                .map(holder -> holder.value().getBlade())
                .orElse(ItemStack.EMPTY);
    }
}
