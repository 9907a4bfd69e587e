/*
 * Connects the crafting-table category to JEI. It registers the category, loads every recipe of
 * the mod's crafting-table recipe type from the client level's recipe manager, and marks the table
 * block as the catalyst. It also lets JEI move items into ShizukuCraftMenu's grid, and opens the
 * category from a click area on ShizukuCraftScreen. Every registration is keyed by
 * ShizukuCraftingTableCategory.RECIPE_TYPE, so the category, recipes, catalyst, transfer and click
 * area all point at one view.
 */
package com.calrevik.shizuku.jei;

import com.calrevik.shizuku.client.screen.ShizukuCraftScreen;
import com.calrevik.shizuku.crafting.ITierCraftingRecipe;
import com.calrevik.shizuku.jei.category.ShizukuCraftingTableCategory;
import com.calrevik.shizuku.menu.ShizukuCraftMenu;
import com.calrevik.shizuku.registry.ModBlocks;
import com.calrevik.shizuku.registry.ModMenus;
import com.calrevik.shizuku.registry.ModRecipeTypes;
import com.calrevik.shizuku.shizuku;

import java.util.ArrayList;
import java.util.List;

import mezz.jei.api.IModPlugin;
import mezz.jei.api.JeiPlugin;
import mezz.jei.api.registration.IGuiHandlerRegistration;
import mezz.jei.api.registration.IRecipeCatalystRegistration;
import mezz.jei.api.registration.IRecipeCategoryRegistration;
import mezz.jei.api.registration.IRecipeRegistration;
import mezz.jei.api.registration.IRecipeTransferRegistration;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeManager;

import org.jetbrains.annotations.NotNull;

@JeiPlugin
public class ShizukuJeiPlugin implements IModPlugin {

    /**
     * JEI identifies this plugin by this id.
     */
    public static final ResourceLocation UID = shizuku.prefix("jei_plugin");

    @Override
    public @NotNull ResourceLocation getPluginUid() {
        return UID;
    }

    @Override
    public void registerCategories(IRecipeCategoryRegistration registration) {
        registration.addRecipeCategories(
                new ShizukuCraftingTableCategory(registration.getJeiHelpers().getGuiHelper())
        );
    }

    @Override
    public void registerRecipes(@NotNull IRecipeRegistration registration) {
        // If no client level exists when JEI asks, the category is still registered but holds no
        // recipes.
        ClientLevel world = Minecraft.m_91087_().f_91073_;
        if (world == null) {
            return;
        }
        RecipeManager recipeManager = world.m_7465_();
        List<ITierCraftingRecipe> recipes =
                recipeManager.m_44013_(ModRecipeTypes.CRAFTING_TABLE_RECIPE.get());
        // The recipes are passed as a new ArrayList copy of the recipe manager's list.
        registration.addRecipes(ShizukuCraftingTableCategory.RECIPE_TYPE, new ArrayList<>(recipes));
    }

    @Override
    public void registerRecipeCatalysts(IRecipeCatalystRegistration registration) {
        // Makes the table item list this category when looked up in JEI.
        registration.addRecipeCatalyst(
                new ItemStack(ModBlocks.SHIZUKU_CRAFTING_TABLE.get()),
                ShizukuCraftingTableCategory.RECIPE_TYPE
        );
    }

    @Override
    public void registerRecipeTransferHandlers(IRecipeTransferRegistration registration) {
        // The ranges mirror the slot order in ShizukuCraftMenu. Slot 0 is the result, so the grid
        // starts at 1 and spans 81 slots (1..81). The player inventory starts at 82 and spans 36
        // slots: 27 main plus 9 hotbar, ending at 117.
        registration.addRecipeTransferHandler(
                ShizukuCraftMenu.class,
                ModMenus.SHIZUKU_CRAFT_TABLE.get(),
                ShizukuCraftingTableCategory.RECIPE_TYPE,
                1, 81,    // crafting grid 位于 slot index 1..81 (0 是 result)
                82, 36    // 点 "+" 后把这 36 个槽位里的材料推回网格
        );
    }

    @Override
    public void registerGuiHandlers(IGuiHandlerRegistration registration) {
        // 点击该区域打开本合成台的配方浏览
        registration.addRecipeClickArea(
                ShizukuCraftScreen.class,
                174,
                90,
                22,   // width
                12,   // height
                ShizukuCraftingTableCategory.RECIPE_TYPE
        );
    }
}
