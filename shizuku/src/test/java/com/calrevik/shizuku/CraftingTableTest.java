/*
 * Drives the shizuku crafting table end to end through GameHost. Each test places a table with a
 * fresh player, lays stacks into its grid through real menu clicks, and reads the result slot and
 * cells back as "id xN" strings. openFreshTable must run first in a test, because put, click,
 * result and cell all act on the player, pos and menu it sets. Menu slot 0 is the result and slots
 * 1 to 81 are grid cells 0 to 80, with the player's inventory after them, which gives the 118
 * slots checked. Recipes come from the pack CraftingTablePack loads; it is closed after each test
 * and removed after the class.
 */
package com.calrevik.shizuku;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.calrevik.shizuku.client.screen.FallingPetalRenderer;
import com.calrevik.shizuku.client.screen.ShizukuCraftScreen;
import com.calrevik.shizuku.menu.ShizukuCraftMenu;
import com.calrevik.shizuku.registry.ModRecipeTypes;
import com.calrevik.shizuku.tile.ShizukuCraftTile;
import com.mojang.blaze3d.systems.RenderSystem;
import java.util.List;
import mods.flammpfeil.slashblade.capability.slashblade.ISlashBladeState;
import mods.flammpfeil.slashblade.client.renderer.model.BladeModelManager;
import mods.flammpfeil.slashblade.item.ItemSlashBlade;
import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.fml.GameHost;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** J1–J3: the table block, its menu over the tile's 81 cells, tiered recipes from a data pack, the screen. */
class CraftingTableTest {
    /**
     * Item ids used as ingredients and results: M and T are this mod's stone and table, and D is a
     * vanilla diamond sword. T is also the item given to place each table.
     */
    private static final String M = "shizuku:meow_stone", D = "minecraft:diamond_sword", T = "shizuku:shizuku_crafting_table";
    /**
     * Static, so it keeps counting across the tests of the class. Each openFreshTable call places
     * its table one block further along x, starting at 20, so no test reopens a table that an
     * earlier test left filled.
     */
    private static int nextX = 20;
    private ServerPlayer player;
    private BlockPos pos;
    private ShizukuCraftMenu menu;

    @AfterEach
    void closeTable() { CraftingTablePack.close(); }

    @AfterAll
    static void removePack() throws Exception { CraftingTablePack.remove(); }

    /** A fresh player places a new table from its hand and uses it. */
    private void openFreshTable() {
        player = CraftingTablePack.start();
        pos = new BlockPos(nextX++, 64, 40);
        // The player is given x + 0.5, y 65 and z − 1.5 relative to the table. The first test
        // later gives z − 9.5 instead, to leave the table's reach.
        player.m_6034_(pos.m_123341_() + 0.5, 65, pos.m_123343_() - 1.5);
        assertTrue(GameHost.give(new ResourceLocation(T), 1));
        // The first use places the table from the hand, and the first test checks that hotbar slot
        // 0 is then empty. The second use acts on the placed block and opens the menu.
        GameHost.useItemOn(InteractionHand.MAIN_HAND, pos, Direction.UP);
        GameHost.useItemOn(InteractionHand.MAIN_HAND, pos, Direction.UP);
        // assertInstanceOf also returns the open menu already typed, so the helpers below need no
        // cast.
        menu = assertInstanceOf(ShizukuCraftMenu.class, player.f_36096_);
    }

    /**
     * Button 0 on every click, so each grid interaction goes through the menu the same way a
     * player's click would.
     */
    private void click(int slot, ClickType type) { menu.m_150399_(slot, 0, type, player); }

    /** The stack lands in hotbar slot 0 (menu slot 109); the player lays it on a grid cell. */
    private void put(int cell, ItemStack stack) {
        // Relies on hotbar slot 0 being empty. openFreshTable used up the table item there, and
        // each put empties it again because every target cell in these tests is empty and takes
        // the whole carried stack.
        assertTrue(player.m_150109_().m_36054_(stack));
        // The first click lifts the stack onto the cursor; the second drops it into the grid cell
        // at menu slot 1 + cell.
        click(109, ClickType.PICKUP);
        click(1 + cell, ClickType.PICKUP);
    }

    private void put(int cell, String item, int count) { put(cell, new ItemStack(BuiltInRegistries.ITEM.m_7745_(new ResourceLocation(item)), count)); }

    /**
     * All assertions compare these strings, so a failure prints both stacks in readable form.
     */
    private static String id(ItemStack s) { return s.m_41619_() ? "empty" : BuiltInRegistries.ITEM.m_7981_(s.m_41720_()) + " x" + s.m_41613_(); }

    private String result() { return id(menu.m_38853_(0).m_7993_()); }

    /**
     * Grid cell i sits at menu slot 1 + i because slot 0 is the result.
     */
    private String cell(int i) { return id(menu.m_38853_(1 + i).m_7993_()); }

