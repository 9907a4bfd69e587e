/*
 * Opens the crafting table screen with a chosen stack in the inventory, moves the mouse over that
 * stack's slot, and checks the tooltip's draws: which background texture or box colour appears,
 * which text rows, and which colours. hover does this setup and returns the frame drawn after the
 * move. box matches a 4-vertex quad by its first vertex colour, and THEMED matches draws of the
 * blade background texture. Other tests call RainbowTextUtil and ShizukuTooltipRenderer directly,
 * the latter through reflection on a private parsing method. An AfterEach step closes the screen
 * after each test.
 */
package com.calrevik.shizuku.client;

import static com.calrevik.shizuku.client.Frames.count;
import static com.calrevik.shizuku.client.Frames.shader;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.calrevik.shizuku.client.tooltip.ShizukuTooltipRenderer;
import com.calrevik.shizuku.util.tooltip.ColorHelper;
import com.calrevik.shizuku.util.tooltip.ICustomTooltip;
import com.calrevik.shizuku.util.tooltip.RainbowTextUtil;
import com.mojang.blaze3d.systems.RenderSystem.Draw;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Predicate;
import mods.flammpfeil.slashblade.init.SBItems;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.TextColor;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.fml.GameHost;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** J27: hovering an item in an open container screen: the named blades get the themed tooltip, 无铭有名 items 001's styling. */
class TooltipTest {
    /** The stack in the player's inventory, the crafting table placed and opened, the mouse over the stack's slot. */
    private static List<Draw> hover(ItemStack stack) {
        ServerPlayer p = Frames.join();
        p.m_150109_().m_6836_(0, new ItemStack(BuiltInRegistries.ITEM.m_7745_(new ResourceLocation("shizuku", "shizuku_crafting_table"))));
        BlockPos table = new BlockPos(0, 62, 2);
        // The first use places the table from slot 0 at (0, 62, 2). Once the stack is in slot 9
        // and slot 0 is emptied, the second use on the same block opens the table's screen.
        GameHost.useItemOn(InteractionHand.MAIN_HAND, table, Direction.UP);
        p.m_150109_().m_6836_(9, stack);
        p.m_150109_().m_6836_(0, ItemStack.f_41583_);
        GameHost.useItemOn(InteractionHand.MAIN_HAND, table, Direction.UP);
        Frames.tick(1);
        AbstractContainerScreen<?> screen = assertInstanceOf(AbstractContainerScreen.class, Frames.mc().f_91080_);
        // The slot is chosen as the first whose stack's m_41720_ is the same object as the given
        // stack's, so an earlier slot holding that same item would be picked instead.
        Slot slot = screen.m_6262_().f_38839_.stream().filter(s -> s.m_7993_().m_41720_() == stack.m_41720_()).findFirst().orElseThrow();
        // An offset of 8 from the slot's corner, inside the screen's origin, puts the pointer
        // mid-slot. It is sent as a button-0 release, so nothing is clicked.
        Frames.mc().mouse(0, false, screen.getGuiLeft() + slot.f_40220_ + 8, screen.getGuiTop() + slot.f_40221_ + 8);
        return Frames.tick(1);
    }

    private static String texts(List<Draw> f) {
        return String.join("|", f.stream().filter(d -> d.text() != null).map(Draw::text).toList());
    }

    /**
     * Any 4-vertex draw whose first vertex has exactly this ARGB colour; below, 0xF0100010 stands
     * for the vanilla tooltip box.
     */
    private static Predicate<Draw> box(int background) { return d -> d.vertices().size() == 4 && d.vertices().get(0).color() == background; }

    private static final Predicate<Draw> THEMED = d -> "shizuku:textures/gui/shizuku_blade_bg.png".equals(d.texture());

    @AfterEach
    void close() { Frames.mc().m_91152_(null); }

    @Test
    void namedBladeGetsTheThemedTooltip() {
        List<Draw> f = hover(YmsaChargeOverlayTest.blade("item.shizuku.ymblade", "ymsa"));
        assertTrue(count(f, THEMED) > 0, f.toString());
        assertTrue(texts(f).contains("Press J for judgment settings"), texts(f));
        assertEquals(0, count(f, box(0xF0100010)), "the vanilla box is not drawn");
        Predicate<Draw> separator = d -> d.vertices().size() == 8 && d.vertices().get(1).color() == 0x80FF8040;
        // Every 8-vertex draw whose second vertex is 0x80FF8040 must also use position_color: the
        // filtered and unfiltered counts must match, and be above zero.
        assertTrue(count(f, separator) > 0 && count(f, separator.and(shader("position_color"))) == count(f, separator), "the separator's gradient is drawn with vertex colours");
    }

    @Test
    void plainBladeKeepsTheVanillaTooltip() {
        ItemStack plain = new ItemStack(SBItems.slashblade);
        List<Draw> f = hover(plain);
        assertEquals(0, count(f, THEMED));
        // Exactly one vanilla box and no themed texture for a slashblade stack with no translation
        // key set.
        assertEquals(1, count(f, box(0xF0100010)));
    }

