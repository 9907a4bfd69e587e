/*
 * Declares the attribute section of the common config and, in bake, copies its values into static
 * fields: the excessive treatment cap, and a map from each monitored attribute to the attributes
 * it punishes. build must run before the spec is built. bake must run after the config has loaded,
 * since it reads the ConfigValues that build assigned.
 */
package org.calnono.chapterofyuusha3.config.core;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Attribute settings, read into the static fields once the config has loaded.
 */
public class AttributeConfig {
    public static class CY3$ExcessiveTreatment {
        /**
         * Cap on absorption from overflow healing, in multiples of max health. 0 or less turns it off.
         */
        public static double limit = 2.0;
        private static ForgeConfigSpec.DoubleValue LIMIT;
    }

    /**
     * Monitored attribute to the attributes multiplied by 0 while the monitored value is 0 or less.
     */
    public static Map<Attribute, List<Attribute>> attributePunishment = new LinkedHashMap<>();
    private static ForgeConfigSpec.ConfigValue<List<? extends String>> PUNISHMENT;

    public static void build(ForgeConfigSpec.Builder builder) {
        builder.push("attribute");
        CY3$ExcessiveTreatment.LIMIT = builder.comment("Absorption cap of excessive treatment, in multiples of max health (0 turns it off)")
                .defineInRange("excessiveTreatmentLimit", 2.0, 0.0, 1024.0);
        // The validator only checks for an "=", so entries with unknown ids pass here and are
        // filtered out in bake.
        PUNISHMENT = builder.comment("Entries \"monitored=punished1,punished2\" of attribute ids: while the monitored attribute is 0 or less, the punished ones are multiplied by 0")
                .defineList("attributePunishment", List.of(), o -> o instanceof String s && s.contains("="));
        builder.pop();
    }

    public static void bake() {
        CY3$ExcessiveTreatment.limit = CY3$ExcessiveTreatment.LIMIT.get();
        Map<Attribute, List<Attribute>> map = new LinkedHashMap<>();
        for (String entry : PUNISHMENT.get()) {
            // With limit 2 the split keeps everything after the first "="; for example
            // "a:x=b:y,c:z" gives monitor a:x and punished b:y and c:z.
            String[] parts = entry.split("=", 2);
            Attribute monitor = ForgeRegistries.ATTRIBUTES.getValue(new ResourceLocation(parts[0].trim()));
            // An unknown monitor drops the whole entry, while an unknown punished id drops only
            // that id. An entry whose punished ids all fail still maps to an empty list.
            if (monitor == null) continue;
            List<Attribute> punished = new ArrayList<>();
            for (String id : parts[1].split(",")) {
                Attribute attribute = ForgeRegistries.ATTRIBUTES.getValue(new ResourceLocation(id.trim()));
                if (attribute != null) punished.add(attribute);
            }
            // A monitor listed twice keeps only its later entry, because put replaces the earlier
            // list.
            map.put(monitor, punished);
        }
        // The finished map replaces the field in a single assignment, instead of the map that
        // readers hold being edited in place.
        attributePunishment = map;
    }
}
