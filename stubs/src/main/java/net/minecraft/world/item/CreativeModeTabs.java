// Stand-in for Minecraft's vanilla creative tabs, registered by the host at bootstrap.
package net.minecraft.world.item;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class CreativeModeTabs {
    /** COMBAT */
    public static final ResourceKey<CreativeModeTab> f_256797_ = key("combat");
    /** INGREDIENTS */
    public static final ResourceKey<CreativeModeTab> f_256968_ = key("ingredients");
    /** FOOD_AND_DRINKS */
    public static final ResourceKey<CreativeModeTab> f_256839_ = key("food_and_drinks");

    private static ResourceKey<CreativeModeTab> key(String name) {
        return ResourceKey.m_135785_(Registries.f_279569_, new ResourceLocation("minecraft", name));
    }

    /** bootstrap: the vanilla tabs enter the registry before any mod's. */
    public static void bootstrap() {
        for (ResourceKey<CreativeModeTab> k : new ResourceKey[] {f_256797_, f_256968_, f_256839_}) {
            BuiltInRegistries.f_279662_.register(k.m_135782_(), CreativeModeTab.builder()
                    .m_257941_(Component.m_237115_("itemGroup." + k.m_135782_().m_135815_())).m_257652_());
        }
    }
}
