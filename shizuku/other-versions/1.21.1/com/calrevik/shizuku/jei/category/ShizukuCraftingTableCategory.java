/*
 * Shows this mod's tiered table crafting recipes in a JEI category, placing shaped and shapeless
 * inputs on a 9x9 grid with one output slot to the right. For each input, setRecipe calls
 * addIngredientSlot. That method uses requestOf to read a SlashBlade request definition from the
 * ingredient through a reflected field, then uses resolveBladeFor to turn that request into a
 * single named blade. When a blade resolves, the slot shows it with a tooltip listing the
 * request's requirements. Otherwise the slot shows the plain ingredient. The reflected field is
 * looked up once, when the class loads, and is shared by every slot.
 */
package com.calrevik.shizuku.jei.category;

import com.calrevik.shizuku.crafting.ITierCraftingRecipe;
import com.calrevik.shizuku.crafting.ShapedTableCraftingRecipe;
import com.calrevik.shizuku.crafting.ShapelessTableCraftingRecipe;
import com.calrevik.shizuku.util.BladeStacks;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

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
import mods.flammpfeil.slashblade.recipe.SlashBladeIngredient;
import mods.flammpfeil.slashblade.registry.slashblade.EnchantmentDefinition;
import mods.flammpfeil.slashblade.registry.slashblade.SlashBladeDefinition;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.enchantment.Enchantment;

import org.jetbrains.annotations.NotNull;

public class ShizukuCraftingTableCategory extends AbstractRecipeCategory<ITierCraftingRecipe> {

    /**
     * Key that JEI uses to link recipes of ITierCraftingRecipe to this category.
     */
    public static final RecipeType<ITierCraftingRecipe> RECIPE_TYPE = RecipeType.create("shizuku", "shizuku_crafting_table_recipe", ITierCraftingRecipe.class);

    public static final ResourceLocation GUI_TEXTURE =
            ResourceLocation.fromNamespaceAndPath("shizuku", "textures/gui/jei/shizuku_crafting_jei.png");

    /**
     * Used both as the category size passed to super and as the size of the background crop, so
     * the two stay the same.
     */
    private static final int GUI_WIDTH = 189;

    private static final int GUI_HEIGHT = 163;

    /**
     * Nine 18-pixel columns starting at x = 1 end at 163, so the output slot sits just right of
     * the grid.
     */
    private static final int OUTPUT_X = 167;

    private static final int OUTPUT_Y = 74;

    private final IDrawable background;
    private final IDrawable icon;

    public ShizukuCraftingTableCategory(IGuiHelper guiHelper) {
        super(RECIPE_TYPE,
                Component.translatable("jei.category.shizuku.shizuku_crafting_table"),
                guiHelper.createDrawableItemStack(new ItemStack(BuiltInRegistries.ITEM.get(
                        ResourceLocation.fromNamespaceAndPath("shizuku", "shizuku_crafting_table")))),
                GUI_WIDTH,
                GUI_HEIGHT);
        // Crops the top-left 189 by 163 pixel area of the texture.
        this.background = guiHelper.createDrawable(GUI_TEXTURE, 0, 0, GUI_WIDTH, GUI_HEIGHT);
        this.icon = guiHelper.createDrawableItemStack(new ItemStack(BuiltInRegistries.ITEM.get(
                ResourceLocation.fromNamespaceAndPath("shizuku", "shizuku_crafting_table"))));
    }

    @Override
    public @NotNull IDrawable getBackground() {
        return background;
    }

    @Override
    public void setRecipe(@NotNull IRecipeLayoutBuilder builder, @NotNull ITierCraftingRecipe recipe, @NotNull IFocusGroup focuses) {
        // For shaped recipes the list is in row-major order, which the index j + i * width below
        // relies on.
        List<Ingredient> inputs = recipe.getIngredients();
        // Registry access from the client world, used to resolve blade definitions and to build
        // canonical stacks.
        HolderLookup.Provider access = Minecraft.getInstance().level.registryAccess();

        if (recipe instanceof ShapedTableCraftingRecipe shaped) {
            int width = shaped.getWidth();
            int height = shaped.getHeight();

            // Centre the shaped pattern within the 9x9 grid: columns by width, rows by height
            int columnOffset = Math.floorDiv(9 - width, 2);
            int rowOffset = Math.floorDiv(9 - height, 2);

            for (int i = 0; i < height; i++) {
                for (int j = 0; j < width; j++) {
                    Ingredient ingredient = inputs.get(j + i * width);
                    // A skipped cell still uses its grid position, so gaps in the pattern stay
                    // visible as empty cells.
                    if (ingredient.isEmpty()) {
                        continue;
                    }
                    // With width and height 3 both offsets are 3, so cell (0, 0) lands at x = y = 1 + 18 * 3 =
                    // 55.
                    addIngredientSlot(builder, ingredient, 1 + (18 * (j + columnOffset)), 1 + (18 * (i + rowOffset)), access);
                }
            }
        } else if (recipe instanceof ShapelessTableCraftingRecipe) {
            // Counts only non-empty ingredients, so shapeless inputs are packed with no gaps: the
            // tenth one (index 9) goes to column 0, row 1, at x = 1, y = 19.
            int index = 0;
            for (Ingredient ingredient : inputs) {
                if (ingredient.isEmpty()) {
                    continue;
                }
                addIngredientSlot(builder, ingredient, 1 + (18 * (index % 9)), 1 + (18 * (index / 9)), access);
                index++;
            }
        }

        // Recipes that are neither shaped nor shapeless get only this output slot.
        builder.addSlot(RecipeIngredientRole.OUTPUT, OUTPUT_X, OUTPUT_Y)
                .addItemStack(BladeStacks.canonical(recipe.getResultItem(access), access));
    }

