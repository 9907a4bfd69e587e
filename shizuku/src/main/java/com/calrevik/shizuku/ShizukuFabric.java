/*
 * Mod entrypoint that runs the shared shizuku setup when Fabric initializes, then logs a success
 * message under the mod id.
 */
package com.calrevik.shizuku;

import net.fabricmc.api.ModInitializer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ShizukuFabric implements ModInitializer {

    public static final String MODID = "shizuku";
    public static final Logger LOGGER = LoggerFactory.getLogger(MODID);

    @Override
    public void onInitialize() {
        shizuku.init();
        LOGGER.info("Shizuku-Blade (Fabric 1.21.1) bootstrap OK");
    }
}
