package com.jalvovio.dex;

import com.jalvovio.model.AbilityInfo;
import com.jalvovio.model.ItemInfo;
import com.jalvovio.model.MoveInfo;
import com.jalvovio.model.PokemonInfo;

import java.util.List;
import java.util.Optional;

/**
 * Data boundary for Pokédex lookups.
 *
 * <p>{@link #search} is a bounded keyword search over the whole corpus and
 * returns lightweight {@link SearchResult} matches sorted by descending score.
 * The {@code find*} methods resolve one specific entry by its normalized id
 * and return an empty Optional when nothing matches.
 */
public interface DexService {

    /**
     * CobblemonDexProvider answers from whichever snapshot is current, so before initialization
     * this searches an empty index and returns nothing.
     */
    List<SearchResult> search(String query);

    /**
     * An index that was never built yields an empty Optional.
     */
    Optional<PokemonInfo> findPokemon(String query);

    Optional<MoveInfo> findMove(String query);

    Optional<AbilityInfo> findAbility(String query);

    Optional<ItemInfo> findItem(String query);
}
