/*
 * Declares the mod's items in a deferred register, each built by a factory that receives its
 * registry name, and ties the maid spell item to its maid bauble. init must run with the mod event
 * bus. It registers ITEMS and then binds the bauble through the not-yet-filled RegistryObject.
 */
package org.calnono.chapterofyuusha3.comm.init;

import com.github.tartaricacid.touhoulittlemaid.item.bauble.BaubleManager;

import java.util.function.Function;

import net.minecraft.world.item.Item;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

import org.calnono.chapterofyuusha3.ChapterOfYuusha3Core;
import org.calnono.chapterofyuusha3.comm.compat.curios.item.adaptation.DamageAdaptation;
import org.calnono.chapterofyuusha3.comm.compat.touhoulittlemaid.bauble.MaidIronsSpellBauble;
import org.calnono.chapterofyuusha3.comm.item.MaidIronsSpell;

public class ModItems {
    public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(ForgeRegistries.ITEMS, ChapterOfYuusha3Core.MODID);

    /**
     * Declaration order is registration order, and Cy3BootTest expects maid_irons_spell before
     * damage_adaptation.
     */
    public static final RegistryObject<Item> MAID_IRONS_SPELL = register("maid_irons_spell", MaidIronsSpell::new);
    public static final RegistryObject<Item> DAMAGE_ADAPTATION = register("damage_adaptation", DamageAdaptation::new);

    /**
     * The item gets its registry name as its own name.
     */
    private static RegistryObject<Item> register(String name, Function<String, Item> factory) {
        // The factory runs inside the supplier, so the item is made at registration and not at
        // class load. For example, register("damage_adaptation", DamageAdaptation::new) yields new
        // DamageAdaptation("damage_adaptation").
        return ITEMS.register(name, () -> factory.apply(name));
    }

    public static void init(IEventBus modEventBus) {
        ITEMS.register(modEventBus);
        // In a maid's bauble slots the item works as MaidIronsSpellBauble.
        BaubleManager.bind(MAID_IRONS_SPELL, MaidIronsSpellBauble.getInstance());
    }
}
