// Stand-in for Minecraft's built-in effects (the ones the mods name), in the effect registry under their vanilla ids.
package net.minecraft.world.effect;

import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;

/**
 * Weakness adds 0 attack damage at any level here, as its 0.0 modifier times amplifier + 1 stays
 * 0; the game's weakness takes 4 per level.
 */
public class MobEffects {
    /** MOVEMENT_SPEED */
    public static final MobEffect f_19596_ = vanilla("speed", new MobEffect(MobEffectCategory.BENEFICIAL, 3402751).m_19472_(Attributes.f_22279_, "91AEAA56-376B-4498-935B-2F7F68070635", 0.2, AttributeModifier.Operation.MULTIPLY_TOTAL));
    /** MOVEMENT_SLOWDOWN */
    public static final MobEffect f_19597_ = vanilla("slowness", new MobEffect(MobEffectCategory.HARMFUL, 9154528).m_19472_(Attributes.f_22279_, "7107DE5E-7CE8-4030-940E-514C1F160890", -0.15, AttributeModifier.Operation.MULTIPLY_TOTAL));
    public static final MobEffect MOVEMENT_SLOWDOWN = f_19597_;
    /** DIG_SLOWDOWN */
    public static final MobEffect f_19599_ = vanilla("mining_fatigue", new MobEffect(MobEffectCategory.HARMFUL, 4866583));
    /** DAMAGE_BOOST */
    public static final MobEffect f_19600_ = vanilla("strength", new MobEffect(MobEffectCategory.BENEFICIAL, 16762624).m_19472_(Attributes.f_22281_, "648D7064-6A60-4F59-8ABE-C2C23A6DD7A9", 3.0, AttributeModifier.Operation.ADDITION));
    /** JUMP */
    public static final MobEffect f_19603_ = vanilla("jump_boost", new MobEffect(MobEffectCategory.BENEFICIAL, 2293580));
    /** REGENERATION */
    public static final MobEffect f_19605_ = vanilla("regeneration", new MobEffect(MobEffectCategory.BENEFICIAL, 13458603) {
        @Override
        public void m_6742_(net.minecraft.world.entity.LivingEntity entity, int amplifier) { if (entity.getHealth() < entity.m_21233_()) entity.m_5634_(1.0F); }

        @Override
        public boolean m_6584_(int duration, int amplifier) { int k = 50 >> amplifier; return k <= 0 || duration % k == 0; }
    });
    /** DAMAGE_RESISTANCE */
    public static final MobEffect f_19606_ = vanilla("resistance", new MobEffect(MobEffectCategory.BENEFICIAL, 10044730));
    /** WEAKNESS */
    public static final MobEffect f_19613_ = vanilla("weakness", new MobEffect(MobEffectCategory.HARMFUL, 4738376).m_19472_(Attributes.f_22281_, "22653B89-116E-49DC-9B6B-9971489B5BE5", 0.0, AttributeModifier.Operation.ADDITION));

    private static MobEffect vanilla(String name, MobEffect effect) {
        return net.minecraft.core.registries.BuiltInRegistries.get(net.minecraft.core.registries.Registries.<MobEffect>key("mob_effect")).register(new net.minecraft.resources.ResourceLocation(name), effect);
    }
}
