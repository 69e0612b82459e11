// Stand-in for Minecraft's MinecraftServer (net.minecraft.server.MinecraftServer): a running server's registries.
package net.minecraft.server;

import net.minecraft.class_5455;

public class MinecraftServer {
    private final class_5455 registryManager;

    public MinecraftServer(class_5455 registryManager) {
        this.registryManager = registryManager;
    }

    /** [getRegistryManager] */
    public class_5455 method_30611() {
        return registryManager;
    }
}
