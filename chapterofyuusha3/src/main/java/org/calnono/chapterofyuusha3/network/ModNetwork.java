/*
 * Holds the mod's single network channel, which is created at common setup under the id "main" in
 * the mod's namespace.
 */
package org.calnono.chapterofyuusha3.network;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;

import org.calnono.chapterofyuusha3.ChapterOfYuusha3Core;

public class ModNetwork {
    private static final String PROTOCOL_VERSION = "1";
    /**
     * This stays null until registerNetwork runs at common setup.
     */
    public static SimpleChannel CHANNEL;

    /**
     * Opens the mod's channel at common setup; both sides must run the same protocol version.
     */
    public static void registerNetwork(FMLCommonSetupEvent event) {
        // Both sides use the same version supplier and equality checks, so a peer reporting a
        // different version string is refused.
        CHANNEL = NetworkRegistry.newSimpleChannel(new ResourceLocation(ChapterOfYuusha3Core.MODID, "main"),
                () -> PROTOCOL_VERSION, PROTOCOL_VERSION::equals, PROTOCOL_VERSION::equals);
    }
}
