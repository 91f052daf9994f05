// Stand-in for Minecraft 1.20.1: only what dmzutils calls.
package net.minecraft.world.level.storage;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.saveddata.SavedData;

// Each saved data is the file <folder>/<name>.dat holding its tag (see CompoundTag.bytes()).
public class DimensionDataStorage {
    private final Path folder;
    private final Map<String, SavedData> loaded = new HashMap<>();

    public DimensionDataStorage(Path folder) { this.folder = folder; }

    @SuppressWarnings("unchecked")
    public <T extends SavedData> T m_164861_(Function<CompoundTag, T> load, Supplier<T> create, String name) {
        return (T) loaded.computeIfAbsent(name, key -> {
            Path file = folder.resolve(key + ".dat");
            try {
                return Files.exists(file) ? load.apply(CompoundTag.of(Files.readAllBytes(file))) : create.get();
            } catch (IOException error) {
                throw new UncheckedIOException(error);
            }
        });
    }

    // save: writes every changed data
    public void m_78151_() {
        loaded.forEach((name, data) -> {
            if (!data.m_77764_()) return;
            // A write error throws out of the loop and leaves later data unsaved, while Minecraft
            // logs the error and goes on.
            try {
                Files.createDirectories(folder);
                Files.write(folder.resolve(name + ".dat"), data.m_7176_(new CompoundTag()).bytes());
            } catch (IOException error) {
                throw new UncheckedIOException(error);
            }
            data.m_77760_(false);
        });
    }
}
