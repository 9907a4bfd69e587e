/*
 * Shows ITierCraftingRecipe entries as a JEI category: setRecipe puts each non-empty ingredient on
 * a 9x9 grid of 18-pixel cells, centring shaped recipes and filling shapeless ones row by row,
 * then adds one output slot. For each input, requestedDefinition reads the RequestDefinition
 * behind the custom ingredient through the reflected REQUEST_FIELD, resolveBladeFor turns its name
 * into a blade stack from the world's registries, and addRequirementTooltip lists its
 * requirements. Inputs that resolve to no blade fall back to the plain ingredient list.
 */
package com.calrevik.shizuku.jei.category;

import com.calrevik.shizuku.crafting.ITierCraftingRecipe;
import com.calrevik.shizuku.crafting.ShapedTableCraftingRecipe;
import com.calrevik.shizuku.crafting.ShapelessTableCraftingRecipe;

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

import net.minecraft.class_1799;
import net.minecraft.class_1856;
import net.minecraft.class_2371;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_5455;
import net.minecraft.class_7923;

import org.jetbrains.annotations.NotNull;

public class ShizukuCraftingTableCategory extends AbstractRecipeCategory<ITierCraftingRecipe> {

    public static final RecipeType<ITierCraftingRecipe> RECIPE_TYPE =
            RecipeType.create("shizuku", "crafting_table_recipe", ITierCraftingRecipe.class);

    public static final class_2960 GUI_TEXTURE = new class_2960("shizuku", "textures/gui/jei/shizuku_crafting_jei.png");

    // 通过反射在 SlashBladeIngredient 及其父类中查找类型为 RequestDefinition 的字段
    private static final Field REQUEST_FIELD = findRequestField();

    /**
     * Walks up from SlashBladeIngredient through its superclasses, stopping before Object, and
     * returns the first declared field whose type is RequestDefinition or a subtype; null when
     * none exists or setAccessible throws, and requestedDefinition then returns null for every
     * ingredient.
     */
    private static Field findRequestField() {
        Class<?> c = SlashBladeIngredient.class;
        while (c != null && c != Object.class) {
            for (Field f : c.getDeclaredFields()) {
                if (RequestDefinition.class.isAssignableFrom(f.getType())) {
                    try {
                        f.setAccessible(true);
                        return f;
                    } catch (Throwable t) {
                        return null;
                    }
                }
            }
            c = c.getSuperclass();
        }
        return null;
    }

    // 背景贴图尺寸
    private static final int GUI_WIDTH = 189;
    private static final int GUI_HEIGHT = 163;
    // 输出槽位置
    private static final int OUTPUT_X = 167;
    /**
     * At x 167 the output slot sits clear of the input grid, whose last column starts at 18*8+1 =
     * 145 and ends at 163; y 74 lines it up with the middle row, which starts at 18*4+1 = 73.
     */
    private static final int OUTPUT_Y = 74;

    private final IDrawable background;
    private final IDrawable icon;

    public ShizukuCraftingTableCategory(IGuiHelper guiHelper) {
        // The category is titled by a translation key, its icon is the item registered as
        // shizuku:shizuku_crafting_table, and its size matches the background texture.
        super(
                RECIPE_TYPE,
                class_2561.method_43471("jei.category.shizuku.shizuku_crafting_table"),
                guiHelper.createDrawableItemStack(
                        new class_1799(class_7923.field_41178.method_10223(
                                new class_2960("shizuku", "shizuku_crafting_table"))
                        )
                ),
                GUI_WIDTH,
                GUI_HEIGHT
        );

        // Takes the top-left 189x163 region of GUI_TEXTURE.
        this.background = guiHelper.createDrawable(GUI_TEXTURE, 0, 0, GUI_WIDTH, GUI_HEIGHT);
        this.icon = guiHelper.createDrawableItemStack(
                new class_1799(class_7923.field_41178.method_10223(
                        new class_2960("shizuku", "shizuku_crafting_table")))
        );
    }

    @NotNull
    public IDrawable getBackground() {
        return this.background;
    }

