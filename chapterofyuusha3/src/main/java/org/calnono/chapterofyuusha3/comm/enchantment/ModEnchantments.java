/*
 * Holds the deferred register for the mod's enchantments. init must be called with the mod event
 * bus, so that any enchantment added to ENCHANTMENTS is created when registration fires.
 */
package org.calnono.chapterofyuusha3.comm.enchantment;

import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;

import org.calnono.chapterofyuusha3.ChapterOfYuusha3Core;

public class ModEnchantments {
    public static final DeferredRegister<Enchantment> ENCHANTMENTS = DeferredRegister.create(ForgeRegistries.ENCHANTMENTS, ChapterOfYuusha3Core.MODID);

    public static void init(IEventBus modEventBus) {
        ENCHANTMENTS.register(modEventBus);
    }
}
