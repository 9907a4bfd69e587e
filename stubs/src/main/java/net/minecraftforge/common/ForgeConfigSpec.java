// Stand-in for Forge's config spec: typed values with defaults and checks, loaded from and saved
// to a TOML file by ModConfig.
package net.minecraftforge.common;

import com.moandjiezana.toml.Toml;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.function.Supplier;

public class ForgeConfigSpec {
    private final Map<String, ConfigValue<?>> values;
    private Path file;

    ForgeConfigSpec(Map<String, ConfigValue<?>> values) {
        this.values = values;
        values.values().forEach(v -> v.spec = this);
    }

    public boolean isLoaded() { return file != null; }

    /** The values can no longer be read (a server config when its server stops). */
    public void unload() { file = null; }

    /** Reads the file (values that are absent, of the wrong type or fail their check take the default), then saves. */
    public void load(Path path) {
        Toml toml = new Toml();
        if (Files.exists(path)) toml = toml.read(path.toFile());
        for (Map.Entry<String, ConfigValue<?>> e : values.entrySet()) {
            Object raw;
            try {
                raw = toml.contains(e.getKey()) ? read(toml, e.getKey(), e.getValue().defaultValue) : null;
            } catch (ClassCastException wrongType) {
                raw = null;
            }
            ConfigValue<?> v = e.getValue();
            // A list's invalid elements are dropped; the default only when no valid one is left (and the list may not be empty).
            if (raw instanceof List<?> list && v.element != null && !v.check.test(raw)) {
                List<Object> kept = new ArrayList<>(list);
                kept.removeIf(v.element.negate());
                raw = kept.isEmpty() && !v.allowEmpty ? null : kept;
            }
            // A number outside its range takes the default here, while Forge clamps it: for a 0 to
            // 100 value read as 150, Forge keeps 100 and this stub keeps the default.
            v.value = raw != null && v.check.test(raw) ? raw : v.defaultValue;
        }
        file = path;
        save();
    }

    private static Object read(Toml toml, String key, Object def) {
        if (def instanceof Integer) { Long l = toml.getLong(key); return l == null ? null : (Object) l.intValue(); }
        if (def instanceof Double) return toml.getDouble(key);
        if (def instanceof Boolean) return toml.getBoolean(key);
        if (def instanceof List) return toml.getList(key);
        if (def instanceof Enum<?> en) {
            String s = toml.getString(key);
            for (Object c : en.getDeclaringClass().getEnumConstants()) if (((Enum<?>) c).name().equals(s)) return c;
            return null;
        }
        return toml.getString(key);
    }

    public synchronized void save() {
        if (file == null) return;
        StringBuilder out = new StringBuilder();
        String section = "";
        for (Map.Entry<String, ConfigValue<?>> e : values.entrySet()) {
            int dot = e.getKey().lastIndexOf('.');
            String sec = dot < 0 ? "" : e.getKey().substring(0, dot);
            if (!sec.equals(section)) {
                out.append('\n').append('[').append(sec).append("]\n");
                section = sec;
            }
            // Only the builder's comment lines are written; Forge's file also shows a Range line
            // for ranged values.
            for (String c : e.getValue().comment) out.append("# ").append(c).append('\n');
            out.append(e.getKey().substring(dot + 1)).append(" = ").append(literal(e.getValue().value)).append('\n');
        }
        try {
            if (file.getParent() != null) Files.createDirectories(file.getParent());
            Files.writeString(file, out.toString().stripLeading(), StandardCharsets.UTF_8);
        } catch (IOException ex) {
            throw new RuntimeException(ex);
        }
    }

    private static String literal(Object v) {
        if (v instanceof List<?> list) {
            List<String> parts = new ArrayList<>();
            for (Object o : list) parts.add(literal(o));
            return "[" + String.join(", ", parts) + "]";
        }
        if (v instanceof Number || v instanceof Boolean) return v.toString();
        return "\"" + String.valueOf(v instanceof Enum<?> en ? en.name() : v).replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    public static class Builder {
        private final List<String> path = new ArrayList<>();
        private final Map<String, ConfigValue<?>> values = new LinkedHashMap<>();
        private List<String> comment = List.of();

        /**
         * A pending comment is not taken by the section, so it attaches to the next value; Forge
         * gives it to the section.
         */
        public Builder push(String name) { path.add(name); return this; }

        public Builder pop() { path.remove(path.size() - 1); return this; }

        public Builder comment(String... lines) { comment = List.of(lines); return this; }

        /**
         * Ignores the key; Forge's builder stores it as the next value's translation key.
         */
        public Builder translation(String key) { return this; }

        private <V, C extends ConfigValue<V>> C add(String name, C value) {
            List<String> full = new ArrayList<>(path);
            full.add(name);
            value.path = String.join(".", full);
            value.comment = comment;
            comment = List.of();
            values.put(value.path, value);
            return value;
        }

        public <T> ConfigValue<T> define(String name, T defaultValue) {
            return add(name, new ConfigValue<>(defaultValue, v -> defaultValue.getClass().isInstance(v)));
        }

        public BooleanValue define(String name, boolean defaultValue) {
            return add(name, new BooleanValue(defaultValue));
        }

        public IntValue defineInRange(String name, int defaultValue, int min, int max) {
            return add(name, new IntValue(defaultValue, v -> v instanceof Integer i && i >= min && i <= max));
        }

        public DoubleValue defineInRange(String name, double defaultValue, double min, double max) {
            return add(name, new DoubleValue(defaultValue, v -> v instanceof Double d && d >= min && d <= max));
        }

        public <T> ConfigValue<List<? extends T>> defineList(String name, List<? extends T> defaultValue, Predicate<Object> elementValidator) {
            ConfigValue<List<? extends T>> value = add(name, new ConfigValue<>(defaultValue, v -> v instanceof List<?> l && l.stream().allMatch(elementValidator)));
            value.element = elementValidator;
            return value;
        }

        public <T> ConfigValue<List<? extends T>> defineListAllowEmpty(String name, List<? extends T> defaultValue, Predicate<Object> elementValidator) {
            ConfigValue<List<? extends T>> value = defineList(name, defaultValue, elementValidator);
            value.allowEmpty = true;
            return value;
        }

        public ForgeConfigSpec build() { return new ForgeConfigSpec(new LinkedHashMap<>(values)); }
    }

    public static class ConfigValue<T> implements Supplier<T> {
        final T defaultValue;
        final Predicate<Object> check;
        Predicate<Object> element; // a list's element check
        boolean allowEmpty;
        String path;
        List<String> comment;
        Object value;
        ForgeConfigSpec spec;

        ConfigValue(T defaultValue, Predicate<Object> check) {
            this.defaultValue = defaultValue;
            this.check = check;
        }

        @Override
        @SuppressWarnings("unchecked")
        public T get() {
            if (spec == null || !spec.isLoaded()) throw new IllegalStateException("Cannot get config value before config is loaded: " + path);
            return (T) value;
        }

        public void set(T newValue) { value = newValue; }

        public void save() { spec.save(); }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(boolean def) { super(def, v -> v instanceof Boolean); }
    }

    public static class IntValue extends ConfigValue<Integer> {
        IntValue(int def, Predicate<Object> check) { super(def, check); }
    }

    public static class DoubleValue extends ConfigValue<Double> {
        DoubleValue(double def, Predicate<Object> check) { super(def, check); }
    }

    /**
     * This Builder has no defineEnum, which is how Forge makes these.
     */
    public static class EnumValue<T extends Enum<T>> extends ConfigValue<T> {
        EnumValue(T def) { super(def, v -> def.getDeclaringClass().isInstance(v)); }
    }
}
