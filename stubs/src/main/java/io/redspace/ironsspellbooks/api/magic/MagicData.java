// Stand-in for Iron's Spellbooks: a caster's mana and the spell being cast.
package io.redspace.ironsspellbooks.api.magic;

import io.redspace.ironsspellbooks.api.spells.AbstractSpell;
import io.redspace.ironsspellbooks.api.spells.CastSource;

public class MagicData {
    private float mana;
    private AbstractSpell castingSpell;
    private int castingLevel;
    private int castDurationRemaining;

    public float getMana() { return mana; }

    public void setMana(float mana) { this.mana = Math.max(0, mana); }

    public void addMana(float amount) { setMana(mana + amount); }

    public void initiateCast(AbstractSpell spell, int level, int castDuration, CastSource source, String castingEquipmentSlot) {
        castingSpell = spell;
        castingLevel = level;
        castDurationRemaining = castDuration;
    }

    public boolean isCasting() { return castingSpell != null; }

    public AbstractSpell getCastingSpell() { return castingSpell; }

    public int getCastingSpellLevel() { return castingLevel; }

    public int getCastDurationRemaining() { return castDurationRemaining; }
}
