package com.jalvovio.command;

import com.jalvovio.JalvoVio;
import com.jalvovio.format.TypeMatchupFormatter;
import com.jalvovio.type.PokemonType;
import com.jalvovio.type.TypeMatchupResult;
import com.jalvovio.type.TypeMatchupService;
import com.mojang.brigadier.Command;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2561;

/**
 * Brigadier registration for the read-only {@code /weakness} and {@code /coverage} chat commands.
 *
 * <ul>
 *   <li>{@code /weakness [types]} — defensive analysis. First argument is a single type or a
 *       slash-separated list (e.g. {@code fire} or {@code fire/flying}).</li>
 *   <li>{@code /coverage [type]} — offensive analysis for one type.</li>
 * </ul>
 *
 * <p>The type grammar:
 *
 * <ul>
 *   <li>Type slots are separated by a {@code /}, optionally padded with whitespace
 *       ({@code fire/flying}, {@code fire / flying}).</li>
 *   <li>Within a slot, whitespace splits the slot into separate type tokens, so
 *       {@code fire flying} is read like {@code fire/flying}.</li>
 *   <li>Empty slots and more than two slots are rejected as a whole, e.g. {@code fire//flying},
 *       {@code fire/}, and {@code /flying}.</li>
 *   <li>A second type is weakness-only. Duplicate weakness types are rejected as a whole.</li>
 * </ul>
 *
 * <p>The pure {@link #evaluateWeakness} / {@link #evaluateCoverage} methods parse, resolve, and
 * format and carry no Minecraft command source state.
 */
public final class TypeMatchupCommand {

    /** Registered command root literal for defensive analysis. */
    static final String WEAKNESS_COMMAND = "weakness";

    /** Registered command root literal for offensive analysis. */
    static final String COVERAGE_COMMAND = "coverage";

    /** Greedy argument name for the {@code /weakness} type slot(s). */
    static final String TYPES_ARGUMENT = "types";

    /** Argument name for the {@code /coverage} type. */
    static final String TYPE_ARGUMENT = "type";

    /** Maximum number of types accepted. */
    private static final int MAX_TYPES = 2;

    /** Slot separator: optional whitespace around a single slash. */
    private static final Pattern SLASH_SEPARATOR = Pattern.compile("\\s*/\\s*", Pattern.UNICODE_CHARACTER_CLASS);

    /** Word separator inside a slot: one or more whitespace characters. */
    private static final Pattern WHITESPACE = Pattern.compile("\\s+", Pattern.UNICODE_CHARACTER_CLASS);

    private final TypeMatchupService matchups;

    /**
     * A null service is rejected here rather than on the first command run.
     */
    public TypeMatchupCommand(TypeMatchupService matchups) {
        if (matchups == null) {
            throw new IllegalArgumentException("matchup service must not be null");
        }
        this.matchups = matchups;
    }

    /**
     * Registers both top-level chat command roots once commands are being registered.
     *
     * @param matchups the matchup service the commands query
     */
    public static void register(TypeMatchupService matchups) {
        TypeMatchupCommand command = new TypeMatchupCommand(matchups);
        // The single command instance and its service are shared by every dispatcher this callback
        // receives.
        CommandRegistrationSink.get().subscribe((dispatcher, registryAccess, environment) -> {
            command.register(dispatcher);
            JalvoVio.LOGGER.info("Registered /weakness and /coverage commands");
        });
    }

    /** Adds both command trees to {@code dispatcher}. */
    public void register(CommandDispatcher<class_2168> dispatcher) {
        // The bare literal runs with an empty string so that a command with no argument shows
        // usage. greedyString takes the rest of the line, spaces and slashes included.
        dispatcher.register(class_2170.method_9247(WEAKNESS_COMMAND)
                .executes(ctx -> executeWeakness(ctx.getSource(), ""))
                .then(class_2170.method_9244(TYPES_ARGUMENT, StringArgumentType.greedyString())
                        .executes(ctx -> executeWeakness(
                                ctx.getSource(),
                                StringArgumentType.getString(ctx, TYPES_ARGUMENT)))));

        dispatcher.register(class_2170.method_9247(COVERAGE_COMMAND)
                .executes(ctx -> executeCoverage(ctx.getSource(), ""))
                .then(class_2170.method_9244(TYPE_ARGUMENT, StringArgumentType.greedyString())
                        .executes(ctx -> executeCoverage(
                                ctx.getSource(),
                                StringArgumentType.getString(ctx, TYPE_ARGUMENT)))));
    }

    /**
     * Executes {@code /weakness [types]} against the command source.
     *
     * @return 1 on a formatted result, 0 on invalid input
     */
    public int executeWeakness(class_2168 source, String input) {
        return send(source, evaluateWeakness(matchups, input));
    }

    /**
     * Executes {@code /coverage [type]} against the command source.
     *
     * @return 1 on a formatted result, 0 on invalid input
     */
    public int executeCoverage(class_2168 source, String input) {
        return send(source, evaluateCoverage(matchups, input));
    }

    private static int send(class_2168 source, Outcome outcome) {
        for (class_2561 line : outcome.messages()) {
            // The failure flag picks which source method every line goes through. One Outcome
            // never mixes the two paths.
            if (outcome.failure()) {
                source.method_9213(line);
            } else {
                source.method_9226(() -> line, false);
            }
        }
        // Brigadier receives 1 for usage or a result and 0 for any rejected input.
        return outcome.result();
    }

