/*
 * Estimates the lowest and highest damage one move deals from attacker to defender. calculate
 * first filters out non-damaging moves and handles type and ability immunities. It then builds a
 * base value from level, boosted power and stage-adjusted stats, and scales that value by weather.
 * Finally it runs the base once with the 0.85 roll and once with 1.0 through STAB, type
 * effectiveness, burn and the final modifier. DamageModifierResolver supplies every modifier.
 */
package com.jalvovio.calc;

import com.jalvovio.type.PokemonType;
import com.jalvovio.type.TypeChart;

import java.util.Objects;
import java.util.Optional;

public final class DamageCalculator {
    private static final TypeChart TYPE_CHART = TypeChart.load();
    // Minimum damage roll percentage (85/100), standard Pokemon damage roll range.
    private static final double MIN_ROLL = 0.85;
    private static final double BURN_MULTIPLIER = 0.5;

    private DamageCalculator() {}

    /**
     * Overload without known field conditions (weather, terrain); those modifiers are not applied.
     */
    public static Optional<DamageRange> calculate(CalcPokemon attacker, CalcPokemon defender, CalcMove move) {
        return calculate(attacker, defender, move, FieldContext.unknown());
    }

    public static Optional<DamageRange> calculate(
            CalcPokemon attacker,
            CalcPokemon defender,
            CalcMove move,
            FieldContext field
    ) {
        Objects.requireNonNull(attacker, "attacker");
        Objects.requireNonNull(defender, "defender");
        Objects.requireNonNull(move, "move");
        Objects.requireNonNull(field, "field");

        // Status moves and moves with null, zero or negative power give an empty Optional, not a
        // zero range.
        if (move.category() == MoveCategory.STATUS || move.power() == null || move.power() <= 0) {
            return Optional.empty();
        }

        boolean physical = move.category() == MoveCategory.PHYSICAL;
        double typeEffectiveness = typeEffectiveness(defender, move);
        boolean stab = attacker.types().contains(move.type());
        double stabMultiplier = DamageModifierResolver.stabMultiplier(attacker, stab);

        // A type immunity returns effectiveness 0 before any ability check. An ability immunity
        // instead keeps the STAB-times-type effectiveness the move would have had.
        if (typeEffectiveness == 0) {
            return Optional.of(new DamageRange(0, 0, 0, stab, false));
        }
        if (DamageModifierResolver.immuneByAbility(defender, move)) {
            return Optional.of(new DamageRange(0, 0, stabMultiplier * typeEffectiveness, stab, false));
        }

        long powerModifier = DamageModifierResolver.basePowerModifier(attacker, defender, move, field, physical);
        int power = (int) Math.max(1, ModifierMath.apply(powerModifier, move.power()));
        int attackStat = physical ? attacker.attack() : attacker.specialAttack();
        int defenseStat = physical ? defender.defense() : defender.specialDefense();
        int attackStage = physical ? attacker.attackStage() : attacker.specialAttackStage();
        int defenseStage = physical ? defender.defenseStage() : defender.specialDefenseStage();
        int adjustedAttack = adjustedStat(attackStat, attackStage);
        adjustedAttack = (int) ModifierMath.apply(
                DamageModifierResolver.offensiveStatModifier(attacker, move), adjustedAttack);
        int adjustedDefense = adjustedStat(defenseStat, defenseStage);
        // Worked example at level 50 with power 80, attack 100 and defense 100: levelFactor is 22,
        // and base is 22*80*100/100/50+2 = 37, with integer division at each step.
        long levelFactor = 2L * attacker.level() / 5 + 2;
        long base = levelFactor * power * adjustedAttack / adjustedDefense / 50 + 2;
        base = ModifierMath.apply(DamageModifierResolver.weatherModifier(field, move), base);
        double effectiveness = stabMultiplier * typeEffectiveness;
        boolean superEffective = typeEffectiveness > 1;
        long finalModifier = DamageModifierResolver.finalDamageModifier(attacker, defender, move, superEffective);
        // Burn halves only physical damage, and it is skipped when the attacker's confirmed
        // ability is guts.
        boolean burned = physical && attacker.modifiers().burned()
                && !DamageModifierResolver.negatesBurn(attacker);

        int min = damageForRoll(base, MIN_ROLL, stabMultiplier, typeEffectiveness, burned, finalModifier);
        int max = damageForRoll(base, 1.0, stabMultiplier, typeEffectiveness, burned, finalModifier);
        // ko is true only when even the minimum roll reaches the defender's current HP.
        return Optional.of(new DamageRange(min, max, effectiveness, stab, min >= defender.currentHp()));
    }

    /**
     * The stage multiplier is (2+stage)/2 for raises and 2/(2-stage) for drops, computed in long:
     * a stat of 100 gives 200 at +2 and 66 at -1. The floor of 1 keeps the later division by
     * defense nonzero.
     */
    private static int adjustedStat(int stat, int stage) {
        long adjusted = stage >= 0
                ? (long) stat * (2 + stage) / 2
                : (long) stat * 2 / (2 - stage);
        return (int) Math.max(1, adjusted);
    }

    /**
     * Multiplies the chart value for each defending type, so a move doubled by both types gives 4
     * and any immune type gives 0.
     */
    private static double typeEffectiveness(CalcPokemon defender, CalcMove move) {
        double multiplier = 1.0;
        for (PokemonType defending : defender.types()) {
            multiplier *= TYPE_CHART.multiplier(defending, move.type());
        }
        return multiplier;
    }

    private static int damageForRoll(
            long base,
            double roll,
            double stabMultiplier,
            double typeEffectiveness,
            boolean burned,
            long finalModifier
    ) {
        // Each factor is floored in turn. Continuing the example, base 37 at roll 0.85 gives 31,
        // STAB 1.5 gives 46 and a double weakness gives 92; at roll 1.0 the same steps give 37, 55
        // and 110.
        long damage = (long) Math.floor(base * roll);
        damage = (long) Math.floor(damage * stabMultiplier);
        damage = (long) Math.floor(damage * typeEffectiveness);
        if (burned) {
            damage = (long) Math.floor(damage * BURN_MULTIPLIER);
        }
        damage = ModifierMath.apply(finalModifier, damage);
        return (int) Math.max(1, damage);
    }
}
