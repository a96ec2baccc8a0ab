/*
 * Swaps the chest slot between an elytra and the best chestplate in the inventory, driven by a
 * handler that runs at the end of each client tick. That handler reads a toggle key and watches
 * for two things. When the player lands or enters water or lava, it puts a chestplate back on.
 * When jump is pressed twice while airborne, it puts on an elytra and starts gliding. Candidate
 * slots are gathered in a fixed search order, ranked by a score, and the winner is moved with
 * three pickup clicks in the player menu. Edge-detection state lives in instance fields and is
 * reset whenever no world or player is loaded.
 */
package com.fenratra.autoelytra;

import com.mojang.blaze3d.platform.InputConstants;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keymapping.v1.KeyMappingHelper;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ServerboundPlayerCommandPacket;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.inventory.ContainerInput;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.ItemAttributeModifiers;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.item.equipment.Equippable;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class AutoElytraClient implements ClientModInitializer {
    public static final String MOD_ID = "autoelytra";
    private static final Logger LOGGER = LoggerFactory.getLogger("Auto Elytra");
    private static final KeyMapping.Category KEY_CATEGORY = KeyMapping.Category.register(Identifier.fromNamespaceAndPath(MOD_ID, "generic"));
    private KeyMapping toggleKey;
    private boolean enabled = true;
    /**
     * Starts true so that spawning already on the ground does not trigger a swap, since the swap
     * fires only on a false-to-true change.
     */
    private boolean shouldWearChestplatePreviousTick = true;
    private boolean jumpWasDown;
    /**
     * Ticks left in which a second jump press counts as a double jump.
     */
    private int doubleJumpTicksRemaining;

    @Override
    public void onInitializeClient() {
        // Registered unbound, so the toggle does nothing until the user assigns a key.
        this.toggleKey = KeyMappingHelper.registerKeyMapping(new KeyMapping("autoelytra.keybind", InputConstants.UNKNOWN.getValue(), KEY_CATEGORY));
        ClientTickEvents.END_CLIENT_TICK.register(this::onEndClientTick);
        LOGGER.info("Auto Elytra 1.3.0 initialized for Minecraft 26.x");
    }

    private void onEndClientTick(Minecraft client) {
        LocalPlayer player = client.player;
        // Clearing edge state here stops a stale jump or airborne flag from firing on the first
        // tick after rejoining.
        if (client.level == null || player == null) {
            this.shouldWearChestplatePreviousTick = true;
            this.jumpWasDown = false;
            this.doubleJumpTicksRemaining = 0;
            return;
        }

        // Drains every queued click, so two presses within one tick toggle twice and leave the mod
        // as it was.
        while (this.toggleKey.consumeClick()) {
            this.enabled = !this.enabled;
            client.gui.getChat().addClientSystemMessage(Component.translatable(this.enabled ? "autoelytra.enabled" : "autoelytra.disabled"));
        }
        if (!this.enabled) {
            // Jump keeps being tracked while disabled, so re-enabling with jump held is not read
            // as a fresh press.
            this.jumpWasDown = client.options.keyJump.isDown();
            this.doubleJumpTicksRemaining = 0;
            return;
        }

        boolean shouldWearChestplate = player.onGround() || player.isInWater() || player.isInLava();
        // Fires only on the tick the player goes from airborne to grounded or in fluid, and only
        // while a glider item is worn.
        if (shouldWearChestplate && !this.shouldWearChestplatePreviousTick && isElytra(player.getItemBySlot(EquipmentSlot.CHEST))) {
            tryWearChestplate(client);
        }

        // A second jump press within the window while airborne equips the elytra
        boolean jumpIsDown = client.options.keyJump.isDown();
        boolean jumpPressed = jumpIsDown && !this.jumpWasDown;
        if (jumpPressed) {
            // Trace: a press at tick 0 sets the countdown to 7, and ticks 1 to 6 bring it down to
            // 1. A press at tick 7 still triggers, but one at tick 8 finds 0. A second press that
            // fails the airborne or levitation checks restarts the window as a new first press.
            if (this.doubleJumpTicksRemaining > 0 && !shouldWearChestplate && !player.isFallFlying() && !player.hasEffect(MobEffects.LEVITATION)) {
                tryWearElytra(client);
                this.doubleJumpTicksRemaining = 0;
            } else {
                this.doubleJumpTicksRemaining = 7;
            }
        } else if (this.doubleJumpTicksRemaining > 0) {
            this.doubleJumpTicksRemaining--;
        }
        // Saved for the next tick's rising-edge and transition checks.
        this.jumpWasDown = jumpIsDown;
        this.shouldWearChestplatePreviousTick = shouldWearChestplate;
    }

    private static void tryWearElytra(Minecraft client) {
        LocalPlayer player = client.player;
        // Nothing to do if a glider is already worn.
        if (player == null || isElytra(player.getItemBySlot(EquipmentSlot.CHEST))) {
            return;
        }

        findElytraSlots(player).stream()
            .max(Comparator.comparingInt(slot -> getElytraScore(player.getInventory().getItem(slot))))
            .ifPresent(slot -> {
                swap(slot, client);
                // The swap comes first, so the client-side glide check sees the elytra; the server
                // is told only if that check passes.
                if (player.tryToStartFallFlying()) {
                    player.connection.send(new ServerboundPlayerCommandPacket(player, ServerboundPlayerCommandPacket.Action.START_FALL_FLYING));
                }
            });
    }

    private static void tryWearChestplate(Minecraft client) {
        LocalPlayer player = client.player;
        if (player == null || client.gameMode == null) {
            return;
        }

        findChestplateSlots(player).stream()
            .max(Comparator.comparingInt(slot -> getChestplateScore(player, player.getInventory().getItem(slot))))
            .ifPresent(slot -> swap(slot, client));
    }

    private static List<Integer> findElytraSlots(LocalPlayer player) {
        List<Integer> slots = new ArrayList<>();
        for (int slot : inventorySlots()) {
            ItemStack stack = player.getInventory().getItem(slot);
            // Elytras one hit from breaking are skipped.
            if (isElytra(stack) && !stack.nextDamageWillBreak()) {
                slots.add(slot);
            }
        }
        return slots;
    }

    private static List<Integer> findChestplateSlots(LocalPlayer player) {
        List<Integer> slots = new ArrayList<>();
        for (int slot : inventorySlots()) {
            ItemStack stack = player.getInventory().getItem(slot);
            Equippable equippable = stack.get(DataComponents.EQUIPPABLE);
            if (!stack.isEmpty()
                && equippable != null
                && equippable.slot() == EquipmentSlot.CHEST
                && !isElytra(stack)
                && getEnchantmentLevel(player, Enchantments.BINDING_CURSE, stack) == 0) {
                slots.add(slot);
            }
        }
        return slots;
    }

    private static boolean isElytra(ItemStack stack) {
        return stack.has(DataComponents.GLIDER);
    }

    private static int getElytraScore(ItemStack stack) {
        LocalPlayer player = Minecraft.getInstance().player;
        if (player == null) {
            return 0;
        }
        return getEnchantmentLevel(player, Enchantments.MENDING, stack) * 3
            + getEnchantmentLevel(player, Enchantments.UNBREAKING, stack)
            + 1;
    }

    /**
     * Scaling by 1000 before truncation keeps fractional bonuses in play. Armor 8, toughness 2 and
     * Protection IV give 1 + 8 + 2 + 8 = 19, which becomes 19000; adding Unbreaking III adds 0.24,
     * making 19240.
     */
    private static int getChestplateScore(LocalPlayer player, ItemStack stack) {
        ItemAttributeModifiers modifiers = stack.getOrDefault(DataComponents.ATTRIBUTE_MODIFIERS, ItemAttributeModifiers.EMPTY);
        double score = 1.0;
        score += modifiers.compute(Attributes.ARMOR, 0.0, EquipmentSlot.CHEST);
        score += modifiers.compute(Attributes.ARMOR_TOUGHNESS, 0.0, EquipmentSlot.CHEST);
        score += getEnchantmentLevel(player, Enchantments.PROTECTION, stack) * 2.0;
        score += getEnchantmentLevel(player, Enchantments.MENDING, stack) * 0.5;
        score += stack.has(DataComponents.CUSTOM_NAME) ? 0.25 : 0.0;
        score += getEnchantmentLevel(player, Enchantments.UNBREAKING, stack) * 0.08;
        return (int) (score * 1000.0);
    }

    private static int getEnchantmentLevel(LocalPlayer player, ResourceKey<Enchantment> key, ItemStack stack) {
        // Throws if the enchantment is not in the world's registry.
        Holder.Reference<Enchantment> enchantment = player.level().registryAccess()
            .lookupOrThrow(Registries.ENCHANTMENT)
            .getOrThrow(key);
        return EnchantmentHelper.getItemEnchantmentLevel(enchantment, stack);
    }

    // Swaps the given inventory slot with the chest armor slot (menu slot 6) of the player menu
    private static void swap(int inventorySlot, Minecraft client) {
        if (client.player == null || client.gameMode == null) {
            return;
        }

        // Map inventory index to player menu index: offhand 40 -> 45, hotbar 0-8 -> 36-44
        int menuSlot = inventorySlot;
        // Main inventory 9 to 35 uses the same indices in the player menu, so it needs no change;
        // hotbar slot 3, for example, becomes 39.
        if (menuSlot == 40) {
            menuSlot = 45;
        } else if (menuSlot < 9) {
            menuSlot += 36;
        }
        // Picks up the candidate, drops it on the chest slot while taking the worn item, then
        // places that item into the candidate's old slot.
        client.gameMode.handleContainerInput(0, menuSlot, 0, ContainerInput.PICKUP, client.player);
        client.gameMode.handleContainerInput(0, 6, 0, ContainerInput.PICKUP, client.player);
        client.gameMode.handleContainerInput(0, menuSlot, 0, ContainerInput.PICKUP, client.player);
    }

    // Search order: hotbar (right to left), main inventory (bottom to top), then offhand
    private static int[] inventorySlots() {
        // Holds 37 entries: 9 hotbar, 27 main and the offhand. Armor slots 36 to 39 are left out,
        // so worn gear is never a candidate.
        int[] slots = new int[37];
        for (int i = 0; i < 9; i++) {
            // i = 0 maps to 8, and i = 8 maps to 0.
            slots[i] = 8 - i;
        }
        for (int i = 9; i < 36; i++) {
            // i = 9 maps to 35, and i = 35 maps to 9.
            slots[i] = 35 - (i - 9);
        }
        slots[36] = 40;
        return slots;
    }
}
