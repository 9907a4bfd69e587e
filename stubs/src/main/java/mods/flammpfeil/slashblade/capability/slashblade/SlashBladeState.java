// Stand-in for SlashBlade's blade state implementation: a view over the stack's capability tag (ForgeCaps/slashblade:bladestate),
// so copies of the stack carry the state with their NBT.
package mods.flammpfeil.slashblade.capability.slashblade;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Optional;
import mods.flammpfeil.slashblade.SlashBlade;
import mods.flammpfeil.slashblade.slasharts.SlashArts;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

public class SlashBladeState implements ISlashBladeState {
    private final ItemStack stack;

    public SlashBladeState(ItemStack stack) { this.stack = stack; }

    /**
     * SlashBlade keeps blade state in fields and saves them through its capability provider. This
     * stub reads and writes the stack's tag on every call instead. This creates the ForgeCaps and
     * bladestate compounds on first access, so even a getter changes the stack's NBT.
     */
    private CompoundTag tag() {
        CompoundTag caps = stack.m_41698_("ForgeCaps");
        if (!caps.m_128441_("slashblade:bladestate")) caps.m_128365_("slashblade:bladestate", new CompoundTag());
        return caps.m_128469_("slashblade:bladestate");
    }

    private String str(String key, String def) { CompoundTag t = tag(); return t.m_128441_(key) ? t.m_128461_(key) : def; }

    private Optional<ResourceLocation> loc(String key) {
        String s = str(key, "");
        return s.isEmpty() ? Optional.empty() : Optional.of(new ResourceLocation(s));
    }

    private void putLoc(String key, ResourceLocation value) { tag().m_128359_(key, value == null ? "" : value.toString()); }

    @Override public String getTranslationKey() { return str("translationKey", ""); }
    @Override public void setTranslationKey(String key) { tag().m_128359_("translationKey", key); }
    @Override public int getColorCode() { CompoundTag t = tag(); return t.m_128441_("SummonedSwordColor") ? t.m_128451_("SummonedSwordColor") : 0x3333FF; }
    @Override public void setColorCode(int color) { tag().m_128405_("SummonedSwordColor", color); }
    @Override public Optional<ResourceLocation> getModel() { return loc("ModelName"); }
    @Override public void setModel(ResourceLocation model) { putLoc("ModelName", model); }
    @Override public Optional<ResourceLocation> getTexture() { return loc("TextureName"); }
    @Override public void setTexture(ResourceLocation texture) { putLoc("TextureName", texture); }
    @Override public ResourceLocation getSlashArtsKey() { return loc("SpecialAttackType").orElse(SlashArts.JUDGEMENT_CUT_ID); }
    @Override public void setSlashArtsKey(ResourceLocation key) { putLoc("SpecialAttackType", key); }

    @Override
    public SlashArts getSlashArts() {
        SlashArts art = BuiltInRegistries.get(SlashArts.REGISTRY_KEY).m_7745_(getSlashArtsKey());
        return art != null ? art : BuiltInRegistries.get(SlashArts.REGISTRY_KEY).m_7745_(SlashArts.JUDGEMENT_CUT_ID);
    }

    @Override public ResourceLocation getComboRoot() { return loc("ComboRoot").orElse(SlashBlade.prefix("standby")); }
    @Override public void setComboRoot(ResourceLocation root) { putLoc("ComboRoot", root); }
    @Override public ResourceLocation getComboSeq() { return loc("ComboSeq").orElse(SlashBlade.prefix("none")); }
    @Override public void setComboSeq(ResourceLocation seq) { putLoc("ComboSeq", seq); }
    @Override public long getLastActionTime() { return tag().m_128454_("lastActionTime"); }
    @Override public void setLastActionTime(long time) { tag().m_128356_("lastActionTime", time); }
    @Override public int getKillCount() { return tag().m_128451_("killCount"); }
    @Override public void setKillCount(int count) { tag().m_128405_("killCount", count); }
    @Override public int getProudSoulCount() { return tag().m_128451_("proudSoul"); }
    @Override public void setProudSoulCount(int count) { tag().m_128405_("proudSoul", Math.max(0, count)); }
    @Override public int getRefine() { return tag().m_128451_("RepairCounter"); }
    @Override public void setRefine(int refine) { tag().m_128405_("RepairCounter", refine); }
    @Override public float getBaseAttackModifier() { CompoundTag t = tag(); return t.m_128441_("baseAttackModifier") ? t.m_128457_("baseAttackModifier") : 4.0f; }
    @Override public void setBaseAttackModifier(float value) { tag().m_128350_("baseAttackModifier", value); }

    @Override
    public List<ResourceLocation> getSpecialEffects() {
        List<ResourceLocation> out = new ArrayList<>();
        for (String s : str("SpecialEffects", "").split(",")) if (!s.isEmpty()) out.add(new ResourceLocation(s));
        return out;
    }

    private void putEffects(List<ResourceLocation> effects) {
        tag().m_128359_("SpecialEffects", String.join(",", effects.stream().map(ResourceLocation::toString).toList()));
    }

    @Override
    public boolean hasSpecialEffect(ResourceLocation id) { return Arrays.asList(str("SpecialEffects", "").split(",")).contains(id.toString()); }

    @Override
    public boolean addSpecialEffect(ResourceLocation id) {
        if (hasSpecialEffect(id)) return false;
        List<ResourceLocation> effects = getSpecialEffects();
        effects.add(id);
        putEffects(effects);
        return true;
    }

    @Override
    public boolean removeSpecialEffect(ResourceLocation id) {
        List<ResourceLocation> effects = getSpecialEffects();
        boolean removed = effects.removeIf(id::equals);
        putEffects(effects);
        return removed;
    }
}
