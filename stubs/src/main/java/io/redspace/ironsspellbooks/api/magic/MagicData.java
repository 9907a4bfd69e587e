// Stand-in for Iron's Spellbooks: a caster's mana and the spell being cast.
package io.redspace.ironsspellbooks.api.magic;

import io.redspace.ironsspellbooks.api.spells.AbstractSpell;
import io.redspace.ironsspellbooks.api.spells.CastSource;

public class MagicData {
    private float mana;
    private AbstractSpell castingSpell;

    public float getMana() { return mana; }

    public void setMana(float mana) { this.mana = Math.max(0, mana); }

    public void addMana(float amount) { setMana(mana + amount); }

    /**
     * Keeps only the spell; Iron's Spellbooks also stores level, duration and source.
     */
    public void initiateCast(AbstractSpell spell, int level, int castDuration, CastSource source, String castingEquipmentSlot) {
        castingSpell = spell;
    }

    public boolean isCasting() { return castingSpell != null; }

}
