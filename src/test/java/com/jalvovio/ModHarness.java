package com.jalvovio;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import example.HostExample;

import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.function.Function;

import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_746;
import net.minecraft.server.MinecraftServer;

/**
 * Joins the mod as the game does, through the host example: the sample data's content, the mod's entrypoints
 * from fabric.mod.json (once per JVM), a started server and the command trees that registration builds.
 */
public final class ModHarness {
    /**
     * The id is random per JVM, and the same id is used for content loading and for the client
     * player.
     */
    public static final UUID PLAYER = UUID.randomUUID();
    /**
     * This stands for a channel a server takes without running the mod.
     */
    public static final class_2960 COBBLEMON_CHANNEL = class_2960.method_60655("cobblemon", "battle_challenge");

    /**
     * Shared across tests because entrypoints run once per JVM, so one server is started and
     * reused.
     */
    private static MinecraftServer server;
    private static boolean clientStarted;

    private ModHarness() {
    }

    /** The sample data file's content, loaded as Cobblemon would. */
    public static void loadSampleContent() {
        try (Reader reader = Files.newBufferedReader(Path.of("stubs/sample-data.json"))) {
            JsonObject data = JsonParser.parseReader(reader).getAsJsonObject();
            HostExample.loadContent(data, PLAYER);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Loads the sample content, runs the mod's main entrypoint and starts the server, once. */
    public static synchronized MinecraftServer server() {
        // Synchronized and guarded: content loads first, then the main entrypoint, then the server
        // starts. Later calls return the same server.
        if (server == null) {
            loadSampleContent();
            try {
                HostExample.runEntrypoints("main");
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            server = HostExample.startServer();
        }
        return server;
    }

    /** The command tree of a dedicated server that runs the mod. */
    public static CommandDispatcher<class_2168> serverCommands() {
        // Ensures content and the main entrypoint exist before the tree is read.
        server();
        return HostExample.serverCommands(class_2170.class_5364.field_25420);
    }

    /**
     * The client's command tree on joining a server that takes these channels (singleplayer: the integrated
     * server runs the mod).
     */
    public static synchronized CommandDispatcher<FabricClientCommandSource> clientCommands(
            Set<class_2960> serverChannels, boolean singleplayer) {
        // The client needs the main entrypoint already run, and it needs a server to use as the
        // integrated one in singleplayer.
        MinecraftServer started = server();
        // The client entrypoint runs once, however many client trees are built.
        if (!clientStarted) {
            try {
                HostExample.runEntrypoints("client");
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            clientStarted = true;
        }
        // The server channels are set before the client and its tree are built, so registration
        // sees the server that was joined.
        ClientPlayNetworking.setServerChannels(serverChannels);
        // A null server stands for a remote one, and singleplayer passes the started server as the
        // integrated one.
        new class_310(new class_746(PLAYER), singleplayer ? started : null);
        // Each call builds a fresh dispatcher, so commands from earlier trees don't carry over.
        CommandDispatcher<FabricClientCommandSource> dispatcher = new CommandDispatcher<>();
        ClientCommandRegistrationCallback.EVENT.invoker().register(dispatcher, null);
        return dispatcher;
    }

    /** Runs a typed command (without the slash) on a server tree. */
    public static Reply run(CommandDispatcher<class_2168> dispatcher, String command) throws CommandSyntaxException {
        // The source routes each message to feedback or errors by its error flag.
        return execute(dispatcher, command, chat -> new class_2168((text, error) -> chat.add(text, error)));
    }

    /** Runs a typed command (without the slash) on a client tree. */
    public static Reply runClient(CommandDispatcher<FabricClientCommandSource> dispatcher, String command)
            throws CommandSyntaxException {
        return execute(dispatcher, command, chat -> new FabricClientCommandSource() {
            @Override
            public void sendFeedback(class_2561 message) {
                chat.add(message, false);
            }

            @Override
            public void sendError(class_2561 message) {
                chat.add(message, true);
            }
        });
    }

    private static <S> Reply execute(CommandDispatcher<S> dispatcher, String command, Function<Chat, S> source)
            throws CommandSyntaxException {
        Chat chat = new Chat();
        // Unparsable input throws CommandSyntaxException instead of producing an error line.
        int result = dispatcher.execute(command, source.apply(chat));
        return new Reply(result, chat.lines, chat.errors);
    }

    private static final class Chat {
        private final List<String> lines = new ArrayList<>();
        private final List<String> errors = new ArrayList<>();

        /**
         * Only the plain string is kept, and styles are dropped.
         */
        void add(class_2561 text, boolean error) {
            (error ? errors : lines).add(text.getString());
        }
    }

    /** The command's result and the chat lines it sent, feedback and errors apart. */
    public record Reply(int result, List<String> lines, List<String> errors) {
    }
}
