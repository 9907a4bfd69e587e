// Stand-in for the Chaos Wither mod's utility class: its summon and defence calls (plain: the summon spawns the boss at the level's origin).
package net.wzz.chaoswither.utils;

import java.util.EventObject;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.wzz.chaoswither.ChaoswitherMod;

public class ChaosUtil {
    /** Spawns a Chaos Wither; the event names the new boss (null on a client level). */
    public static EventObject summonChaosWither(Level level, boolean announce) {
        if (level.f_46443_) return null;
        Entity boss = ChaoswitherMod.CHAOS_WITHER.get().m_20615_(level);
        boss.m_6034_(0.0, -58.0, 0.0);
        level.m_7967_(boss);
        return new EventObject(boss);
    }

    /** The boss's defence against a hit this tick; the event names the boss. */
    public static EventObject cwDefence(Entity boss) { return new EventObject(boss); }
}
