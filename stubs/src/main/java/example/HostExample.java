// The host example: a plain stand-in for Fabric Loader, the Minecraft server and client, and Cobblemon's content
// loading, just enough to run the mod. It calls the mod's entrypoints named in fabric.mod.json, loads Cobblemon's
// content from a JSON data file, and runs each line of standard input as a chat command typed by the player.
//
//   server <data.json>                                       a dedicated server with Cobblemon and the mod
//   client <data.json> [singleplayer|modded|cobblemon|vanilla]  a client with the mod that joined such a server
//                                                             (default cobblemon: Cobblemon without the mod)
package example;

import com.cobblemon.mod.common.api.abilities.Abilities;
import com.cobblemon.mod.common.api.abilities.AbilityPool;
import com.cobblemon.mod.common.api.abilities.AbilityTemplate;
import com.cobblemon.mod.common.api.abilities.PotentialAbility;
import com.cobblemon.mod.common.api.moves.MoveTemplate;
import com.cobblemon.mod.common.api.moves.Moves;
import com.cobblemon.mod.common.api.moves.categories.DamageCategory;
import com.cobblemon.mod.common.api.pokemon.Natures;
import com.cobblemon.mod.common.api.pokemon.PokemonProperties;
import com.cobblemon.mod.common.api.pokemon.PokemonSpecies;
import com.cobblemon.mod.common.api.pokemon.stats.Stat;
import com.cobblemon.mod.common.api.pokemon.stats.Stats;
import com.cobblemon.mod.common.api.types.ElementalType;
import com.cobblemon.mod.common.battles.InBattleMove;
import com.cobblemon.mod.common.battles.ShowdownMoveset;
import com.cobblemon.mod.common.client.CobblemonClient;
import com.cobblemon.mod.common.client.battle.ActiveClientBattlePokemon;
import com.cobblemon.mod.common.client.battle.ClientBattle;
import com.cobblemon.mod.common.client.battle.ClientBattleActor;
import com.cobblemon.mod.common.client.battle.ClientBattlePokemon;
import com.cobblemon.mod.common.client.battle.SingleActionRequest;
import com.cobblemon.mod.common.pokemon.EVs;
import com.cobblemon.mod.common.pokemon.IVs;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.cobblemon.mod.common.pokemon.Species;
import com.cobblemon.mod.common.pokemon.helditem.CobblemonHeldItemManager;
import com.cobblemon.mod.common.pokemon.status.PersistentStatus;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.BiConsumer;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_1792;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2378;
import net.minecraft.class_2477;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_5455;
import net.minecraft.class_634;
import net.minecraft.class_746;
import net.minecraft.class_7157;
import net.minecraft.class_7923;
import net.minecraft.class_7924;
import net.minecraft.server.MinecraftServer;

public final class HostExample {
    private static final class_2960 COBBLEMON_CHANNEL = class_2960.method_60655("cobblemon", "battle_challenge");
    private static final class_7157 REGISTRY_ACCESS = new class_7157() {
    };

    private HostExample() {
    }

    public static void main(String[] args) throws IOException {
        if (args.length < 2 || !Set.of("server", "client").contains(args[0])) {
            System.err.println("usage: server <data.json> | client <data.json> [singleplayer|modded|cobblemon|vanilla]");
            System.exit(2);
        }
        String joined = args.length > 2 ? args[2] : "cobblemon";
        if (!Set.of("singleplayer", "modded", "cobblemon", "vanilla").contains(joined)) {
            System.err.println("unknown server kind: " + joined);
            System.exit(2);
        }
        JsonObject data;
        try (Reader reader = Files.newBufferedReader(Path.of(args[1]), StandardCharsets.UTF_8)) {
            data = JsonParser.parseReader(reader).getAsJsonObject();
        }
        UUID player = UUID.randomUUID();
        loadContent(data, player);
        BufferedReader input = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        if (args[0].equals("server")) {
            runServer(input);
        } else {
            runClient(input, joined, player);
        }
    }

