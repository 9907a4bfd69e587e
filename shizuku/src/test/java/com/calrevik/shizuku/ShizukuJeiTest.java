/*
 * Checks the JEI integration through the host's JeiRuntime. It asserts that ShizukuJeiPlugin
 * registers the table's category, recipes, catalyst, transfer handler and click area, and it
 * checks where the category places each recipe's slots. recipe looks a recipe up in the client
 * level's recipe manager. layout turns the laid-out slots into "role@x,y=item" strings, so a whole
 * layout compares as one string. Like CraftingTableTest, each test loads CraftingTablePack, which
 * is closed after each test and removed after the class.
 */
package com.calrevik.shizuku;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.calrevik.shizuku.client.screen.ShizukuCraftScreen;
import com.calrevik.shizuku.crafting.ITierCraftingRecipe;
import com.calrevik.shizuku.jei.ShizukuJeiPlugin;
import com.calrevik.shizuku.jei.category.ShizukuCraftingTableCategory;
import com.calrevik.shizuku.menu.ShizukuCraftMenu;
import com.calrevik.shizuku.registry.ModRecipeTypes;
import java.util.List;
import java.util.stream.IntStream;
import mezz.jei.library.JeiRuntime;
import mods.flammpfeil.slashblade.item.ItemSlashBlade;
import net.minecraft.class_1856;
import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.fml.GameHost;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** J4: JEI finds ShizukuJeiPlugin, which registers the table's category, recipes, catalyst, transfer and click area. */
class ShizukuJeiTest {
    @AfterEach
    void closeTable() { CraftingTablePack.close(); }

    @AfterAll
    static void removePack() throws Exception { CraftingTablePack.remove(); }

    private static ITierCraftingRecipe recipe(String id) {
        // The cast fails the test if the id names a recipe of another class, and orElseThrow fails
        // it if the client has no such recipe.
        return (ITierCraftingRecipe) Minecraft.m_91087_().f_91073_.m_7465_().m_44043_(new ResourceLocation(id)).orElseThrow();
    }

    /** What a slot shows: item ids (and a blade's translation key), with the count when more than one. */
    private static String shown(JeiRuntime.Slot slot) {
        // Only the slot's first ingredient is shown. A class_1856 shows the id of the first stack
        // method_8105 gives. A stack shows its id, " xN" only when N is above 1, and its
        // translation key when it carries a blade state.
        Object o = slot.ingredients.get(0);
        if (o instanceof class_1856 ing) return BuiltInRegistries.ITEM.m_7981_(ing.method_8105()[0].m_41720_()).toString();
        ItemStack s = (ItemStack) o;
        String key = s.getCapability(ItemSlashBlade.BLADESTATE).map(b -> " " + b.getTranslationKey()).orElse("");
        return BuiltInRegistries.ITEM.m_7981_(s.m_41720_()) + (s.m_41613_() > 1 ? " x" + s.m_41613_() : "") + key;
    }

    private static String layout(JeiRuntime jei, ITierCraftingRecipe recipe) {
        return jei.layout(ShizukuCraftingTableCategory.RECIPE_TYPE, recipe).stream()
                .map(s -> s.role + "@" + s.x + "," + s.y + "=" + shown(s)).toList().toString();
    }

