// Stand-in for the Minecraft client.
package net.minecraft.client;

import java.util.ArrayList;
import java.util.Set;

import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.Holder;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.inventory.ContainerInput;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;

public class Minecraft {
    private static Minecraft instance;
    public LocalPlayer player;
    public Level level;
    public final Gui gui = new Gui();
    public final Options options = new Options();
    public final GameMode gameMode = new GameMode();

    public Minecraft() {
        instance = this;
    }

    public static Minecraft getInstance() {
        return instance;
    }

    public static final class Level {
        private final Set<ResourceKey<Enchantment>> enchantments;

        @SafeVarargs
        public Level(ResourceKey<Enchantment>... enchantments) {
            this.enchantments = Set.of(enchantments);
        }

        public Level registryAccess() {
            return this;
        }

        public Level lookupOrThrow(ResourceKey<?> registry) {
            return this;
        }

        public Holder.Reference<Enchantment> getOrThrow(ResourceKey<Enchantment> key) {
            if (!enchantments.contains(key)) {
                throw new IllegalStateException("Missing enchantment: " + key);
            }
            return new Holder.Reference<>(key);
        }
    }

    public static final class Gui {
        private final Chat chat = new Chat();

        public Chat getChat() {
            return chat;
        }
    }

    public static final class Chat extends ArrayList<Component> {
        public void addClientSystemMessage(Component message) {
            add(message);
        }
    }

    public static final class Options {
        public final KeyMapping keyJump = new KeyMapping("key.jump", 32, null);
    }

    public static final class GameMode {
        private ItemStack carried = ItemStack.EMPTY;

        /**
         * Maps menu slot 6 to inventory index 38, slot 45 to 40, slots 36 to 44 to indexes 0 to 8,
         * and leaves other slots unchanged. It then swaps that item with one held stack, ignoring
         * containerId, button and input and sending nothing, unlike Minecraft.
         */
        public void handleContainerInput(int containerId, int slot, int button, ContainerInput input, LocalPlayer player) {
            int index = slot == 6 ? 38 : slot == 45 ? 40 : slot >= 36 ? slot - 36 : slot;
            ItemStack picked = player.getInventory().getItem(index);
            player.getInventory().setItem(index, carried);
            carried = picked;
        }
    }
}
