// Stand-in for Forge's server lifecycle hooks: the running server and the events of its start and stop.
package net.minecraftforge.server;

import net.minecraft.server.MinecraftServer;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.server.ServerStartingEvent;
import net.minecraftforge.fml.ModLoader;

public class ServerLifecycleHooks {
    private static volatile MinecraftServer currentServer;

    public static MinecraftServer getCurrentServer() { return currentServer; }

    /** Before the levels load: server configs are read. */
    public static void handleServerAboutToStart(MinecraftServer server) {
        currentServer = server;
        ModLoader.loadServerConfigs();
    }

    public static void handleServerStarting(MinecraftServer server) { MinecraftForge.EVENT_BUS.post(new ServerStartingEvent(server)); }

    public static void handleServerStopped(MinecraftServer server) {
        if (currentServer == server) currentServer = null;
        ModLoader.unloadServerConfigs();
    }
}
