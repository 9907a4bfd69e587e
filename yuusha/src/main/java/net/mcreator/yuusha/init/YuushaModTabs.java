/*
 * Adds this mod's items to three existing vanilla creative-inventory tabs while Forge builds each
 * tab's contents. Forge calls the one static handler once per tab being built. The handler
 * compares that tab's key against three CreativeModeTabs constants and, on a match, passes the
 * matching group of items from YuushaModItems to the event in listing order. Tabs other than those
 * three get nothing from this handler. The item holders it reads must already be registered when
 * the event fires.
 */
package net.mcreator.yuusha.init;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraftforge.event.BuildCreativeModeTabContentsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.DeferredRegister;

@Mod.EventBusSubscriber(bus = Mod.EventBusSubscriber.Bus.MOD)
public class YuushaModTabs {
	/**
	 * Deferred register typed to creative mode tabs under the "yuusha" namespace, so any entry
	 * added to it gets an id of the form yuusha:<name>. Entries only take effect once this
	 * register has itself been registered with the mod event bus.
	 */
	public static final DeferredRegister<CreativeModeTab> REGISTRY = DeferredRegister.create(Registries.f_279569_, "yuusha");

	/**
	 * The method must stay static because the class-level subscriber annotation attaches static
	 * methods only. It runs once for every tab, vanilla or modded, so each call first has to find
	 * out which tab it is being asked about.
	 */
	@SubscribeEvent
	public static void buildTabContentsVanilla(BuildCreativeModeTabContentsEvent tabData) {
		// Identity comparison works because ResourceKey instances are interned: the same registry
		// and location always give the same object. The else-if chain means a tab can match at
		// most one branch. For example, a tab whose key is f_256968_ fails this test, matches the
		// next one, and receives its whole list.
		if (tabData.getTabKey() == CreativeModeTabs.f_256797_) {
			// Three swords go into this tab, in this order. Each call hands one item to the event
			// for the tab being built. The call order is the order the items appear, so reordering
			// these lines reorders the tab.
			tabData.m_246326_(YuushaModItems.AWAKENED_ICHORIUM_SWORD.get());
			tabData.m_246326_(YuushaModItems.FORBIDDEN_SWORD.get());
			tabData.m_246326_(YuushaModItems.FAKE_COSMOS_SWORD.get());
		} else if (tabData.getTabKey() == CreativeModeTabs.f_256968_) {
			// Largest group: 180 entries from IGNITIUM_STAR down to SHARD_2, added one call at a
			// time in listing order. Inserting a new item anywhere in this run shifts every later
			// item one slot along in the tab.
			tabData.m_246326_(YuushaModItems.IGNITIUM_STAR.get());
			tabData.m_246326_(YuushaModItems.FALLING_ENDER_PEAR.get());
			tabData.m_246326_(YuushaModItems.EMBER_HEART.get());
			tabData.m_246326_(YuushaModItems.BLOOD_STAR.get());
			tabData.m_246326_(YuushaModItems.YUUSHA_MEDAL.get());
			tabData.m_246326_(YuushaModItems.BLOOD_DIAMOND.get());
			// The seven SIN_SHARD items are numbered and listed consecutively, so they show side
			// by side in ascending order. Keeping them adjacent keeps the set readable in the tab.
			tabData.m_246326_(YuushaModItems.SIN_SHARD_1.get());
			tabData.m_246326_(YuushaModItems.SIN_SHARD_2.get());
			tabData.m_246326_(YuushaModItems.SIN_SHARD_3.get());
			tabData.m_246326_(YuushaModItems.SIN_SHARD_4.get());
			tabData.m_246326_(YuushaModItems.SIN_SHARD_5.get());
			tabData.m_246326_(YuushaModItems.SIN_SHARD_6.get());
			tabData.m_246326_(YuushaModItems.SIN_SHARD_7.get());
			tabData.m_246326_(YuushaModItems.COLD_FIRE_BOTTLE.get());
			tabData.m_246326_(YuushaModItems.HOT_FIRE_BOTTLE.get());
			tabData.m_246326_(YuushaModItems.UNSTABLE_REDSTONE_PART.get());
			tabData.m_246326_(YuushaModItems.UNSTABLE_ENDER_PART.get());
			tabData.m_246326_(YuushaModItems.UNSTABLE_GLOWSTONE_PART.get());
			tabData.m_246326_(YuushaModItems.SIXTEEN_CLOCK.get());
			tabData.m_246326_(YuushaModItems.FAKE_KNOWLEDGE_BOOK.get());
			tabData.m_246326_(YuushaModItems.ICE_SHARD.get());
			tabData.m_246326_(YuushaModItems.PRIMORDIAL_PEARL.get());
			tabData.m_246326_(YuushaModItems.MADOKA_LAW_SHARD.get());
			tabData.m_246326_(YuushaModItems.SOUL_GEM.get());
			tabData.m_246326_(YuushaModItems.STRANGE_CRYSTAL.get());
			tabData.m_246326_(YuushaModItems.TWIST_INGOT.get());
			tabData.m_246326_(YuushaModItems.KNOWLEDGE_FRAGMENT.get());
			tabData.m_246326_(YuushaModItems.EMPER_CORE.get());
			tabData.m_246326_(YuushaModItems.DRAGON_HEART.get());
			tabData.m_246326_(YuushaModItems.PURPLE_HEART_MELTED.get());
			tabData.m_246326_(YuushaModItems.PURPLE_HEART.get());
			// The material tiers are listed epic, legendary, rare, ultimate, uncommon. That is
			// alphabetical, not by rank, and the tab shows them in exactly that order.
			tabData.m_246326_(YuushaModItems.EPIC_MATERIAL.get());
			tabData.m_246326_(YuushaModItems.LEGENDARY_MATERIAL.get());
			tabData.m_246326_(YuushaModItems.RARE_MATERIAL.get());
			tabData.m_246326_(YuushaModItems.ULTIMATE_MATERIAL.get());
			tabData.m_246326_(YuushaModItems.UNCOMMON_MATERIAL.get());
			tabData.m_246326_(YuushaModItems.CURSED_STAR.get());
			tabData.m_246326_(YuushaModItems.ECTOPLASM_STRING.get());
			tabData.m_246326_(YuushaModItems.INK_SACRIFICE.get());
			tabData.m_246326_(YuushaModItems.INK_SOUL.get());
			tabData.m_246326_(YuushaModItems.CURSE_ASTRAL_DUST.get());
			tabData.m_246326_(YuushaModItems.CURSE_DRAGON_SCALE.get());
			tabData.m_246326_(YuushaModItems.ANCIENT_AETHER_SHARD.get());
			tabData.m_246326_(YuushaModItems.ICE_STAR.get());
			tabData.m_246326_(YuushaModItems.WHITE_STAR.get());
			tabData.m_246326_(YuushaModItems.IRIDESCENT_SHADOW_GEM.get());
			tabData.m_246326_(YuushaModItems.PALE_PEARL.get());
			tabData.m_246326_(YuushaModItems.UNSTABLE_OTHERSIDE_CORE.get());
			tabData.m_246326_(YuushaModItems.WHITE_SHADOW_INGOT.get());
			tabData.m_246326_(YuushaModItems.ORICHALCUM.get());
			tabData.m_246326_(YuushaModItems.SIRENHEAD_PEARL.get());
			tabData.m_246326_(YuushaModItems.DRAGON_SOUL.get());
			tabData.m_246326_(YuushaModItems.INK_HEART.get());
			tabData.m_246326_(YuushaModItems.BLOOD_BONE_HEART.get());
			tabData.m_246326_(YuushaModItems.AERWHALE_KING_LARD.get());
			tabData.m_246326_(YuushaModItems.QB.get());
			tabData.m_246326_(YuushaModItems.CALAMITY_INGOT.get());
			tabData.m_246326_(YuushaModItems.FAKE_BOX.get());
			// A long run of SUMMON_ items starts here. LIGHT_GUARDIAN_HEART, and the entries from
			// CTHULUHU_SOLAR_EMBLEM through SOUL_GEM_4 plus CLEARER, sit inside it, so in the tab
			// the summon items are not one unbroken block.
			tabData.m_246326_(YuushaModItems.SUMMON_FROSTMAW.get());
			tabData.m_246326_(YuushaModItems.SUMMON_UMVUTHI.get());
			tabData.m_246326_(YuushaModItems.SUMMON_FERROUS_WROUGHTNAUT.get());
			tabData.m_246326_(YuushaModItems.SUMMON_MUTANT_ZOMBIE.get());
			tabData.m_246326_(YuushaModItems.SUMMON_MUTANT_CREEPER.get());
			tabData.m_246326_(YuushaModItems.SUMMON_MUTANT_SKELETON.get());
			tabData.m_246326_(YuushaModItems.SUMMON_MUTANT_ENDERMAN.get());
			tabData.m_246326_(YuushaModItems.SUMMON_BOSS_MANTYD.get());
			tabData.m_246326_(YuushaModItems.SUMMON_WITCHBOSS.get());
			tabData.m_246326_(YuushaModItems.SUMMON_THE_PLAUGE_BRINGER.get());
			tabData.m_246326_(YuushaModItems.SUMMON_MINISTER.get());
			tabData.m_246326_(YuushaModItems.SUMMON_ELDER_GUARDIAN.get());
			tabData.m_246326_(YuushaModItems.SUMMON_DROWNER.get());
			tabData.m_246326_(YuushaModItems.SUMMON_THE_LEVIATHAN.get());
			tabData.m_246326_(YuushaModItems.SUMMON_LICH.get());
			tabData.m_246326_(YuushaModItems.SUMMON_VESSEL_OF_CALAMITY.get());
			tabData.m_246326_(YuushaModItems.SUMMON_APOSTLE.get());
			tabData.m_246326_(YuushaModItems.SUMMON_BOOS.get());
			tabData.m_246326_(YuushaModItems.SUMMON_ENTITY_303.get());
			tabData.m_246326_(YuushaModItems.SUMMON_CAPTAIN_CORNELIA.get());
			tabData.m_246326_(YuushaModItems.SUMMON_ICE_CRAB.get());
			tabData.m_246326_(YuushaModItems.SUMMON_WITHER.get());
			tabData.m_246326_(YuushaModItems.SUMMON_VOID_BLOSSOM.get());
			tabData.m_246326_(YuushaModItems.SUMMON_TERRIBLE_TEN.get());
			tabData.m_246326_(YuushaModItems.SUMMON_FOSSIL_FISH.get());
			tabData.m_246326_(YuushaModItems.SUMMON_SAND_WARRIOR.get());
			tabData.m_246326_(YuushaModItems.SUMMON_ANCIENT_REMNANT.get());
			tabData.m_246326_(YuushaModItems.SUMMON_SLIDER.get());
			tabData.m_246326_(YuushaModItems.SUMMON_VALKYRIE_QUEEN.get());
			tabData.m_246326_(YuushaModItems.SUMMON_MUTATED_AECHOR_PLANT.get());
			tabData.m_246326_(YuushaModItems.SUMMON_BLOT.get());
			tabData.m_246326_(YuushaModItems.SUMMON_AERWHALE_KING.get());
			tabData.m_246326_(YuushaModItems.SUMMON_WARDEN.get());
			tabData.m_246326_(YuushaModItems.SUMMON_CORRUPTEDSTALKER.get());
			tabData.m_246326_(YuushaModItems.SUMMON_AGONYSOUL.get());
			tabData.m_246326_(YuushaModItems.SUMMON_HIRSCHGEIST.get());
			tabData.m_246326_(YuushaModItems.SUMMON_FURIOUSARMOR.get());
			tabData.m_246326_(YuushaModItems.SUMMON_LORDS_FELSTEED.get());
			tabData.m_246326_(YuushaModItems.SUMMON_LORD_PUMPKINHEAD.get());
			tabData.m_246326_(YuushaModItems.SUMMON_ENDER_DRAGON.get());
			tabData.m_246326_(YuushaModItems.SUMMON_HORSELESS_HEADSMAN.get());
			tabData.m_246326_(YuushaModItems.SUMMON_NETHE_KEEPER.get());
			tabData.m_246326_(YuushaModItems.SUMMON_HOSTILE_REDSTONE_GOLEM.get());
			tabData.m_246326_(YuushaModItems.SUMMON_OBSIDILITH.get());
			tabData.m_246326_(YuushaModItems.SUMMON_ENDER_GUARDIAN.get());
			tabData.m_246326_(YuushaModItems.SUMMON_GRAVEYARD_LICH.get());
			tabData.m_246326_(YuushaModItems.SUMMON_THE_HARBINGER.get());
			tabData.m_246326_(YuushaModItems.SUMMON_CORUNDUM_GUARDIAN.get());
			tabData.m_246326_(YuushaModItems.SUMMON_BINAH.get());
			tabData.m_246326_(YuushaModItems.SUMMON_GAUNTLET.get());
			tabData.m_246326_(YuushaModItems.SUMMON_AWFUL_GHAST.get());
			tabData.m_246326_(YuushaModItems.SUMMON_NETHERITE_MONSTROSITY.get());
			tabData.m_246326_(YuushaModItems.SUMMON_IGNIS.get());
			tabData.m_246326_(YuushaModItems.SUMMON_RESEARCHER.get());
			tabData.m_246326_(YuushaModItems.SUMMON_HOSTILE_REDSTONE_MONSTROSITY.get());
			tabData.m_246326_(YuushaModItems.SUMMON_VIZIER.get());
			tabData.m_246326_(YuushaModItems.SUMMON_DOOMHARBOR_LICH.get());
			tabData.m_246326_(YuushaModItems.SUMMON_JACK.get());
			tabData.m_246326_(YuushaModItems.SUMMON_THE_DEATHBRINGER.get());
			tabData.m_246326_(YuushaModItems.SUMMON_OBSESSED_EYE_BOSS.get());
			tabData.m_246326_(YuushaModItems.SUMMON_FADED_KING.get());
			tabData.m_246326_(YuushaModItems.SUMMON_AERO_GUARDIAN.get());
			tabData.m_246326_(YuushaModItems.SUMMON_CAPTAIN_DEADBONE.get());
			tabData.m_246326_(YuushaModItems.SUMMON_CHARYA.get());
			tabData.m_246326_(YuushaModItems.SUMMON_CRYSTAL_CONSTRUCT.get());
			tabData.m_246326_(YuushaModItems.SUMMON_MALEDICTUS.get());
			tabData.m_246326_(YuushaModItems.SUMMON_FROZEN_WITHER.get());
			tabData.m_246326_(YuushaModItems.SUMMON_WITHER_NECROMANCER.get());
			tabData.m_246326_(YuushaModItems.SUMMON_JABBERWOCK.get());
			tabData.m_246326_(YuushaModItems.SUMMON_DEEPBOSS.get());
			tabData.m_246326_(YuushaModItems.SUMMON_ANCIENTDEEP.get());
			// Not a summon item, yet placed mid-run. Moving it changes only where it is displayed,
			// not which tab holds it.
			tabData.m_246326_(YuushaModItems.LIGHT_GUARDIAN_HEART.get());
			tabData.m_246326_(YuushaModItems.SUMMON_SHELTERER.get());
			tabData.m_246326_(YuushaModItems.SUMMON_RADIANCE_GUARDIAN.get());
			tabData.m_246326_(YuushaModItems.SUMMON_SONS_OF_SINS.get());
			tabData.m_246326_(YuushaModItems.SUMMON_NAMELESS_SORCERER.get());
			tabData.m_246326_(YuushaModItems.SUMMON_HEROBRINE.get());
			tabData.m_246326_(YuushaModItems.SUMMON_CORRUPTEDKNIGHT.get());
			tabData.m_246326_(YuushaModItems.SUMMON_SUN_SPIRIT.get());
			// Seven non-summon entries start here, ending at SOUL_GEM_4. After them the SUMMON_
			// items resume with SUMMON_SCULPTOR, with CLEARER interleaved among them.
			tabData.m_246326_(YuushaModItems.CTHULUHU_SOLAR_EMBLEM.get());
			tabData.m_246326_(YuushaModItems.BAD_SOUL_GEM.get());
			tabData.m_246326_(YuushaModItems.ETERNAL_LUCK_CAKE.get());
			tabData.m_246326_(YuushaModItems.HOLY_RING_TICKET.get());
			tabData.m_246326_(YuushaModItems.MAGIC_RING_TICKET.get());
			// SOUL_GEM_1 to SOUL_GEM_4 are listed well apart from the plain SOUL_GEM added
			// earlier. In the tab the base gem and its numbered versions are therefore separated
			// by many other items.
			tabData.m_246326_(YuushaModItems.SOUL_GEM_1.get());
			tabData.m_246326_(YuushaModItems.SOUL_GEM_2.get());
			tabData.m_246326_(YuushaModItems.SOUL_GEM_3.get());
			tabData.m_246326_(YuushaModItems.SOUL_GEM_4.get());
			tabData.m_246326_(YuushaModItems.SUMMON_SCULPTOR.get());
			tabData.m_246326_(YuushaModItems.CLEARER.get());
			tabData.m_246326_(YuushaModItems.SUMMON_SCYLLA.get());
			tabData.m_246326_(YuushaModItems.SUMMON_SWAMPJAW.get());
			tabData.m_246326_(YuushaModItems.SUMMON_BELLRINGER.get());
			tabData.m_246326_(YuushaModItems.SUMMON_DAME_FORTUNA.get());
			tabData.m_246326_(YuushaModItems.SUMMON_ROSALYNE.get());
			// From here to the end of the branch no summon items remain, only materials and
			// trinkets. The group ends with the paired DICE and SHARD entries.
			tabData.m_246326_(YuushaModItems.SAND_SOUL.get());
			tabData.m_246326_(YuushaModItems.CHAOS_STONE.get());
			tabData.m_246326_(YuushaModItems.GRIEF_CRYSTAL.get());
			tabData.m_246326_(YuushaModItems.CHAOS_INGOT.get());
			tabData.m_246326_(YuushaModItems.MAGIC_DUST.get());
			tabData.m_246326_(YuushaModItems.ICE_BLOOD.get());
			tabData.m_246326_(YuushaModItems.ICE_EYE.get());
			tabData.m_246326_(YuushaModItems.MOON_CORE.get());
			tabData.m_246326_(YuushaModItems.RIP_TEETH.get());
			tabData.m_246326_(YuushaModItems.SEA_CORE.get());
			tabData.m_246326_(YuushaModItems.TOMB_STONE.get());
			tabData.m_246326_(YuushaModItems.ULTRA_SUMMONSTONE.get());
			tabData.m_246326_(YuushaModItems.BLADE_SHARD.get());
			tabData.m_246326_(YuushaModItems.BLESS_STAR.get());
			tabData.m_246326_(YuushaModItems.BLESS_CORE.get());
			tabData.m_246326_(YuushaModItems.LOST_BLADE.get());
			tabData.m_246326_(YuushaModItems.LOST_BLADE_FAKE.get());
			// Each get() resolves the registered item behind its holder. It depends on
			// YuushaModItems having been registered before the tab contents event fires, which
			// Forge's loading order provides for registered deferred entries.
			tabData.m_246326_(YuushaModItems.DICE_1.get());
			tabData.m_246326_(YuushaModItems.DICE_2.get());
			tabData.m_246326_(YuushaModItems.FIRE_DUST.get());
			tabData.m_246326_(YuushaModItems.FIRE_INGOT.get());
			tabData.m_246326_(YuushaModItems.FIRE_NUGGET.get());
			tabData.m_246326_(YuushaModItems.GOLD_SKULL.get());
			tabData.m_246326_(YuushaModItems.LIFE_FRUIT.get());
			tabData.m_246326_(YuushaModItems.SEVEN_COLOR.get());
			tabData.m_246326_(YuushaModItems.SHARD_1.get());
			tabData.m_246326_(YuushaModItems.SHARD_2.get());
		} else if (tabData.getTabKey() == CreativeModeTabs.f_256839_) {
			// The third matched tab receives a single item. When a tab's key matches none of the
			// three constants, the handler returns without adding anything to that event.
			tabData.m_246326_(YuushaModItems.GRIEF_SEED.get());
		}
	}
}
