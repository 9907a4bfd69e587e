// Stand-in for Iron's Spellbooks: damage dealt by a spell.
package io.redspace.ironsspellbooks.damage;

import io.redspace.ironsspellbooks.api.spells.AbstractSpell;
import net.minecraft.world.damagesource.DamageSource;

public class SpellDamageSource extends DamageSource {
    private final AbstractSpell spell;

    public SpellDamageSource(DamageSource base, AbstractSpell spell) {
        super(base.m_269150_(), base.m_7640_(), base.m_7639_());
        this.spell = spell;
    }

    public AbstractSpell spell() { return spell; }
}
