package org.calnono.chapterofyuusha3.config.core;

import net.minecraftforge.common.ForgeConfigSpec;

/**
 * Curios item settings, read into the static fields once the config has loaded.
 */
public class CuriosConfig {
    public static class Adaptation {
        /**
         * Ticks an adaptation lasts without a new hit of its kind.
         */
        public static int tickDuration = 200;
        /**
         * Damage is multiplied by 1/(1+adaptationEfficiency*level).
         */
        public static float adaptationEfficiency = 0.1f;
        private static ForgeConfigSpec.IntValue TICK_DURATION;
        private static ForgeConfigSpec.DoubleValue EFFICIENCY;
    }

    public static void build(ForgeConfigSpec.Builder builder) {
        builder.push("adaptation");
        Adaptation.TICK_DURATION = builder.comment("Ticks an adaptation lasts").defineInRange("tickDuration", 200, 1, Integer.MAX_VALUE);
        Adaptation.EFFICIENCY = builder.comment("Damage multiplier is 1/(1+efficiency*level)").defineInRange("adaptationEfficiency", 0.1, 0.0, 100.0);
        builder.pop();
    }

    public static void bake() {
        Adaptation.tickDuration = Adaptation.TICK_DURATION.get();
        Adaptation.adaptationEfficiency = Adaptation.EFFICIENCY.get().floatValue();
    }
}
