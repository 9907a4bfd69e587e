// Stand-in for Forge's loading context handed to a @Mod constructor.
package net.minecraftforge.fml.javafmlmod;

import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModLoadingContext;

public class FMLJavaModLoadingContext {
    private final FMLModContainer container;

    public FMLJavaModLoadingContext(FMLModContainer container) { this.container = container; }

    public static FMLJavaModLoadingContext get() {
        return new FMLJavaModLoadingContext((FMLModContainer) ModLoadingContext.get().getActiveContainer());
    }

    public IEventBus getModEventBus() { return container.getEventBus(); }

    public FMLModContainer getContainer() { return container; }
}
