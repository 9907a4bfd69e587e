/*
 * Holds the deferred register for the mod's mob effects. init must be called with the mod event
 * bus, so that any effect added to MOB_EFFECTS is created when registration fires.
 */
package org.calnono.chapterofyuusha3.comm.effect;

import net.minecraft.world.effect.MobEffect;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;

import org.calnono.chapterofyuusha3.ChapterOfYuusha3Core;

public class ModMobEffects {
    public static final DeferredRegister<MobEffect> MOB_EFFECTS = DeferredRegister.create(ForgeRegistries.MOB_EFFECTS, ChapterOfYuusha3Core.MODID);

    public static void init(IEventBus modEventBus) {
        MOB_EFFECTS.register(modEventBus);
    }
}
