// Stand-in for Minecraft 1.20.1 (net.minecraft.server.packs.resources.ResourceManager): reads assets/<namespace>/<path> from the class path.
package net.minecraft.server.packs.resources;

import java.net.JarURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Predicate;
import java.util.stream.Stream;

import net.minecraft.resources.ResourceLocation;

/**
 * Reads only assets/ from the class path, with no resource packs or pack order, and is a class
 * where Minecraft's is an interface; a server's manager in Minecraft reads data/ from data packs.
 */
public class ResourceManager {
    private final ClassLoader loader = ResourceManager.class.getClassLoader();

    public Optional<Resource> m_213713_(ResourceLocation id) {
        return Optional.ofNullable(loader.getResource("assets/" + id.m_135827_() + "/" + id.m_135815_())).map(Resource::new);
    }

    public Map<ResourceLocation, Resource> m_214159_(String folder, Predicate<ResourceLocation> filter) {
        Map<ResourceLocation, Resource> found = new HashMap<>();
        try {
            for (URL root : Collections.list(loader.getResources("assets"))) {
                List<String> names;
                if (root.getProtocol().equals("jar")) {
                    names = ((JarURLConnection) root.openConnection()).getJarFile().stream().map(e -> e.getName())
                            .filter(n -> n.startsWith("assets/")).map(n -> n.substring(7)).toList();
                } else {
                    Path dir = Path.of(root.toURI());
                    try (Stream<Path> files = Files.walk(dir)) {
                        names = files.filter(Files::isRegularFile).map(p -> dir.relativize(p).toString().replace('\\', '/')).toList();
                    }
                }
                for (String name : names) {
                    int slash = name.indexOf('/');
                    if (slash < 0 || !name.startsWith(folder + "/", slash + 1) || name.endsWith("/")) continue;
                    ResourceLocation id = ResourceLocation.fromNamespaceAndPath(name.substring(0, slash), name.substring(slash + 1));
                    if (filter.test(id)) m_213713_(id).ifPresent(r -> found.put(id, r));
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        return found;
    }
}
