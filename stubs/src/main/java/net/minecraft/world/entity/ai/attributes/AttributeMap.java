// Stand-in for Minecraft's attribute map of one entity (the attributes its type supplies).
package net.minecraft.world.entity.ai.attributes;

import java.util.LinkedHashMap;
import java.util.Map;

public class AttributeMap {
    private final Map<Attribute, AttributeInstance> attributes = new LinkedHashMap<>();

    public AttributeMap(Map<Attribute, Double> defaults) {
        defaults.forEach((attribute, base) -> attributes.put(attribute, new AttributeInstance(attribute, base)));
    }

    /** getInstance: null when the entity does not have the attribute. */
    public AttributeInstance m_22146_(Attribute attribute) { return attributes.get(attribute); }

    /** getValue: the attribute's default when absent. */
    public double m_22181_(Attribute attribute) {
        AttributeInstance instance = attributes.get(attribute);
        return instance == null ? attribute.m_22082_() : instance.m_22135_();
    }
}
