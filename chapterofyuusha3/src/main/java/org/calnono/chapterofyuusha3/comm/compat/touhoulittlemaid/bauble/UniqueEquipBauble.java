package org.calnono.chapterofyuusha3.comm.compat.touhoulittlemaid.bauble;

import com.github.tartaricacid.touhoulittlemaid.api.bauble.IMaidBauble;

import net.minecraftforge.common.MinecraftForge;

/**
 * A maid bauble with a single instance, whose @SubscribeEvent methods listen on the Forge bus.
 */
public abstract class UniqueEquipBauble implements IMaidBauble {
    protected UniqueEquipBauble() {
        MinecraftForge.EVENT_BUS.register(this);
    }
}
