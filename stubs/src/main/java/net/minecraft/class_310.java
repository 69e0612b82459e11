// Stand-in for Minecraft's MinecraftClient (net.minecraft.class_310): the running client, its player and,
// in singleplayer, its integrated server. The host example creates it.
package net.minecraft;

import net.minecraft.server.MinecraftServer;

public class class_310 {
    private static class_310 instance;

    /** [player] */
    public final class_746 field_1724;
    private final MinecraftServer integratedServer;

    public class_310(class_746 player, MinecraftServer integratedServer) {
        this.field_1724 = player;
        this.integratedServer = integratedServer;
        instance = this;
    }

    /** [getInstance] */
    public static class_310 method_1551() {
        return instance;
    }

    /** [getServer] The integrated server in singleplayer, else null. */
    public MinecraftServer method_1576() {
        return integratedServer;
    }
}
