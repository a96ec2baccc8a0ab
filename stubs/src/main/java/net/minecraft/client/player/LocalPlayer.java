// Stand-in for Minecraft's client player.
package net.minecraft.client.player;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.protocol.game.ServerboundPlayerCommandPacket;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;

public class LocalPlayer {
    public final Connection connection = new Connection();
    public final Set<MobEffects> effects = EnumSet.noneOf(MobEffects.class);
    public boolean onGround;
    public boolean inWater;
    public boolean inLava;
    public boolean fallFlying;
    private final Inventory inventory = new Inventory();
    private final Minecraft.Level level;

    public LocalPlayer(Minecraft.Level level) {
        this.level = level;
    }

    public Minecraft.Level level() {
        return level;
    }

    public Inventory getInventory() {
        return inventory;
    }

    /**
     * Ignores the slot and always returns inventory index 38, where Minecraft returns the item in
     * the given slot.
     */
    public ItemStack getItemBySlot(EquipmentSlot slot) {
        return inventory.getItem(38);
    }

    public boolean onGround() {
        return onGround;
    }

    public boolean isInWater() {
        return inWater;
    }

    public boolean isInLava() {
        return inLava;
    }

    public boolean isFallFlying() {
        return fallFlying;
    }

    public boolean hasEffect(MobEffects effect) {
        return effects.contains(effect);
    }

    public boolean tryToStartFallFlying() {
        ItemStack chest = getItemBySlot(EquipmentSlot.CHEST);
        boolean starts = !onGround && !inWater && !fallFlying && !hasEffect(MobEffects.LEVITATION)
                && chest.has(DataComponents.GLIDER) && !chest.nextDamageWillBreak();
        fallFlying |= starts;
        return starts;
    }

    public static final class Inventory {
        private final ItemStack[] items = new ItemStack[41];

        public ItemStack getItem(int slot) {
            return items[slot] == null ? ItemStack.EMPTY : items[slot];
        }

        public void setItem(int slot, ItemStack stack) {
            items[slot] = stack;
        }
    }

    /**
     * Sent packets are only kept here, for tests and Main to read.
     */
    public static final class Connection extends ArrayList<ServerboundPlayerCommandPacket> {
        public void send(ServerboundPlayerCommandPacket packet) {
            add(packet);
        }
    }
}
