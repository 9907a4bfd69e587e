// Stand-in for Goety: each player's soul energy.
package com.Polarice3.Goety.utils;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import net.minecraft.world.entity.player.Player;

public final class SEHelper {
    private static final Map<UUID, Integer> SOULS = new ConcurrentHashMap<>();

    private SEHelper() {}

    public static int getSESouls(Player player) { return SOULS.getOrDefault(player.m_20148_(), 0); }

    public static void setSESouls(Player player, int souls) { SOULS.put(player.m_20148_(), Math.max(0, souls)); }

    /** True when the player has at least this many souls. */
    public static boolean getSoulsAmount(Player player, int souls) { return getSESouls(player) >= souls; }

    public static void decreaseSESouls(Player player, int souls) { setSESouls(player, getSESouls(player) - souls); }
}
