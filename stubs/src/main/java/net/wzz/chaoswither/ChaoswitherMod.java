// Stand-in for the Chaos Wither mod's class: registers its boss's entity type (a plain wither; none of the mod's own doings).
package net.wzz.chaoswither;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.boss.wither.WitherBoss;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

@Mod(ChaoswitherMod.MOD_ID)
public class ChaoswitherMod {
    public static final String MOD_ID = "chaoswither";
    private static final DeferredRegister<EntityType<?>> ENTITY_TYPES = DeferredRegister.create(ForgeRegistries.ENTITY_TYPES, MOD_ID);
    public static final RegistryObject<EntityType<WitherBoss>> CHAOS_WITHER = ENTITY_TYPES.register("chaos_wither",
            () -> EntityType.Builder.<WitherBoss>m_20704_(WitherBoss::new, MobCategory.MONSTER).m_20699_(0.9F, 3.5F).m_20712_(MOD_ID + ":chaos_wither"));

    public ChaoswitherMod(IEventBus modBus) { ENTITY_TYPES.register(modBus); }
}
