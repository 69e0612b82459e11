// Stand-in for Fabric API's ClientPlayNetworking (net.fabricmc.fabric.api.client.networking.v1): whether the
// connected server takes a channel. The host example sets the channels when the client joins.
package net.fabricmc.fabric.api.client.networking.v1;

import java.util.Set;

import net.minecraft.class_2960;

public final class ClientPlayNetworking {
    private static Set<class_2960> serverChannels = Set.of();

    private ClientPlayNetworking() {
    }

    public static boolean canSend(class_2960 channel) {
        return serverChannels.contains(channel);
    }

    /** The channels the server the client joined takes; empty when not connected. */
    public static void setServerChannels(Set<class_2960> channels) {
        serverChannels = Set.copyOf(channels);
    }
}
