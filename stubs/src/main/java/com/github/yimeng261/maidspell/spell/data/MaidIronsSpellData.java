// Stand-in for MaidSpell: a maid's Iron's Spellbooks state.
package com.github.yimeng261.maidspell.spell.data;

import io.redspace.ironsspellbooks.api.magic.MagicData;
import java.util.UUID;

public class MaidIronsSpellData {
    private final MagicData magicData = new MagicData();

    public MaidIronsSpellData(UUID maid) {}

    public MagicData getMagicData() { return magicData; }
}
