// Stand-in for Fabric Loader.
package net.fabricmc.loader.api;

import java.util.Optional;

public final class FabricLoader {
    public static String minecraftVersion;

    public static FabricLoader getInstance() {
        return new FabricLoader();
    }

    public Optional<ModContainer> getModContainer(String id) {
        // Knows only the "minecraft" container, whose version is read from minecraftVersion on
        // each call, unlike Fabric Loader, which lists every loaded mod.
        ModContainer minecraft = () -> () -> () -> minecraftVersion;
        return id.equals("minecraft") ? Optional.of(minecraft) : Optional.empty();
    }
}
