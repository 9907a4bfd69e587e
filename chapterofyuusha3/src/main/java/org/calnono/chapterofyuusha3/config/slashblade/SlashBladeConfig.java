package org.calnono.chapterofyuusha3.config.slashblade;

import net.minecraftforge.common.ForgeConfigSpec;

/**
 * Client settings for SlashBlade rendering, read into the static field once the config has loaded.
 */
public class SlashBladeConfig {
    /**
     * False draws every blade with SlashBlade's default texture.
     */
    public static boolean enableCustomModel = true;
    private static ForgeConfigSpec.BooleanValue ENABLE_CUSTOM_MODEL;

    public static void build(ForgeConfigSpec.Builder builder) {
        builder.push("slashblade");
        ENABLE_CUSTOM_MODEL = builder.comment("Draw blades with their own textures").define("enableCustomModel", true);
        builder.pop();
    }

    public static void bake() {
        enableCustomModel = ENABLE_CUSTOM_MODEL.get();
    }
}
