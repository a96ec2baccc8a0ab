// Stand-in for Fabric API's key mapping helper.
package net.fabricmc.fabric.api.client.keymapping.v1;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.KeyMapping;

public final class KeyMappingHelper {
    /**
     * Not in Fabric API: it keeps each mapping by name, so tests and Main.tick can press it.
     */
    public static final Map<String, KeyMapping> REGISTERED = new HashMap<>();

    public static KeyMapping registerKeyMapping(KeyMapping mapping) {
        REGISTERED.put(mapping.name, mapping);
        return mapping;
    }
}