    @Test
    void placedTableOpensItsMenuOnTheServerAndItsScreenOnTheClientUntilThePlayerLeavesItsReach() {
        openFreshTable();
        assertInstanceOf(ShizukuCraftTile.class, player.m_9236_().m_7702_(pos));
        assertTrue(player.m_150109_().m_8020_(0).m_41619_(), "placing used the table item");
        // 1 result slot + 81 grid cells + 36 player inventory slots = 118.
        assertEquals(118, menu.f_38839_.size());
        GameHost.tick(3);
        // The client needs a few ticks to receive the menu and open its screen. The next line
        // checks that the client menu carries the server menu's f_38840_.
        assertInstanceOf(ShizukuCraftScreen.class, Minecraft.m_91087_().f_91080_);
        assertEquals(menu.f_38840_, assertInstanceOf(ShizukuCraftMenu.class, Minecraft.m_91087_().f_91074_.f_36096_).f_38840_);
        // Clearing first and then running one tick leaves only a single client tick's draws: the
        // table background and more than ten petal quads.
        RenderSystem.clearDraws();
        GameHost.tick(1);
        List<RenderSystem.Draw> draws = RenderSystem.draws();
        assertTrue(draws.stream().anyMatch(d -> "shizuku:textures/gui/shizuku_crafting_table_gui.png".equals(d.texture())), draws.toString());
        assertTrue(draws.stream().filter(d -> "shizuku:textures/gui/falling/petal_0.png".equals(d.texture())).count() > 10, "falling petals");
        // Moving 9.5 blocks back on z leaves the table's reach. Two ticks let the server close the
        // menu and the client drop its screen.
        player.m_6034_(pos.m_123341_() + 0.5, 65, pos.m_123343_() - 9.5);
        GameHost.tick(2);
        assertNull(player.f_36096_, "out of the table's reach (stillValid) the server closes the menu");
        assertNull(Minecraft.m_91087_().f_91080_, "and the client its screen");
    }

    @Test
    void petalsWhoseTexturesWereDroppedAreNotDrawnWithoutATexture() {
        openFreshTable();
        GameHost.tick(3);
        // The screen has drawn for three ticks, so petals exist before their textures are dropped.
        // The next tick's draws must then contain no position_tex draw without a texture.
        FallingPetalRenderer.invalidate();
        RenderSystem.clearDraws();
        GameHost.tick(1);
        assertTrue(RenderSystem.draws().stream().noneMatch(d -> "position_tex".equals(d.shader()) && d.texture() == null), RenderSystem.draws().toString());
    }

    @Test
    void theTileKeepsTheGridAndBreakingTheTableDropsIt() {
        openFreshTable();
        put(40, M, 3);
        // Hotbar slot 0 is empty after put, so this use only reopens the table. The new menu still
        // shows the 3 stones in cell 40 (menu slot 41), which shows the grid is kept by the tile,
        // not by the menu.
        GameHost.useItemOn(InteractionHand.MAIN_HAND, pos, Direction.UP);
        ShizukuCraftMenu reopened = assertInstanceOf(ShizukuCraftMenu.class, player.f_36096_);
        assertTrue(reopened != menu);
        assertEquals("shizuku:meow_stone x3", id(reopened.m_38853_(41).m_7993_()));

        Level level = player.m_9236_();
        // After the block at the table's position is replaced, the tile is gone and the grid's
        // contents must lie as item entities within one block of it.
        level.m_7731_(pos, Blocks.f_50016_.m_49966_(), 3);
        assertNull(level.m_7702_(pos));
        List<ItemEntity> drops = level.m_6443_(ItemEntity.class, new AABB(pos).m_82400_(1), e -> true);
        // The drops are discarded before the comparison so they do not stay in the world for later
        // tests.
        drops.forEach(ItemEntity::m_146870_);
        assertEquals(List.of("shizuku:meow_stone x3"), drops.stream().map(e -> id(e.m_32055_())).toList());
    }

    @Test
    void shapedRecipeCraftsAtAnyOffsetAndTakingTheResultUsesOneOfEachInput() {
        openFreshTable();
        // With cell = 9 × row + column, cells 39, 40 and 48 place a stone with the sword to its
        // right and a second stone below it, away from the grid's corner. Counts of 2 show that a
        // craft takes only one item from each stack.
        put(39, M, 2);
        put(40, D, 1);
        put(48, M, 2);
        assertEquals("shizuku:shizuku_crafting_table x1", result());
        // Picking up the result puts the crafted table on the cursor. The 2 stones become 1, the
        // single sword leaves its cell empty, and with the sword gone there is no result.
        click(0, ClickType.PICKUP);
        assertEquals("shizuku:shizuku_crafting_table x1", id(menu.m_142621_()));
        assertEquals(List.of("shizuku:meow_stone x1", "empty", "shizuku:meow_stone x1"), List.of(cell(39), cell(40), cell(48)));
        assertEquals("empty", result());

        openFreshTable();
        // Cells 69, 70 and 79 give the sword with a stone to its right and another stone below
        // that one: the left-right mirror of the shape, at another offset, which must also match.
        put(69, D, 1);
        put(70, M, 1);
        put(79, M, 1);
        assertEquals("shizuku:shizuku_crafting_table x1", result(), "mirrored");
    }

