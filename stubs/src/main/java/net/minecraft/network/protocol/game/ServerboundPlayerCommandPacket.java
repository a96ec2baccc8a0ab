// Stand-in for Minecraft's player command packet.
package net.minecraft.network.protocol.game;

import net.minecraft.client.player.LocalPlayer;

public record ServerboundPlayerCommandPacket(LocalPlayer player, Action action) {
    /**
     * Minecraft's Action has more constants.
     */
    public enum Action {
        START_FALL_FLYING
    }
}
