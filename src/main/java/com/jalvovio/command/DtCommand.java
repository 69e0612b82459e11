package com.jalvovio.command;

import com.jalvovio.JalvoVio;
import com.jalvovio.dex.DexSearch;
import com.jalvovio.dex.DexService;
import com.jalvovio.dex.SearchResult;
import com.jalvovio.format.DtFormatter;
import com.jalvovio.model.DexEntry;
import com.mojang.brigadier.Command;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;

import java.util.List;

import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2561;

/**
 * Core of {@code /dt}: turns a raw query into chat lines, or a "not found"
 * error. The flow runs through {@link #evaluate}; the registration wrappers
 * below only bridge to a command source and a {@link DexService} binding.
 *
 * <p>Confidence policy:
 * <ul>
 *   <li>An empty (or whitespace-only) query returns a usage hint.</li>
 *   <li>No matches produces an error message.</li>
 *   <li>A single match or a score &ge; 90 with a strictly higher lead over
 *       the runner-up resolves directly to the entry card.</li>
 *   <li>Otherwise ranked suggestions are returned.</li>
 * </ul>
 */
public final class DtCommand {

    static final String QUERY_ARGUMENT = "query";

    private final DexService dex;

    /**
     * A null service is rejected here, so evaluate can call dex methods without null checks.
     */
    public DtCommand(DexService dex) {
        if (dex == null) {
            throw new IllegalArgumentException("dex service must not be null");
        }
        this.dex = dex;
    }

    /**
     * Registers a default instance of this registrar for the {@code /dt}
     * command through the command registration sink.
     */
    public static void register(DexService dex) {
        DtCommand command = new DtCommand(dex);
        // The one DtCommand instance is reused for every callback invocation.
        CommandRegistrationSink.get().subscribe((dispatcher, registryAccess, environment) -> {
            command.register(dispatcher);
            JalvoVio.LOGGER.info("Registered /dt command");
        });
    }

    public void register(CommandDispatcher<class_2168> dispatcher) {
        dispatcher.register(class_2170.method_9247("dt")
                .executes(context -> execute(context.getSource(), ""))
                .then(class_2170.method_9244(QUERY_ARGUMENT, StringArgumentType.greedyString())
                        .executes(context -> execute(
                                context.getSource(),
                                StringArgumentType.getString(context, QUERY_ARGUMENT)))));
    }

    /**
     * All lines of a failed Outcome go out as errors. Otherwise every line goes out as feedback.
     */
    public int execute(class_2168 source, String query) {
        Outcome outcome = evaluate(dex, query);
        for (class_2561 message : outcome.messages()) {
            if (outcome.failure()) {
                source.method_9213(message);
            } else {
                source.method_9226(() -> message, false);
            }
        }
        return outcome.result();
    }

    public static Outcome evaluate(DexService dex, String query) {
        // A null or whitespace-only query returns the usage hint as a success, not a failure.
        if (query == null || query.isBlank()) {
            return new Outcome(Command.SINGLE_SUCCESS, ChatFraming.wrapForChat(List.of(DtFormatter.usage())), false);
        }
        List<SearchResult> results = dex.search(query);
        if (results.isEmpty()) {
            // No match is the only failure here. It returns 0 with a single unframed line.
            return new Outcome(0, List.of(DtFormatter.noMatch(query)), true);
        }
        if (isHighConfidence(results)) {
            SearchResult top = results.get(0);
            DexEntry entry = resolve(dex, top);
            if (entry != null) {
                return new Outcome(Command.SINGLE_SUCCESS,
                        ChatFraming.wrapForChat(DtFormatter.format(entry)), false);
            }
            // No entry despite a high-confidence match. If the index only
            // produced this one candidate, the index and the registries have
            // drifted; report the entry as unavailable. With multiple results
            // we fall through and still offer suggestions.
            if (results.size() == 1) {
                JalvoVio.LOGGER.warn(
                        "Dex index drift: sole match {}#{} ({}) has no resolvable model",
                        top.type(), top.id(), top.displayName());
                return new Outcome(Command.SINGLE_SUCCESS,
                        ChatFraming.wrapForChat(List.of(DtFormatter.unavailable(query))), false);
            }
        }
        // Reached when confidence is low, or when the top entry fails to resolve among several
        // results.
        return new Outcome(Command.SINGLE_SUCCESS,
                ChatFraming.wrapForChat(DtFormatter.suggestions(query, results)), false);
    }

    /**
     * Returns {@code true} when the top search result is confident enough
     * to collapse directly to an entry card without showing suggestions.
     */
    private static boolean isHighConfidence(List<SearchResult> results) {
        // A single result resolves directly, whatever its score.
        if (results.size() == 1) {
            return true;
        }
        // This assumes search returns results best-first. For example, top and runner-up scores of
        // 95 and 80 resolve if the threshold is at most 95. Tied scores, or a top score under the
        // threshold, give suggestions.
        int topScore = results.get(0).score();
        if (topScore < DexSearch.HIGH_CONFIDENCE_SCORE) {
            return false;
        }
        return results.get(1).score() < topScore;
    }

    /**
     * Returns null when the id has no entry for its type. The switch covers every result type, so
     * adding one fails compilation here.
     */
    private static DexEntry resolve(DexService dex, SearchResult result) {
        return switch (result.type()) {
            case POKEMON -> dex.findPokemon(result.id()).orElse(null);
            case MOVE -> dex.findMove(result.id()).orElse(null);
            case ABILITY -> dex.findAbility(result.id()).orElse(null);
            case ITEM -> dex.findItem(result.id()).orElse(null);
        };
    }

    /**
     * Outcome of {@code /dt <query>}: command-result integer plus the lines
     * the command sender should receive (error vs. feedback depending on
     * {@link #failure}).
     */
    public record Outcome(int result, List<class_2561> messages, boolean failure) {
        public Outcome {
            messages = List.copyOf(messages);
        }
    }
}
