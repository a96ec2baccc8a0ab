// Stand-in for Minecraft's enchantment keys.
package net.minecraft.world.item.enchantment;

import net.minecraft.resources.ResourceKey;

/**
 * Declares only four of Minecraft's many enchantment keys.
 */
public final class Enchantments {
    public static final ResourceKey<Enchantment> PROTECTION = new ResourceKey<>("protection");
    public static final ResourceKey<Enchantment> BINDING_CURSE = new ResourceKey<>("binding_curse");
    public static final ResourceKey<Enchantment> UNBREAKING = new ResourceKey<>("unbreaking");
    public static final ResourceKey<Enchantment> MENDING = new ResourceKey<>("mending");
}
