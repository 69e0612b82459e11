package com.jalvovio.network;

import com.jalvovio.JalvoVio;

import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

/**
 * Empty client-to-server payload. A server that accepts its channel runs the
 * mod and answers the shared commands itself.
 */
public record JalvoVioPresencePayload() implements class_8710 {

    /**
     * There is one shared instance because the payload carries no fields.
     */
    public static final JalvoVioPresencePayload INSTANCE = new JalvoVioPresencePayload();
    /**
     * The channel id is "presence" under the mod's namespace, and a server counts as running the
     * mod when it accepts this channel.
     */
    public static final class_8710.class_9154<JalvoVioPresencePayload> TYPE =
            new class_8710.class_9154<>(JalvoVio.id("presence"));
    /**
     * The codec is built from INSTANCE alone, since there is nothing to encode.
     */
    public static final class_9139<class_9129, JalvoVioPresencePayload> CODEC = class_9139.method_56431(INSTANCE);

    @Override
    public class_8710.class_9154<JalvoVioPresencePayload> method_56479() {
        return TYPE;
    }
}
