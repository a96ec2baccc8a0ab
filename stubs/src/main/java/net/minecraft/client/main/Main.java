// Stand-in for the game's start: runs a mod jar in a world, one client tick per input line.
package net.minecraft.client.main;

import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Path;
import java.util.Map;
import java.util.Scanner;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keymapping.v1.KeyMappingHelper;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.component.DataComponents;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.ItemAttributeModifiers;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.item.equipment.Equippable;

public final class Main {
    /**
     * Unlike the game's Main, takes a Minecraft version and a mod jar path, and runs the client
     * entrypoints listed in that jar's fabric.mod.json. It then ticks once per stdin line,
     * printing the chest item, gliding, chat keys and packets and clearing both lists after each
     * line.
     */
    public static void main(String[] args) throws Exception {
        FabricLoader.minecraftVersion = args[0];
        URLClassLoader loader = new URLClassLoader(new URL[] {Path.of(args[1]).toUri().toURL()}, Main.class.getClassLoader());
        String json = new String(loader.findResource("fabric.mod.json").openStream().readAllBytes());
        for (JsonElement entrypoint : JsonParser.parseString(json).getAsJsonObject().getAsJsonObject("entrypoints").getAsJsonArray("client")) {
            Class<?> initializer = Class.forName(entrypoint.getAsString(), true, loader);
            ((ClientModInitializer) initializer.getDeclaredConstructor().newInstance()).onInitializeClient();
        }
        Minecraft client = joinWorld();
        Scanner input = new Scanner(System.in);
        while (input.hasNextLine()) {
            tick(client, input.nextLine());
            System.out.println("chest: " + client.player.getItemBySlot(EquipmentSlot.CHEST) + ", gliding: " + client.player.isFallFlying());
            client.gui.getChat().forEach(message -> System.out.println("  chat: " + message.key()));
            client.player.connection.forEach(packet -> System.out.println("  packet: " + packet.action()));
            client.gui.getChat().clear();
            client.player.connection.clear();
        }
    }

    public static Minecraft joinWorld() {
        Minecraft client = new Minecraft();
        client.level = new Minecraft.Level(Enchantments.PROTECTION, Enchantments.BINDING_CURSE, Enchantments.UNBREAKING, Enchantments.MENDING);
        client.player = new LocalPlayer(client.level);
        client.player.onGround = true;
        LocalPlayer.Inventory inventory = client.player.getInventory();
        inventory.setItem(38, chestplate("iron_chestplate", 6, 0));
        inventory.setItem(0, elytra());
        inventory.setItem(1, chestplate("diamond_chestplate", 8, 2));
        inventory.setItem(2, elytra().enchant(Enchantments.MENDING, 1));
        inventory.getItem(2).durability = 1;
        inventory.setItem(9, elytra().enchant(Enchantments.UNBREAKING, 3));
        inventory.setItem(10, chestplate("netherite_chestplate", 8, 3).enchant(Enchantments.PROTECTION, 4));
        inventory.setItem(11, chestplate("netherite_chestplate", 8, 3).enchant(Enchantments.BINDING_CURSE, 1));
        return client;
    }

    public static ItemStack elytra() {
        return chestplate("elytra", 0, 0).with(DataComponents.GLIDER, true);
    }

    public static ItemStack chestplate(String id, double armor, double toughness) {
        return new ItemStack(id).with(DataComponents.EQUIPPABLE, new Equippable(EquipmentSlot.CHEST))
                .with(DataComponents.ATTRIBUTE_MODIFIERS, new ItemAttributeModifiers(EquipmentSlot.CHEST,
                        Map.of(Attributes.ARMOR, armor, Attributes.ARMOR_TOUGHNESS, toughness)));
    }

    /**
     * Not in the game's Main. It releases jump, applies each space-separated word and runs the
     * END_CLIENT_TICK listeners, ignoring unknown words. It then restores player and level, so
     * "leave" hides the world for that one tick only.
     */
    public static void tick(Minecraft client, String line) {
        LocalPlayer player = client.player;
        Minecraft.Level level = client.level;
        client.options.keyJump.setDown(false);
        for (String word : line.split(" ")) {
            switch (word) {
                case "ground", "air", "water", "lava" -> {
                    player.onGround = word.equals("ground");
                    player.inWater = word.equals("water");
                    player.inLava = word.equals("lava");
                    player.fallFlying &= word.equals("air");
                }
                case "jump" -> client.options.keyJump.setDown(true);
                case "toggle" -> {
                    KeyMapping toggle = KeyMappingHelper.REGISTERED.get("autoelytra.keybind");
                    toggle.setDown(true);
                    toggle.setDown(false);
                }
                case "leave" -> {
                    client.player = null;
                    client.level = null;
                }
            }
        }
        ClientTickEvents.END_CLIENT_TICK.forEach(listener -> listener.accept(client));
        client.player = player;
        client.level = level;
    }
}
