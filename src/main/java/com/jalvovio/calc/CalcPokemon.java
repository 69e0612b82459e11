/*
 * Immutable snapshot of one battler as the damage calculator sees it: level, one or two types,
 * four battle stats, HP, stat stages and observed modifiers. The canonical constructor validates
 * every field, so DamageCalculator can divide by stats and compare HP without further checks. The
 * shorter constructor fills modifiers with ParticipantModifiers.unobserved().
 */
package com.jalvovio.calc;

import com.jalvovio.type.PokemonType;

import java.util.List;
import java.util.Objects;

public record CalcPokemon(
        String name,
        int level,
        List<PokemonType> types,
        int attack,
        int defense,
        int specialAttack,
        int specialDefense,
        int maxHp,
        int currentHp,
        int attackStage,
        int defenseStage,
        int specialAttackStage,
        int specialDefenseStage,
        boolean estimated,
        ParticipantModifiers modifiers
) {
    /**
     * These are inclusive stage bounds, enforced by requireStage. DamageCalculator turns a stage
     * into a multiplier, so +6 gives stat*8/2 and -6 gives stat*2/8.
     */
    public static final int MIN_STAGE = -6;
    public static final int MAX_STAGE = 6;

    public CalcPokemon(
            String name,
            int level,
            List<PokemonType> types,
            int attack,
            int defense,
            int specialAttack,
            int specialDefense,
            int maxHp,
            int currentHp,
            int attackStage,
            int defenseStage,
            int specialAttackStage,
            int specialDefenseStage,
            boolean estimated
    ) {
        this(name, level, types, attack, defense, specialAttack, specialDefense, maxHp, currentHp, attackStage,
                defenseStage, specialAttackStage, specialDefenseStage, estimated, ParticipantModifiers.unobserved());
    }

    public CalcPokemon {
        Objects.requireNonNull(name, "name");
        Objects.requireNonNull(types, "types");
        Objects.requireNonNull(modifiers, "modifiers");
        // List.copyOf makes the stored list unmodifiable and rejects null entries. The size and
        // duplicate checks below run on this copy, not on the caller's list.
        types = List.copyOf(types);

        if (level < 1) {
            throw new IllegalArgumentException("level must be >= 1: " + level);
        }
        if (types.isEmpty() || types.size() > 2) {
            throw new IllegalArgumentException("types must contain 1 or 2 entries: " + types.size());
        }
        // Two identical entries are rejected because typeEffectiveness multiplies once per entry
        // and would apply that type's multiplier twice.
        if (types.size() == 2 && types.getFirst() == types.getLast()) {
            throw new IllegalArgumentException("types must not contain duplicate entries");
        }
        requirePositiveStat("attack", attack);
        requirePositiveStat("defense", defense);
        requirePositiveStat("specialAttack", specialAttack);
        requirePositiveStat("specialDefense", specialDefense);
        if (maxHp < 1) {
            throw new IllegalArgumentException("maxHp must be >= 1: " + maxHp);
        }
        // A currentHp of 0 is rejected, so a fainted battler cannot be built; with maxHp 100, only
        // values from 1 to 100 are accepted.
        if (currentHp < 1 || currentHp > maxHp) {
            throw new IllegalArgumentException("currentHp must be between 1 and maxHp (" + maxHp + "): " + currentHp);
        }

        requireStage("attackStage", attackStage);
        requireStage("defenseStage", defenseStage);
        requireStage("specialAttackStage", specialAttackStage);
        requireStage("specialDefenseStage", specialDefenseStage);
    }

    private static void requireStage(String field, int stage) {
        if (stage < MIN_STAGE || stage > MAX_STAGE) {
            throw new IllegalArgumentException(field + " must be within [" + MIN_STAGE + ", " + MAX_STAGE + "]: "
                    + stage);
        }
    }

    private static void requirePositiveStat(String field, int stat) {
        if (stat < 1) {
            throw new IllegalArgumentException(field + " must be >= 1: " + stat);
        }
    }
}
