// Stand-in for Summoning Rituals' mod class: registers the altars.
package com.almostreliable.summoningrituals;

import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;

@Mod(SummoningRituals.MOD_ID)
public class SummoningRituals {
    public static final String MOD_ID = "summoningrituals";

    public SummoningRituals(IEventBus modBus) {
        Registration.BLOCKS.register(modBus);
        Registration.BLOCK_ENTITIES.register(modBus);
    }
}
