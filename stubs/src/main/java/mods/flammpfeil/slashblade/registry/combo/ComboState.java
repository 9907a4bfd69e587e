// Stand-in for SlashBlade's combo state: a motion frame range with a timeline of actions, the next
// state on input and on timeout, hit effects and the release (charge) action.
package mods.flammpfeil.slashblade.registry.combo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.BiConsumer;
import java.util.function.BiFunction;
import java.util.function.Consumer;
import java.util.function.Function;
import mods.flammpfeil.slashblade.SlashBlade;
import mods.flammpfeil.slashblade.item.ItemSlashBlade;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;

public class ComboState {
    private int start, end, timeout, priority;
    private Function<LivingEntity, ResourceLocation> next = e -> SlashBlade.prefix("none");
    private Function<LivingEntity, ResourceLocation> nextOfTimeout = e -> SlashBlade.prefix("none");
    private final List<Consumer<LivingEntity>> tickActions = new ArrayList<>();
    private final List<BiConsumer<LivingEntity, LivingEntity>> hitEffects = new ArrayList<>();
    private Consumer<LivingEntity> clickAction = e -> {};
    private BiFunction<LivingEntity, Integer, ResourceLocation> releaseAction;

    /** Ticks the state lasts before its timeout exit. */
    public int getTimeout() { return timeout; }
    public ResourceLocation getNext(LivingEntity user) { return next.apply(user); }
    public ResourceLocation getNextOfTimeout(LivingEntity user) { return nextOfTimeout.apply(user); }

    /** Runs every tick action of this state for the current tick. */
    public void tickAction(LivingEntity user) { for (Consumer<LivingEntity> a : tickActions) a.accept(user); }

    public void hitEffect(LivingEntity target, LivingEntity attacker) { for (var h : hitEffects) h.accept(target, attacker); }

    public void clickAction(LivingEntity user) { clickAction.accept(user); }

    /** The state a release after elapsed charge ticks leads to, or null when the state sets none. */
    public ResourceLocation releaseAction(LivingEntity user, int elapsed) {
        return releaseAction == null ? null : releaseAction.apply(user, elapsed);
    }

    /** Ticks since the user's main-hand blade entered its current state. */
    public static long getElapsed(LivingEntity user) {
        return user.m_21205_().getCapability(ItemSlashBlade.BLADESTATE).map(s -> s.getElapsedTime(user)).orElse(0L);
    }

    /** A fully charged release performs the blade's slash art; a short one ends the combo. */
    public static ResourceLocation releaseActionQuickCharge(LivingEntity user, Integer elapsed) {
        return user.m_21205_().getCapability(ItemSlashBlade.BLADESTATE).map(s -> {
            if (elapsed < s.getFullChargeTicks(user)) return SlashBlade.prefix("none");
            return ItemSlashBlade.doChargeAction(user, s, elapsed);
        }).orElse(SlashBlade.prefix("none"));
    }

    public static class Builder {
        private final ComboState state = new ComboState();
        private boolean timeoutSet;

        public static Builder newInstance() { return new Builder(); }

        public Builder startAndEnd(int start, int end) {
            state.start = start;
            state.end = end;
            if (!timeoutSet) state.timeout = end - start;
            return this;
        }

        public Builder priority(int priority) { state.priority = priority; return this; }
        public Builder motionLoc(ResourceLocation loc) { return this; }
        public Builder next(Function<LivingEntity, ResourceLocation> next) { state.next = next; return this; }
        public Builder nextOfTimeout(Function<LivingEntity, ResourceLocation> next) { state.nextOfTimeout = next; return this; }
        public Builder addTickAction(Consumer<LivingEntity> action) { state.tickActions.add(action); return this; }
        public Builder addHitEffect(BiConsumer<LivingEntity, LivingEntity> effect) { state.hitEffects.add(effect); return this; }
        public Builder clickAction(Consumer<LivingEntity> action) { state.clickAction = action; return this; }
        public Builder releaseAction(BiFunction<LivingEntity, Integer, ResourceLocation> action) { state.releaseAction = action; return this; }
        public Builder loop() { return this; }
        public Builder timeout(int ticks) { state.timeout = ticks; timeoutSet = true; return this; }

        public ComboState build() { return state; }
    }

    /** Runs each action on the tick its frame names, counted from the start of the state. */
    public static class TimeLineTickAction implements Consumer<LivingEntity> {
        private final Map<Integer, List<Consumer<LivingEntity>>> timeline;

        private TimeLineTickAction(Map<Integer, List<Consumer<LivingEntity>>> timeline) { this.timeline = timeline; }

        public static Builder getBuilder() { return new Builder(); }

        @Override
        public void accept(LivingEntity user) {
            List<Consumer<LivingEntity>> actions = timeline.get((int) getElapsed(user));
            if (actions != null) for (Consumer<LivingEntity> a : actions) a.accept(user);
        }

        public static class Builder {
            private final Map<Integer, List<Consumer<LivingEntity>>> timeline = new TreeMap<>();

            public Builder put(int frame, Consumer<LivingEntity> action) {
                timeline.computeIfAbsent(frame, k -> new ArrayList<>()).add(action);
                return this;
            }

            public Consumer<LivingEntity> build() { return new TimeLineTickAction(timeline); }
        }
    }

    /** Input leads to the given state only within the first frames of the state, else to none. */
    public static class TimeoutNext implements Function<LivingEntity, ResourceLocation> {
        private final long timeout;
        private final Function<LivingEntity, ResourceLocation> next;

        private TimeoutNext(long timeout, Function<LivingEntity, ResourceLocation> next) {
            this.timeout = timeout;
            this.next = next;
        }

        public static TimeoutNext buildFromFrame(int frames, Function<LivingEntity, ResourceLocation> next) {
            return new TimeoutNext(frames, next);
        }

        @Override
        public ResourceLocation apply(LivingEntity user) {
            return getElapsed(user) <= timeout ? next.apply(user) : SlashBlade.prefix("none");
        }
    }
}
