/*
 * Declares one creative-mode tab through a Forge deferred register and passes each entry of
 * ModItems.ITEMS to the tab's output callback, so items added there need no change here. The tab
 * only becomes real after register hooks the deferred register onto the mod event bus.
 */
package org.calnono.chapterofyuusha3.comm.init;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryObject;

import org.calnono.chapterofyuusha3.ChapterOfYuusha3Core;

public class ModCreativeTabs {
    /**
     * Entries added here are queued under the mod id and resolved only once the bus fires
     * registration.
     */
    private static final DeferredRegister<CreativeModeTab> TABS = DeferredRegister.create(Registries.f_279569_, ChapterOfYuusha3Core.MODID);

    /**
     * One tab holding every item of the mod.
     */
    public static final RegistryObject<CreativeModeTab> MAIN = TABS.register("main", () -> CreativeModeTab.builder()
            .m_257941_(Component.m_237115_("itemGroup.chapter_of_yuusha_3_core"))
            .m_257737_(() -> new ItemStack(ModItems.MAID_IRONS_SPELL.get()))
            .m_257501_((params, output) -> ModItems.ITEMS.getEntries().forEach(item -> output.m_246326_(item.get())))
            .m_257652_());

    /**
     * Call once with the mod's own event bus; until registration runs, MAIN holds no tab.
     */
    public static void register(IEventBus modEventBus) {
        TABS.register(modEventBus);
    }
}
