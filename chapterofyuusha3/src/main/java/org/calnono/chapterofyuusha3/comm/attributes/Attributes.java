/*
 * Registers the excessive_treatment attribute through a deferred register and attaches it to every
 * entity type that the attribute modification event offers. register must be called with the mod
 * event bus. It hooks the deferred register to that bus and adds the listener, so
 * EXCESSIVE_TREATMENT.get() has a value by the time the listener runs.
 */
package org.calnono.chapterofyuusha3.comm.attributes;

import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.RangedAttribute;
import net.minecraftforge.event.entity.EntityAttributeModificationEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

import org.calnono.chapterofyuusha3.ChapterOfYuusha3Core;

public class Attributes {
    /**
     * Entries added here are only created when the mod bus fires registration, and until then each
     * RegistryObject holds no value.
     */
    private static final DeferredRegister<Attribute> ATTRIBUTES = DeferredRegister.create(ForgeRegistries.ATTRIBUTES, ChapterOfYuusha3Core.MODID);

    /**
     * Share of healing above max health that becomes absorption (LivingEntityMixin).
     */
    public static final RegistryObject<Attribute> EXCESSIVE_TREATMENT = ATTRIBUTES.register("excessive_treatment",
            () -> new RangedAttribute("attribute.name.chapter_of_yuusha_3_core.excessive_treatment", 0.0D, 0.0D, 1024.0D).m_22084_(true));

    public static void register(IEventBus modEventBus) {
        ATTRIBUTES.register(modEventBus);
        modEventBus.addListener(Attributes::onAttributeModification);
    }

    /**
     * Every living entity gets the attribute, since the mixin reads it on all of them.
     */
    private static void onAttributeModification(EntityAttributeModificationEvent event) {
        // event.getTypes() lists the entity types with attributes, so each of them gets the
        // attribute at its default of 0.
        event.getTypes().forEach(type -> event.add(type, EXCESSIVE_TREATMENT.get()));
    }
}
