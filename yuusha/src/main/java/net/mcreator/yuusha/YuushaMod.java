/*
 * Mod entry point: its constructor hooks the item and creative-tab registers onto the mod event
 * bus, so both fill in while Forge loads the mod.
 */
package net.mcreator.yuusha;

import net.mcreator.yuusha.init.YuushaModItems;
import net.mcreator.yuusha.init.YuushaModTabs;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

@Mod(YuushaMod.MODID)
public class YuushaMod {
	public static final String MODID = "yuusha";

	public YuushaMod() {
		IEventBus bus = FMLJavaModLoadingContext.get().getModEventBus();
		YuushaModItems.REGISTRY.register(bus);
		YuushaModTabs.REGISTRY.register(bus);
	}
}
