/*
 * Keeps the dimension-protection settings both as a JSON file and as an in-memory State snapshot.
 * reload() reads the file, or writes defaults when the file is missing. The changing methods build
 * a new State from the current one, write it to the file, and only then swap it in. State is
 * immutable and held in a volatile field, so readers see either the old snapshot or the new one.
 * reload() and the changing methods synchronise on this instance.
 */
package galrovia.com.br.dmzutils.protection;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.Locale;
import java.util.Objects;
import java.util.Set;
import java.util.TreeSet;

import net.minecraft.resources.ResourceLocation;

final class LockConfig {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private final Path path;
    private volatile State state = new State(null, null, null);

    LockConfig(Path path) {
        this.path = path;
    }

    Path path() {
        return path;
    }

    State state() {
        return state;
    }

    synchronized void reload() throws IOException {
        if (Files.notExists(path)) {
            save(new State(null, null, null));
            return;
        }
        try (Reader reader = Files.newBufferedReader(path)) {
            // An empty file, or one holding only null, parses to null, and that is turned into an
            // error here.
            state = Objects.requireNonNull(GSON.fromJson(reader, State.class), "empty file");
        } catch (RuntimeException exception) {
            throw new IOException("Invalid dimension protection config " + path, exception);
        }
    }

    void clear() {
        // Resets the in-memory state only. The file is not touched.
        state = new State(null, null, null);
    }

    synchronized boolean dimension(String id, boolean locked) throws IOException {
        Set<String> next = new TreeSet<>(state.lockedDimensions());
        // changed is false when locking a dimension that is already locked or unlocking one that
        // is not locked. In that case nothing is written.
        boolean changed = locked ? next.add(id) : next.remove(id);
        if (changed) {
            save(new State(next, state.attackableEntities(), state.language()));
        }
        return changed;
    }

    synchronized boolean entity(String rule, boolean allowed) throws IOException {
        Set<String> next = new TreeSet<>(state.attackableEntities());
        boolean changed = allowed ? next.add(rule) : next.remove(rule);
        if (changed) {
            save(new State(state.lockedDimensions(), next, state.language()));
        }
        return changed;
    }

    synchronized void language(String language) throws IOException {
        save(new State(state.lockedDimensions(), state.attackableEntities(), language));
    }

    private void save(State next) throws IOException {
        Files.createDirectories(path.getParent());
        Files.writeString(path, GSON.toJson(next));
        // Assigned only after the write succeeds, so a failed write keeps the old state.
        state = next;
    }

    /**
     * Lower-cases and trims the text. " Minecraft:Zombie" becomes "minecraft:zombie".
     * "minecraft:*" stays a namespace wildcard when the namespace uses only the allowed
     * characters. Text that cannot be parsed gives null.
     */
    static String entityRule(String text) {
        String rule = text.trim().toLowerCase(Locale.ROOT);
        if (rule.endsWith(":*")) {
            return rule.matches("[a-z0-9_.-]+:\\*") ? rule : null;
        }
        ResourceLocation id = ResourceLocation.m_135820_(rule);
        return id == null ? null : id.toString();
    }

    record State(Set<String> lockedDimensions, Set<String> attackableEntities, String language) {
        State {
            // Fields missing from the JSON arrive as null and become empty sets. The sorted,
            // unmodifiable copies keep the saved file ordered and the state unchangeable.
            lockedDimensions = Collections.unmodifiableSet(new TreeSet<>(lockedDimensions == null ? Set.of() : lockedDimensions));
            attackableEntities = Collections.unmodifiableSet(new TreeSet<>(attackableEntities == null ? Set.of() : attackableEntities));
            // Any value other than pt_br, including null, falls back to en_us.
            language = "pt_br".equals(language) ? language : "en_us";
        }

        boolean attackable(ResourceLocation type) {
            // Matches either the exact id or its namespace wildcard, so minecraft:cow is allowed
            // by "minecraft:cow" or by "minecraft:*".
            return attackableEntities.contains(type.toString()) || attackableEntities.contains(type.m_135827_() + ":*");
        }
    }
}
