// Stand-in for Forge's environment: the physical side this process runs as.
package net.minecraftforge.fml.loading;

import net.minecraftforge.api.distmarker.Dist;

public class FMLEnvironment {
    /** The host runs client and integrated server in one process. */
    public static Dist dist = Dist.CLIENT;
    public static final boolean production = false;
}
