package com.jalvovio.type;

import java.util.Collections;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * A matchup analysis.
 *
 * @param types       the analysed type or types
 * @param multipliers the multiplier for every other type, in enum order: the
 *                    attacking type for a defensive analysis, the defending
 *                    type for offensive coverage
 */
public record TypeMatchupResult(List<PokemonType> types, Map<PokemonType, Double> multipliers) {

    /**
     * Both arguments are copied so later changes by the caller don't show through. List.copyOf
     * rejects null elements, and the EnumMap copy iterates in enum order.
     */
    public TypeMatchupResult {
        types = List.copyOf(types);
        // Copying an empty map that is not an EnumMap throws IllegalArgumentException.
        multipliers = Collections.unmodifiableMap(new EnumMap<>(multipliers));
    }
}
