/*
 * Wires the mod into the server at load time. It registers a client-to-server presence payload and
 * its receiver, and ties the CobblemonDexProvider singleton to server start and stop. It also
 * registers commands that receive that provider and TypeMatchupService::withDefaultChart. The
 * provider is initialized each time a server starts and reset when it stops.
 */
package com.jalvovio;

import com.jalvovio.command.ServerCommandRegistration;
import com.jalvovio.dex.CobblemonDexProvider;
import com.jalvovio.network.JalvoVioPresencePayload;
import com.jalvovio.type.TypeMatchupService;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_2960;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class JalvoVio implements ModInitializer {
    public static final String MOD_ID = "jalvovio";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    @Override
    public void onInitialize() {
        // The presence payload is registered and accepted; its handler does nothing.
        PayloadTypeRegistry.playC2S().register(JalvoVioPresencePayload.TYPE, JalvoVioPresencePayload.CODEC);
        ServerPlayNetworking.registerGlobalReceiver(JalvoVioPresencePayload.TYPE, (payload, context) -> {
        });

        ServerLifecycleEvents.SERVER_STARTED.register(server -> {
            // Any exception from initialize is logged and swallowed, so a failed dex load does not
            // abort server startup.
            try {
                CobblemonDexProvider.getInstance().initialize(server);
            } catch (Exception e) {
                LOGGER.error("Failed to initialize CobblemonDexProvider", e);
            }
        });
        ServerLifecycleEvents.SERVER_STOPPING.register(server -> CobblemonDexProvider.getInstance().reset());
        ServerCommandRegistration.register(CobblemonDexProvider.getInstance(), TypeMatchupService::withDefaultChart);
        LOGGER.info("JalvoVio initialized");
    }

    /**
     * Builds a class_2960 through method_60655, with MOD_ID as the first argument and the given
     * path as the second.
     */
    public static class_2960 id(String path) {
        return class_2960.method_60655(MOD_ID, path);
    }
}
