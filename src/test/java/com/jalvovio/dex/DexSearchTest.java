/*
 * Checks how DexSearch scores and orders results. The expected scores show the tiers: exact id or
 * name 100, alias 90, name starting with the query 70, query as a later word 50, and query inside
 * a word 30. Ties sort by entry type, then by id, and an optional third constructor argument caps
 * the result count.
 */
package com.jalvovio.dex;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.jalvovio.model.EntryType;

import java.io.StringReader;
import java.util.List;

import org.junit.jupiter.api.Test;

class DexSearchTest {

    /**
     * Scores of 0 here are placeholders; search fills in the real score.
     */
    private static final List<SearchResult> CORPUS = List.of(
            entry(EntryType.POKEMON, "pikachu", "Pikachu"),
            entry(EntryType.ITEM, "thunder_stone", "Thunder Stone"),
            entry(EntryType.MOVE, "superthunder", "Superthunder"),
            entry(EntryType.ABILITY, "volt_thunder", "Volt Thunder"),
            entry(EntryType.MOVE, "thunderwave", "Thunder Wave"),
            entry(EntryType.MOVE, "thunderbolt", "Thunderbolt"),
            entry(EntryType.POKEMON, "zapdos", "Zapdos"),
            entry(EntryType.MOVE, "thunder", "Thunder"));

    @Test
    void ranksByTierThenTypeThenIdUpToTheLimit() {
        AliasResolver aliases = AliasResolver.fromJson(new StringReader("{\"Thunder\": \"zapdos\"}"));
        // "Thunder!" matches as "thunder"; at 70 both moves sort before the item, and the moves
        // sort by id; pikachu does not match.
        assertEquals(List.of("thunder 100", "zapdos 90", "thunderbolt 70", "thunderwave 70", "thunder_stone 70",
                "volt_thunder 50", "superthunder 30"), ranked(new DexSearch(CORPUS, aliases), "Thunder!"));
        // Every word of the query must be found, in any order, so only "Thunder Wave" matches, at
        // word level 50.
        assertEquals(List.of("thunderwave 50"), ranked(new DexSearch(CORPUS, aliases), "wave thunder"));
        // A limit of 2 keeps only the two top-ranked results.
        assertEquals(List.of("thunder 100", "zapdos 90"), ranked(new DexSearch(CORPUS, aliases, 2), "thunder"));
    }

    private static SearchResult entry(EntryType type, String id, String name) {
        return new SearchResult(type, id, name, 0);
    }

    private static List<String> ranked(DexSearch search, String query) {
        return search.search(query).stream().map(r -> r.id() + " " + r.score()).toList();
    }
}
