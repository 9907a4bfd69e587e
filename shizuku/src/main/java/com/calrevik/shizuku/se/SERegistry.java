/*
 * Declares the SpecialEffect registry entries under the "shizuku" namespace and exposes the
 * RegistryObject ids that each effect handler compares against.
 */
package com.calrevik.shizuku.se;

import mods.flammpfeil.slashblade.registry.specialeffects.SpecialEffect;

import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryObject;

public class SERegistry {

    public static final DeferredRegister<SpecialEffect> SPECIAL_EFFECTS = DeferredRegister.create(SpecialEffect.REGISTRY_KEY, "shizuku");


    public static final RegistryObject<SpecialEffect> SHIZUKU = SPECIAL_EFFECTS.register("shizuku", shizuku::new);
    public static final RegistryObject<SpecialEffect> LEISE = SPECIAL_EFFECTS.register("leise", Leise::new);
    public static final RegistryObject<SpecialEffect> JINGXIN = SPECIAL_EFFECTS.register("jingxin", Jingxin::new);

    //创世神的最爱 - 强制保护效果，持有时免疫伤害
    public static final RegistryObject<SpecialEffect> WORLDS_FAVORITE = SPECIAL_EFFECTS.register("worlds_favorite", WorldsFavorite::new);



    /**
     * Calling this static method first initialises the class, so all four entries are on the
     * register before it is attached. The constructors run later, when the bus fires the registry
     * event.
     */
    public static void register(IEventBus bus) {
        SPECIAL_EFFECTS.register(bus);
    }
}