    @Test
    void namelessFamousItemsTakeTheBladeTooltipOr001sStyling() {
        ItemStack chinese = new ItemStack(Items.f_42388_);
        chinese.m_41714_(Component.m_237113_("\u65e0\u94ed\u6709\u540d"));
        assertTrue(count(hover(chinese), THEMED) > 0, "the Chinese name is taken by ShizukuTooltipRenderer");
        // 008's TooltipStylerMixin limits 001's extra lines to blades.
        ItemStack english = new ItemStack(SBItems.slashblade);
        english.m_41714_(Component.m_237113_("Nameless Famous"));
        List<Draw> f = hover(english);
        String t = texts(f);
        assertTrue(t.contains(" \u9632\u7f34\u68b0\u4fdd\u62a4 "), t);
        assertEquals(1, count(f, box(0x10000000)), "001's translucent background");
        // The border is taken to be the draw right after the translucent box. The unsigned >>> 24
        // yields alpha as 0 to 255, so 0xFF means fully opaque, where a signed shift would give
        // -1.
        Draw border = f.get(f.indexOf(f.stream().filter(box(0x10000000)).findFirst().orElseThrow()) + 1);
        assertEquals(0xFF, border.vertices().get(0).color() >>> 24, "001's moving border is opaque");
    }

    @Test
    void namelessFamousBorderMovesWithTheClock() throws InterruptedException {
        ItemStack english = new ItemStack(SBItems.slashblade);
        english.m_41714_(Component.m_237113_("Nameless Famous"));
        Set<Integer> colours = new HashSet<>();
        List<Draw> f = hover(english);
        // Three border colours are sampled: the hover frame first, then a new frame after each 150
        // ms sleep, so the samples span real time and not only ticks.
        for (int i = 0; i < 3; i++, f = Frames.tick(1)) {
            colours.add(f.get(f.indexOf(f.stream().filter(box(0x10000000)).findFirst().orElseThrow()) + 1).vertices().get(0).color());
            Thread.sleep(150);
        }
        assertTrue(colours.size() > 1, "the border colour changes over 0.45 s: " + colours);
    }

    /** The colours of a rainbow text's characters (spaces carry none). */
    private static Set<TextColor> colours(Component text) {
        Set<TextColor> out = new HashSet<>();
        // Parts with a null colour are skipped and the set keeps each colour once, so a caller's
        // size() > 1 means at least two distinct colours.
        for (Component c : text.m_7360_()) if (c.m_7383_().m_131135_() != null) out.add(c.m_7383_().m_131135_());
        return out;
    }

    @Test
    void aLinearRainbowGradesAcrossTheText() {
        Frames.join();
        Set<TextColor> c = colours(RainbowTextUtil.createRainbowText("Shizuku", RainbowTextUtil.AnimationType.LINEAR, RainbowTextUtil.Rainbow));
        assertTrue(c.size() > 1, c.toString());
    }

    @Test
    void aFlowingRainbowMadeWithNoWorldLoadedStillFlowsAcrossTheText() {
        // The server is started and the client logged out without a join, so no world is loaded
        // when the text is made.
        GameHost.startServer();
        GameHost.logout();
        Set<TextColor> c = colours(RainbowTextUtil.flowing("Shizuku", RainbowTextUtil.Rainbow));
        assertTrue(c.size() > 1, c.toString());
    }

    @Test
    void theBladeTooltipsLastTextRowTakesTheLastLineColours() throws Exception {
        Frames.join();
        // The private method is found by its four parameter types and invoked with a null
        // receiver, which requires it to be static.
        Method parse = ShizukuTooltipRenderer.class.getDeclaredMethod("parseTooltipLines", List.class, Font.class, List.class, List.class);
        parse.setAccessible(true);
        // As generateTooltipText makes it: the same text twice, then the two spacer rows.
        Component row = Component.m_237113_("  \u732b\u7fbd\u96eb \u653b\u51fb\u4f24\u5bb3");
        List<?> lines = (List<?>) parse.invoke(null, List.of(Component.m_237113_("\u65e0\u94ed\u6709\u540d"), row, row, Component.m_237119_(), Component.m_237119_()),
                Frames.mc().f_91062_, ColorHelper.ShizukuBlade, ColorHelper.ShizukuBlade_B);
        // The returned entries keep their component in a private field, read here by reflection
        // from entries 2 and 3 so their colour sets can be compared.
        Field component = lines.get(2).getClass().getDeclaredField("component");
        component.setAccessible(true);
        assertNotEquals(colours((Component) component.get(lines.get(2))), colours((Component) component.get(lines.get(3))), "the last text row is coloured as the last line");
    }

    /** An item of another mod that asks for a tooltip type through ICustomTooltip. */
    static class CosmicCharm extends Item implements ICustomTooltip {
        /**
         * A new, separate instance is made for each use; overriding getTooltipType is the only
         * behaviour it adds to a plain Item.
         */
        CosmicCharm() { super(new Item.Properties()); }

        @Override
        public TooltipType getTooltipType() { return TooltipType.COSMIC; }
    }

    @Test
    void anICustomTooltipItemGetsTheTypeItAsksFor() {
        List<Draw> f = hover(new ItemStack(new CosmicCharm()));
        String t = texts(f);
        assertTrue(t.contains("Shift + X \u5f00\u542f\u661f\u6cb3\u9886\u57df"), t);
        // COSMIC produces its own hint line, yet neither the themed texture nor the vanilla box.
        assertEquals(0, count(f, THEMED), "COSMIC draws only the border");
        assertEquals(0, count(f, box(0xF0100010)), "the vanilla box is not drawn");
    }
}
