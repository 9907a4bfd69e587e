// Stand-in for SlashBlade's enchantment entry of a blade definition or request.
package mods.flammpfeil.slashblade.registry.slashblade;

import net.minecraft.resources.ResourceLocation;

public class EnchantmentDefinition {
    private final ResourceLocation id;
    private final int level;

    public EnchantmentDefinition(ResourceLocation id, int level) {
        this.id = id;
        this.level = level;
    }

    public ResourceLocation getEnchantmentID() { return id; }

    public int getEnchantmentLevel() { return level; }
}
