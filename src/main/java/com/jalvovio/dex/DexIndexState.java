/*
 * Holds one unmodifiable snapshot of dex data: a search corpus, four lookup maps keyed by
 * normalized id, and a DexSearch over that corpus. The constructor copies every input, so a
 * snapshot never changes once built, and later edits to the caller's collections do not reach it.
 */
package com.jalvovio.dex;

import com.jalvovio.model.AbilityInfo;
import com.jalvovio.model.ItemInfo;
import com.jalvovio.model.MoveInfo;
import com.jalvovio.model.PokemonInfo;

import java.util.List;
import java.util.Map;

final class DexIndexState {
    /**
     * Starts with no entries, so search returns an empty list and every map lookup misses.
     */
    static final DexIndexState EMPTY = new DexIndexState(
        List.of(), Map.of(), Map.of(), Map.of(), Map.of(), AliasResolver.empty());

    private final List<SearchResult> corpus;
    private final Map<String, PokemonInfo> pokemonIndex;
    private final Map<String, MoveInfo> moveIndex;
    private final Map<String, AbilityInfo> abilityIndex;
    private final Map<String, ItemInfo> itemIndex;
    private final DexSearch search;

    DexIndexState(
        List<SearchResult> corpus,
        Map<String, PokemonInfo> pokemonIndex,
        Map<String, MoveInfo> moveIndex,
        Map<String, AbilityInfo> abilityIndex,
        Map<String, ItemInfo> itemIndex,
        AliasResolver aliases) {
        // List.copyOf and Map.copyOf throw NullPointerException on any null element, key or value.
        this.corpus = List.copyOf(corpus);
        this.pokemonIndex = Map.copyOf(pokemonIndex);
        this.moveIndex = Map.copyOf(moveIndex);
        this.abilityIndex = Map.copyOf(abilityIndex);
        this.itemIndex = Map.copyOf(itemIndex);
        // Built from the copied corpus, so search and corpus() see the same entries.
        this.search = new DexSearch(this.corpus, aliases);
    }

    List<SearchResult> search(String query) {
        return search.search(query);
    }

    List<SearchResult> corpus() {
        return corpus;
    }

    Map<String, PokemonInfo> pokemonIndex() {
        return pokemonIndex;
    }

    Map<String, MoveInfo> moveIndex() {
        return moveIndex;
    }

    Map<String, AbilityInfo> abilityIndex() {
        return abilityIndex;
    }

    Map<String, ItemInfo> itemIndex() {
        return itemIndex;
    }
}
