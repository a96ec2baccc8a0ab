// Stand-in for Minecraft's registry keys.
package net.minecraft.core.registries;

import net.minecraft.resources.ResourceKey;

public final class Registries {
    public static final ResourceKey<?> ENCHANTMENT = new ResourceKey<>("enchantment");
}
