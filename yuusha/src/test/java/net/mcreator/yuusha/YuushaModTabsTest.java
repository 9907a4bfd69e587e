/*
 * Checks that the mod's items show up in three vanilla creative tabs in the order they were
 * written, and that exactly 184 items sit under the yuusha namespace. Each tab is read through one
 * helper, which makes sure a player named Dev has joined before it reads the tab's contents.
 */
package net.mcreator.yuusha;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.fml.GameHost;
import org.junit.jupiter.api.Test;

class YuushaModTabsTest {
	private static List<String> tab(String id) {
		if (GameHost.player() == null) GameHost.joinPlayer("Dev");
		// Looks the tab id up in a built-in registry and maps each of its displayed stacks to its
		// item's string form, keeping display order.
		return BuiltInRegistries.f_279662_.m_7745_(new ResourceLocation(id)).m_261235_().stream().map(s -> s.m_41720_().toString()).toList();
	}

	@Test
	void vanillaTabsGetTheItemsInWrittenOrder() {
		assertEquals(List.of("yuusha:awakened_ichorium_sword", "yuusha:forbidden_sword", "yuusha:fake_cosmos_sword"), tab("minecraft:combat"));
		List<String> ingredients = tab("minecraft:ingredients");
		// The 3 combat, 180 ingredient and 1 food entries add up to 184, the same as the namespace
		// count checked below.
		assertEquals(180, ingredients.size());
		assertEquals("yuusha:ignitium_star", ingredients.get(0));
		assertEquals("yuusha:shard_2", ingredients.get(179));
		assertEquals(List.of("yuusha:grief_seed"), tab("minecraft:food_and_drinks"));
		assertEquals(184, BuiltInRegistries.ITEM.m_6566_().stream().filter(id -> id.m_135827_().equals("yuusha")).count());
	}
}
