/*
 * Registers one Fabric item group under SHIZUKU_TAB_KEY, with a translated title and an icon from
 * createIcon. Its contents are added by fill through Fabric's modify-entries event instead of at
 * build time. fill reads blade definitions through the registry access that PacketHandler exposes,
 * so the registry-driven blades appear only when that access is non-null.
 */
package com.calrevik.shizuku.registry;

import com.calrevik.shizuku.network.PacketHandler;
import com.calrevik.shizuku.se.SERegistry;
import com.calrevik.shizuku.shizuku;

import java.util.Comparator;

import mods.flammpfeil.slashblade.capability.slashblade.CapabilitySlashBlade;
import mods.flammpfeil.slashblade.init.SBItems;
import mods.flammpfeil.slashblade.registry.slashblade.SlashBladeDefinition;

import net.fabricmc.fabric.api.itemgroup.v1.FabricItemGroup;
import net.fabricmc.fabric.api.itemgroup.v1.FabricItemGroupEntries;
import net.fabricmc.fabric.api.itemgroup.v1.ItemGroupEvents;
import net.minecraft.class_1761;
import net.minecraft.class_1799;
import net.minecraft.class_2378;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_5321;
import net.minecraft.class_5455;
import net.minecraft.class_7923;
import net.minecraft.class_7924;

public final class ModCreativeTabs {

    /**
     * The same key both registers the group and picks which group's entries event fill listens to,
     * so the two stay in step.
     */
    public static final class_5321<class_1761> SHIZUKU_TAB_KEY =
            class_5321.method_29179(class_7924.field_44688, shizuku.prefix("shizuku_tab"));

    private ModCreativeTabs() {}

    /** 注册创造栏，并挂上填充物品的回调。 */
    public static void register() {
        class_2378.method_39197(
                class_7923.field_44687,
                SHIZUKU_TAB_KEY,
                FabricItemGroup.builder()
                        .method_47321(class_2561.method_43471("itemGroup.shizuku_tab"))
                        .method_47320(ModCreativeTabs::createIcon)
                        .method_47324());

        // 通过事件回调把物品放进创造栏
        ItemGroupEvents.modifyEntriesEvent(SHIZUKU_TAB_KEY).register(ModCreativeTabs::fill);
    }

    /**
     * Builds a slashblade stack and, if a blade state is present, sets the shizuku model and
     * texture on it; without that state the icon stays a bare blade.
     */
    private static class_1799 createIcon() {
        class_1799 s = new class_1799(SBItems.SLASHBLADE);
        CapabilitySlashBlade.BLADESTATE.maybeGet(s).ifPresent((state) -> {
            state.setModel(new class_2960("shizuku", "model/shizuku/shizuku.obj"));
            state.setTexture(new class_2960("shizuku", "model/shizuku/shizuku.png"));
        });
        return s;
    }

    private static void fill(FabricItemGroupEntries entries) {
        // When this is null, only the hand-built entries below are added.
        class_5455 access = PacketHandler.registryAccess();
        if (access != null) {
            // Keeps only definitions whose id namespace is "shizuku" and sorts them by full id
            // string so the order is stable, for example shizuku:a before shizuku:b.
            access.method_30530(SlashBladeDefinition.REGISTRY_KEY).method_29722().stream()
                    .filter((e) -> e.getKey().method_29177().method_12836().equals("shizuku"))
                    .sorted(Comparator.comparing((e) -> e.getKey().method_29177().toString()))
                    .forEach((e) -> entries.method_45420(e.getValue().getBlade()));
        }

        // This blade is built by hand: its combo root is set to the Leisa art id and the SHIZUKU
        // special effect is added.
        class_1799 leisa = new class_1799(SBItems.SLASHBLADE);
        CapabilitySlashBlade.BLADESTATE.maybeGet(leisa).ifPresent((state) -> {
            state.setComboRoot(SASlashArtRegistry.Leisa.getId());
            state.addSpecialEffect(SERegistry.SHIZUKU.getId());
        });
        entries.method_45420(leisa);

        entries.method_45421(shizuku.MEOW_STONE.get());
        entries.method_45421(shizuku.SHIZUKU_CRAFTING_TABLE_ITEM.get());
    }
}
