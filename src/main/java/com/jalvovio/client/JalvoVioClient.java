/*
 * Registers the client's chat commands and runs them against local state. /calc is always
 * registered on the client. The /jalvovio, /dt and type matchup commands are registered here only
 * when no local server is present and the connected server does not advertise its own commands.
 * Each handler first runs an availability check, which reports an error and returns 0 on failure.
 * It then passes the input to a command's static evaluate method and relays the resulting Outcome.
 * The matchup service is built once at init and may stay null, and the shared dex is reset on
 * every disconnect.
 */
package com.jalvovio.client;

import com.jalvovio.JalvoVio;
import com.jalvovio.command.CalcCommand;
import com.jalvovio.command.JalvoVioCommand;
import com.jalvovio.command.DtCommand;
import com.jalvovio.command.TypeMatchupCommand;
import com.jalvovio.dex.CobblemonDexProvider;
import com.jalvovio.network.JalvoVioPresencePayload;
import com.jalvovio.type.TypeMatchupService;
import com.mojang.brigadier.Command;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandManager;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_7923;

public final class JalvoVioClient implements ClientModInitializer {

    /**
     * Nothing is sent on this channel. The handlers only ask whether it can be sent on, and a yes
     * is taken to mean the connected server runs Cobblemon.
     */
    private static final class_2960 COBBLEMON_CHANNEL =
            class_2960.method_60655("cobblemon", "battle_challenge");

    static final class_2561 SERVER_UNAVAILABLE =
            class_2561.method_43470("JalvoVio requires Cobblemon on the connected server.");
    static final class_2561 CLIENT_DEX_UNAVAILABLE =
            class_2561.method_43470("JalvoVio client dex unavailable; Cobblemon data is still loading. Please try /dt again.");
    static final class_2561 MATCHUPS_UNAVAILABLE =
            class_2561.method_43470("JalvoVio type matchup data is unavailable. Check the client log for details.");

    /**
     * Shared dex instance. It is reset on disconnect, so each new connection checks it again
     * through clientDexAvailable.
     */
    private final CobblemonDexProvider dex = CobblemonDexProvider.getInstance();
    /**
     * Stays null when building the default chart throws; matchupsAvailable reports availability
     * from exactly this null check.
     */
    private TypeMatchupService matchups;

    @Override
    public void onInitializeClient() {
        try {
            this.matchups = TypeMatchupService.withDefaultChart();
        } catch (RuntimeException e) {
            // Leave the service unset; the matchup commands report the
            // failure to the player.
            JalvoVio.LOGGER.error(
                    "Failed to initialize the client type matchup engine", e);
        }

        // The ownership decision is made inside the callback, so it reads the connection state at
        // the time the callback fires, not at mod init.
        ClientCommandRegistrationCallback.EVENT.register((dispatcher, registryAccess) -> {
            // Registered before the ownership check, so /calc exists even when the server owns the
            // other commands.
            registerClientOwnedCommands(dispatcher);

            class_310 client = class_310.method_1551();
            boolean singleplayer = client.method_1576() != null;
            // A non-null method_1576 or an advertised presence channel skips client registration.
            // For example, singleplayer gives true, and so does multiplayer with the channel. Only
            // multiplayer without the channel reaches registerCommands.
            if (serverOwnsCommands(singleplayer, serverProvidesCommands())) {
                return;
            }

            registerCommands(dispatcher);
        });

        // Clearing the dex here keeps one server's dex state from carrying into the next
        // connection.
        ClientPlayConnectionEvents.DISCONNECT.register((handler, client) -> dex.reset());
    }

    void registerClientOwnedCommands(CommandDispatcher<FabricClientCommandSource> dispatcher) {
        dispatcher.register(ClientCommandManager.literal(CalcCommand.COMMAND)
                .executes(context -> executeCalc(context.getSource())));
    }