    /**
     * Null when no matching field exists or it cannot be made accessible; in that case requestOf
     * returns null for every ingredient.
     */
    private static final Field REQUEST_FIELD = findRequestField();

    // Locates the RequestDefinition field of SlashBladeIngredient via reflection, since it is not exposed
    private static Field findRequestField() {
        // Walks up the superclass chain and takes the first declared field whose type is
        // RequestDefinition or a subtype of it.
        for (Class<?> type = SlashBladeIngredient.class; type != null && type != Object.class; type = type.getSuperclass()) {
            for (Field field : type.getDeclaredFields()) {
                if (RequestDefinition.class.isAssignableFrom(field.getType())) {
                    try {
                        field.setAccessible(true);
                        return field;
                    } catch (Throwable ignored) {
                        return null;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Returns null for ingredients with no custom ingredient. It also returns null when the
     * reflective read fails, which includes custom ingredients of another class, and when the
     * field holds no RequestDefinition.
     */
    private static RequestDefinition requestOf(Ingredient ingredient) {
        Object custom = ingredient.getCustomIngredient();
        if (custom == null || REQUEST_FIELD == null) {
            return null;
        }
        try {
            Object value = REQUEST_FIELD.get(custom);
            return value instanceof RequestDefinition def ? def : null;
        } catch (Throwable ignored) {
            return null;
        }
    }

    /**
     * A resolved blade replaces the ingredient's own stacks with one canonical blade. Otherwise
     * every stack the ingredient matches is shown, and no tooltip is added.
     */
    private static void addIngredientSlot(IRecipeLayoutBuilder builder, Ingredient ingredient, int x, int y, HolderLookup.Provider access) {
        IRecipeSlotBuilder slot = builder.addSlot(RecipeIngredientRole.INPUT, x, y);
        RequestDefinition request = requestOf(ingredient);
        ItemStack display = resolveBladeFor(request, access);
        if (display.isEmpty()) {
            slot.addIngredients(ingredient);
            return;
        }
        slot.addItemStack(display);
        if (request != null) {
            addRequirementTooltip(slot, request);
        }
    }

    /**
     * Gives EMPTY when there is no request, no name, or no definition under that name.
     * lookupOrThrow throws if the blade definition registry itself is missing from the access.
     */
    private static ItemStack resolveBladeFor(RequestDefinition request, HolderLookup.Provider access) {
        if (request == null || request.name() == null) {
            return ItemStack.EMPTY;
        }
        return access.lookupOrThrow(SlashBladeDefinition.REGISTRY_KEY)
                .get(ResourceKey.create(SlashBladeDefinition.REGISTRY_KEY, request.name()))
                .map(holder -> BladeStacks.canonical(holder.value().getBlade(access), access))
                .orElse(ItemStack.EMPTY);
    }

    /**
     * Counts of zero or below add no line, and each enchantment gets its own line. When nothing
     * applies, no callback is registered, so the slot keeps its default tooltip.
     */
    private static void addRequirementTooltip(IRecipeSlotBuilder slot, RequestDefinition request) {
        List<Component> lines = new ArrayList<>();
        if (request.killCount() > 0) {
            lines.add(Component.translatable("jei.shizuku.requirement.kill", request.killCount()));
        }
        if (request.proudSoulCount() > 0) {
            lines.add(Component.translatable("jei.shizuku.requirement.proud_soul", request.proudSoulCount()));
        }
        if (request.refineCount() > 0) {
            lines.add(Component.translatable("jei.shizuku.requirement.refine", request.refineCount()));
        }
        for (EnchantmentDefinition enchantment : request.enchantments()) {
            lines.add(Component.translatable("jei.shizuku.requirement.enchant",
                    Enchantment.getFullname(enchantment.getEnchantment(), enchantment.getEnchantmentLevel())));
        }
        if (lines.isEmpty()) {
            return;
        }
        // The list is built once and captured, so the same lines are appended on every hover.
        slot.addRichTooltipCallback((view, tooltip) -> tooltip.addAll(lines));
    }

    @Override
    public void draw(ITierCraftingRecipe recipe, IRecipeSlotsView recipeSlotsView, GuiGraphics guiGraphics, double mouseX, double mouseY) {
        if (recipe instanceof ShapedTableCraftingRecipe) {}
    }
}
