// Stand-in for Minecraft's item component types.
package net.minecraft.core.component;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.component.ItemAttributeModifiers;
import net.minecraft.world.item.equipment.Equippable;

public final class DataComponents {
    public static final Type<Boolean> GLIDER = new Type<>();
    public static final Type<Equippable> EQUIPPABLE = new Type<>();
    public static final Type<ItemAttributeModifiers> ATTRIBUTE_MODIFIERS = new Type<>();
    public static final Type<Component> CUSTOM_NAME = new Type<>();

    /**
     * Types are bare keys, with no codec as in Minecraft.
     */
    public static final class Type<T> {
    }
}
