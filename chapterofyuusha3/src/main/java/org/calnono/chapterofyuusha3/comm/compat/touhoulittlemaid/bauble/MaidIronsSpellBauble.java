/*
 * Maid bauble that boosts a maid's spellcasting. While worn it adds flat max-mana and mana-regen
 * modifiers and doubles spell damage the maid deals. Every fifth tick it refills the maid's mana.
 * If the stack in the bauble slot is a MaidIronsSpell whose state flag is set, spell damage gets a
 * further 1.5x. The class is a singleton, so the static modifiers and event handlers are one
 * shared object for all maids. Mana itself lives in the spell provider's per-maid data, reached
 * through an accessor interface.
 */
package org.calnono.chapterofyuusha3.comm.compat.touhoulittlemaid.bauble;

import com.github.tartaricacid.touhoulittlemaid.api.event.MaidTickEvent;
import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;
import com.github.tartaricacid.touhoulittlemaid.util.ItemsUtil;
import com.github.yimeng261.maidspell.spell.data.MaidIronsSpellData;
import com.github.yimeng261.maidspell.spell.manager.SpellBookManager;
import com.github.yimeng261.maidspell.spell.providers.IronsSpellbooksProvider;

import io.redspace.ironsspellbooks.api.registry.AttributeRegistry;
import io.redspace.ironsspellbooks.damage.SpellDamageSource;

import java.util.Optional;
import java.util.UUID;

import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

import org.calnono.chapterofyuusha3.comm.item.MaidIronsSpell;
import org.calnono.chapterofyuusha3.mixin.touhoulittlemaid.maidspell.ISpellBookProviderAccessor;

public class MaidIronsSpellBauble extends UniqueEquipBauble {
    /**
     * Both modifiers share this one UUID; each goes on a different attribute.
     */
    private static final UUID MODIFIER_UUID = UUID.fromString("eafe5eef-fb51-4da6-a4be-15b7a96c5d84");
    /**
     * Flat +500 to maximum mana.
     */
    private static final AttributeModifier MAX_MANA_MODIFIER = new AttributeModifier(MODIFIER_UUID, "MaidIronsSpell", 500D, AttributeModifier.Operation.ADDITION);
    /**
     * Flat +10 to mana regen, which the tick handler applies per tick, scaled by five.
     */
    private static final AttributeModifier MANA_REGEN_MODIFIER = new AttributeModifier(MODIFIER_UUID, "MaidIronsSpell", 10D, AttributeModifier.Operation.ADDITION);

    /**
     * Single shared instance; the private constructor keeps it the only one.
     */
    private static final MaidIronsSpellBauble instance = new MaidIronsSpellBauble();
    public static MaidIronsSpellBauble getInstance() {
        return instance;
    }
    private MaidIronsSpellBauble() {
    }

    @SubscribeEvent
    public void onSpellDamage(LivingHurtEvent event) {
        // Only spell damage whose attacking entity is a maid counts; other damage passes
        // unchanged.
        if (event.getSource().m_7639_() instanceof EntityMaid entityMaid && event.getSource() instanceof SpellDamageSource) {
            int slot = ItemsUtil.getBaubleSlotInMaid(entityMaid, this);
            // A negative slot means this maid is not wearing the bauble.
            if (slot < 0) return;
            // Example: 10 spell damage becomes 20 here, then 30 if the alternate mode below
            // applies, so 3x in total.
            event.setAmount(event.getAmount() * 2.0f);
            ItemStack stack = entityMaid.getMaidBauble().getStackInSlot(slot);
            if (stack.m_41720_() instanceof MaidIronsSpell maidIronsSpell && maidIronsSpell.getState(stack)) {
                event.setAmount(event.getAmount() * 1.5f);
            }
        }
    }

    @Override
    public void onPutOn(EntityMaid maid, ItemStack baubleItem) {
        AttributeInstance maxManaAttribute = maid.m_21051_(AttributeRegistry.MAX_MANA.get());
        AttributeInstance manaRegenAttribute = maid.m_21051_(AttributeRegistry.MANA_REGEN.get());
        if (maxManaAttribute == null || manaRegenAttribute == null) return;
        // Adding a modifier that is already on an attribute throws, so repeated put-on callbacks
        // need this check.
        if (!maxManaAttribute.m_22109_(MAX_MANA_MODIFIER)) {
            maxManaAttribute.m_22125_(MAX_MANA_MODIFIER);
        }
        if (!manaRegenAttribute.m_22109_(MANA_REGEN_MODIFIER)) {
            manaRegenAttribute.m_22125_(MANA_REGEN_MODIFIER);
        }
    }

    @Override
    public void onTakeOff(EntityMaid maid, ItemStack baubleItem) {
        AttributeInstance maxManaAttribute = maid.m_21051_(AttributeRegistry.MAX_MANA.get());
        AttributeInstance manaRegenAttribute = maid.m_21051_(AttributeRegistry.MANA_REGEN.get());
        // A maid lacking either attribute is left untouched.
        if (maxManaAttribute == null || manaRegenAttribute == null) return;
        maxManaAttribute.m_22130_(MANA_REGEN_MODIFIER);
        manaRegenAttribute.m_22130_(MANA_REGEN_MODIFIER);
    }

    // 每5 tick按魔力回复速度为女仆补充魔力，不超过魔力上限
    @SubscribeEvent
    public void onMaidTickEvent(MaidTickEvent event) {
        // Uses the maid's tick counter modulo 5, so the refill runs on one tick in five.
        if (event.getMaid().f_19797_ % 5 != 0) return;
        AttributeInstance maxManaAttribute = event.getMaid().m_21051_(AttributeRegistry.MAX_MANA.get());
        AttributeInstance manaRegenAttribute = event.getMaid().m_21051_(AttributeRegistry.MANA_REGEN.get());
        if (maxManaAttribute == null || manaRegenAttribute == null) return;
        SpellBookManager spellBookManager = SpellBookManager.getOrCreateManager(event.getMaid());
        // Picks the first Iron's Spellbooks provider among the maid's providers; with none
        // present, nothing is refilled.
        Optional<IronsSpellbooksProvider> ironsSpellbooksProvider = spellBookManager.getProviders().stream()
                .filter(IronsSpellbooksProvider.class::isInstance)
                .map(IronsSpellbooksProvider.class::cast)
                .findFirst();
        if (ironsSpellbooksProvider.isPresent()) {
            MaidIronsSpellData data = ((ISpellBookProviderAccessor) ironsSpellbooksProvider.get()).getDataInvoker(event.getMaid());
            float mana = data.getMagicData().getMana();
            double maxMana = maxManaAttribute.m_22135_();
            double regenMana = manaRegenAttribute.m_22135_();
            // Regen is multiplied by 5 to cover the skipped ticks and capped at max mana. Example:
            // mana 480, regen 10, max 500 gives 480 + 50 = 530, capped to 500.
            data.getMagicData().setMana((float) Math.min(maxMana, mana + regenMana * 5));
        }
    }
}
