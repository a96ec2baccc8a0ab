/*
 * Drives the mod through Main.tick and checks the results. Each test starts a new world and feeds
 * it comma-separated lines, one client tick per line. It then asserts on the chest item's string,
 * inventory slots, gliding, chat keys and sent packets. A new world starts with iron on the chest,
 * elytras in slots 0, 2 and 9, and chestplates in slots 1, 10 and 11. The expected items follow
 * from how the mod ranks those.
 */
package com.fenratra.autoelytra;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.fabricmc.fabric.api.client.keymapping.v1.KeyMappingHelper;
import net.minecraft.client.Minecraft;
import net.minecraft.client.main.Main;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantments;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class AutoElytraClientTest {
    /**
     * Jump is pressed on the ground, released in the air and pressed again in the air. The release
     * happens because Main.tick lets go of jump at the start of every tick.
     */
    private static final String DOUBLE_JUMP = "ground jump, air, air jump";
    private static final String IRON = "iron_chestplate";
    /**
     * The elytra from slot 9 is expected to be worn; neither slot 0's unenchanted one nor slot 2's
     * Mending one, which has one use left, is chosen.
     */
    private static final String BEST_ELYTRA = "elytra{unbreaking=3}";
    private Minecraft client;

    // The tick event and the key mappings are static.
    @BeforeAll
    static void startMod() {
        new AutoElytraClient().onInitializeClient();
    }

    // A tick without a world clears what the previous test left.
    @BeforeEach
    void joinWorld() {
        client = Main.joinWorld();
        chestAfter("leave");
    }

    /**
     * Splitting on commas keeps the space before each later line. Main.tick turns that space into
     * an empty word and ignores it.
     */
    private String chestAfter(String lines) {
        for (String line : lines.split(",")) {
            Main.tick(client, line);
        }
        return client.player.getItemBySlot(EquipmentSlot.CHEST).toString();
    }

    private void give(int slot, ItemStack stack) {
        client.player.getInventory().setItem(slot, stack);
    }

    @Test
    void registersTheUnboundToggleKey() {
        assertEquals(-1, KeyMappingHelper.REGISTERED.get("autoelytra.keybind").key);
    }

    @Test
    void togglePressesTurnTheModOffAndOnAndNoArmourMovesWhileOff() {
        // Each "toggle" is one press and release. "toggle toggle" gives two clicks in one tick,
        // and both are handled: four messages are expected and the mod ends enabled.
        assertEquals(IRON, chestAfter("toggle, " + DOUBLE_JUMP + ", toggle, toggle toggle"));
        assertEquals(List.of("autoelytra.disabled", "autoelytra.enabled", "autoelytra.disabled", "autoelytra.enabled"),
                client.gui.getChat().stream().map(Component::key).toList());
        assertEquals(BEST_ELYTRA, chestAfter(DOUBLE_JUMP));
    }

    @Test
    void doubleJumpInTheAirPutsOnTheBestElytraAndStartsGliding() {
        assertEquals(BEST_ELYTRA, chestAfter(DOUBLE_JUMP));
        // The iron chestplate takes the slot the elytra came from.
        assertEquals(IRON, client.player.getInventory().getItem(9).toString());
        assertTrue(client.player.isFallFlying());
        // Gliding starts on the client, and the server is told with the first packet sent.
        assertEquals("START_FALL_FLYING", client.player.connection.get(0).action().name());
    }

    @Test
    void landingPutsOnTheBestChestplateAndTheElytraGoesToItsSlot() {
        // Netherite with Protection IV wins over the diamond and iron chestplates, and slot 11's
        // netherite is not chosen. The elytra takes slot 10, where the worn chestplate came from.
        assertEquals("netherite_chestplate{protection=4}", chestAfter(DOUBLE_JUMP + ", ground"));
        assertEquals(BEST_ELYTRA, client.player.getInventory().getItem(10).toString());
    }

    @Test
    void leavingTheWorldNeitherFinishesADoubleJumpNorCountsAsALanding() {
        // Leaving between the release and the second press drops the first press. In the next
        // call, the trailing "air jump" of the first call becomes the first press, and the double
        // jump completes two ticks later. The "ground" after "leave" does not take the elytra off.
        assertEquals(IRON, chestAfter("ground jump, air, leave, air jump"));
        assertEquals(BEST_ELYTRA, chestAfter("air, air jump, leave, ground"));
    }

    @Test
    void theSecondPressMustComeWithinSevenTicks() {
        // A second press eight ticks after the first is too late, and that late press counts as a
        // new first press. In the next call, a press seven ticks after it completes the double
        // jump.
        assertEquals(IRON, chestAfter("air jump, air, air, air, air, air, air, air, air jump"));
        assertEquals(BEST_ELYTRA, chestAfter("air, air, air, air, air, air, air jump"));
    }

    @Test
    void noDoubleJumpInWaterWhileGlidingOrLevitating() {
        assertEquals(IRON, chestAfter("water jump, water, water jump"));
        // Gliding is set directly. The "air" words keep it, since Main.tick clears it on any other
        // surface word.
        client.player.fallFlying = true;
        assertEquals(IRON, chestAfter("leave, air jump, air, air jump"));
        client.player.effects.add(MobEffects.LEVITATION);
        // "ground jump" clears the glide flag, so only levitation stops this double jump.
        assertEquals(IRON, chestAfter("leave, " + DOUBLE_JUMP));
    }

    @Test
    void scoresTiesAndCurseOfBinding() {
        // Mending I ties with Unbreaking III; slot 20 is searched before 9.
        give(20, Main.elytra().enchant(Enchantments.MENDING, 1));
        assertEquals("elytra{mending=1}", chestAfter(DOUBLE_JUMP));
        // A name beats Unbreaking III; the netherite left has Curse of Binding.
        give(10, ItemStack.EMPTY);
        give(12, Main.chestplate("diamond_chestplate", 8, 2).enchant(Enchantments.UNBREAKING, 3));
        give(3, Main.chestplate("named_diamond_chestplate", 8, 2).with(DataComponents.CUSTOM_NAME, new Component("Shiny")));
        // The "lava" tick ends the glide away from the ground and still puts a chestplate back on.
        // Slot 1's plain diamond and slot 12's Unbreaking III both lose to the named one.
        assertEquals("named_diamond_chestplate", chestAfter("lava"));
    }
}
