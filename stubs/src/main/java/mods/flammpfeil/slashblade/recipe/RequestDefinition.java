// Stand-in for SlashBlade's blade request: which named blade an ingredient asks for and what it
// must have done (kills, proud souls, refines, enchantments).
package mods.flammpfeil.slashblade.recipe;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.List;
import mods.flammpfeil.slashblade.item.ItemSlashBlade;
import mods.flammpfeil.slashblade.registry.slashblade.EnchantmentDefinition;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

public class RequestDefinition {
    private final ResourceLocation name;
    private final int killCount, proudSoulCount, refineCount;
    private final List<EnchantmentDefinition> enchantments;

    public RequestDefinition(ResourceLocation name, int killCount, int proudSoulCount, int refineCount, List<EnchantmentDefinition> enchantments) {
        this.name = name;
        this.killCount = killCount;
        this.proudSoulCount = proudSoulCount;
        this.refineCount = refineCount;
        this.enchantments = enchantments;
    }

    /** {"name": id, "kill": n, "proud_soul": n, "refine": n, "enchantments": [{"id": id, "lvl": n}]} */
    public static RequestDefinition fromJson(JsonObject json) {
        List<EnchantmentDefinition> enchants = new ArrayList<>();
        if (json.has("enchantments")) for (JsonElement e : json.getAsJsonArray("enchantments")) {
            JsonObject o = e.getAsJsonObject();
            enchants.add(new EnchantmentDefinition(new ResourceLocation(o.get("id").getAsString()), o.has("lvl") ? o.get("lvl").getAsInt() : 1));
        }
        return new RequestDefinition(json.has("name") ? new ResourceLocation(json.get("name").getAsString()) : null,
                json.has("kill") ? json.get("kill").getAsInt() : 0, json.has("proud_soul") ? json.get("proud_soul").getAsInt() : 0,
                json.has("refine") ? json.get("refine").getAsInt() : 0, enchants);
    }

    public ResourceLocation getName() { return name; }
    public int getKillCount() { return killCount; }
    public int getProudSoulCount() { return proudSoulCount; }
    public int getRefineCount() { return refineCount; }
    public List<EnchantmentDefinition> getEnchantments() { return enchantments; }

    /** True for a blade stack that is the named blade and meets the counts. */
    public boolean test(ItemStack stack) {
        return stack != null && stack.getCapability(ItemSlashBlade.BLADESTATE).map(s ->
                (name == null || ("item." + name.m_135827_() + "." + name.m_135815_()).equals(s.getTranslationKey()))
                        && s.getKillCount() >= killCount && s.getProudSoulCount() >= proudSoulCount && s.getRefine() >= refineCount).orElse(false);
    }
}
