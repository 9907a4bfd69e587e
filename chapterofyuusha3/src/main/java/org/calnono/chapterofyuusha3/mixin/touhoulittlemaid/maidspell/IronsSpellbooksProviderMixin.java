/*
 * Charges costs before a maid casts an Iron's Spellbooks spell, injecting just ahead of the
 * MagicData.initiateCast call in IronsSpellbooksProvider.actualCasting. The check applies only
 * when the maid wears the MaidIronsSpellBauble. The spell's mana cost at its level is compared
 * with the maid's own mana. If the bauble item's state is on, the owner player must also pay the
 * same amount in souls through SEHelper. Any shortfall cancels the callback, which leaves
 * actualCasting before initiateCast; otherwise the maid's mana is lowered by the cost and the cast
 * proceeds.
 */
package org.calnono.chapterofyuusha3.mixin.touhoulittlemaid.maidspell;

import com.Polarice3.Goety.utils.SEHelper;
import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;
import com.github.tartaricacid.touhoulittlemaid.util.ItemsUtil;
import com.github.yimeng261.maidspell.api.ISpellBookProvider;
import com.github.yimeng261.maidspell.spell.data.MaidIronsSpellData;
import com.github.yimeng261.maidspell.spell.providers.IronsSpellbooksProvider;

import io.redspace.ironsspellbooks.api.magic.MagicData;
import io.redspace.ironsspellbooks.api.spells.SpellData;

import java.util.UUID;
import java.util.function.Function;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

import org.calnono.chapterofyuusha3.comm.compat.touhoulittlemaid.bauble.MaidIronsSpellBauble;
import org.calnono.chapterofyuusha3.comm.item.MaidIronsSpell;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = IronsSpellbooksProvider.class, remap = false)
public abstract class IronsSpellbooksProviderMixin extends ISpellBookProvider<MaidIronsSpellData, SpellData> {

    /**
     * Mirrors the superclass constructor so the mixin can extend ISpellBookProvider and reach its
     * inherited getData.
     */
    protected IronsSpellbooksProviderMixin(Function<UUID, MaidIronsSpellData> dataFactory, Class<SpellData> spellClass) {
        super(dataFactory, spellClass);
    }

    @Inject(method = "actualCasting", at = @At(value = "INVOKE", target = "Lio/redspace/ironsspellbooks/api/magic/MagicData;initiateCast(Lio/redspace/ironsspellbooks/api/spells/AbstractSpell;IILio/redspace/ironsspellbooks/api/spells/CastSource;Ljava/lang/String;)V"), cancellable = true)
    private void onActualCasting(EntityMaid maid, SpellData spellData, CallbackInfo ci) {
        // Skips the work when another injector at this point has already cancelled, so no cost is
        // charged for a cast that will not happen.
        if(ci.isCancelled()) return;
        int slotIndex = ItemsUtil.getBaubleSlotInMaid(maid, MaidIronsSpellBauble.getInstance());
        // A negative slot index means no bauble is worn, and the original cast runs without any
        // extra check or deduction.
        if(slotIndex < 0) {
            return;
        }
        MaidIronsSpellData spellsData = getData(maid);
        MagicData magicData = spellsData.getMagicData();
        int needMana = spellData.getSpell().getManaCost(spellData.getLevel());
        // The cost must not exceed the maid's current mana. For example, a cost of 40 against 30
        // mana cancels, while 40 against 40 passes.
        if (needMana > magicData.getMana()) {
            ci.cancel();
            return;
        }
        ItemStack spell = maid.getMaidBauble().getStackInSlot(slotIndex);
        // If the slot holds some other item, neither mana nor souls are deducted.
        if(spell.m_41720_() instanceof MaidIronsSpell maidIronsSpell) {
            // When enabled, the owner's souls are charged as well
            if(maidIronsSpell.getState(spell)) {
                LivingEntity owner = maid.m_269323_();
                // An owner that is not a Player pays no souls, yet the maid's mana is still
                // deducted below.
                if(owner instanceof Player player) {
                    if(SEHelper.getSoulsAmount(player, needMana)) {
                        SEHelper.decreaseSESouls(player, needMana);
                    } else {
                        // Cancelling here happens before any mana is taken, so a failed soul check
                        // costs the maid nothing.
                        ci.cancel();
                        return;
                    }
                }
            }
            // Mana is deducted only after every check has passed. For example, a cost of 40 taken
            // from 100 mana leaves 60 for the cast.
            magicData.addMana(-needMana);
        }
    }

}
