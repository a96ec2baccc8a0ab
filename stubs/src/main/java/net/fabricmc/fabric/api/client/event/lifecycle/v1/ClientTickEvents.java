// Stand-in for Fabric API's client tick event.
package net.fabricmc.fabric.api.client.event.lifecycle.v1;

import java.util.ArrayList;
import java.util.function.Consumer;

import net.minecraft.client.Minecraft;

public final class ClientTickEvents {
    public static final Event END_CLIENT_TICK = new Event();

    /**
     * A plain list that Main.tick calls in order, unlike Fabric's Event of EndTick callbacks;
     * registrations stay for the whole run.
     */
    public static final class Event extends ArrayList<Consumer<Minecraft>> {
        public void register(Consumer<Minecraft> listener) {
            add(listener);
        }
    }
}
