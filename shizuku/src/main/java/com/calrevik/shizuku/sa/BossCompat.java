/*
 * Dispatches boss-specific handling through a fixed, ordered table of entries, each pairing a
 * match test with an optional death hook and an optional cleanup hook. trySpecial and tryErase run
 * the death hook of the first matching entry that has one. postSettle runs every matching cleanup
 * hook and swallows its failures. hasSpecial only reports whether any entry matches at all.
 * Entries are tried in list order, so an earlier entry wins when two match.
 */
package com.calrevik.shizuku.sa;

import java.util.List;
import java.util.function.BiPredicate;
import java.util.function.Consumer;
import java.util.function.Predicate;

import net.minecraft.class_1309;
import net.minecraft.class_1937;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.world.entity.LivingEntity;

/**
 * Per-boss special handling hooks: a match test, an optional death handler
 * and an optional post-settle cleanup for each supported boss.
 */
public final class BossCompat {

    private record Entry(String id,
            Predicate<class_1309> matches,
            BiPredicate<class_1309, class_3222> death,
            Consumer<class_1309> post) {
    }

    private static final List<Entry> ENTRIES = List.of(
            new Entry("supersteve",
                    entity -> SuperSteveCompat.isBoss((LivingEntity) entity),
                    (entity, player) -> SuperSteveCompat.execute((LivingEntity) entity),
                    null),
            new Entry("chaoswither",
                    Ymsa::isChaosWither,
                    null,
                    entity -> {
                        class_1937 world = entity.method_37908();
                        // The cleanup needs a class_3218 world; on any other world type the hook
                        // does nothing.
                        if (world instanceof class_3218 level) {
                            Ymsa.finishChaosEncounter(level, entity);
                        }
                    }));

    private BossCompat() {}

    public static boolean trySpecial(class_1309 target, class_3222 player) {
        for (Entry entry : ENTRIES) {
            // An entry that matches but has no death hook does not end the search, so a later
            // entry can still handle the target.
            if (!entry.matches().test(target) || entry.death() == null) {
                continue;
            }
            return entry.death().test(target, player);
        }
        return false;
    }

    public static void tryErase(class_1309 target, class_3222 player) {
        for (Entry entry : ENTRIES) {
            if (entry.matches().test(target) && entry.death() != null) {
                // Unlike trySpecial, this discards the hook's boolean result.
                entry.death().test(target, player);
                return;
            }
        }
    }

    /** Runs any boss-specific cleanup for a target that has settled, e.g. ChaosWither. */
    public static void postSettle(class_1309 target) {
        for (Entry entry : ENTRIES) {
            if (entry.post() != null && entry.matches().test(target)) {
                try {
                    entry.post().accept(target);
                } catch (Throwable ignored) {
                    // Failures in a cleanup hook are ignored.
                }
            }
        }
    }

    public static boolean hasSpecial(class_1309 target) {
        for (Entry entry : ENTRIES) {
            // This is true even when the matching entry has no death hook, so for a target matched
            // only by chaoswither hasSpecial returns true while trySpecial returns false.
            if (entry.matches().test(target)) {
                return true;
            }
        }
        return false;
    }
}
