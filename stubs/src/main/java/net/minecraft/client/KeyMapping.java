// Stand-in for Minecraft's key mapping.
package net.minecraft.client;

import net.minecraft.resources.Identifier;

public class KeyMapping {
    public final String name;
    public final int key;
    private boolean down;
    private int clicks;

    public KeyMapping(String name, int key, Category category) {
        this.name = name;
        this.key = key;
    }

    /**
     * Counts a click on each press here, unlike Minecraft, where KeyMapping.click counts it and
     * setDown does not; the category is ignored.
     */
    public void setDown(boolean down) {
        if (down && !this.down) {
            clicks++;
        }
        this.down = down;
    }

    public boolean isDown() {
        return down;
    }

    public boolean consumeClick() {
        return clicks > 0 && clicks-- > 0;
    }

    public record Category(Identifier id) {
        public static Category register(Identifier id) {
            return new Category(id);
        }
    }
}
