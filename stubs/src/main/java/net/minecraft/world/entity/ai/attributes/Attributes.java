// Stand-in for Minecraft's built-in attributes, in the attribute registry under their vanilla ids.
package net.minecraft.world.entity.ai.attributes;

import net.minecraft.core.MappedRegistry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;

/**
 * Only six attributes are defined. The game's others, such as attack speed, armor toughness and
 * luck, have no field here.
 */
public class Attributes {
    /** MAX_HEALTH */
    public static final Attribute f_22276_ = vanilla("generic.max_health", new RangedAttribute("attribute.name.generic.max_health", 20.0, 1.0, 1024.0).m_22084_(true));
    /** FOLLOW_RANGE */
    public static final Attribute f_22277_ = vanilla("generic.follow_range", new RangedAttribute("attribute.name.generic.follow_range", 32.0, 0.0, 2048.0));
    /** KNOCKBACK_RESISTANCE */
    public static final Attribute f_22278_ = vanilla("generic.knockback_resistance", new RangedAttribute("attribute.name.generic.knockback_resistance", 0.0, 0.0, 1.0));
    /** MOVEMENT_SPEED */
    public static final Attribute f_22279_ = vanilla("generic.movement_speed", new RangedAttribute("attribute.name.generic.movement_speed", 0.7, 0.0, 1024.0).m_22084_(true));
    /** ATTACK_DAMAGE */
    public static final Attribute f_22281_ = vanilla("generic.attack_damage", new RangedAttribute("attribute.name.generic.attack_damage", 2.0, 0.0, 2048.0));
    /** ARMOR */
    public static final Attribute f_22284_ = vanilla("generic.armor", new RangedAttribute("attribute.name.generic.armor", 0.0, 0.0, 30.0).m_22084_(true));

    public static MappedRegistry<Attribute> registry() { return BuiltInRegistries.get(Registries.key("attribute")); }

    private static Attribute vanilla(String name, Attribute attribute) { return registry().register(new ResourceLocation(name), attribute); }
}