    /**
     * Pure {@code /weakness} evaluation.
     *
     * <p>{@code fire} -&gt; defensive profile of one type. {@code fire/flying} -&gt; defensive
     * profile of the dual type, identical to {@code /weakness fire flying}.
     */
    public static Outcome evaluateWeakness(TypeMatchupService matchups, String input) {
        List<String> tokens = splitTypes(input);
        // Empty input is not an error. It returns the usage text as a success with result 1, sent
        // through the normal feedback path.
        if (tokens.isEmpty()) {
            return new Outcome(Command.SINGLE_SUCCESS, ChatFraming.wrapForChat(
                    List.of(TypeMatchupFormatter.weaknessUsage())), false);
        }
        // The count is checked before lookup, so over-long input reports too many types rather
        // than an unknown type for one of its tokens.
        if (tokens.size() > MAX_TYPES) {
            return failure(TypeMatchupFormatter.weaknessTooManyTypes());
        }

        List<PokemonType> types = new ArrayList<>(tokens.size());
        for (String token : tokens) {
            PokemonType type = PokemonType.fromString(token).orElse(null);
            if (type == null) {
                return failure(TypeMatchupFormatter.unknownType(token));
            }
            types.add(type);
        }
        // Only a two-type list can hold a duplicate. Two tokens resolving to the same type, such
        // as "fire fire", are refused instead of being analysed as a dual type.
        if (types.size() == MAX_TYPES && types.get(0) == types.get(1)) {
            return failure(TypeMatchupFormatter.weaknessDuplicateTypes());
        }

        // One type uses the single-type overload. Two distinct types use the dual overload in the
        // order typed.
        TypeMatchupResult result = types.size() == 1
                ? matchups.defensive(types.get(0))
                : matchups.defensive(types.get(0), types.get(1));
        return new Outcome(Command.SINGLE_SUCCESS,
                ChatFraming.wrapForChat(TypeMatchupFormatter.weakness(result)), false);
    }

    /** Pure {@code /coverage <type>} evaluation. */
    public static Outcome evaluateCoverage(TypeMatchupService matchups, String input) {
        List<String> tokens = splitTypes(input);
        if (tokens.isEmpty()) {
            return new Outcome(Command.SINGLE_SUCCESS, ChatFraming.wrapForChat(
                    List.of(TypeMatchupFormatter.coverageUsage())), false);
        }
        // Any input other than one token fails here, including "fire/flying", "fire flying" and
        // the three-token malformed marker.
        if (tokens.size() != 1) {
            return failure(TypeMatchupFormatter.coverageRequiresSingleType());
        }
        PokemonType type = PokemonType.fromString(tokens.get(0)).orElse(null);
        if (type == null) {
            return failure(TypeMatchupFormatter.unknownType(tokens.get(0)));
        }
        return new Outcome(Command.SINGLE_SUCCESS, ChatFraming.wrapForChat(
                TypeMatchupFormatter.coverage(matchups.offensiveCoverage(type))), false);
    }

    /**
     * Splits a greedy type string into slots on {@code /}, then each slot into whitespace-separated
     * tokens.
     *
     * <ul>
     *   <li>{@code fire} -&gt; {@code [fire]}</li>
     *   <li>{@code fire/flying} -&gt; {@code [fire, flying]}</li>
     *   <li>{@code fire / flying} -&gt; {@code [fire, flying]}</li>
     *   <li>{@code fire flying} -&gt; {@code [fire, flying]}</li>
     * </ul>
     *
     * Returns an empty list for an empty input and a list of three empty tokens for malformed
     * input, so the caller reports invalid input instead of guessing.
     */
    private static List<String> splitTypes(String input) {
        if (input == null || input.isBlank()) {
            return List.of();
        }
        String trimmed = input.strip();
        // The limit of -1 keeps trailing empty strings, so "fire/" splits to [fire, ""] and fails
        // the blank-slot check. A leading slash also yields an empty first part, so "/flying"
        // fails the same way.
        String[] parts = SLASH_SEPARATOR.split(trimmed, -1);
        // Three or more slots are rejected before any token is examined, so "fire/water/grass"
        // never reaches type lookup.
        if (parts.length > MAX_TYPES) {
            return malformed();
        }
        List<String> tokens = new ArrayList<>(parts.length);
        for (String part : parts) {
            if (part.isBlank()) {
                return malformed();
            }
            tokens.add(part);
        }
        return normalizeTokens(tokens);
    }

    /**
     * The three tokens are never resolved as types. Weakness rejects them as more than MAX_TYPES
     * and coverage rejects them as not exactly one token.
     */
    private static List<String> malformed() {
        // An empty slot or too many slots — more tokens than allowed, so the caller fails the whole command.
        return List.of("", "", "");
    }

    private static List<String> normalizeTokens(List<String> tokens) {
        List<String> result = new ArrayList<>();
        for (String token : tokens) {
            // A slot may still hold several words, so "fire flying/water" becomes three tokens and
            // is rejected by the caller's count check. The isEmpty guard drops any empty string
            // the split leaves at a slot edge.
            for (String word : WHITESPACE.split(token)) {
                if (!word.isEmpty()) {
                    result.add(word);
                }
            }
        }
        return result;
    }

    private static Outcome failure(class_2561 message) {
        return new Outcome(0, List.of(message), true);
    }

    /**
     * Result of a pure command evaluation.
     *
     * @param result   the {@code int} Brigadier returns (1 success, 0 failure)
     * @param messages the chat lines to send
     * @param failure  whether the message should be sent as a failure
     */
    public record Outcome(int result, List<class_2561> messages, boolean failure) {

        public Outcome {
            // Messages are copied into an unmodifiable list, so later changes to the caller's list
            // do not reach the Outcome. List.copyOf throws on a null list or a null element.
            messages = List.copyOf(messages);
        }
    }
}
