package com.calrevik.shizuku.sa;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Consumer;

import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3218;
import net.minecraft.server.MinecraftServer;

import org.slf4j.LoggerFactory;

/**
 * Per-entity timeline of tick-indexed steps for slash arts.
 *
 * A plan is scheduled for an entity and advanced separately on the server
 * and the client; each step runs once when the plan's age reaches its tick.
 * A plan is dropped when the entity dies or switches slot or blade.
 */
public final class SaTimeline {

    private SaTimeline() {}

    @FunctionalInterface
    public interface Step {
        void run(class_1309 entity);
    }

    public static Builder getBuilder() {
        return new Builder();
    }

    /**
     * Ticks are relative to the moment the plan is scheduled. Putting the same tick again replaces
     * its step.
     */
    public static final class Builder {
        private final TreeMap<Integer, Step> steps = new TreeMap<>();

        private Builder() {}

        public Builder put(int tick, Step step) {
            this.steps.put(tick, step);
            return this;
        }

        /**
         * The copy is made once, so every call of the returned consumer passes the same map
         * instance. That identity is what schedule's re-plan check compares. Map.copyOf rejects a
         * null step.
         */
        public Consumer<class_1309> build() {
            Map<Integer, Step> plan = Map.copyOf(this.steps);
            return entity -> SaTimeline.schedule(entity, plan);
        }
    }

    public static void plan(class_1309 entity, Map<Integer, Step> steps) {
        schedule(entity, steps);
    }

    public static void start(class_1309 entity, Map<Integer, Step> steps) {
        schedule(entity, steps);
    }

    /**
     * A null entity or an empty plan schedules nothing. Client and server keep separate plans
     * keyed by entity UUID.
     */
    private static void schedule(class_1309 entity, Map<Integer, Step> steps) {
        if (entity == null || steps.isEmpty()) return;

        boolean client = entity.method_37908().method_8608();
        Map<UUID, Plan> plans = client ? CLIENT_PLANS : SERVER_PLANS;
        long now = entity.method_37908().method_8510();
        UUID id = entity.method_5667();
        // Idempotent re-plan of the same steps:
        //   - with an art token: skip while the token is unchanged;
        //   - without one (token 0): skip while the previous token-less plan
        //     is still within its last step plus a grace period.
        Plan prev = plans.get(id);
        long token = tokenOf(entity, client);  // 0 = no art token recorded
        // This is an identity comparison. Equal but distinct maps always restart the plan.
        if (prev != null && prev.steps == steps) {
            if (token != 0L) {
                if (prev.token == token) return;
            } else if (prev.token == 0L && now - prev.base <= (long) prev.maxTick + REARM_GRACE) {
                // Previous plan is still running; keep it instead of restarting.
                return;
            }
        }
        // Replaces any earlier plan. The held stack and slot are recorded so that advance drops
        // the plan when either changes.
        plans.put(id, new Plan(steps, now, token, entity.method_6047(), slotOf(entity)));
    }

    /** Token minimum spacing, in game ticks. */
    private static final int TOKEN_MIN_GAP = 2;

    public static void onSlashArtPerformed(class_1309 entity, class_2960 comboState) {
        if (entity == null) return;
        boolean client = entity.method_37908().method_8608();
        Map<UUID, long[]> tokens = client ? CLIENT_TOKENS : SERVER_TOKENS;
        long now = entity.method_37908().method_8510();
        // cur holds {art count, tick of last signal}. The starting tick lies far in the past, but
        // not so far that now minus it overflows, so the first signal always passes the gap check.
        long[] cur = tokens.computeIfAbsent(entity.method_5667(),
                k -> new long[]{0L, Long.MIN_VALUE >> 2});
        // dedup: 间隔过短的重复信号合并为同一个 token。
        if (now - cur[1] < TOKEN_MIN_GAP) return;
        // The count starts at 0 and is incremented first, so a recorded token is never the 0
        // meaning none.
        cur[0]++;
        cur[1] = now;
        LoggerFactory.getLogger("judg").debug("[sa] art #{} {}", cur[0], comboState);
    }

