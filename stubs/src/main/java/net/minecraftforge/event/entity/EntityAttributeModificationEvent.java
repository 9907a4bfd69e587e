// Stand-in for Forge's mod-bus event that adds attributes to the entity types' defaults; the
// loader posts it once after registration.
package net.minecraftforge.event.entity;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraftforge.eventbus.api.Event;

public class EntityAttributeModificationEvent extends Event {
    private final List<EntityType<? extends LivingEntity>> types = new ArrayList<>();

    @SuppressWarnings("unchecked")
    public EntityAttributeModificationEvent() {
        // Every registered type is listed, even those without attributes; Forge lists only types
        // that have default attributes.
        for (EntityType<?> type : EntityType.registry()) types.add((EntityType<? extends LivingEntity>) type);
    }

    public List<EntityType<? extends LivingEntity>> getTypes() { return types; }

    public boolean has(EntityType<? extends LivingEntity> type, Attribute attribute) { return type.defaultAttributes().containsKey(attribute); }

    public void add(EntityType<? extends LivingEntity> type, Attribute attribute) { add(type, attribute, attribute.m_22082_()); }

    public void add(EntityType<? extends LivingEntity> type, Attribute attribute, double value) { type.addDefaultAttribute(attribute, value); }
}
