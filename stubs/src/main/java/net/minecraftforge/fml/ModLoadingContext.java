// Stand-in for Forge's thread-wide loading context: the mod being constructed.
package net.minecraftforge.fml;

import java.util.function.Supplier;
import net.minecraftforge.fml.config.ModConfig;

public class ModLoadingContext {
    /**
     * One instance serves all threads, unlike Forge, where ModLoadingContext.get() gives a
     * thread-local context.
     */
    private static final ModLoadingContext INSTANCE = new ModLoadingContext();
    private ModContainer active;

    public static ModLoadingContext get() { return INSTANCE; }

    public ModContainer getActiveContainer() { return active; }

    void setActiveContainer(ModContainer container) { active = container; }

    public void registerConfig(ModConfig.Type type, Object spec) {
        active.addConfig(new ModConfig(type, (net.minecraftforge.common.ForgeConfigSpec) spec, active));
    }

    public <T> void registerExtensionPoint(Class<? extends T> point, Supplier<? extends T> supplier) {
        active.registerExtensionPoint(point, supplier);
    }
}