    @Override
    public void setRecipe(@NotNull IRecipeLayoutBuilder builder, @NotNull ITierCraftingRecipe recipe,
                          @NotNull IFocusGroup focusGroup) {
        // 普通 Ingredient 数组：无刀剑请求的输入由此渲染为物品堆并显示合法列表
        class_2371<class_1856> ingredients = recipe.method_8117();
        // One registry access is fetched per call and shared by every input lookup and the output
        // lookup.
        class_5455 registryManager = class_310.method_1551().field_1687.method_30349();

        // Only the two table recipe classes get input slots; any other ITierCraftingRecipe shows
        // just the output.
        if (recipe instanceof ShapedTableCraftingRecipe shaped) {
            int width = shaped.getWidth();
            int height = shaped.getHeight();
            // 有序配方在 9x9 网格中居中摆放
            int columnOffset = Math.floorDiv(9 - width, 2);
            int rowOffset = Math.floorDiv(9 - height, 2);
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    // Ingredients are stored row by row, so in a recipe 3 wide, cell x=2, y=1 is
                    // index 5.
                    class_1856 ingredient = ingredients.get(x + width * y);
                    // A cell whose ingredient has method_8103 true gets no slot and stays blank
                    // without shifting the others.
                    if (ingredient.method_8103()) continue;
                    addIngredientSlot(builder, ingredient, 18 * (x + columnOffset) + 1, 18 * (y + rowOffset) + 1, registryManager);
                }
            }
        } else if (recipe instanceof ShapelessTableCraftingRecipe) {
            // col counts only placed slots, so skipped ingredients leave no gaps; the tenth placed
            // ingredient (col 9) goes to x=0, y=1, pixel (1, 19).
            int col = 0;
            for (class_1856 ingredient : ingredients) {
                if (ingredient.method_8103()) continue;
                int x = col % 9;
                int y = col / 9;
                addIngredientSlot(builder, ingredient, 18 * x + 1, 18 * y + 1, registryManager);
                col++;
            }
        }

        builder.addSlot(RecipeIngredientRole.OUTPUT, OUTPUT_X, OUTPUT_Y)
                .addItemStack(resolveOutput(recipe, registryManager));
    }

    // 输出：有 outputBlade 且能解析时取该刀定义的成品刀，否则用配方的结果物品
    private static class_1799 resolveOutput(ITierCraftingRecipe recipe, class_5455 access) {
        // Only shaped recipes are checked for an output blade; shapeless ones always show
        // method_8110's result.
        if (recipe instanceof ShapedTableCraftingRecipe shaped && shaped.getOutputBlade() != null) {
            SlashBladeDefinition definition = access.method_30530(SlashBladeDefinition.REGISTRY_KEY)
                    .method_10223(shaped.getOutputBlade());
            if (definition != null) return definition.getBlade();
        }
        return recipe.method_8110(access);
    }

    // 输入槽：有刀剑请求且能解析出刀 => 展示解析出的刀本体;否则回退为普通物品堆
    private static void addIngredientSlot(IRecipeLayoutBuilder builder, class_1856 ingredient, int x, int y,
                                          class_5455 access) {
        // The slot is added before any lookup, so it exists whichever way the blade resolution
        // goes.
        IRecipeSlotBuilder slot = builder.addSlot(RecipeIngredientRole.INPUT, x, y);
        var request = requestedDefinition(ingredient);
        class_1799 bladeDisplay = resolveBladeFor(request, access);
        // An empty stack stands for every failed step: no custom ingredient, no reflected field,
        // no name, or an unknown blade id. No tooltip is added on this path.
        if (bladeDisplay.method_7960()) {
            slot.addIngredients(ingredient);
            return;
        }
        slot.addItemStack(bladeDisplay);
        if (request != null) {
            addRequirementTooltip(slot, request);
        }
    }


    // 据请求的刀注册名解析对应的刀物品堆；解析不出则返回空
    private static class_1799 resolveBladeFor(RequestDefinition request, class_5455 access) {
        // A missing request and a request without a name both give the shared empty stack that
        // addIngredientSlot treats as its fallback signal.
        if (request == null || request.getName() == null) return class_1799.field_8037;
        SlashBladeDefinition definition = access.method_30530(SlashBladeDefinition.REGISTRY_KEY)
                .method_10223(request.getName());
        if (definition == null) return class_1799.field_8037;
        return definition.getBlade().method_7972();
    }

    // 刀剑材料鼠标悬浮时显示具体刀剑需求(击杀数/魂力/精炼/附魔)
    private static void addRequirementTooltip(IRecipeSlotBuilder slot, RequestDefinition request) {
        List<class_2561> lines = new ArrayList<>();
        // Counts of zero or less are left out, so a request with no counts and no enchantments
        // adds no tooltip.
        if (request.getKillCount() > 0) {
            lines.add(class_2561.method_43469("jei.shizuku.requirement.kill", request.getKillCount()));
        }
        if (request.getProudSoulCount() > 0) {
            lines.add(class_2561.method_43469("jei.shizuku.requirement.proud_soul", request.getProudSoulCount()));
        }
        if (request.getRefineCount() > 0) {
            lines.add(class_2561.method_43469("jei.shizuku.requirement.refine", request.getRefineCount()));
        }
        // One line per enchantment, with its id as a string and its level.
        for (EnchantmentDefinition enchantment : request.getEnchantments()) {
            lines.add(class_2561.method_43469("jei.shizuku.requirement.enchant",
                    enchantment.getEnchantmentID().toString(), enchantment.getEnchantmentLevel()));
        }
        if (lines.isEmpty()) return;
        // The list is built once at layout time, and the callback appends those same lines every
        // time the tooltip is shown.
        slot.addRichTooltipCallback((view, tooltip) -> tooltip.addAll(lines));
    }

    // 取出 SlashBlade 风格的刀剑请求定义；拿不到则返回 null
    private static RequestDefinition requestedDefinition(class_1856 ingredient) {
        // Ingredients without a custom part take the plain item path.
        Object custom = ingredient.getCustomIngredient();
        if (custom == null || REQUEST_FIELD == null) return null;
        try {
            // If the custom object isn't a SlashBladeIngredient, Field.get throws and the catch
            // turns that into null; a null value or one that isn't a RequestDefinition also gives
            // null.
            Object request = REQUEST_FIELD.get(custom);
            return request instanceof RequestDefinition definition ? definition : null;
        } catch (Throwable t) {
            return null;
        }
    }

    @Override
    public void draw(ITierCraftingRecipe recipe, IRecipeSlotsView recipeSlotsView, class_332 guiGraphics, double mouseX, double mouseY) {
        if (recipe instanceof ShapedTableCraftingRecipe) {

        }

    }
}