    @Test
    void pluginRegistersCategoryRecipesCatalystTransferAndClickArea() {
        ServerPlayer player = CraftingTablePack.start();
        JeiRuntime jei = JeiRuntime.get();
        assertTrue(jei.plugins.stream().anyMatch(p -> p instanceof ShizukuJeiPlugin));
        ResourceLocation uid = new ResourceLocation("shizuku:crafting_table_recipe");
        var category = jei.categories.get(uid);
        assertEquals("Shizuku Crafting", category.getTitle().getString());
        assertEquals(List.of(189, 163), List.of(category.getWidth(), category.getHeight()));
        // JEI's list must equal the client recipe manager's list of the table type, including its
        // order: the same five recipes the crafting table tests load.
        assertEquals(5, jei.recipes.get(uid).size(), "the recipes the client received");
        assertEquals(Minecraft.m_91087_().f_91073_.m_7465_().m_44013_(ModRecipeTypes.CRAFTING_TABLE_RECIPE.get()), jei.recipes.get(uid));
        assertEquals(List.of("shizuku:shizuku_crafting_table"), jei.catalysts.get(uid).stream().map(s -> BuiltInRegistries.ITEM.m_7981_(s.m_41720_()).toString()).toList());

        JeiRuntime.TransferHandler transfer = jei.transferHandlers.stream().filter(t -> t.containerClass() == ShizukuCraftMenu.class).findFirst().orElseThrow();
        BlockPos pos = new BlockPos(10, 64, 45);
        GameHost.give(new ResourceLocation("shizuku:shizuku_crafting_table"), 1);
        // Placing and then using a table opens the menu that the transfer handler's slot ranges
        // are checked against.
        GameHost.useItemOn(InteractionHand.MAIN_HAND, pos, Direction.UP);
        GameHost.useItemOn(InteractionHand.MAIN_HAND, pos, Direction.UP);
        ShizukuCraftMenu menu = (ShizukuCraftMenu) player.f_36096_;
        // The 81 recipe slots from 1 must be the grid and the 36 inventory slots from 82 must be
        // the player's, matching the menu's order of result, grid, then inventory.
        assertTrue(IntStream.range(transfer.recipeSlotStart(), transfer.recipeSlotStart() + transfer.recipeSlotCount())
                .allMatch(i -> menu.m_38853_(i).f_40218_ == menu.matrix), "recipe slots are the grid");
        assertTrue(IntStream.range(transfer.inventorySlotStart(), transfer.inventorySlotStart() + transfer.inventorySlotCount())
                .allMatch(i -> menu.m_38853_(i).f_40218_ == player.m_150109_()), "inventory slots are the player's");
        assertEquals(List.of(1, 81, 82, 36), List.of(transfer.recipeSlotStart(), transfer.recipeSlotCount(), transfer.inventorySlotStart(), transfer.inventorySlotCount()));

        JeiRuntime.ClickArea area = jei.clickAreas.stream().filter(a -> a.screenClass() == ShizukuCraftScreen.class).findFirst().orElseThrow();
        assertEquals(List.of(ShizukuCraftingTableCategory.RECIPE_TYPE), area.recipeTypes());
        // The grid's right edge is MAIN_X plus 9 slots of 18 pixels. The click area must lie
        // between that edge and OUT_X and cover the point 8 pixels below OUT_Y, level with the
        // result slot.
        int gridRight = ShizukuCraftMenu.MAIN_X + 9 * 18;
        assertTrue(area.x() >= gridRight && area.x() + area.width() <= ShizukuCraftMenu.OUT_X && area.contains(area.x(), ShizukuCraftMenu.OUT_Y + 8),
                "the arrow between the grid and the result slot: " + area);
    }

    @Test
    void categoryCentresAShapedRecipeInBothDirectionsPacksAShapelessOneAndShowsRequestedBlades() {
        CraftingTablePack.start();
        JeiRuntime jei = JeiRuntime.get();
        // A 2x2 shaped recipe is centred in the 9x9 grid drawn at 18-pixel steps from 1: (9 − 2) /
        // 2 = 3 slots, so its rows and columns start at 1 + 3 × 18 = 55 in both directions.
        assertEquals("[INPUT@55,55=shizuku:meow_stone, INPUT@73,55=minecraft:diamond_sword, INPUT@55,73=shizuku:meow_stone,"
                + " OUTPUT@167,74=shizuku:shizuku_crafting_table]", layout(jei, recipe("shizuku:test_shaped")));
        // The shapeless recipe is packed from the top-left slot, one row at x 1, 19 and 37. The
        // output is at 167,74 for every recipe.
        assertEquals("[INPUT@1,1=shizuku:shizuku_crafting_table, INPUT@19,1=minecraft:diamond_sword, INPUT@37,1=shizuku:shizuku_crafting_table,"
                + " OUTPUT@167,74=shizuku:meow_stone x4]", layout(jei, recipe("shizuku:test_shapeless")));

        // The blade recipe is one row of three. Its columns are centred at 3 (x 55 to 91) and its
        // row at (9 − 1) / 2 = 4, so y = 1 + 4 × 18 = 73. The middle slot shows the requested
        // blade and the kill count in its tooltip; a stone slot has no tooltip.
        List<JeiRuntime.Slot> blade = jei.layout(ShizukuCraftingTableCategory.RECIPE_TYPE, recipe("shizuku:test_blade"));
        assertEquals("[INPUT@55,73=shizuku:meow_stone, INPUT@73,73=slashblade:slashblade item.shizuku.test_blade, INPUT@91,73=shizuku:meow_stone,"
                + " OUTPUT@167,74=slashblade:slashblade item.shizuku.test_awakened]", layout(jei, recipe("shizuku:test_blade")));
        assertEquals(List.of("Kills: 10"), blade.get(1).tooltip().stream().map(Component::getString).toList());
        assertEquals(List.of(), blade.get(0).tooltip());
    }
}
