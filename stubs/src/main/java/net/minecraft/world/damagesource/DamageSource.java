// Stand-in for Minecraft's damage source: a damage type plus the direct and causing entities.
package net.minecraft.world.damagesource;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.Entity;

public class DamageSource {
    private final ResourceKey<DamageType> key;
    private final DamageType type;
    private final Entity directEntity;
    private final Entity causingEntity;

    public DamageSource(ResourceKey<DamageType> key, Entity directEntity, Entity causingEntity) {
        this.key = key;
        this.type = DamageTypes.TYPES.getOrDefault(key, new DamageType(key.m_135782_().m_135815_(), false));
        this.directEntity = directEntity;
        this.causingEntity = causingEntity;
    }

    /** typeHolder (here the type's key) */
    public ResourceKey<DamageType> m_269150_() { return key; }

    /** type */
    public DamageType m_269415_() { return type; }

    /** getEntity: the entity that caused the damage. */
    public Entity m_7639_() { return causingEntity; }

    public Entity getEntity() { return m_7639_(); }

    /** getDirectEntity */
    public Entity m_7640_() { return directEntity; }

    public boolean bypassesInvulnerability() { return type.bypassesInvulnerability(); }

    @Override
    public String toString() { return "DamageSource (" + type.msgId() + ")"; }
}
