/*
 * Shows this mod's tiered crafting-table recipes in JEI, drawing them over a 189×163 background.
 * setRecipe needs the client level for registry access. It lays shaped recipes out centred in a
 * 9×9 grid of 18-pixel cells and places shapeless ones in reading order. For each input, it tries
 * to show one specific blade: it reads the SlashBladeIngredient's RequestDefinition by reflection,
 * takes its name by reflection, and looks that name up in the SlashBladeDefinition registry. If
 * any step finds nothing, the slot falls back to the ingredient itself. The output slot works the
 * same way, using the shaped recipe's output blade or else the recipe's own result.
 */
package com.calrevik.shizuku.jei.category;

import com.calrevik.shizuku.crafting.ITierCraftingRecipe;
import com.calrevik.shizuku.crafting.ShapedTableCraftingRecipe;
import com.calrevik.shizuku.crafting.ShapelessTableCraftingRecipe;
import com.calrevik.shizuku.registry.ModBlocks;
import com.calrevik.shizuku.shizuku;

import java.lang.reflect.Field;

import mezz.jei.api.constants.VanillaTypes;
import mezz.jei.api.gui.builder.IRecipeLayoutBuilder;
import mezz.jei.api.gui.builder.IRecipeSlotBuilder;
import mezz.jei.api.gui.drawable.IDrawable;
import mezz.jei.api.gui.ingredient.IRecipeSlotsView;
import mezz.jei.api.helpers.IGuiHelper;
import mezz.jei.api.recipe.IFocusGroup;
import mezz.jei.api.recipe.RecipeIngredientRole;
import mezz.jei.api.recipe.RecipeType;
import mezz.jei.api.recipe.category.IRecipeCategory;

import mods.flammpfeil.slashblade.recipe.RequestDefinition;
import mods.flammpfeil.slashblade.recipe.SlashBladeIngredient;
import mods.flammpfeil.slashblade.registry.slashblade.SlashBladeDefinition;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.NonNullList;
import net.minecraft.core.RegistryAccess;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;

import org.jetbrains.annotations.NotNull;

public class ShizukuCraftingTableCategory implements IRecipeCategory<ITierCraftingRecipe> {

    /**
     * The plugin registers recipes, the catalyst, the transfer handler and the click area under
     * this same type, so all of them stay tied to this category.
     */
    public static final RecipeType<ITierCraftingRecipe> RECIPE_TYPE =
            RecipeType.create("shizuku", "crafting_table_recipe", ITierCraftingRecipe.class);

    private static final ResourceLocation TEXTURE =
            shizuku.prefix("textures/gui/jei/shizuku_crafting_jei.png");

    // 整张 GUI 背景纹理
    private final IDrawable background;

    // 输出槽坐标相对于 background 原点(0,0)
    private static final int OUTPUT_X = 167;
    /**
     * Grid cells end at x = 18*8+1+18 = 163, so an output at x 167 sits just right of the 9×9
     * grid, at about its vertical middle.
     */
    private static final int OUTPUT_Y = 74;
    private final IDrawable icon;

    public ShizukuCraftingTableCategory(IGuiHelper helper) {
        // The region size must match getWidth and getHeight (189×163), or the drawn texture and
        // the layout size will differ.
        this.background = helper.createDrawable(TEXTURE, 0, 0, 189, 163);
        this.icon = helper.createDrawableIngredient(
                VanillaTypes.ITEM_STACK, new ItemStack(ModBlocks.SHIZUKU_CRAFTING_TABLE.get()));
    }

    @Override
    public @NotNull RecipeType<ITierCraftingRecipe> getRecipeType() {
        return RECIPE_TYPE;
    }

    @Override
    public @NotNull Component getTitle() {
        return Component.m_237115_("jei.category.shizuku.shizuku_crafting_table");
    }

    @Override
    public @NotNull IDrawable getIcon() {
        return icon;
    }

    @Override
    public int getWidth() {
        return 189;
    }

    @Override
    public int getHeight() {
        return 163;
    }

    @Override
    public void draw(@NotNull ITierCraftingRecipe recipe, @NotNull IRecipeSlotsView recipeSlotsView,
                     @NotNull GuiGraphics guiGraphics, double mouseX, double mouseY) {
        // Only the background is drawn here; the slots added in setRecipe are rendered on top of
        // it.
        background.draw(guiGraphics);
    }

