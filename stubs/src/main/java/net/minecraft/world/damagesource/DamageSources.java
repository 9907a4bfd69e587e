// Stand-in for Minecraft's damage source factory of a level.
package net.minecraft.world.damagesource;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;

public class DamageSources {
    /**
     * A new object every call here; the game's DamageSources returns one cached instance for each
     * entity-less type such as generic or magic.
     */
    private DamageSource source(ResourceKey<DamageType> type, Entity directEntity, Entity causingEntity) {
        return new DamageSource(type, directEntity, causingEntity);
    }

    /** generic */
    public DamageSource m_269264_() { return source(DamageTypes.GENERIC, null, null); }

    public DamageSource generic() { return m_269264_(); }

    /** genericKill */
    public DamageSource m_287172_() { return source(DamageTypes.GENERIC_KILL, null, null); }

    /** genericKill (intermediary) */
    public DamageSource method_51847() { return m_287172_(); }

    /** fellOutOfWorld */
    public DamageSource m_269341_() { return source(DamageTypes.FELL_OUT_OF_WORLD, null, null); }

    /** magic */
    public DamageSource m_269425_() { return source(DamageTypes.MAGIC, null, null); }

    /** indirectMagic */
    public DamageSource m_269104_(Entity direct, Entity causing) { return source(DamageTypes.INDIRECT_MAGIC, direct, causing); }

    /** onFire */
    public DamageSource onFire() { return source(DamageTypes.ON_FIRE, null, null); }

    /** playerAttack */
    public DamageSource m_269075_(Player player) { return source(DamageTypes.PLAYER_ATTACK, player, player); }

    public DamageSource playerAttack(Player player) { return m_269075_(player); }
}
