/*
 * Checks that server command registration survives a type chart that cannot be read: the chart
 * supplier throws, yet dt and jalvovio are still registered while weakness and coverage are left
 * out. A replacement sink runs the registration callback at once against a local dispatcher.
 */
package com.jalvovio.command;

import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.jalvovio.dex.CobblemonDexProvider;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.tree.CommandNode;

import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.minecraft.class_2168;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class TypeMatchupRegistrationTest {

    @AfterEach
    void restoreSink() {
        // CommandRegistrationSink is static state, so it is reset after each test to stop the
        // replacement from reaching other tests.
        CommandRegistrationSink.reset();
    }

    @Test
    void unreadableChartLeavesOnlyWeaknessAndCoverageOut() {
        CommandDispatcher<class_2168> dispatcher = new CommandDispatcher<>();
        CommandRegistrationSink.set(new CommandRegistrationSink() {
            @Override
            void subscribe(CommandRegistrationCallback callback) {
                // The callback is invoked at once, so registration happens synchronously inside
                // register; the other two arguments are null.
                callback.register(dispatcher, null, null);
            }
        });
        // The second argument supplies the type chart; here it always throws instead of returning
        // one.
        ServerCommandRegistration.register(CobblemonDexProvider.getInstance(), () -> {
            throw new IllegalStateException("Type chart /jalvovio/type_chart.json is missing");
        });
        CommandNode<class_2168> root = dispatcher.getRoot();
        assertNotNull(root.getChild("dt"));
        assertNotNull(root.getChild("jalvovio"));
        assertNull(root.getChild("weakness"));
        assertNull(root.getChild("coverage"));
    }
}
