// Stand-in for Minecraft's item stack.
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.component.DataComponents;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.enchantment.Enchantment;

public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack("air");
    private final String id;
    private final Map<DataComponents.Type<?>, Object> components = new HashMap<>();
    public final Map<ResourceKey<Enchantment>, Integer> enchantments = new LinkedHashMap<>();
    // Uses left, 0 if it takes no damage.
    public int durability;

    public ItemStack(String id) {
        this.id = id;
    }

    public <T> ItemStack with(DataComponents.Type<T> type, T value) {
        components.put(type, value);
        return this;
    }

    public ItemStack enchant(ResourceKey<Enchantment> enchantment, int level) {
        enchantments.put(enchantment, level);
        return this;
    }

    /**
     * Only EMPTY itself counts as empty, unlike Minecraft, where an air item or a zero count also
     * does.
     */
    public boolean isEmpty() {
        return this == EMPTY;
    }

    public boolean nextDamageWillBreak() {
        return durability == 1;
    }

    public boolean has(DataComponents.Type<?> type) {
        return components.containsKey(type);
    }

    public <T> T get(DataComponents.Type<T> type) {
        return (T) components.get(type);
    }

    public <T> T getOrDefault(DataComponents.Type<T> type, T fallback) {
        return has(type) ? get(type) : fallback;
    }

    /**
     * Prints the id plus enchantments, for example elytra{unbreaking=3}, with no count.
     */
    @Override
    public String toString() {
        return enchantments.isEmpty() ? id : id + enchantments;
    }
}
