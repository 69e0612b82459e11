/*
 * Immutable move input for the calculator. The name, id, type and category must be non-null, but
 * power may be null, and DamageCalculator returns no damage for a null-power move.
 */
package com.jalvovio.calc;

import com.jalvovio.type.PokemonType;
import com.jalvovio.util.NormalizationUtil;

import java.util.Objects;

public record CalcMove(
        String name,
        String id,
        PokemonType type,
        MoveCategory category,
        Integer power,
        boolean disabled
) {
    public CalcMove {
        Objects.requireNonNull(name, "name");
        Objects.requireNonNull(id, "id");
        Objects.requireNonNull(type, "type");
        Objects.requireNonNull(category, "category");
        // The id is normalized here even when a caller passes one in, so grassyTerrain's lookup by
        // move.id() sees the normalized form.
        id = NormalizationUtil.normalizeQuery(id);
    }

    public CalcMove(
            String name,
            PokemonType type,
            MoveCategory category,
            Integer power,
            boolean disabled
    ) {
        this(name, NormalizationUtil.normalizeQuery(name), type, category, power, disabled);
    }
}
