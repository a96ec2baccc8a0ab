// Stand-in for Minecraft's registry entry key.
package net.minecraft.resources;

public record ResourceKey<T>(String name) {
    /**
     * Prints the bare name, unlike Minecraft's key, which adds the registry; item strings such as
     * elytra{unbreaking=3} rely on this.
     */
    @Override
    public String toString() {
        return name;
    }
}
