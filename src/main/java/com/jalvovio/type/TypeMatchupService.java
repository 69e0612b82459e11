package com.jalvovio.type;

import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * Defensive and offensive type matchups computed from a {@link TypeChart}.
 */
public final class TypeMatchupService {
    private final TypeChart chart;

    /**
     * Instances come only from withDefaultChart, which loads the bundled chart.
     */
    private TypeMatchupService(TypeChart chart) {
        this.chart = chart;
    }

    /**
     * A service over the bundled type chart.
     *
     * @throws IllegalStateException when the chart is missing or malformed
     */
    public static TypeMatchupService withDefaultChart() {
        return new TypeMatchupService(TypeChart.load());
    }

    /** Every attacking type's multiplier against {@code type}. */
    public TypeMatchupResult defensive(PokemonType type) {
        return defensive(List.of(type));
    }

    /** Every attacking type's multiplier against the dual type {@code type1}/{@code type2}. */
    public TypeMatchupResult defensive(PokemonType type1, PokemonType type2) {
        // Duplicates are not checked here, and passing the same type twice squares every
        // multiplier.
        return defensive(List.of(type1, type2));
    }

    /** The attacking {@code type}'s multiplier against every defending type. */
    public TypeMatchupResult offensiveCoverage(PokemonType type) {
        Map<PokemonType, Double> multipliers = new EnumMap<>(PokemonType.class);
        for (PokemonType defending : PokemonType.values()) {
            // The result covers every defending type, including the attacking type itself and
            // neutral pairs. The formatter drops the 1x entries.
            multipliers.put(defending, chart.multiplier(defending, type));
        }
        return new TypeMatchupResult(List.of(type), multipliers);
    }

    /**
     * For a dual type, the per-type multipliers are multiplied together. Ground against
     * Fire/Flying is 1 × 0 = 0, and Rock is 2 × 2 = 4.
     */
    private TypeMatchupResult defensive(List<PokemonType> types) {
        Map<PokemonType, Double> multipliers = new EnumMap<>(PokemonType.class);
        for (PokemonType attacking : PokemonType.values()) {
            // The product starts at 1.0, so a single type yields its chart value unchanged.
            double multiplier = 1.0;
            for (PokemonType defending : types) {
                multiplier *= chart.multiplier(defending, attacking);
            }
            multipliers.put(attacking, multiplier);
        }
        return new TypeMatchupResult(types, multipliers);
    }
}
