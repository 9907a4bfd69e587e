// Stand-in for MaidSpell: a maid casts an Iron's Spellbooks spell.
package com.github.yimeng261.maidspell.spell.providers;

import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;
import com.github.yimeng261.maidspell.api.ISpellBookProvider;
import com.github.yimeng261.maidspell.spell.data.MaidIronsSpellData;
import io.redspace.ironsspellbooks.api.spells.CastSource;
import io.redspace.ironsspellbooks.api.spells.SpellData;

public class IronsSpellbooksProvider extends ISpellBookProvider<MaidIronsSpellData, SpellData> {
    public IronsSpellbooksProvider() { super(MaidIronsSpellData::new, SpellData.class); }

    public void actualCasting(EntityMaid maid, SpellData spellData) {
        int castTime = spellData.getSpell().getCastTime(spellData.getLevel());
        getData(maid).getMagicData().initiateCast(spellData.getSpell(), spellData.getLevel(), castTime, CastSource.MOB, "mainhand");
    }
}
