// Stand-in for Fabric's FabricLoader, answering from the Forge host's environment.
package net.fabricmc.loader.api;

import net.fabricmc.api.EnvType;
import net.minecraftforge.fml.loading.FMLEnvironment;

public class FabricLoader {
    private static final FabricLoader INSTANCE = new FabricLoader();

    public static FabricLoader getInstance() { return INSTANCE; }

    public EnvType getEnvironmentType() { return FMLEnvironment.dist.isClient() ? EnvType.CLIENT : EnvType.SERVER; }
}
