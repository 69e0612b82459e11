/*
 * Checks /dt in two ways. The first runs it through the server command tree that ModHarness builds
 * from the sample data. The second calls DtCommand.evaluate with an anonymous DexService whose
 * search returns fixed results, which isolates how scores choose between a detail card, a
 * suggestion list and an unavailable notice. Chat output is compared line by line, including the
 * blank framing lines.
 */
package com.jalvovio;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.jalvovio.command.DtCommand;
import com.jalvovio.dex.DexService;
import com.jalvovio.dex.SearchResult;
import com.jalvovio.model.AbilityInfo;
import com.jalvovio.model.EntryType;
import com.jalvovio.model.ItemInfo;
import com.jalvovio.model.MoveInfo;
import com.jalvovio.model.PokemonInfo;

import java.util.List;
import java.util.Optional;

import org.junit.jupiter.api.Test;

class DtCommandTest {

    @Test
    void dtPrintsCardsSuggestionsUsageAndNotFound() throws Exception {
        var commands = ModHarness.serverCommands();
        // A card is framed by blank first and last lines, and the dex number is zero-padded to
        // four digits.
        assertEquals(List.of("", "Pikachu #0025", "Electric", "HP 35  Atk 55  Def 40  SpA 50  SpD 50  Spe 90",
                "Abilities: Static, Lightning Rod", "Height: 0.4 m  Weight: 6.0 kg", ""),
                ModHarness.run(commands, "dt pikachu").lines());
        // Punctuation and capitals in the query still reach the exact species.
        assertEquals("Mr. Mime #0122", ModHarness.run(commands, "dt Mr. Mime").lines().get(1));
        // A fragment of a name can resolve straight to a single card.
        assertEquals("Charizard #0006", ModHarness.run(commands, "dt zard").lines().get(1));
        // Several close matches give a suggestion list, each tagged with its entry kind.
        assertEquals(List.of("", "Multiple results for \"thunde\":", "  Thunder  (Move)", "  Thunderbolt  (Move)",
                "  Thunder Wave  (Move)", ""), ModHarness.run(commands, "dt thunde").lines());
        assertEquals(List.of("", "Thunderbolt", "Electric  ·  Special", "Power: 90  Accuracy: 100%  PP: 15",
                "A strong electric blast crashes down on the target. This may also leave the target with paralysis.",
                ""), ModHarness.run(commands, "dt thunderbolt").lines());
        assertEquals(List.of("", "Static", "The Pokémon is charged with static electricity and may paralyze"
                + " attackers that make direct contact with it.", ""), ModHarness.run(commands, "dt static").lines());
        assertEquals(List.of("", "Life Orb", "Boosts the power of moves, but at the cost of some HP on each hit.", ""),
                ModHarness.run(commands, "dt life orb").lines());
        // With no query the command still returns 1 and sends the usage as feedback, not as an
        // error.
        assertEquals(new ModHarness.Reply(1,
                List.of("", "Usage: /dt <pokemon | move | ability | item>  (e.g. /dt pikachu)", ""), List.of()),
                ModHarness.run(commands, "dt"));
        // An unmatched query returns 0 and sends only an error line, with no feedback.
        assertEquals(new ModHarness.Reply(0, List.of(),
                List.of("No Pokémon, move, ability, or item found for \"xyzzy\".")),
                ModHarness.run(commands, "dt xyzzy"));
    }

    @Test
    void confidencePolicyPicksCardSuggestionsOrUnavailable() {
        String suggestions = "Multiple results for \"q\":";
        // A lone result gets a card even at score 30, and 90 over 70 also picks the top result.
        // Equal scores of 100, or a top of 70 over 50, give the suggestion list instead.
        assertEquals("a", first("a", r("a", 30)));
        assertEquals("a", first("a", r("a", 90), r("b", 70)));
        assertEquals(suggestions, first("a", r("a", 100), r("b", 100)));
        assertEquals(suggestions, first("a", r("a", 70), r("b", 50)));
        // When the top result cannot be looked up, a lone result yields the unavailable notice,
        // while several results still fall back to suggestions.
        assertEquals("Details for \"q\" are currently unavailable.", first("none", r("a", 100)));
        assertEquals(suggestions, first("none", r("a", 100), r("b", 70)));
    }

    private static SearchResult r(String id, int score) {
        // Every result is an ability whose id and name are the same string, so a card's title
        // shows which id was looked up.
        return new SearchResult(EntryType.ABILITY, id, id, score);
    }

    /** The first line /dt q prints under the blank frame line, with an index where only {@code known} resolves. */
    private static String first(String known, SearchResult... results) {
        DexService dex = new DexService() {
            public List<SearchResult> search(String query) {
                return List.of(results);
            }

            public Optional<PokemonInfo> findPokemon(String query) {
                return Optional.empty();
            }

            public Optional<MoveInfo> findMove(String query) {
                return Optional.empty();
            }

            public Optional<AbilityInfo> findAbility(String query) {
                // The ability returned is named by the query it was asked for, and only a query
                // equal to known yields one; the other three lookups always return empty.
                return Optional.of(new AbilityInfo(query, query, "")).filter(a -> query.equals(known));
            }

            public Optional<ItemInfo> findItem(String query) {
                return Optional.empty();
            }
        };
        // The query is "q", which matches the quoted text in the expected suggestion and
        // unavailable lines.
        return DtCommand.evaluate(dex, "q").messages().get(1).getString();
    }
}
