// Stand-in for Touhou Little Maid: the maid, a tamable mob with bauble slots that posts
// MaidTickEvent each server tick.
package com.github.tartaricacid.touhoulittlemaid.entity.passive;

import com.github.tartaricacid.touhoulittlemaid.api.event.MaidTickEvent;
import com.github.tartaricacid.touhoulittlemaid.inventory.handler.BaubleItemHandler;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;

public class EntityMaid extends TamableAnimal {
    private final BaubleItemHandler maidBauble = new BaubleItemHandler(this, 9);

    public EntityMaid(EntityType<? extends EntityMaid> type, Level level) { super(type, level); }

    public BaubleItemHandler getMaidBauble() { return maidBauble; }

    /** tick */
    @Override
    public void m_8119_() {
        super.m_8119_();
        if (!m_9236_().f_46443_) MinecraftForge.EVENT_BUS.post(new MaidTickEvent(this));
    }
}
