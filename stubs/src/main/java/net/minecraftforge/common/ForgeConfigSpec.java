// Stand-in for Minecraft Forge 47: only what dmzutils calls. A spec loads from a "key = value" TOML file, keeping defaults for missing or invalid values.
package net.minecraftforge.common;

import com.google.gson.Gson;
import java.io.IOException;
import java.nio.file.*;
import java.util.*;
import java.util.function.*;

public class ForgeConfigSpec {
    private static final Gson GSON = new Gson();
    private final List<ConfigValue<?>> values;

    private ForgeConfigSpec(List<ConfigValue<?>> values) { this.values = values; }

    // reads file (if there), then writes it back with every value
    public void load(Path file) throws IOException {
        Map<String, String> read = new HashMap<>();
        // Lines are read flat and section headers such as [general] are not understood, so a
        // dotted key matches only a line that repeats the full path; Forge reads TOML tables.
        if (Files.exists(file))
            for (String line : Files.readAllLines(file)) if (line.contains("=")) read.put(line.split("=", 2)[0].trim(), line.split("=", 2)[1].trim());
        StringBuilder out = new StringBuilder();
        for (ConfigValue<?> v : values) out.append(v.path).append(" = ").append(GSON.toJson(v.load(read.get(v.path)))).append('\n');
        Files.createDirectories(file.getParent());
        Files.writeString(file, out);
    }

    public static class Builder {
        private final List<ConfigValue<?>> values = new ArrayList<>();

        /**
         * Comments are dropped and never written to the file, unlike Forge, which writes them
         * above the next entry.
         */
        public Builder comment(String... comment) { return this; }

        private <V extends ConfigValue<?>> V add(V value) {
            values.add(value);
            return value;
        }

        public BooleanValue define(String path, boolean defaultValue) { return add(new BooleanValue(path, defaultValue)); }

        public DoubleValue defineInRange(String path, double defaultValue, double min, double max) {
            return add(new DoubleValue(path, defaultValue, v -> v instanceof Double d && d >= min && d <= max));
        }

        public <T> ConfigValue<List<? extends T>> defineListAllowEmpty(String path, List<? extends T> defaultValue, Predicate<Object> validator) {
            return add(new ConfigValue<>(path, defaultValue, v -> v instanceof List<?> l && l.stream().allMatch(validator)));
        }

        public ForgeConfigSpec build() { return new ForgeConfigSpec(List.copyOf(values)); }
    }

    public static class ConfigValue<T> implements Supplier<T> {
        private final String path;
        private final T defaultValue;
        private final Predicate<Object> valid;
        private T value;

        ConfigValue(String path, T defaultValue, Predicate<Object> valid) {
            this.path = path;
            this.defaultValue = defaultValue;
            this.valid = valid;
        }

        public T get() { return Objects.requireNonNull(value, () -> "Cannot get config value before config is loaded: " + path); }
        public void set(T value) { this.value = value; }

        @SuppressWarnings("unchecked")
        private T load(String text) {
            Object parsed;
            try {
                parsed = GSON.fromJson(text, Object.class);
            } catch (RuntimeException invalid) {
                parsed = null;
            }
            return value = valid.test(parsed) ? (T) parsed : defaultValue;
        }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(String path, boolean defaultValue) { super(path, defaultValue, v -> v instanceof Boolean); }
    }

    public static class DoubleValue extends ConfigValue<Double> {
        DoubleValue(String path, double defaultValue, Predicate<Object> valid) { super(path, defaultValue, valid); }
    }
}
