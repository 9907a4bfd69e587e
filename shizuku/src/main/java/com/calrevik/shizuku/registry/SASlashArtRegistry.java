/*
 * Registers fourteen slash arts under the shizuku namespace, each resolving to the id of a combo
 * entry held in SAComboRegistry.
 */
package com.calrevik.shizuku.registry;

import mods.flammpfeil.slashblade.slasharts.SlashArts;

import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryObject;

public class SASlashArtRegistry {

    /**
     * None of these entries exist until this register is attached to an event bus and the registry
     * event fires.
     */
    public static final DeferredRegister<SlashArts> SLASH_ARTS = DeferredRegister.create(SlashArts.REGISTRY_KEY, "shizuku");

    /**
     * Each lambda ignores its argument e and always returns the same combo id; SAComboRegistry's
     * entry is read only when the lambda runs, not when this field is initialised.
     */
    public static final RegistryObject<SlashArts> Shizukusa = SLASH_ARTS.register("shizukusa", () -> new SlashArts((e) -> {
        return SAComboRegistry.shizukusa.getId();
    }));
    public static final RegistryObject<SlashArts> Leisa = SLASH_ARTS.register("leisa", () -> new SlashArts((e) -> {
        return SAComboRegistry.LEISA.getId ();
    }));
    public static final RegistryObject<SlashArts> Yingsa = SLASH_ARTS.register("yingsa", () -> new SlashArts((e) -> {
        return SAComboRegistry.YINGSA.getId ();
    }));
    public static final RegistryObject<SlashArts> TeleportSlash = SLASH_ARTS.register("teleport_slash", () -> new SlashArts((e) -> {
        return SAComboRegistry.TELEPORT_SLASH.getId ();
    }));
    public static final RegistryObject<SlashArts> TimeSlash = SLASH_ARTS.register("time_slash", () -> new SlashArts((e) -> {
        return SAComboRegistry.TIME_SLASH.getId ();
    }));
    public static final RegistryObject<SlashArts> TornadoSlash = SLASH_ARTS.register("tornado_slash", () -> new SlashArts((e) -> {
        return SAComboRegistry.TORNADO_SLASH.getId ();
    }));
    public static final RegistryObject<SlashArts> UnlimitedBladeWorks  = SLASH_ARTS.register("unlimited_blade_works", () -> new SlashArts((e) -> {
        return SAComboRegistry.UNLIMITED_BLADE_WORKS.getId ();
    }));
    public static final RegistryObject<SlashArts> MoonlightSlash = SLASH_ARTS.register("moonlight_slash", () -> new SlashArts((e) -> {
        return SAComboRegistry.MOONLIGHT_SLASH.getId ();
    }));
    public static final RegistryObject<SlashArts> TsubameGaeshi = SLASH_ARTS.register("tsubame_gaeshi", () -> new SlashArts((e) -> {
        return SAComboRegistry.TSUBAME_GAESHI.getId ();
    }));
    public static final RegistryObject<SlashArts> VoidPrison = SLASH_ARTS.register("void_prison", () -> new SlashArts((e) -> {
        return SAComboRegistry.VOID_PRISON.getId ();
    }));
    public static final RegistryObject<SlashArts> CosmicCrossSlash = SLASH_ARTS.register("cosmic_cross_slash", () -> new SlashArts((e) -> {
        return SAComboRegistry.COSMIC_CROSS_SLASH.getId ();
    }));
    public static final RegistryObject<SlashArts> Ymsa = SLASH_ARTS.register("ymsa", () -> new SlashArts((e) -> {
        return SAComboRegistry.YMSA.getId ();
    }));
    public static final RegistryObject<SlashArts> SummerSlash = SLASH_ARTS.register("summer_slash", () -> new SlashArts((e) -> {
        return SAComboRegistry.SUMMER_SLASH.getId ();
    }));

    /**
     * Unlike the others, this one chains setProudSoulCost(0) inside the supplier, which returns
     * the SlashArts so the registered value keeps that cost.
     */
    public static final RegistryObject<SlashArts> GalaxyArc = SLASH_ARTS.register("galaxy_arc", () -> new SlashArts((e) -> {
        return SAComboRegistry.GALAXY_ARC.getId();
    }).setProudSoulCost(0));

}