    private static void runServer(BufferedReader input) throws IOException {
        // Only the main entrypoints run here; Fabric Loader on a dedicated server also runs any
        // server entrypoints after them.
        runEntrypoints("main");
        MinecraftServer server = startServer();
        CommandDispatcher<class_2168> commands = serverCommands(class_2170.class_5364.field_25420);
        class_2168 source = new class_2168(HostExample::print);
        for (String line = input.readLine(); line != null; line = input.readLine()) {
            echo(line);
            execute(commands, command(line), source, HostExample::print);
        }
        // Only server-stopping fires when input ends; Fabric API also fires server-stopped after
        // the server has shut down.
        ServerLifecycleEvents.SERVER_STOPPING.invoker().onServerStopping(server);
    }

    private static void runClient(BufferedReader input, String joined, UUID player) throws IOException {
        runEntrypoints("main");
        runEntrypoints("client");
        boolean serverHasMod = joined.equals("singleplayer") || joined.equals("modded");
        MinecraftServer server = serverHasMod ? startServer() : null;
        CommandDispatcher<class_2168> serverCommands = serverHasMod
                ? serverCommands(joined.equals("singleplayer")
                        ? class_2170.class_5364.field_25421 : class_2170.class_5364.field_25420)
                : new CommandDispatcher<>();
        Set<class_2960> channels = new HashSet<>();
        if (!joined.equals("vanilla")) {
            channels.add(COBBLEMON_CHANNEL);
        } else {
            CobblemonClient.INSTANCE.setBattle(null);
        }
        if (serverHasMod) {
            channels.addAll(ServerPlayNetworking.getGlobalReceivers());
        }
        ClientPlayNetworking.setServerChannels(channels);
        class_310 client = new class_310(new class_746(player), joined.equals("singleplayer") ? server : null);

        CommandDispatcher<FabricClientCommandSource> clientCommands = new CommandDispatcher<>();
        ClientCommandRegistrationCallback.EVENT.invoker().register(clientCommands, REGISTRY_ACCESS);
        FabricClientCommandSource clientSource = new FabricClientCommandSource() {
            @Override
            public void sendFeedback(class_2561 message) {
                print(message, false);
            }

            @Override
            public void sendError(class_2561 message) {
                print(message, true);
            }
        };
        class_2168 serverSource = new class_2168(HostExample::print);
        for (String line = input.readLine(); line != null; line = input.readLine()) {
            echo(line);
            String command = command(line);
            // As in the game: a command the client's tree lacks goes to the server.
            if (clientCommands.getRoot().getChild(command.split(" ", 2)[0]) != null) {
                execute(clientCommands, command, clientSource, HostExample::print);
            } else {
                execute(serverCommands, command, serverSource, HostExample::print);
            }
        }
        ClientPlayConnectionEvents.DISCONNECT.invoker().onPlayDisconnect(new class_634(), client);
        ClientPlayNetworking.setServerChannels(Set.of());
        if (server != null) {
            ServerLifecycleEvents.SERVER_STOPPING.invoker().onServerStopping(server);
        }
    }

    /** Like Fabric Loader: calls each entrypoint of that kind that a fabric.mod.json on the classpath names. */
    public static void runEntrypoints(String kind) throws IOException {
        for (URL url : java.util.Collections.list(HostExample.class.getClassLoader().getResources("fabric.mod.json"))) {
            JsonObject mod;
            try (Reader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                mod = JsonParser.parseReader(reader).getAsJsonObject();
            }
            JsonObject entrypoints = mod.getAsJsonObject("entrypoints");
            if (entrypoints == null || !entrypoints.has(kind)) {
                continue;
            }
            for (JsonElement entrypoint : entrypoints.getAsJsonArray(kind)) {
                Object instance;
                try {
                    // Each entrypoint must be a plain class name with an accessible no-argument
                    // constructor; Fabric Loader also accepts objects naming a language adapter
                    // and references to static fields or methods.
                    instance = Class.forName(entrypoint.getAsString()).getDeclaredConstructor().newInstance();
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException("Cannot create entrypoint " + entrypoint.getAsString(), e);
                }
                if (kind.equals("main")) {
                    ((ModInitializer) instance).onInitialize();
                } else {
                    ((ClientModInitializer) instance).onInitializeClient();
                }
            }
        }
    }

