// Stand-in for SlashBlade's special effect: a registered effect with a required player level.
package mods.flammpfeil.slashblade.registry.specialeffects;

import mods.flammpfeil.slashblade.SlashBlade;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class SpecialEffect {
    public static final ResourceKey<Registry<SpecialEffect>> REGISTRY_KEY = ResourceKey.m_135788_(SlashBlade.prefix("special_effect"));

    private final int requestLevel;
    private final boolean isCopiable, isRemovable;

    public SpecialEffect(int requestLevel) { this(requestLevel, false, false); }

    public SpecialEffect(int requestLevel, boolean isCopiable, boolean isRemovable) {
        this.requestLevel = requestLevel;
        this.isCopiable = isCopiable;
        this.isRemovable = isRemovable;
    }

    public boolean isCopiable() { return isCopiable; }
    public boolean isRemovable() { return isRemovable; }

    /** True when the registered effect's required level is at most the given experience level. */
    public static boolean isEffective(ResourceLocation id, int level) {
        SpecialEffect se = BuiltInRegistries.get(REGISTRY_KEY).m_7745_(id);
        return se != null && se.requestLevel <= level;
    }
}
