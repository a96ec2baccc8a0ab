// Stand-in for Minecraft's attribute modifiers component.
package net.minecraft.world.item.component;

import java.util.Map;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attributes;

public record ItemAttributeModifiers(EquipmentSlot slot, Map<Attributes, Double> amounts) {
    public static final ItemAttributeModifiers EMPTY = new ItemAttributeModifiers(null, Map.of());

    /**
     * Adds one flat amount per attribute, with no modifier operations as in Minecraft.
     */
    public double compute(Attributes attribute, double base, EquipmentSlot slot) {
        return slot == this.slot ? base + amounts.getOrDefault(attribute, 0.0) : base;
    }
}
