package com.calrevik.shizuku.sa;

import java.util.List;

import net.minecraftforge.common.ForgeConfigSpec;

/** Detection rules and timing for the Unleashed Judgment subsystem, plus Meow Stone drop settings. */
public final class JudgmentConfig {

    public static final ForgeConfigSpec SPEC;
    static final ForgeConfigSpec.IntValue RETENTION;
    static final ForgeConfigSpec.IntValue PHASE_WINDOW;
    static final ForgeConfigSpec.IntValue RADIUS;
    static final ForgeConfigSpec.ConfigValue<List<? extends String>> TYPES;
    static final ForgeConfigSpec.ConfigValue<List<? extends String>> NAMESPACES;
    static final ForgeConfigSpec.ConfigValue<List<? extends String>> KEYWORDS;
    static final ForgeConfigSpec.ConfigValue<List<? extends String>> ENCOUNTER_KEYS;
    static final ForgeConfigSpec.IntValue MEOW_STONE_DROP_PERCENT;

    static {
        ForgeConfigSpec.Builder b = new ForgeConfigSpec.Builder();
        // Keys are grouped under "unleashedJudgment" and "drops". SPEC is built once, during class
        // initialisation.
        b.push("unleashedJudgment");
        // The default is 24 000 ticks, and the minimum is 1.
        RETENTION = b.comment("Server ticks to retain a target or encounter identity.")
                .defineInRange("observationTicks", 24_000, 1, Integer.MAX_VALUE);
        // 0 is allowed here, unlike observationTicks.
        PHASE_WINDOW = b.comment("Ticks to associate a nearby boss without an encounter identity.")
                .defineInRange("phaseTicks", 200, 0, Integer.MAX_VALUE);
        // Limited to 1–320 blocks.
        RADIUS = b.defineInRange("phaseRadius", 24, 1, 320);
        // All four lists may be empty but reject blank entries. Only bossNameKeywords has a
        // non-empty default, ["boss"].
        TYPES = b.defineListAllowEmpty("bossTypes", List.of(),
                v -> v instanceof String s && !s.isBlank());
        NAMESPACES = b.defineListAllowEmpty("bossNamespaces", List.of(),
                v -> v instanceof String s && !s.isBlank());
        KEYWORDS = b.defineListAllowEmpty("bossNameKeywords", List.of("boss"),
                v -> v instanceof String s && !s.isBlank());
        ENCOUNTER_KEYS = b.comment("Additional UUID fields on entity ForgeData or summoner item NBT identifying a shared boss encounter.")
                .defineListAllowEmpty("encounterUuidKeys", List.of(), v -> v instanceof String s && !s.isBlank());
        b.pop();
        b.push("drops");
        MEOW_STONE_DROP_PERCENT = b.comment("Chance (percent, 0-100) that a hostile mob drops a Meow Stone on death. 0 disables it.")
                .defineInRange("meowStoneDropPercent", 1, 0, 100);
        b.pop();
        SPEC = b.build();
    }

    /** Whether the config spec has been loaded (false before config load completes). */
    public static boolean isLoaded() { return SPEC.isLoaded(); }

    /** Observation retention in server ticks. */
    public static int observationTicks() { return RETENTION.get(); }

    /** Set the observation retention in ticks (persists on save). */
    public static void observationTicks(int value) { RETENTION.set(value); RETENTION.save(); }

    /** Boss-phase window in ticks. */
    public static int phaseTicks() { return PHASE_WINDOW.get(); }

    /** Set the boss-phase window in ticks (persists on save). */
    public static void phaseTicks(int value) { PHASE_WINDOW.set(value); PHASE_WINDOW.save(); }

    /** Boss-phase search radius in blocks. */
    public static int phaseRadius() { return RADIUS.get(); }

    /** Set the boss-phase radius (persists on save). */
    public static void phaseRadius(int value) { RADIUS.set(value); RADIUS.save(); }

    /**
     * Chance (percent, 0-100) that a hostile mob drops a Meow Stone on death.
     * 0 effectively disables the drop.
     */
    public static int meowStoneDropPercent() { return MEOW_STONE_DROP_PERCENT.get(); }

    /** Set the Meow Stone drop chance percent (clamped 0-100, persists on save). */
    public static void meowStoneDropPercent(int percent) {
        // Out-of-range input is clamped, for example 150 → 100 and -5 → 0. The other setters store
        // their value as given.
        MEOW_STONE_DROP_PERCENT.set(Math.max(0, Math.min(100, percent)));
        MEOW_STONE_DROP_PERCENT.save();
    }

    /** Meow Stone drop probability in [0,1], derived from {@link #meowStoneDropPercent()}. */
    public static float meowStoneDropChance() {
        // Before the spec loads, or if reading throws, this falls back to 1 percent, giving 0.01.
        // The default 1 percent also gives 0.01.
        int p = 1;
        try { p = SPEC.isLoaded() ? MEOW_STONE_DROP_PERCENT.get() : 1; }
        catch (Exception ignored) {}
        return p / 100f;
    }

    public static String listSummary() {
        // Returns "-" until the spec is loaded, since the lists cannot be read before then.
        if (!SPEC.isLoaded()) return "-";
        return "bossTypes=" + TYPES.get().size() + ", namespaces=" + NAMESPACES.get().size()
            + ", keywords=" + KEYWORDS.get().size() + ", encounterKeys=" + ENCOUNTER_KEYS.get().size();
    }

    /**
     * Static access only; no instances.
     */
    private JudgmentConfig() { }
}
