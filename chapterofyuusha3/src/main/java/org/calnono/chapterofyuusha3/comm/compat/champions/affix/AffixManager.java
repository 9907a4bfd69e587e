package org.calnono.chapterofyuusha3.comm.compat.champions.affix;

/**
 * Mob affixes of this mod for Champions.
 */
public class AffixManager {
    /**
     * The mod adds no affix of its own yet, so Champions keeps its own set.
     */
    public static void init() {
    }
}
