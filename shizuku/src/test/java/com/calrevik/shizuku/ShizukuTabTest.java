/*
 * Checks the creative tab shizuku:shizuku_tab: its title and ordered contents, the blade state of
 * one listed blade, and that each named blade with an expected art starts that art when used in
 * the player's hand. Both tests load CraftingTablePack, which is removed after the class. key
 * reads a stack's blade translation key, or "no blade" when there is none.
 */
package com.calrevik.shizuku;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.calrevik.shizuku.registry.SASlashArtRegistry;
import com.calrevik.shizuku.se.SERegistry;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import mods.flammpfeil.slashblade.item.ItemSlashBlade;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.fml.GameHost;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Test;

/** J6: the creative tab shizuku:shizuku_tab; J8: the named blades it lists perform their arts. */
class ShizukuTabTest {
    @AfterAll
    static void removePack() throws Exception { CraftingTablePack.remove(); }

    private static String key(ItemStack s) { return s.getCapability(ItemSlashBlade.BLADESTATE).map(b -> b.getTranslationKey()).orElse("no blade"); }

    private static CreativeModeTab tab() { return BuiltInRegistries.f_279662_.m_7745_(new ResourceLocation("shizuku:shizuku_tab")); }

    @Test
    void tabListsTheModsNamedBladesTheLeisaBladeTheMeowStoneAndTheTable() {
        CraftingTablePack.start();
        assertEquals("Shizuku", tab().m_40786_().getString());
        // The order is part of the check: named blades sorted by id, then the plain slash blade,
        // the stone and the table.
        List<ItemStack> items = tab().m_261235_();
        assertEquals(List.of("Ganjo Natsuki Blade", "Moonlight Blade", "Mosmic Blade", "Teleport Blade", "item.shizuku.test_awakened", "item.shizuku.test_blade",
                        "Time Blade", "Tornado Blade", "Unlimited Blade", "Void Blade", "Ymblade", "item.slashblade.slashblade", "Meow Stone", "Shizuku Crafting Table"),
                items.stream().map(s -> s.m_41786_().getString()).toList(), "the shizuku named blades by id, each named by its translation key; other namespaces' are left out");
        // Index 11 is the item.slashblade.slashblade entry of the list above. Its combo root must
        // be the Leisa art and its special effects exactly the SHIZUKU effect.
        String leisa = items.get(11).getCapability(ItemSlashBlade.BLADESTATE).map(b -> b.getComboRoot() + " " + b.getSpecialEffects()).orElseThrow();
        assertEquals(SASlashArtRegistry.Leisa.getId() + " [" + SERegistry.SHIZUKU.getId() + "]", leisa);
    }

    @Test
    void eachShippedNamedBladeOfTheTabPerformsItsArtInAPlayersHand() {
        ServerPlayer p = CraftingTablePack.start();
        // Maps each key, with "item.shizuku." stripped, to the combo path the blade should be in
        // after use. The test blades, the plain slash blade and "no blade" stacks have no entry
        // and are skipped.
        Map<String, String> arts = Map.of("teleport_blade", "teleport_slash", "tornado_blade", "tornado_slash", "time_blade", "time_slash",
                "void_blade", "void_prison", "unlimited_blade", "unlimited_blade_works", "moonlight_blade", "moonlight_slash",
                "ganjo_natsuki_blade", "summer_slash", "ymblade", "ymsa", "mosmicblade", "galaxy_arc");
        List<String> performed = new ArrayList<>();
        for (ItemStack s : tab().m_261235_()) {
            String id = key(s).replace("item.shizuku.", "");
            if (!arts.containsKey(id)) continue;
            // A copy goes in the hand so the tab's own stack stays untouched. After the use and
            // ten ticks, the copy's combo sequence path is recorded.
            ItemStack blade = s.m_41777_();
            p.m_21008_(InteractionHand.MAIN_HAND, blade);
            GameHost.useItem(InteractionHand.MAIN_HAND);
            GameHost.tick(10);
            p.m_5810_();
            performed.add(id + " " + blade.getCapability(ItemSlashBlade.BLADESTATE).map(b -> b.getComboSeq().getPath()).orElseThrow());
        }
        // Both sides are sorted, so the check is that each mapped blade performed exactly its art,
        // once, whatever the tab order.
        assertEquals(arts.entrySet().stream().map(e -> e.getKey() + " " + e.getValue()).sorted().toList(), performed.stream().sorted().toList());
    }
}
