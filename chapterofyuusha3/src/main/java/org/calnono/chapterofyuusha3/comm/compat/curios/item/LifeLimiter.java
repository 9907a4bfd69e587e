package org.calnono.chapterofyuusha3.comm.compat.curios.item;

import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class LifeLimiter {
    /**
     * UUIDs of the entities whose health LivingEntityMixin holds at 1 at most.
     */
    public static final Set<UUID> HPS = ConcurrentHashMap.newKeySet();
}
