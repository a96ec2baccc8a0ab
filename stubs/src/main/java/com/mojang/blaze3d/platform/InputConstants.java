// Stand-in for Minecraft's input constants.
package com.mojang.blaze3d.platform;

public final class InputConstants {
    public static final Key UNKNOWN = new Key(-1);

    /**
     * Holds only the code, unlike Minecraft's Key, which also has an input type.
     */
    public record Key(int value) {
        public int getValue() {
            return value;
        }
    }
}
