package com.jalvovio.command;

import java.util.Objects;

import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;

/**
 * Indirection through which command registrars subscribe to Fabric's
 * {@link CommandRegistrationCallback}. The default sink registers on
 * {@code CommandRegistrationCallback.EVENT}; a replacement can be installed
 * to capture the callbacks instead.
 */
class CommandRegistrationSink {

    /**
     * Registrars call get() inside register(), so a replacement must be set before register() runs
     * to capture anything.
     */
    private static CommandRegistrationSink sink = new CommandRegistrationSink();

    /** Subscribes a callback to fire when the command tree is (re)built. */
    void subscribe(CommandRegistrationCallback registration) {
        CommandRegistrationCallback.EVENT.register(registration);
    }

    static CommandRegistrationSink get() {
        return sink;
    }

    /** Restores the default sink. */
    static void reset() {
        sink = new CommandRegistrationSink();
    }

    static void set(CommandRegistrationSink replacement) {
        // Null is rejected; call reset to go back to the default sink.
        sink = Objects.requireNonNull(replacement, "replacement");
    }
}
