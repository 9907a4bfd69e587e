package com.calrevik.shizuku;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.calrevik.shizuku.registry.SASlashArtRegistry;
import com.calrevik.shizuku.se.SERegistry;
import java.util.List;
import mods.flammpfeil.slashblade.item.ItemSlashBlade;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Test;

/** J6: the creative tab shizuku:shizuku_tab. */
class ShizukuTabTest {
    @AfterAll
    static void removePack() throws Exception { CraftingTablePack.remove(); }

    private static String key(ItemStack s) { return s.getCapability(ItemSlashBlade.BLADESTATE).map(b -> b.getTranslationKey()).orElse("no blade"); }

    @Test
    void tabListsTheModsNamedBladesTheLeisaBladeTheMeowStoneAndTheTable() {
        CraftingTablePack.start();
        CreativeModeTab tab = BuiltInRegistries.f_279662_.m_7745_(new ResourceLocation("shizuku:shizuku_tab"));
        assertEquals("Shizuku", tab.m_40786_().getString());
        List<ItemStack> items = tab.m_261235_();
        List<String> ids = items.stream().map(s -> BuiltInRegistries.ITEM.m_7981_(s.m_41720_()).toString()).toList();
        assertEquals(List.of("slashblade:slashblade", "slashblade:slashblade", "slashblade:slashblade", "shizuku:meow_stone", "shizuku:shizuku_crafting_table"), ids);
        assertEquals(List.of("item.shizuku.test_awakened", "item.shizuku.test_blade"), List.of(key(items.get(0)), key(items.get(1))),
                "the shizuku named blades by id; other namespaces' are left out");
        String leisa = items.get(2).getCapability(ItemSlashBlade.BLADESTATE).map(b -> b.getComboRoot() + " " + b.getSpecialEffects()).orElseThrow();
        assertEquals(SASlashArtRegistry.Leisa.getId() + " [" + SERegistry.SHIZUKU.getId() + "]", leisa);
    }
}
