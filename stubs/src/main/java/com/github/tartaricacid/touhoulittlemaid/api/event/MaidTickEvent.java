// Stand-in for Touhou Little Maid: fired on the Forge bus each server tick of a maid.
package com.github.tartaricacid.touhoulittlemaid.api.event;

import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;
import net.minecraftforge.eventbus.api.Event;

public class MaidTickEvent extends Event {
    private final EntityMaid maid;

    public MaidTickEvent(EntityMaid maid) { this.maid = maid; }

    public EntityMaid getMaid() { return maid; }
}
