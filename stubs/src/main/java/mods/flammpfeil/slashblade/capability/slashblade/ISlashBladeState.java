// Stand-in for SlashBlade's blade state: the per-stack data of a blade and its running combo.
package mods.flammpfeil.slashblade.capability.slashblade;

import java.util.List;
import java.util.Optional;
import mods.flammpfeil.slashblade.slasharts.SlashArts;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;

public interface ISlashBladeState {
    String getTranslationKey();
    void setTranslationKey(String key);

    int getColorCode();
    void setColorCode(int color);

    Optional<ResourceLocation> getModel();
    void setModel(ResourceLocation model);

    Optional<ResourceLocation> getTexture();
    void setTexture(ResourceLocation texture);

    ResourceLocation getSlashArtsKey();
    void setSlashArtsKey(ResourceLocation key);

    /** The registered slash art of the blade, or null. */
    SlashArts getSlashArts();

    ResourceLocation getComboRoot();
    void setComboRoot(ResourceLocation root);

    ResourceLocation getComboSeq();
    void setComboSeq(ResourceLocation seq);

    long getLastActionTime();
    void setLastActionTime(long time);

    int getKillCount();
    void setKillCount(int count);

    int getProudSoulCount();
    void setProudSoulCount(int count);

    int getRefine();
    void setRefine(int refine);

    float getBaseAttackModifier();
    void setBaseAttackModifier(float value);

    List<ResourceLocation> getSpecialEffects();
    boolean hasSpecialEffect(ResourceLocation id);
    boolean addSpecialEffect(ResourceLocation id);
    boolean removeSpecialEffect(ResourceLocation id);

    /** Ticks since the current combo state began, read against the user's level time. */
    default long getElapsedTime(LivingEntity user) {
        return Math.max(0, user.m_9236_().m_46467_() - getLastActionTime());
    }

    /** Charge ticks needed to release the slash art. */
    default int getFullChargeTicks(LivingEntity user) { return 9; }

    /** Switches to a combo state, starting its clock now. */
    default ResourceLocation updateComboSeq(LivingEntity user, ResourceLocation seq) {
        setComboSeq(seq);
        setLastActionTime(user.m_9236_().m_46467_());
        return seq;
    }
}