    @Test
    void wrongArrangementsAndAnotherTiersRecipeGiveNoResult() {
        openFreshTable();
        // Cells 0, 9 and 10 put a stone above a stone with the sword to the right of the lower
        // one. This is the shape flipped top to bottom, and it must not match.
        put(0, M, 1);
        put(9, M, 1);
        put(10, D, 1);
        assertEquals("empty", result(), "the shape upside down");

        openFreshTable();
        put(39, M, 1);
        put(40, D, 1);
        put(48, M, 1);
        // Cell 80, the far corner, adds a stone outside the shape's box, so a layout that
        // otherwise matches gives nothing.
        put(80, M, 1);
        assertEquals("empty", result(), "an item outside the shape");

        openFreshTable();
        // Three tables in a row give a diamond sword through a tier-4 recipe, the tier this 9x9
        // table crafts.
        put(0, T, 1);
        put(1, T, 1);
        put(2, T, 1);
        assertEquals("minecraft:diamond_sword x1", result(), "a tier-4 recipe on the 9x9 table");
        // Quick-moving menu slot 3 (cell 2) takes the third table out and leaves two tables in
        // cells 0 and 1. That is the tier-2 recipe's arrangement, and it gives nothing here.
        click(3, ClickType.QUICK_MOVE);
        assertEquals("empty", result(), "a tier-2 recipe needs the 5x5 grid, which this 81-cell table never is");
    }

    @Test
    void shapelessRecipeTakesItsInputsInAnyCellsAndExactlyThoseInputs() {
        openFreshTable();
        // Tables and the sword sit in far-apart cells 0, 44 and 80. The tables have counts of 2,
        // but there is only one sword, so this layout allows only one craft.
        put(0, T, 2);
        put(44, D, 1);
        put(80, T, 2);
        assertEquals("shizuku:meow_stone x4", result());
        // Quick-moving the result sends one craft's 4 stones into the 36 inventory slots summed
        // below. It takes one table from each table stack and takes the sword.
        click(0, ClickType.QUICK_MOVE);
        int stones = 0;
        for (int i = 0; i < 36; i++) if (id(player.m_150109_().m_8020_(i)).startsWith(M)) stones += player.m_150109_().m_8020_(i).m_41613_();
        assertEquals(4, stones);
        assertEquals(List.of("shizuku:shizuku_crafting_table x1", "empty", "shizuku:shizuku_crafting_table x1"), List.of(cell(0), cell(44), cell(80)));
        assertEquals("empty", result());
        // A sword in any other cell completes the recipe again with the tables left in cells 0 and
        // 80. A second sword is an input the recipe does not list, so the result is empty.
        put(20, D, 1);
        assertEquals("shizuku:meow_stone x4", result());
        put(21, D, 1);
        assertEquals("empty", result(), "one input too many");
    }

    @Test
    void bladeRecipeAsksForTheRequestedBladeAndGivesTheNamedBlade() {
        // Runs once with 9 kills and once with 10, each on a fresh table. The 9-kill blade must
        // give nothing, and the 10-kill table stays open for the checks after the loop.
        for (int kills : new int[] {9, 10}) {
            openFreshTable();
            // The blade comes from the client blade registry's shizuku:test_blade entry. Its kill
            // count is set through the blade state before it is laid between two stones.
            ItemStack blade = BladeModelManager.getClientSlashBladeRegistry().m_7745_(new ResourceLocation("shizuku:test_blade")).getBlade();
            blade.getCapability(ItemSlashBlade.BLADESTATE).ifPresent(s -> s.setKillCount(kills));
            put(39, M, 1);
            put(40, blade);
            put(41, M, 1);
            if (kills < 10) assertEquals("empty", result(), "the request asks for 10 kills");
        }
        // Picking up the result must yield the test_awakened blade with the leisa slash art and
        // empty the input blade's cell.
        click(0, ClickType.PICKUP);
        ISlashBladeState state = menu.m_142621_().getCapability(ItemSlashBlade.BLADESTATE).orElseThrow(AssertionError::new);
        assertEquals("item.shizuku.test_awakened", state.getTranslationKey());
        assertEquals(new ResourceLocation("shizuku:leisa"), state.getSlashArtsKey());
        assertEquals("empty", cell(40));
    }

    @Test
    void aRecipeWithAnUndefinedSymbolIsRefusedAndTheOthersLoad() {
        // Only loads the pack; no table is placed. The recipe whose key leaves symbol 'X'
        // undefined must be absent and named in loadErrors, while five recipes of the table type
        // still load.
        CraftingTablePack.start();
        RecipeManager recipes = GameHost.server().m_129894_();
        assertTrue(recipes.m_44043_(new ResourceLocation("shizuku:test_bad_key")).isEmpty());
        assertTrue(recipes.loadErrors().stream().anyMatch(e -> e.startsWith("shizuku:test_bad_key") && e.contains("symbol 'X'")), recipes.loadErrors().toString());
        assertEquals(5, recipes.m_44013_(ModRecipeTypes.CRAFTING_TABLE_RECIPE.get()).size());
    }
}