    private static long tokenOf(class_1309 entity, boolean client) {
        long[] cur = (client ? CLIENT_TOKENS : SERVER_TOKENS).get(entity.method_5667());
        return cur == null ? 0L : cur[0];
    }

    public static void cancel(UUID id) {
        SERVER_PLANS.remove(id);
        CLIENT_PLANS.remove(id);
        SERVER_TOKENS.remove(id);
        CLIENT_TOKENS.remove(id);
    }

    public static void tickServer(MinecraftServer server) {
        if (SERVER_PLANS.isEmpty()) return;
        long now = server.method_30002().method_8510();
        // The entries are copied so that advance can remove plans during the loop.
        for (var entry : List.copyOf(SERVER_PLANS.entrySet())) {
            // Any living entity in any level, not only players.
            class_1309 entity = null;
            for (class_3218 level : server.method_3738()) {
                if (level.method_14190(entry.getKey()) instanceof class_1309 living) entity = living;
            }
            advance(entity, entry.getValue(), now, entry.getKey(), SERVER_PLANS);
        }
    }

    public static void tickClient(class_310 mc) {
        if (CLIENT_PLANS.isEmpty() || mc.field_1687 == null) return;
        long now = mc.field_1687.method_8510();
        for (var entry : List.copyOf(CLIENT_PLANS.entrySet())) {
            class_1309 entity = null;
            for (class_1297 e : mc.field_1687.method_18112()) {
                if (e instanceof class_1309 living && e.method_5667().equals(entry.getKey())) entity = living;
            }
            advance(entity, entry.getValue(), now, entry.getKey(), CLIENT_PLANS);
        }
    }

    /**
     * The plan is dropped on a missing or dead entity, a slot or blade change, or a clock earlier
     * than the plan base.
     */
    private static void advance(class_1309 entity, Plan plan, long now,
                                UUID id, Map<UUID, Plan> plans) {
        if (entity == null || !entity.method_5805()) {
            plans.remove(id);
            return;
        }
        if (slotOf(entity) != plan.slot
                || !class_1799.method_7984(entity.method_6047(), plan.blade)) {
            plans.remove(id);
            return;
        }

        long age = now - plan.base;
        if (age < 0) {
            plans.remove(id);
            return;
        }
        // Each tick fires at most once, tracked in fired. Ticks passed between calls all fire
        // together. Finished plans stay mapped, so schedule still sees them.
        for (var step : plan.steps.entrySet()) {
            int tick = step.getKey();
            if (age >= tick && plan.fired.add(tick)) step.getValue().run(entity);
        }
    }

    private static final Map<UUID, Plan> SERVER_PLANS = new ConcurrentHashMap<>();
    private static final Map<UUID, Plan> CLIENT_PLANS = new ConcurrentHashMap<>();
    private static final Map<UUID, long[]> SERVER_TOKENS = new ConcurrentHashMap<>();
    private static final Map<UUID, long[]> CLIENT_TOKENS = new ConcurrentHashMap<>();

    /** Ticks past a plan's last step within which a token-less re-plan of the
     * same steps keeps the running plan. */
    private static final int REARM_GRACE = 20;

    private static final class Plan {
        final Map<Integer, Step> steps;
        final long base;
        final long token;     // 0 = no art token recorded (see schedule)
        final class_1799 blade;
        final int slot;
        final Set<Integer> fired = ConcurrentHashMap.newKeySet();
        final int maxTick;

        Plan(Map<Integer, Step> steps, long base, long token, class_1799 blade, int slot) {
            this.steps = steps;
            this.base = base;
            this.token = token;
            this.blade = blade;
            this.slot = slot;
            int max = 0;
            for (int tick : steps.keySet()) max = Math.max(max, tick);
            this.maxTick = max;
        }
    }

    /**
     * Non-players yield -1 on both sides of the comparison, so slot changes are only detected for
     * players.
     */
    private static int slotOf(class_1309 entity) {
        return entity instanceof class_1657 player ? player.method_31548().field_7545 : -1;
    }
}
