// Stand-in for SlashBlade's common config: the values the code reads.
package mods.flammpfeil.slashblade;

import net.minecraftforge.common.ForgeConfigSpec;

public class SlashBladeConfig {
    private static final ForgeConfigSpec.Builder BUILDER = new ForgeConfigSpec.Builder();
    public static final ForgeConfigSpec.DoubleValue SLASHBLADE_DAMAGE_MULTIPLIER = BUILDER.defineInRange("slashbladeDamageMultiplier", 1.0, 0.0, 1024.0);
    public static final ForgeConfigSpec.IntValue REFINE_DAMAGE_MULTIPLIER = BUILDER.defineInRange("refineDamageMultiplier", 1, 0, 1024);
    public static final ForgeConfigSpec SPEC = BUILDER.build();
}
