/*
 * Weather and terrain observations for a calculation. unknown() sets both to
 * Observation.unknown(), which the modifier lookups treat as no weather and no terrain.
 */
package com.jalvovio.calc;

import java.util.Objects;

public record FieldContext(
        Observation<String> weather,
        Observation<String> terrain
) {
    public FieldContext {
        Objects.requireNonNull(weather, "weather");
        Objects.requireNonNull(terrain, "terrain");
    }

    public static FieldContext unknown() {
        return new FieldContext(Observation.unknown(), Observation.unknown());
    }
}