    void registerCommands(CommandDispatcher<FabricClientCommandSource> dispatcher) {
        dispatcher.register(ClientCommandManager.literal(JalvoVioCommand.COMMAND)
                .executes(context -> executeHelp(context.getSource()))
                .then(ClientCommandManager.literal(JalvoVioCommand.HELP_ARGUMENT)
                        .executes(context -> executeHelp(context.getSource()))));

        // A bare /dt passes "" so the evaluator's blank-query path returns the usage hint.
        // greedyString takes the rest of the line, spaces included, so "/dt mega punch" gives
        // "mega punch".
        dispatcher.register(ClientCommandManager.literal("dt")
                .executes(context -> executeDt(context.getSource(), ""))
                .then(ClientCommandManager.argument("query", StringArgumentType.greedyString())
                        .executes(context -> executeDt(
                                context.getSource(),
                                StringArgumentType.getString(context, "query")))));

        // A bare command passes "" to the evaluator, and the greedy argument keeps multi-word type
        // lists such as "fire flying" as one string.
        dispatcher.register(ClientCommandManager.literal("weakness")
                .executes(context -> executeWeakness(context.getSource(), ""))
                .then(ClientCommandManager.argument("types", StringArgumentType.greedyString())
                        .executes(context -> executeWeakness(
                                context.getSource(),
                                StringArgumentType.getString(context, "types")))));

        dispatcher.register(ClientCommandManager.literal("coverage")
                .executes(context -> executeCoverage(context.getSource(), ""))
                .then(ClientCommandManager.argument("type", StringArgumentType.greedyString())
                        .executes(context -> executeCoverage(
                                context.getSource(),
                                StringArgumentType.getString(context, "type")))));
    }

    private int executeHelp(FabricClientCommandSource source) {
        return send(source, JalvoVioCommand.evaluate());
    }

    private int executeDt(FabricClientCommandSource source, String query) {
        // Check availability before inspecting the user's query so an inactive
        // server gets the setup diagnostic rather than looking like missing dex
        // data or a bad search.
        if (validateDtAvailability(source::sendError, commandAvailability()) == 0) {
            return 0;
        }
        return send(source, DtCommand.evaluate(dex, query));
    }

    private int executeWeakness(FabricClientCommandSource source, String input) {
        // The Cobblemon check runs before the matchup check, so on a server without Cobblemon the
        // player sees the server diagnostic even when matchups is also null.
        if (validateMatchupAvailability(source::sendError, commandAvailability()) == 0) {
            return 0;
        }
        return send(source, TypeMatchupCommand.evaluateWeakness(matchups, input));
    }

    private int executeCoverage(FabricClientCommandSource source, String input) {
        if (validateMatchupAvailability(source::sendError, commandAvailability()) == 0) {
            return 0;
        }
        return send(source, TypeMatchupCommand.evaluateCoverage(matchups, input));
    }

    private int executeCalc(FabricClientCommandSource source) {
        // /calc checks only the Cobblemon channel; the dex and the matchup service play no part in
        // it.
        if (!ClientPlayNetworking.canSend(COBBLEMON_CHANNEL)) {
            source.sendError(SERVER_UNAVAILABLE);
            return 0;
        }
        class_310 client = class_310.method_1551();
        BattleSnapshot.Capture capture = BattleSnapshot.capture(client.field_1724.method_5667());
        return send(source, calcOutcome(capture));
    }

    /**
     * This is static and needs no live client, so any capture can be mapped to an outcome. The
     * switch has no default, so it must cover every status constant, and only READY reads the
     * snapshot.
     */
    static CalcCommand.Outcome calcOutcome(BattleSnapshot.Capture capture) {
        return switch (capture.status()) {
            case NOT_IN_BATTLE -> CalcCommand.notInBattle();
            case NO_SELECTABLE_MOVES -> CalcCommand.noMoves();
            case MOVE_DATA_UNAVAILABLE -> CalcCommand.moveDataUnavailable();
            case READY -> {
                BattleSnapshot.Snapshot snapshot = capture.snapshot();
                yield CalcCommand.evaluate(
                        snapshot.attacker(),
                        snapshot.defenders(),
                        snapshot.moves(),
                        snapshot.field());
            }
        };
    }

