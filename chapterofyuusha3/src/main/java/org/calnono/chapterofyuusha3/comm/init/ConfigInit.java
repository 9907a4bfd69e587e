/*
 * Builds the mod's common and client config specs, hands them to the mod container, and copies the
 * loaded values into static fields at setup time.
 */
package org.calnono.chapterofyuusha3.comm.init;

import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLModContainer;

import org.calnono.chapterofyuusha3.config.core.AttributeConfig;
import org.calnono.chapterofyuusha3.config.core.CuriosConfig;
import org.calnono.chapterofyuusha3.config.slashblade.SlashBladeConfig;

public class ConfigInit {
    /**
     * Common config: attributes and curios. Client config: SlashBlade rendering. Configs load
     * after registration, so the static fields are filled at setup.
     */
    public static void init(FMLModContainer modContainer) {
        ForgeConfigSpec.Builder common = new ForgeConfigSpec.Builder();
        AttributeConfig.build(common);
        CuriosConfig.build(common);
        // The sections must be defined before common.build(), because that call fixes the spec
        // that the file is read against.
        modContainer.addConfig(new ModConfig(ModConfig.Type.COMMON, common.build(), modContainer));
        ForgeConfigSpec.Builder client = new ForgeConfigSpec.Builder();
        SlashBladeConfig.build(client);
        modContainer.addConfig(new ModConfig(ModConfig.Type.CLIENT, client.build(), modContainer));

        // Baking waits for setup because the files have loaded by then; before setup the static
        // fields keep their defaults.
        modContainer.getEventBus().addListener((FMLCommonSetupEvent event) -> {
            AttributeConfig.bake();
            CuriosConfig.bake();
        });
        // FMLClientSetupEvent fires only on a client, so on a dedicated server SlashBladeConfig
        // keeps its default value.
        modContainer.getEventBus().addListener((FMLClientSetupEvent event) -> SlashBladeConfig.bake());
    }
}
