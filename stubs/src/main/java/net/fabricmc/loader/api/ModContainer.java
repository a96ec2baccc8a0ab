// Stand-in for Fabric Loader's mod container.
package net.fabricmc.loader.api;

public interface ModContainer {
    Metadata getMetadata();

    interface Metadata {
        Version getVersion();
    }

    interface Version {
        String getFriendlyString();
    }
}
