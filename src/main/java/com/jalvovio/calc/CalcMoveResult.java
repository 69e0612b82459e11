/*
 * Pairs a move with its damage range; an empty Optional means no damage was calculated.
 */
package com.jalvovio.calc;

import java.util.Objects;
import java.util.Optional;

public record CalcMoveResult(
        CalcMove move,
        Optional<DamageRange> damage
) {
    public CalcMoveResult {
        Objects.requireNonNull(move, "move");
        Objects.requireNonNull(damage, "damage");
    }
}
