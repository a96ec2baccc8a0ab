/*
 * Picks and starts the client implementation that matches the running Minecraft version.
 * onInitializeClient reads the version from Fabric, and selectImplementation maps it to one of
 * four jars bundled under /implementations/. EmbeddedJarClassLoader reads every .class entry of
 * that jar into memory, so the implementation class can be defined, constructed and run
 * reflectively. The accepted minor version comes from a properties resource that is read once,
 * when the class is initialized.
 */
package com.fenratra.autoelytra.bootstrap;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.jar.JarEntry;
import java.util.jar.JarInputStream;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.loader.api.FabricLoader;

public final class AutoElytraBootstrap implements ClientModInitializer {
    private static final String IMPLEMENTATION_CLASS =
            "com.fenratra.autoelytra.AutoElytraClient";
    /**
     * Resolved during class initialization, so a missing or unreadable properties file fails the
     * first use of this class, before onInitializeClient runs.
     */
    private static final int TARGET_MINECRAFT_MINOR = loadTargetMinecraftMinor();

    @Override
    public void onInitializeClient() {
        String minecraftVersion = FabricLoader.getInstance()
                .getModContainer("minecraft")
                .orElseThrow()
                .getMetadata()
                .getVersion()
                .getFriendlyString();
        String implementation = selectImplementation(minecraftVersion);

        try {
            EmbeddedJarClassLoader loader = new EmbeddedJarClassLoader(
                    getClass().getClassLoader(),
                    "/implementations/" + implementation);
            // The loader keeps the standard parent-first delegation: names the mod's own class
            // loader can resolve come from there, and only the rest are defined from the embedded
            // jar bytes.
            Class<?> implementationClass = Class.forName(IMPLEMENTATION_CLASS, true, loader);
            ClientModInitializer initializer = (ClientModInitializer) implementationClass
                    .getDeclaredConstructor()
                    .newInstance();
            initializer.onInitializeClient();
            System.out.println("[Auto Elytra] Loaded implementation " + implementation
                    + " for Minecraft " + minecraftVersion);
        } catch (ReflectiveOperationException | IOException exception) {
            // Both a missing or corrupt embedded jar and a reflective failure end up here,
            // carrying the detected version.
            throw new IllegalStateException("Auto Elytra could not load its Minecraft "
                    + minecraftVersion + " implementation", exception);
        }
    }

    private static String selectImplementation(String version) {
        int[] parts = parseVersion(version);
        // Only major 1 with the minor read from the properties file passes; every other version
        // stops the load.
        if (parts[0] != 1 || parts[1] != TARGET_MINECRAFT_MINOR) {
            throw new IllegalStateException("Unsupported Minecraft version: " + version);
        }
        // For example, "1.20.6" parses to {1, 20, 6}, and its patch is above 4, so it selects the
        // 1.20.5–1.20.6 jar. "1.21" parses to {1, 21, 0} and falls through to the 1.21.0–1.21.4
        // jar.
        if (parts[1] == 20) {
            return parts[2] <= 4 ? "mc-1.20.0-1.20.4.jar" : "mc-1.20.5-1.20.6.jar";
        }
        return parts[2] <= 4 ? "mc-1.21.0-1.21.4.jar" : "mc-1.21.5-1.21.11.jar";
    }

    private static int loadTargetMinecraftMinor() {
        Properties properties = new Properties();
        try (InputStream stream = AutoElytraBootstrap.class.getResourceAsStream(
                "/autoelytra-bootstrap.properties")) {
            if (stream == null) {
                throw new IllegalStateException("Missing Auto Elytra bootstrap configuration");
            }
            properties.load(stream);
            // A missing key or a non-numeric value makes parseInt throw NumberFormatException,
            // which is not wrapped here.
            return Integer.parseInt(properties.getProperty("targetMinecraftMinor"));
        } catch (IOException exception) {
            throw new IllegalStateException("Could not read Auto Elytra bootstrap configuration",
                    exception);
        }
    }

    private static int[] parseVersion(String version) {
        // Splitting on runs of non-digits keeps only the numbers. "1.21.4-rc.1" yields 1, 21, 4,
        // 1, and only the first three are used. Absent parts stay 0, and a leading empty piece is
        // skipped.
        String[] rawParts = version.split("[^0-9]+");
        int[] result = {0, 0, 0};
        int target = 0;
        for (String part : rawParts) {
            if (part.isEmpty() || target >= result.length) continue;
            result[target++] = Integer.parseInt(part);
        }
        return result;
    }

    private static final class EmbeddedJarClassLoader extends ClassLoader {
        /**
         * Keyed by binary class name and filled completely in the constructor, before findClass
         * can be asked for anything.
         */
        private final Map<String, byte[]> classes = new HashMap<>();

        private EmbeddedJarClassLoader(ClassLoader parent, String resourcePath) throws IOException {
            super(parent);
            try (InputStream resource = AutoElytraBootstrap.class.getResourceAsStream(resourcePath)) {
                if (resource == null) {
                    throw new IOException("Missing embedded implementation: " + resourcePath);
                }
                loadClasses(resource);
            }
        }

        private void loadClasses(InputStream source) throws IOException {
            try (JarInputStream jar = new JarInputStream(source)) {
                JarEntry entry;
                while ((entry = jar.getNextJarEntry()) != null) {
                    if (entry.isDirectory() || !entry.getName().endsWith(".class")) continue;
                    // "a/b/C.class" becomes "a.b.C"; nested classes keep their '$' names.
                    String className = entry.getName()
                            .substring(0, entry.getName().length() - ".class".length())
                            .replace('/', '.');
                    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                    // On a JarInputStream this copies only the current entry's bytes, stopping at
                    // the end of that entry.
                    jar.transferTo(bytes);
                    classes.put(className, bytes.toByteArray());
                }
            }
        }

        @Override
        protected Class<?> findClass(String name) throws ClassNotFoundException {
            byte[] bytes = classes.get(name);
            if (bytes == null) {
                throw new ClassNotFoundException(name);
            }
            // Reached through loadClass only after the parent fails to find the name.
            return defineClass(name, bytes, 0, bytes.length);
        }
    }
}
