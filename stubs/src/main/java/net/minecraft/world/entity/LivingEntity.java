// Stand-in for Minecraft's living entity: health in synched data, max health and more from attributes,
// absorption, effects, equipment, hurt/death/drops and the death animation timer.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import net.minecraft.class_1309;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeMap;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.event.ForgeEventFactory;

/**
 * Health, absorption, effects, equipment, item use, swings and death are kept in plain fields and
 * maps here. Damage skips the game's armor, enchantment and effect reductions, shields and
 * knockback. Death drops the equipment and a player's inventory directly, and rolls no loot table.
 */
public abstract class LivingEntity extends class_1309 {
    private static final EntityDataAccessor<Float> DATA_HEALTH_ID = new EntityDataAccessor<>(9);
    private final AttributeMap attributes;
    private final Map<MobEffect, MobEffectInstance> activeEffects = new HashMap<>();
    private final Map<EquipmentSlot, ItemStack> equipment = new EnumMap<>(EquipmentSlot.class);
    /** absorptionAmount */
    private float f_20955_;
    /** deathTime */
    public int f_20919_;
    /** hurtTime */
    public int f_20916_;
    /** dead */
    protected boolean f_20890_;
    protected float lastHurt;
    protected Player lastHurtByPlayer;
    private InteractionHand usingHand;
    private int useItemTicks;
    /** swinging */
    public boolean f_20911_;
    /** swingTime */
    public int f_20913_;

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        attributes = new AttributeMap(type.defaultAttributes());
        setHealth(m_21233_());
    }

    @Override
    protected void m_8097_() { entityData.m_135372_(DATA_HEALTH_ID, 1.0F); }

    public float getHealth() { return entityData.m_135370_(DATA_HEALTH_ID); }

    /** getHealth */
    public float m_21223_() { return getHealth(); }

    public void setHealth(float health) { entityData.set(DATA_HEALTH_ID, Mth.m_14036_(health, 0.0F, m_21233_())); }

    /** setHealth */
    public void m_21153_(float health) { setHealth(health); }

    /** getMaxHealth */
    public float m_21233_() { return (float) m_21133_(Attributes.f_22276_); }

    public float getMaxHealth() { return m_21233_(); }

    /** heal */
    public void m_5634_(float amount) { if (getHealth() > 0) setHealth(getHealth() + amount); }

    public float getAbsorptionAmount() { return f_20955_; }

    /** getAbsorptionAmount */
    public float m_6103_() { return getAbsorptionAmount(); }

    public void setAbsorptionAmount(float amount) { f_20955_ = Math.max(0F, amount); }

    /** setAbsorptionAmount */
    public void m_7911_(float amount) { setAbsorptionAmount(amount); }

    /** getAttributes */
    public AttributeMap m_21204_() { return attributes; }

    /** getAttribute: null when this entity has no such attribute. */
    public AttributeInstance m_21051_(Attribute attribute) { return attributes.m_22146_(attribute); }

    /** getAttributeValue */
    public double m_21133_(Attribute attribute) { return attributes.m_22181_(attribute); }

    /** isDeadOrDying */
    public boolean m_21224_() { return getHealth() <= 0.0F; }

    @Override
    public boolean m_6084_() { return !m_213877_() && getHealth() > 0.0F; }

    /** addEffect: merges into an instance of the same effect. */
    public boolean m_7292_(MobEffectInstance instance) { return m_147207_(instance, null); }

    public boolean addEffect(MobEffectInstance instance) { return m_7292_(instance); }

    /** canBeAffected */
    public boolean m_7301_(MobEffectInstance instance) { return ForgeEventFactory.onMobEffectApplicable(this, instance); }

    /** addEffect(instance, source): only an effect the entity can be affected by */
    public boolean m_147207_(MobEffectInstance instance, Entity source) {
        if (!m_7301_(instance)) return false;
        MobEffectInstance old = activeEffects.get(instance.m_19544_());
        ForgeEventFactory.onMobEffectAdded(this, old, instance, source);
        if (old == null) {
            activeEffects.put(instance.m_19544_(), instance);
            instance.m_19544_().m_6385_(this, attributes, instance.m_19564_());
            return true;
        }
        // In the game, an update that changes the effect takes off its attribute modifiers and
        // applies them again; here the modifiers from the first instance stay in place.
        return old.m_19558_(instance);
    }

    /** load's share of a living entity: its effects (their attribute modifiers with them, no added events), then health and absorption. */
    @Override
    public void loadSaved(Entity saved) {
        super.loadSaved(saved);
        for (MobEffectInstance e : ((LivingEntity) saved).m_21220_()) {
            activeEffects.put(e.m_19544_(), e);
            e.m_19544_().m_6385_(this, attributes, e.m_19564_());
        }
        setHealth(((LivingEntity) saved).getHealth());
        f_20955_ = ((LivingEntity) saved).f_20955_;
    }

    /** removeEffect */
    public boolean m_21195_(MobEffect effect) {
        // Unlike Forge, no MobEffectEvent.Remove is posted, so nothing can cancel a removal.
        MobEffectInstance old = activeEffects.remove(effect);
        if (old != null) effect.m_6386_(this, attributes, old.m_19564_());
        return old != null;
    }

    /** removeAllEffects */
    public boolean m_21219_() {
        boolean any = !activeEffects.isEmpty();
        for (MobEffect effect : new ArrayList<>(activeEffects.keySet())) m_21195_(effect);
        return any;
    }

    /** getActiveEffects */
    public Collection<MobEffectInstance> m_21220_() { return activeEffects.values(); }

    protected void tickEffects() {
        for (Iterator<MobEffectInstance> it = activeEffects.values().iterator(); it.hasNext(); ) {
            MobEffectInstance instance = it.next();
            if (!instance.m_19552_(this)) {
                // Effects that run out end without Forge's MobEffectEvent.Expired, unlike the
                // game.
                it.remove();
                instance.m_19544_().m_6386_(this, attributes, instance.m_19564_());
            }
        }
    }

    /** getItemBySlot */
    public ItemStack m_6844_(EquipmentSlot slot) { return equipment.getOrDefault(slot, ItemStack.f_41583_); }

    /** setItemSlot */
    public void m_8061_(EquipmentSlot slot, ItemStack stack) { equipment.put(slot, stack); }

    /** getItemInHand */
    public ItemStack m_21120_(InteractionHand hand) { return m_6844_(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND); }

    /** setItemInHand */
    public void m_21008_(InteractionHand hand, ItemStack stack) { m_8061_(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND, stack); }

    /** getMainHandItem */
    public ItemStack m_21205_() { return m_21120_(InteractionHand.MAIN_HAND); }

    public ItemStack getMainHandItem() { return m_21205_(); }

    /** getOffhandItem */
    public ItemStack m_21206_() { return m_21120_(InteractionHand.OFF_HAND); }

    /** getAllSlots */
    public Iterable<ItemStack> m_20158_() {
        List<ItemStack> all = new ArrayList<>();
        for (EquipmentSlot slot : EquipmentSlot.values()) all.add(m_6844_(slot));
        return all;
    }

    /** startUsingItem */
    public void m_6672_(InteractionHand hand) {
        // Unlike the game, no LivingEntityUseItemEvent.Start is posted, and the use time counts up
        // from zero rather than down from the item's use duration.
        if (!m_21120_(hand).m_41619_() && usingHand == null) {
            usingHand = hand;
            useItemTicks = 0;
        }
    }

    /** releaseUsingItem: the held item's releaseUsing with the use time left, then the use stops */
    public void m_5810_() {
        if (usingHand == null) return;
        ItemStack stack = m_21120_(usingHand);
        if (!stack.m_41619_()) stack.m_41720_().m_5551_(stack, m_9236_(), this, stack.m_41720_().m_8105_(stack) - useItemTicks);
        usingHand = null;
        useItemTicks = 0;
    }

    /** isUsingItem */
    public boolean m_6117_() { return usingHand != null; }

    /** getTicksUsingItem */
    public int m_21252_() { return m_6117_() ? useItemTicks : 0; }

    /** swing: Forge asks the held item first (true: it swings its own way) */
    public void m_6674_(InteractionHand hand) {
        ItemStack stack = m_21120_(hand);
        if (!stack.m_41619_() && stack.m_41720_().onEntitySwing(stack, this)) return;
        f_20911_ = true;
        f_20913_ = 0;
    }

    /** getMainArm */
    public HumanoidArm m_5737_() { return HumanoidArm.RIGHT; }

    /** setYHeadRot */
    public void m_5616_(float rot) { field_6241 = rot; }

    /** setLastHurtByPlayer */
    public void m_6703_(Player player) { lastHurtByPlayer = player; }

    /** getExperienceReward */
    public int m_213860_() { return 0; }

    /** getLootTable */
    public ResourceLocation m_5743_() { return m_6095_().m_20677_(); }

    /** hurt: the one damage path (cooldown, absorption, health, death). */
    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        if (!ForgeEventFactory.onLivingAttack(this, source, amount)) return false;
        if (m_6673_(source) || m_9236_().m_5776_() || m_21224_()) return false;
        if (f_19802_ > 10) {
            if (amount <= lastHurt) return false;
            actuallyHurt(source, amount - lastHurt);
            lastHurt = amount;
        } else {
            lastHurt = amount;
            f_19802_ = 20;
            actuallyHurt(source, amount);
            f_20916_ = 10;
        }
        // The game drops this kill credit after 100 ticks; here it has no timer and stays until
        // another player hits.
        if (source.m_7639_() instanceof Player player) lastHurtByPlayer = player;
        if (m_21224_()) m_6667_(source);
        return true;
    }

    public boolean hurt(DamageSource source, float amount) { return m_6469_(source, amount); }

    /** actuallyHurt: absorption takes the damage first, the rest comes off health. */
    protected void actuallyHurt(DamageSource source, float amount) {
        // The game reduces the amount for armor, Resistance and enchantments before Forge's hurt
        // event; here the raw amount goes in.
        amount = ForgeEventFactory.onLivingHurt(this, source, amount);
        if (amount <= 0) return;
        float left = Math.max(amount - getAbsorptionAmount(), 0.0F);
        setAbsorptionAmount(getAbsorptionAmount() - (amount - left));
        left = ForgeEventFactory.onLivingDamage(this, source, left);
        if (left != 0.0F) setHealth(getHealth() - left);
    }

    /** die */
    public void m_6667_(DamageSource source) {
        if (ForgeEventFactory.onLivingDeath(this, source)) return;
        if (m_213877_() || f_20890_) return;
        f_20890_ = true;
        if (m_9236_() instanceof ServerLevel) dropAllDeathLoot(source);
    }

    /** dropAllDeathLoot: equipment and experience go into the level. */
    protected void dropAllDeathLoot(DamageSource source) {
        List<ItemEntity> drops = new ArrayList<>();
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            ItemStack stack = m_6844_(slot);
            // Every non-empty slot drops here, where the game's mobs drop equipment only by
            // per-slot drop chances.
            if (!stack.m_41619_() && !(this instanceof Player)) {
                drops.add(new ItemEntity(m_9236_(), m_20185_(), m_20186_(), m_20189_(), stack));
                m_8061_(slot, ItemStack.f_41583_);
            }
        }
        // A player's dropEquipment: its whole inventory. The dead player's own slots are left as they are: it is
        // taken out of the game when it respawns, as a new player with an empty inventory.
        if (this instanceof Player p) for (int i = 0; i < p.m_150109_().m_6643_(); i++)
            if (!p.m_150109_().m_8020_(i).m_41619_()) drops.add(new ItemEntity(m_9236_(), m_20185_(), m_20186_(), m_20189_(), p.m_150109_().m_8020_(i).m_41777_()));
        // Looting is fixed at 0 and keepInventory is not read, unlike the game.
        if (!ForgeEventFactory.onLivingDrops(this, source, drops, 0, lastHurtByPlayer != null)) for (ItemEntity drop : drops) m_9236_().m_7967_(drop);
        if (lastHurtByPlayer != null && m_213860_() > 0) ExperienceOrb.m_147082_((ServerLevel) m_9236_(), m_20182_(), m_213860_());
    }

    /** kill */
    @Override
    public void m_6074_() { m_6469_(m_269291_().m_287172_(), Float.MAX_VALUE); }

    /** tickDeath */
    protected void m_6153_() {
        if (++f_20919_ >= 20 && !m_9236_().m_5776_() && !m_213877_()) m_142687_(RemovalReason.KILLED);
    }

    /** tick: moves, then air drag slows the motion (there is no ground to stand on). */
    @Override
    public void m_8119_() {
        super.m_8119_();
        m_20256_(m_20184_().m_82490_(0.91));
    }

    @Override
    public void baseTick() {
        super.baseTick();
        if (m_21224_()) m_6153_();
        if (f_19802_ > 0) f_19802_--;
        if (f_20916_ > 0) f_20916_--;
        if (usingHand != null) useItemTicks++;
        // The swing always lasts 6 ticks here; in the game, Haste and Mining Fatigue change its
        // length.
        if (f_20911_ && ++f_20913_ >= 6) { f_20911_ = false; f_20913_ = 0; }
        if (!m_9236_().m_5776_()) tickEffects();
    }
}
