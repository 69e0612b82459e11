/*
 * Checks TypeMatchupService and TypeChart. A dual type's multiplier is the product of each type's
 * multiplier, immunities are 0, and TypeChart.multiplier takes the defending type first and the
 * attacking type second.
 */
package com.jalvovio.type;

import static com.jalvovio.type.PokemonType.*;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Map;

import org.junit.jupiter.api.Test;

class TypeChartTest {

    @Test
    void dualTypeMultipliesBothTypes() {
        Map<PokemonType, Double> fireFlying = TypeMatchupService.withDefaultChart().defensive(FIRE, FLYING).multipliers();
        // Rock hits both Fire and Flying for 2, and 2×2 gives 4; Grass is halved by both, and
        // 0.5×0.5 gives 0.25.
        assertEquals(4.0, fireFlying.get(ROCK));
        assertEquals(0.25, fireFlying.get(GRASS));
    }

    @Test
    void immunitiesAreZeroAndTheDefendingTypeComesFirst() {
        Map<PokemonType, Double> ghost = TypeMatchupService.withDefaultChart().defensive(GHOST).multipliers();
        assertEquals(0.0, ghost.get(NORMAL));
        assertEquals(0.0, ghost.get(FIGHTING));
        TypeChart chart = TypeChart.load();
        // Ground defending against Electric gives 0; swapping the arguments gives Electric
        // defending against Ground, which is 2.
        assertEquals(0.0, chart.multiplier(GROUND, ELECTRIC));
        assertEquals(2.0, chart.multiplier(ELECTRIC, GROUND));
    }
}
