// Stand-in for Minecraft's ResourceManager: reads <root>/<namespace>/<path> from every classpath entry, directories and jars.
package net.minecraft.server.packs.resources;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.JarURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Enumeration;
import java.util.Map;
import java.util.Optional;
import java.util.TreeMap;
import java.util.function.Predicate;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.stream.Stream;

import net.minecraft.resources.ResourceLocation;

public interface ResourceManager {
    Optional<Resource> getResource(ResourceLocation location);

    /** Every resource under <namespace>/<path>/ whose id (namespace:path/...) passes the filter. */
    Map<ResourceLocation, Resource> listResources(String path, Predicate<ResourceLocation> filter);

    static ResourceManager classpath(String root) {
        return new ResourceManager() {
            @Override
            public Optional<Resource> getResource(ResourceLocation id) {
                URL url = ResourceManager.class.getClassLoader().getResource(root + "/" + id.getNamespace() + "/" + id.getPath());
                return Optional.ofNullable(url).map(Resource::new);
            }

            @Override
            public Map<ResourceLocation, Resource> listResources(String path, Predicate<ResourceLocation> filter) {
                Map<ResourceLocation, Resource> out = new TreeMap<>();
                for (String name : list(root + "/")) {
                    String[] parts = name.substring(root.length() + 1).split("/", 2);
                    if (parts.length < 2 || !parts[1].startsWith(path + "/") || name.endsWith("/")) continue;
                    ResourceLocation id = ResourceLocation.fromNamespaceAndPath(parts[0], parts[1]);
                    // When several classpath entries hold the same name, the class loader's first
                    // one is used; the game instead takes the highest pack.
                    if (filter.test(id)) out.put(id, new Resource(ResourceManager.class.getClassLoader().getResource(name)));
                }
                return out;
            }
        };
    }

    /** Names of every classpath resource under the prefix, such as "data/" or a package directory. */
    static Iterable<String> list(String prefix) {
        java.util.Set<String> names = new java.util.TreeSet<>();
        try {
            Enumeration<URL> roots = ResourceManager.class.getClassLoader().getResources(prefix);
            while (roots.hasMoreElements()) {
                URL url = roots.nextElement();
                if (url.getProtocol().equals("jar")) {
                    try (JarFile jar = ((JarURLConnection) url.openConnection()).getJarFile()) {
                        for (Enumeration<JarEntry> e = jar.entries(); e.hasMoreElements(); ) {
                            String name = e.nextElement().getName();
                            if (name.startsWith(prefix)) names.add(name);
                        }
                    }
                } else {
                    Path base = Path.of(url.toURI());
                    try (Stream<Path> files = Files.walk(base)) {
                        files.filter(Files::isRegularFile).forEach(f -> names.add(prefix + base.relativize(f).toString().replace('\\', '/')));
                    }
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (java.net.URISyntaxException e) {
            throw new IllegalStateException(e);
        }
        return names;
    }
}