    /**
     * A new view is built on each call, and every method reads live state when called. Dex
     * availability is whatever dex.initializeClient returns for class_7923.field_41178 at check
     * time.
     */
    private ClientCommandAvailability commandAvailability() {
        return new ClientCommandAvailability() {
            @Override
            public boolean cobblemonAvailable() {
                return ClientPlayNetworking.canSend(COBBLEMON_CHANNEL);
            }

            @Override
            public boolean clientDexAvailable() {
                return dex.initializeClient(class_7923.field_41178);
            }

            @Override
            public boolean matchupsAvailable() {
                return matchups != null;
            }
        };
    }

    /**
     * Checks stop at the first failure: a missing Cobblemon channel sends SERVER_UNAVAILABLE, then
     * an unavailable dex sends CLIENT_DEX_UNAVAILABLE, each returning 0. When both pass it returns
     * SINGLE_SUCCESS, which is 1. The method depends only on the two interfaces, so any
     * implementation can drive it.
     */
    static int validateDtAvailability(ClientCommandFeedback feedback,
                                      ClientCommandAvailability availability) {
        if (!availability.cobblemonAvailable()) {
            feedback.sendError(SERVER_UNAVAILABLE);
            return 0;
        }
        if (!availability.clientDexAvailable()) {
            feedback.sendError(CLIENT_DEX_UNAVAILABLE);
            return 0;
        }
        return Command.SINGLE_SUCCESS;
    }

    /**
     * Same short-circuit order as the dt check, with the matchup service in place of the dex.
     * Callers compare the result to 0.
     */
    static int validateMatchupAvailability(ClientCommandFeedback feedback,
                                           ClientCommandAvailability availability) {
        if (!availability.cobblemonAvailable()) {
            feedback.sendError(SERVER_UNAVAILABLE);
            return 0;
        }
        if (!availability.matchupsAvailable()) {
            feedback.sendError(MATCHUPS_UNAVAILABLE);
            return 0;
        }
        return Command.SINGLE_SUCCESS;
    }

    /**
     * Either condition alone hands the commands to the server. Only false and false lets the
     * client register its own copies.
     */
    static boolean serverOwnsCommands(boolean singleplayerServerPresent,
                                      boolean serverAdvertisesCommands) {
        return singleplayerServerPresent || serverAdvertisesCommands;
    }

    /**
     * The server is taken to provide the commands when the presence payload's channel id
     * (comp_2242) can be sent on.
     */
    private static boolean serverProvidesCommands() {
        return ClientPlayNetworking.canSend(JalvoVioPresencePayload.TYPE.comp_2242());
    }

    /**
     * Lets the validators run on any source of availability answers instead of the live client.
     */
    interface ClientCommandAvailability {
        boolean cobblemonAvailable();
        boolean clientDexAvailable();
        boolean matchupsAvailable();
    }

    @FunctionalInterface
    interface ClientCommandFeedback {
        void sendError(class_2561 message);
    }

    /**
     * Every message in an outcome goes the same way, as an error if the outcome-wide failure flag
     * is set and as feedback otherwise. The outcome's result becomes the command's return value.
     * Four overloads exist because each command's Outcome is a distinct record type of the same
     * shape.
     */
    private static int send(FabricClientCommandSource source, DtCommand.Outcome outcome) {
        for (class_2561 message : outcome.messages()) {
            if (outcome.failure()) {
                source.sendError(message);
            } else {
                source.sendFeedback(message);
            }
        }
        return outcome.result();
    }

    private static int send(FabricClientCommandSource source, TypeMatchupCommand.Outcome outcome) {
        for (class_2561 message : outcome.messages()) {
            if (outcome.failure()) {
                source.sendError(message);
            } else {
                source.sendFeedback(message);
            }
        }
        return outcome.result();
    }

    private static int send(FabricClientCommandSource source, JalvoVioCommand.Outcome outcome) {
        for (class_2561 message : outcome.messages()) {
            if (outcome.failure()) {
                source.sendError(message);
            } else {
                source.sendFeedback(message);
            }
        }
        return outcome.result();
    }

    private static int send(FabricClientCommandSource source, CalcCommand.Outcome outcome) {
        for (class_2561 message : outcome.messages()) {
            if (outcome.failure()) {
                source.sendError(message);
            } else {
                source.sendFeedback(message);
            }
        }
        return outcome.result();
    }
}
