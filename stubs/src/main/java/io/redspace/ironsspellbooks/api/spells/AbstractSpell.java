// Stand-in for Iron's Spellbooks: a spell's mana cost and cast time by level.
package io.redspace.ironsspellbooks.api.spells;

public class AbstractSpell {
    protected int baseManaCost;
    protected int manaCostPerLevel;
    protected int castTime;

    public AbstractSpell(int baseManaCost, int manaCostPerLevel, int castTime) {
        this.baseManaCost = baseManaCost;
        this.manaCostPerLevel = manaCostPerLevel;
        this.castTime = castTime;
    }

    public int getManaCost(int level) { return baseManaCost + manaCostPerLevel * (level - 1); }

    public int getCastTime(int level) { return castTime; }
}