    @Override
    public void setRecipe(@NotNull IRecipeLayoutBuilder builder, ITierCraftingRecipe recipe,
                          @NotNull IFocusGroup focuses) {
        // With no client level there is no RegistryAccess, so the method returns early and the
        // recipe shows no slots at all, not even the output.
        ClientLevel level = Minecraft.m_91087_().f_91073_;
        if (level == null) return;
        RegistryAccess registryAccess = level.m_9598_();

        // Shaped ingredients are stored row-major, so cell (x, y) is at index x + y*w.
        NonNullList<Ingredient> ingredients = recipe.m_7527_();
        if (recipe instanceof ShapedTableCraftingRecipe shaped) {
            int w = shaped.getWidth();
            int h = shaped.getHeight();
            // 在 9x9 网格中居中：横向按宽度，纵向按高度
            int columnOffset = Math.floorDiv(9 - w, 2);
            int rowOffset = Math.floorDiv(9 - h, 2);
            for (int y = 0; y < h; y++) {
                for (int x = 0; x < w; x++) {
                    Ingredient ingredient = ingredients.get(x + y * w);
                    // Ingredients for which m_43947_ is true get no slot, so gaps in the shape
                    // stay visibly empty.
                    if (ingredient.m_43947_()) continue;
                    // The +1 places the 16-pixel item inside its 18-pixel cell. For example, x = 0
                    // with columnOffset 3 gives drawX 55.
                    int drawX = 18 * (x + columnOffset) + 1;
                    int drawY = 18 * (y + rowOffset) + 1;
                    addIngredientSlot(builder, ingredient, drawX, drawY, registryAccess);
                }
            }
        } else if (recipe instanceof ShapelessTableCraftingRecipe) {
            // 无形状配方：跳过空槽，按顺序放
            int i = 0;
            for (Ingredient ing : ingredients) {
                if (ing.m_43947_()) continue;
                int drawX = 18 * (i % 9) + 1;
                int drawY = 18 * (i / 9) + 1;
                addIngredientSlot(builder, ing, drawX, drawY, registryAccess);
                i++;
            }
        }

        // 输出槽：有 blade 输出就显示剑本体，否则回落到配方结果
        builder.addSlot(RecipeIngredientRole.OUTPUT, OUTPUT_X, OUTPUT_Y)
                .addItemStack(resolveOutput(recipe, registryAccess));
    }

    /**
     * 反射拿到 {@link SlashBladeIngredient}（或其父类）里类型为 {@code RequestDefinition} 的字段，
     * 用于读出原料要求的具体剑。
     */
    private static final Field REQUEST_FIELD = findRequestField();

    private static Field findRequestField() {
        // 从 SlashBladeIngredient 起逐级向上扫声明的字段，找到 RequestDefinition 就用
        for (Class<?> cls = SlashBladeIngredient.class;
             cls != null && cls != Object.class;
             cls = cls.getSuperclass()) {
            for (Field f : cls.getDeclaredFields()) {
                if (RequestDefinition.class.isAssignableFrom(f.getType())) {
                    try {
                        f.setAccessible(true);
                        return f;
                    } catch (Throwable t) {
                        return null;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Returns null for any ingredient that isn't a SlashBladeIngredient, for a missing field, for
     * a read that throws, or for a stored value that isn't a RequestDefinition. addIngredientSlot
     * treats all of these as "no specific blade".
     */
    private static RequestDefinition requestOf(Ingredient ingredient) {
        if (!(ingredient instanceof SlashBladeIngredient)) return null;
        if (REQUEST_FIELD == null) return null;
        try {
            Object v = REQUEST_FIELD.get(ingredient);
            return v instanceof RequestDefinition rd ? rd : null;
        } catch (Throwable t) {
            return null;
        }
    }

    /**
     * 给定原料（一般是 SlashBladeIngredient），找具体剑塞槽；都找不到则回落到原料的 item list。
     */
    private static void addIngredientSlot(IRecipeLayoutBuilder builder, Ingredient ingredient,
                                          int x, int y, RegistryAccess registryAccess) {
        // The slot is created before resolving, so an input slot always exists even when blade
        // lookup fails.
        IRecipeSlotBuilder slot = builder.addSlot(RecipeIngredientRole.INPUT, x, y);
        RequestDefinition request = requestOf(ingredient);
        ItemStack resolved = resolveBladeFor(request, registryAccess);
        // resolveBladeFor returns f_41583_ when there is no name or no registry entry. In that
        // case the slot shows every item the ingredient accepts.
        if (resolved.m_41619_()) {
            slot.addIngredients(ingredient);
        } else {
            slot.addItemStack(resolved);
        }
    }

    private static ItemStack resolveOutput(ITierCraftingRecipe recipe, RegistryAccess registryAccess) {
        // Only shaped recipes are asked for an output blade. An unknown registry name falls
        // through to the recipe result.
        if (recipe instanceof ShapedTableCraftingRecipe shaped && shaped.getOutputBlade() != null) {
            var lookup = registryAccess.m_175515_(SlashBladeDefinition.REGISTRY_KEY);
            var definition = lookup.m_7745_(shaped.getOutputBlade());
            if (definition != null) {
                return definition.getBlade();
            }
        }
        // m_8043_ receives the same registryAccess taken from the client level in setRecipe.
        return recipe.m_8043_(registryAccess);
    }

    private static ItemStack resolveBladeFor(RequestDefinition request, RegistryAccess registryAccess) {
        ResourceLocation name = requestName(request);
        // A null request or name gives f_41583_, the value addIngredientSlot uses to choose the
        // fallback.
        if (name == null) return ItemStack.f_41583_;
        var definition = registryAccess.m_175515_(SlashBladeDefinition.REGISTRY_KEY).m_7745_(name);
        return definition == null ? ItemStack.f_41583_ : definition.getBlade();
    }

    /**
     * 反射拿 RequestDefinition 的名字，依次尝试 {@code name()} → {@code getName()}。
     */
    private static ResourceLocation requestName(RequestDefinition request) {
        if (request == null) return null;
        // Tries the public methods "name" and then "getName". The first one that returns a
        // ResourceLocation wins. A missing method, or an exception thrown inside the call (wrapped
        // as InvocationTargetException), moves on to the next name. If both fail, the result is
        // null.
        for (String methodName : new String[]{"name", "getName"}) {
            try {
                var m = RequestDefinition.class.getMethod(methodName);
                Object result = m.invoke(request);
                if (result instanceof ResourceLocation rl) return rl;
            } catch (ReflectiveOperationException ignored) {
                // 尝试下一个
            }
        }
        return null;
    }
}