    /** Starts a server whose item registry is the game's, and fires server-started. */
    public static MinecraftServer startServer() {
        // This server's registry access holds only the item registry, where a real server's holds
        // every registry.
        MinecraftServer server = new MinecraftServer(new class_5455(Map.of(class_7924.field_41197, class_7923.field_41178)));
        // Fires server-started directly, with no server-starting event before it as Fabric API
        // fires on a real server.
        ServerLifecycleEvents.SERVER_STARTED.invoker().onServerStarted(server);
        return server;
    }

    /** A server command tree, built by firing command registration. */
    public static CommandDispatcher<class_2168> serverCommands(class_2170.class_5364 environment) {
        CommandDispatcher<class_2168> dispatcher = new CommandDispatcher<>();
        CommandRegistrationCallback.EVENT.invoker().register(dispatcher, REGISTRY_ACCESS, environment);
        return dispatcher;
    }

    private static <S> void execute(CommandDispatcher<S> dispatcher, String command, S source,
                                    BiConsumer<class_2561, Boolean> chat) {
        try {
            dispatcher.execute(command, source);
        } catch (CommandSyntaxException e) {
            // Reports a syntax error as one line of message and command, without the game's marker
            // of where in the input the error lies.
            chat.accept(class_2561.method_43470(e.getMessage() + ": " + command), true);
        }
    }

    private static String command(String line) {
        String trimmed = line.strip();
        // A line with no leading slash still runs as a command, where the game's chat would send
        // it as a message.
        return trimmed.startsWith("/") ? trimmed.substring(1) : trimmed;
    }

    private static void echo(String line) {
        System.out.println("> " + line);
    }

    private static void print(class_2561 message, boolean error) {
        System.out.println((error ? "[error] " : "") + message.getString());
    }

    // --- content: what Cobblemon and Minecraft would load from their data and resource packs ---

    /** Loads the data file's language table, abilities, moves, species, held items and, if any, the battle. */
    public static void loadContent(JsonObject data, UUID player) {
        Map<String, String> language = new HashMap<>();
        data.getAsJsonObject("language").entrySet().forEach(e -> language.put(e.getKey(), e.getValue().getAsString()));
        class_2477.load(language);

        Abilities.clear();
        for (JsonElement ability : data.getAsJsonArray("abilities")) {
            Abilities.register(new AbilityTemplate(ability.getAsString()));
        }
        Moves.clear();
        for (JsonElement element : data.getAsJsonArray("moves")) {
            JsonObject move = element.getAsJsonObject();
            Moves.register(new MoveTemplate(move.get("name").getAsString(),
                    new ElementalType(move.get("type").getAsString()),
                    new DamageCategory(move.get("category").getAsString()),
                    number(move, "power"), number(move, "accuracy"),
                    (int) number(move, "pp"), (int) number(move, "priority")));
        }
        PokemonSpecies.clear();
        for (JsonElement element : data.getAsJsonArray("species")) {
            JsonObject species = element.getAsJsonObject();
            JsonArray types = species.getAsJsonArray("types");
            List<PotentialAbility> abilities = new ArrayList<>();
            for (JsonElement ability : species.getAsJsonArray("abilities")) {
                abilities.add(new PotentialAbility(Abilities.get(ability.getAsString())));
            }
            PokemonSpecies.register(new Species(species.get("name").getAsString(),
                    species.get("dex").getAsInt(),
                    new ElementalType(types.get(0).getAsString()),
                    types.size() > 1 ? new ElementalType(types.get(1).getAsString()) : null,
                    stats(species.getAsJsonObject("baseStats")),
                    new AbilityPool(abilities),
                    (float) number(species, "height"), (float) number(species, "weight")));
        }
        class_7923.field_41178.clear();
        CobblemonHeldItemManager.INSTANCE.clear();
        for (JsonElement element : data.getAsJsonArray("items")) {
            JsonObject entry = element.getAsJsonObject();
            String[] id = entry.get("id").getAsString().split(":", 2);
            // Items go into a registry that is cleared on each load; the game's item registry is
            // frozen after startup and takes no new entries.
            class_1792 item = class_2378.method_10230(class_7923.field_41178, class_2960.method_60655(id[0], id[1]),
                    new class_1792());
            if (entry.has("showdownId")) {
                CobblemonHeldItemManager.INSTANCE.register(item, entry.get("showdownId").getAsString());
            }
        }
        CobblemonClient.INSTANCE.setBattle(data.has("battle") ? battle(data.getAsJsonObject("battle"), player) : null);
    }

