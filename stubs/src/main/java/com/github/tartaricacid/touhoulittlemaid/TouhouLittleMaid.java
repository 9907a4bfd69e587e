// Stand-in for Touhou Little Maid's mod class: registers the maid entity type.
package com.github.tartaricacid.touhoulittlemaid;

import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

@Mod(TouhouLittleMaid.MOD_ID)
public class TouhouLittleMaid {
    public static final String MOD_ID = "touhou_little_maid";
    /**
     * Only the maid entity type is registered, whereas Touhou Little Maid also registers its
     * items, blocks and other entities.
     */
    private static final DeferredRegister<EntityType<?>> ENTITY_TYPES = DeferredRegister.create(ForgeRegistries.ENTITY_TYPES, MOD_ID);
    public static final RegistryObject<EntityType<EntityMaid>> MAID = ENTITY_TYPES.register("maid",
            () -> EntityType.Builder.<EntityMaid>m_20704_(EntityMaid::new, MobCategory.CREATURE).m_20699_(0.6F, 1.5F).m_20712_(MOD_ID + ":maid"));

    public TouhouLittleMaid(IEventBus modBus) { ENTITY_TYPES.register(modBus); }
}
