// Stand-in for Minecraft's built-in damage type keys and their definitions.
package net.minecraft.world.damagesource;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class DamageTypes {
    static final Map<ResourceKey<DamageType>, DamageType> TYPES = new HashMap<>();
    public static final ResourceKey<DamageType> GENERIC = key("generic", false);
    public static final ResourceKey<DamageType> GENERIC_KILL = key("generic_kill", true);
    public static final ResourceKey<DamageType> FELL_OUT_OF_WORLD = key("out_of_world", true);
    public static final ResourceKey<DamageType> MAGIC = key("magic", false);
    public static final ResourceKey<DamageType> INDIRECT_MAGIC = key("indirect_magic", false);
    public static final ResourceKey<DamageType> PLAYER_ATTACK = key("player_attack", false);
    public static final ResourceKey<DamageType> MOB_ATTACK = key("mob_attack", false);
    public static final ResourceKey<DamageType> ON_FIRE = key("on_fire", false);

    private static ResourceKey<DamageType> key(String name, boolean bypassesInvulnerability) {
        ResourceKey<DamageType> key = ResourceKey.m_135785_(Registries.key("damage_type"), new ResourceLocation(name));
        // The bypass flag is fixed here; in the game it comes from the bypasses_invulnerability
        // damage type tag of the loaded data packs.
        TYPES.put(key, new DamageType(name, bypassesInvulnerability));
        return key;
    }
}
