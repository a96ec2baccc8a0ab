// Stand-in for Minecraft's registry holder.
package net.minecraft.core;

import net.minecraft.resources.ResourceKey;

public interface Holder {
    record Reference<T>(ResourceKey<T> key) {
    }
}