    /** The player's current battle: their active Pokémon with its team entry and moves, against the opponents. */
    private static ClientBattle battle(JsonObject data, UUID player) {
        ClientBattle battle = new ClientBattle();
        JsonObject mine = data.getAsJsonObject("player");
        Pokemon team = new Pokemon(UUID.randomUUID(), species(mine), mine.get("level").getAsInt(),
                new IVs(stats(mine.getAsJsonObject("ivs"))), new EVs(stats(mine.getAsJsonObject("evs"))),
                Natures.getNature(mine.get("nature").getAsString()));
        ClientBattleActor me = new ClientBattleActor(player, List.of(team));
        battle.addActor(me, 1);
        ActiveClientBattlePokemon active = new ActiveClientBattlePokemon(me,
                battlePokemon(mine, team.getUuid(), true, null));
        List<InBattleMove> moves = new ArrayList<>();
        for (JsonElement element : mine.getAsJsonArray("moves")) {
            JsonObject move = element.getAsJsonObject();
            moves.add(new InBattleMove(move.get("id").getAsString(), move.get("pp").getAsInt(),
                    move.has("disabled") && move.get("disabled").getAsBoolean()));
        }
        battle.addRequest(new SingleActionRequest(active, new ShowdownMoveset(moves)));

        ClientBattleActor opponent = new ClientBattleActor(UUID.randomUUID(), List.of());
        battle.addActor(opponent, 2);
        for (JsonElement element : data.getAsJsonArray("opponents")) {
            JsonObject shown = element.getAsJsonObject();
            PokemonProperties properties = new PokemonProperties(
                    shown.has("ivs") ? new IVs(stats(shown.getAsJsonObject("ivs"))) : null,
                    shown.has("evs") ? new EVs(stats(shown.getAsJsonObject("evs"))) : null,
                    shown.has("nature") ? shown.get("nature").getAsString() : null);
            new ActiveClientBattlePokemon(opponent, battlePokemon(shown, UUID.randomUUID(), false, properties));
        }
        return battle;
    }

    /** An active Pokémon as the client sees it: the player's with flat HP, an opponent's HP as a share of max HP. */
    private static ClientBattlePokemon battlePokemon(JsonObject data, UUID uuid, boolean flatHp,
                                                     PokemonProperties properties) {
        Species species = species(data);
        return new ClientBattlePokemon(uuid, species, species.getTranslatedName(), data.get("level").getAsInt(),
                (float) number(data, "hp"), (float) number(data, "maxHp"), flatHp,
                data.has("statChanges") ? stats(data.getAsJsonObject("statChanges")) : Map.of(),
                data.has("status") ? new PersistentStatus(data.get("status").getAsString()) : null,
                properties);
    }

    private static Species species(JsonObject data) {
        Species species = PokemonSpecies.getByName(data.get("species").getAsString());
        if (species == null) {
            throw new IllegalArgumentException("Unknown species in battle: " + data.get("species"));
        }
        return species;
    }

    /** Stat maps are keyed hp, attack, defence, special_attack, special_defence, speed. */
    private static Map<Stat, Integer> stats(JsonObject values) {
        Map<Stat, Integer> stats = new HashMap<>();
        values.entrySet().forEach(e -> stats.put(Stats.valueOf(e.getKey().toUpperCase(Locale.ROOT)),
                e.getValue().getAsInt()));
        return stats;
    }

    private static double number(JsonObject object, String key) {
        return object.has(key) ? object.get(key).getAsDouble() : 0;
    }
}
