// Stand-in for SlashBlade's slash art: given the user, names the combo state the art starts.
package mods.flammpfeil.slashblade.slasharts;

import java.util.function.Function;
import mods.flammpfeil.slashblade.SlashBlade;
import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;

public class SlashArts {
    public static final ResourceKey<Registry<SlashArts>> REGISTRY_KEY = ResourceKey.m_135788_(SlashBlade.prefix("slash_arts"));
    public static final ResourceLocation JUDGEMENT_CUT_ID = SlashBlade.prefix("judgement_cut");

    public enum ArtsType { Fail, Success, Jackpot, Super }

    private final Function<LivingEntity, ResourceLocation> comboState;
    private int proudSoulCost = 20;

    public SlashArts(Function<LivingEntity, ResourceLocation> comboState) { this.comboState = comboState; }

    /** The combo state this art starts for the user; a failed charge starts none. */
    public ResourceLocation doArts(ArtsType type, LivingEntity user) {
        return type == ArtsType.Fail ? SlashBlade.prefix("none") : comboState.apply(user);
    }

    public int getProudSoulCost() { return proudSoulCost; }

    public SlashArts setProudSoulCost(int cost) { proudSoulCost = cost; return this; }

    public static void bootstrap() {
        MappedRegistry<SlashArts> registry = BuiltInRegistries.get(REGISTRY_KEY);
        if (!registry.m_7804_(JUDGEMENT_CUT_ID)) registry.register(JUDGEMENT_CUT_ID, new SlashArts(e -> JUDGEMENT_CUT_ID));
    }
}
