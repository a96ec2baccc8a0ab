/*
 * Starts AutoElytraBootstrap for a given Minecraft version. Each test checks which embedded jar it
 * reports loading, or the error it throws for a version it refuses. The version is handed over
 * through FabricLoader.minecraftVersion, and the report is read by capturing System.out.
 */
package com.fenratra.autoelytra.bootstrap;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.Minecraft;
import net.minecraft.client.main.Main;
import net.minecraft.world.entity.EquipmentSlot;

import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

// The tick event is static: only the mod that the first test loads is ticked.
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class AutoElytraBootstrapTest {
    private static final String LOADED = "[Auto Elytra] Loaded implementation ";

    /**
     * System.out is swapped only while the mod initializes and is restored in finally, so starts
     * that throw still leave normal output in place. trim drops the line break after the printed
     * message.
     */
    private static String start(String minecraftVersion) {
        FabricLoader.minecraftVersion = minecraftVersion;
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
        try {
            new AutoElytraBootstrap().onInitializeClient();
        } finally {
            System.setOut(out);
        }
        return printed.toString().trim();
    }

    @Test
    @Order(1)
    void runsTheModFromTheEmbeddedJarOn1215() {
        assertEquals(LOADED + "mc-1.21.5-1.21.11.jar for Minecraft 1.21.5", start("1.21.5"));
        Minecraft client = Main.joinWorld();
        // While toggled off, the double jump moves nothing. After toggling back on, the double
        // jump and the landing end with the best chestplate worn.
        for (String line : "toggle,ground jump,air,air jump,toggle,ground jump,air,air jump,ground".split(",")) {
            Main.tick(client, line);
        }
        // One message for each of the two toggles.
        assertEquals(2, client.gui.getChat().size());
        assertEquals("netherite_chestplate{protection=4}", client.player.getItemBySlot(EquipmentSlot.CHEST).toString());
    }

    @Test
    void readsAPreReleaseAsItsReleaseAndTakesTheOtherJarUpTo1214() {
        // The pre-release is compared as 1.21.4, but the report names the full version string.
        assertEquals(LOADED + "mc-1.21.0-1.21.4.jar for Minecraft 1.21.4-pre1", start("1.21.4-pre1"));
    }

    @Test
    void refusesAnotherMinorAnd261() {
        assertEquals("Unsupported Minecraft version: 1.20.4", assertThrows(IllegalStateException.class, () -> start("1.20.4")).getMessage());
        assertEquals("Unsupported Minecraft version: 26.1", assertThrows(IllegalStateException.class, () -> start("26.1")).getMessage());
    }
}
