// Stand-in for Minecraft's DimensionDataStorage: saved data by name, read from and written to the level's data folder.
package net.minecraft.world.level.storage;

import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.function.*;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.saveddata.SavedData;

public class DimensionDataStorage {
    final Path dir;
    final Map<String, SavedData> cache = new HashMap<>();
    public DimensionDataStorage(Path dir) { this.dir = dir; }

    @SuppressWarnings("unchecked")
    public <T extends SavedData> T m_164861_(Function<CompoundTag, T> load, Supplier<T> create, String name) {
        return (T) cache.computeIfAbsent(name, n -> {
            Path file = dir.resolve(n + ".dat");
            if (!Files.exists(file)) return create.get();
            try (var in = new ObjectInputStream(Files.newInputStream(file))) { return load.apply((CompoundTag) in.readObject()); }
            catch (IOException | ClassNotFoundException e) { throw new UncheckedIOException(new IOException(e)); }
        });
    }

    public void save() throws IOException {
        for (var e : cache.entrySet()) if (e.getValue().dirty) {
            Files.createDirectories(dir);
            // Data is written as Java-serialized objects here, not as the gzipped NBT files that
            // Minecraft writes.
            try (var out = new ObjectOutputStream(Files.newOutputStream(dir.resolve(e.getKey() + ".dat")))) { out.writeObject(e.getValue().m_7176_(new CompoundTag())); }
            e.getValue().dirty = false;
        }
    }
}
