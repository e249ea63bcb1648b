// Stand-in for Forge's ForgeConfigSpec: values with defaults and ranges, read from a TOML file (written with defaults and comments when missing).
package net.minecraftforge.common;

import com.electronwill.nightconfig.core.file.CommentedFileConfig;
import com.electronwill.nightconfig.toml.TomlFormat;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.*;

public class ForgeConfigSpec {
    final List<ConfigValue<?>> values;
    final Map<String, String> comments;
    ForgeConfigSpec(Builder b) { values = b.values; comments = b.comments; }

    /** A value that is missing, not a number or out of its range is replaced by its default in the file. */
    public void load(Path file) throws IOException {
        // Forge's own spec has no such method; there, Forge's config tracker opens, corrects and
        // saves the file when the mod's config loads.
        Files.createDirectories(file.getParent());
        com.electronwill.nightconfig.core.Config.setInsertionOrderPreserved(true);
        try (CommentedFileConfig c = CommentedFileConfig.of(file, TomlFormat.instance())) {
            if (Files.exists(file)) c.load();
            comments.forEach(c::setComment);
            for (ConfigValue<?> v : values) v.read(c);
            c.save();
        }
    }

    public static class Builder {
        final List<String> path = new ArrayList<>();
        final List<ConfigValue<?>> values = new ArrayList<>();
        final Map<String, String> comments = new HashMap<>();
        String comment;
        public Builder comment(String text) { comment = text; return this; }
        public Builder push(String name) { path.add(name); note(String.join(".", path)); return this; }
        public Builder pop() { path.remove(path.size() - 1); return this; }
        public DoubleValue defineInRange(String name, double def, double min, double max) { return add(new DoubleValue(), name, def, min, max); }
        public IntValue defineInRange(String name, int def, int min, int max) { return add(new IntValue(), name, def, min, max); }
        public ForgeConfigSpec build() { return new ForgeConfigSpec(this); }

        <T extends Comparable<T>, V extends ConfigValue<T>> V add(V v, String name, T def, T min, T max) {
            path.add(name); v.path = String.join(".", path); path.remove(path.size() - 1);
            v.def = def; v.min = min; v.max = max;
            comment = (comment == null ? "" : comment + "\n") + "Range: " + min + " ~ " + max;
            note(v.path);
            values.add(v);
            return v;
        }
        void note(String key) { if (comment != null) comments.put(key, comment); comment = null; }
    }

    public abstract static class ConfigValue<T extends Comparable<T>> {
        String path;
        T def, min, max, value;
        abstract T of(Number n);
        /** The default until a file has been read. */
        public T get() { return value == null ? def : value; }
        void read(CommentedFileConfig c) {
            T v = c.get(path) instanceof Number n ? of(n) : null;
            if (v == null || v.compareTo(min) < 0 || v.compareTo(max) > 0) c.set(path, v = def);
            value = v;
        }
    }

    public static class DoubleValue extends ConfigValue<Double> { Double of(Number n) { return n.doubleValue(); } }
    public static class IntValue extends ConfigValue<Integer> { Integer of(Number n) { return n instanceof Double ? null : n.intValue(); } }
}
