/*
 * Checks DamageCalculator against hand-worked figures. Each test builds attackers, defenders and
 * moves from the shared fixtures, varies one factor (STAB, immunity, burn, stat stages, items or
 * terrain) and compares the minimum and maximum rolls with numbers traced in comments. The
 * CalcPokemon arguments run name, level, types, Atk, Def, SpA, SpD, two HP values, the stages in
 * the same stat order, then a flag. The calc and minMax helpers unwrap the Optional, so an
 * unexpected empty result fails the test.
 */
package com.jalvovio.calc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.jalvovio.type.PokemonType;

import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * Unless stated: a level 50 attacker with 100 Atk and SpA hits a Normal defender with 100 Def and SpD using a
 * neutral, non-STAB 80 power move: base 22*80*100/100/50+2 = 37, rolls floor(37*0.85) = 31 to 37.
 */
class DamageCalculatorTest {
    /**
     * Modifiers with nothing observed, used for the baseline participants.
     */
    private static final ParticipantModifiers PLAIN = ParticipantModifiers.unobserved();
    private static final CalcMove TACKLE = move(PokemonType.NORMAL, MoveCategory.PHYSICAL);
    private static final CalcMove SWIFT = move(PokemonType.NORMAL, MoveCategory.SPECIAL);
    /**
     * A Water attacker using a Normal move has no STAB, which gives the baseline of 31 to 37.
     */
    private static final CalcPokemon WATER = mon(PokemonType.WATER, 0, PLAIN);
    private static final CalcPokemon NORMAL = mon(PokemonType.NORMAL, 0, PLAIN);

    @Test
    void damageFollowsTheFormula() {
        // Level 37: 2*37/5+2 = 16; 16*75*123 = 147600, /87 = 1696, /50 = 33, +2 = 35.
        // Min: floor(35*0.85) = 29, STAB floor(43.5) = 43, Fire on Grass 2x = 86; max: 35, 52, 104.
        CalcPokemon attacker = new CalcPokemon("A", 37, List.of(PokemonType.FIRE), 1, 1, 123, 1, 99, 99, 0, 0, 0, 0,
                false);
        CalcPokemon defender = new CalcPokemon("D", 37, List.of(PokemonType.GRASS), 1, 1, 1, 87, 90, 86, 0, 0, 0, 0,
                false);
        CalcMove fireMove = new CalcMove("Fire Blast", PokemonType.FIRE, MoveCategory.SPECIAL, 75, false);
        // The third component is 3.0, the 1.5 STAB times the 2x of Fire on Grass.
        assertEquals(new DamageRange(86, 104, 3.0, true, true), calc(attacker, defender, fireMove));

        // The least a damaging hit does is 1: level 1, 1 SpA against 999 SpD, 0.25x gives base 2, then 1, then 0.
        CalcPokemon weak = new CalcPokemon("W", 1, List.of(PokemonType.NORMAL), 1, 1, 1, 1, 9, 9, 0, 0, 0, 0, false);
        CalcPokemon wall = new CalcPokemon("S", 1, List.of(PokemonType.FIRE, PokemonType.WATER), 1, 1, 1, 999, 9, 9,
                0, 0, 0, 0, false);
        // Fire against Fire/Water is 0.5 times 0.5 = 0.25, and the Normal attacker has no STAB on
        // a Fire move.
        assertEquals(new DamageRange(1, 1, 0.25, false, false), calc(weak, wall, move(PokemonType.FIRE,
                MoveCategory.SPECIAL)));
        // A status move with null power yields an empty Optional rather than a zero range.
        assertTrue(DamageCalculator.calculate(attacker, defender,
                new CalcMove("Growl", PokemonType.NORMAL, MoveCategory.STATUS, null, false)).isEmpty());
    }

    @Test
    void stabIsOneAndAHalfAndTwiceWithAdaptability() {
        ParticipantModifiers adaptability = ability("Adaptability");
        // Non-STAB baseline. With STAB, 31*1.5 = 46.5 and 37*1.5 = 55.5 floor to 46 and 55;
        // Adaptability's 2x gives 62 and 74.
        assertEquals(new DamageRange(31, 37, 1.0, false, false), calc(WATER, NORMAL, SWIFT));
        assertEquals(new DamageRange(46, 55, 1.5, true, false), calc(NORMAL, NORMAL, SWIFT));
        assertEquals(new DamageRange(62, 74, 2.0, true, false),
                calc(mon(PokemonType.NORMAL, 0, adaptability), NORMAL, SWIFT));
        // Adaptability does nothing when the move's type is not one of the attacker's types.
        assertEquals(new DamageRange(31, 37, 1.0, false, false),
                calc(mon(PokemonType.WATER, 0, adaptability), NORMAL, SWIFT));
    }

    @Test
    void typesAndAbilitiesMakeImmune() {
        CalcPokemon ground = new CalcPokemon("G", 50, List.of(PokemonType.GROUND), 100, 100, 100, 100, 99, 99, 0, 0,
                0, 0, false);
        // Electric on Ground zeroes both rolls and the multiplier.
        assertEquals(new DamageRange(0, 0, 0.0, false, false),
                calc(WATER, ground, move(PokemonType.ELECTRIC, MoveCategory.SPECIAL)));
        CalcMove surf = move(PokemonType.WATER, MoveCategory.SPECIAL);
        CalcMove flamethrower = move(PokemonType.FIRE, MoveCategory.SPECIAL);
        CalcPokemon waterAbsorb = mon(PokemonType.NORMAL, 0, ability("Water Absorb"));
        assertEquals(0, calc(NORMAL, waterAbsorb, surf).max());
        assertEquals(0, calc(NORMAL, mon(PokemonType.NORMAL, 0, ability("Flash Fire")), flamethrower).max());
        // Water Absorb blocks only Water, so the non-STAB Fire move still reaches the neutral
        // maximum of 37.
        assertEquals(37, calc(NORMAL, waterAbsorb, flamethrower).max());
    }

    @Test
    void burnHalvesPhysicalDamageUnlessGuts() {
        ParticipantModifiers burned = ParticipantModifiers.ofStatus(StatusCondition.BURN);
        ParticipantModifiers gutsBurned = new ParticipantModifiers(StatusCondition.BURN,
                Observation.confirmed("Guts"), Observation.unknown());
        // 31..37 halved: 15..18.
        assertEquals(List.of(15, 18), minMax(mon(PokemonType.WATER, 0, burned), TACKLE));
        // Halving applies only to physical moves, so special Swift keeps 31 to 37.
        assertEquals(List.of(31, 37), minMax(mon(PokemonType.WATER, 0, burned), SWIFT));
        // Guts: Atk 150, base 22*80*150/100/50+2 = 54, floor(54*0.85) = 45; not halved.
        assertEquals(List.of(45, 54), minMax(mon(PokemonType.WATER, 0, gutsBurned), TACKLE));
        // Guts with no status gives no Atk boost, leaving the baseline.
        assertEquals(List.of(31, 37), minMax(mon(PokemonType.WATER, 0, ability("Guts")), TACKLE));
    }

    @Test
    void statStagesScaleTheStatsTheMoveUses() {
        // +2: Atk 200, base 22*80*200/100/50+2 = 72; -1: Atk 100*2/3 = 66, base 1161/50+2 = 25.
        CalcPokemon plusTwo = mon(PokemonType.WATER, 2, PLAIN);
        // +2 gives min floor(72*0.85) = 61; -1 gives min floor(25*0.85) = 21.
        assertEquals(List.of(61, 72), minMax(plusTwo, TACKLE));
        assertEquals(List.of(21, 25), minMax(mon(PokemonType.WATER, -1, PLAIN), TACKLE));
        // -2 Def: 100*2/4 = 50, the same as doubling Atk.
        CalcPokemon lowered = new CalcPokemon("D", 50, List.of(PokemonType.NORMAL), 100, 100, 100, 100, 999, 999, 0,
                -2, 0, 0, false);
        // Here the lowered Normal defender is hit by WATER's non-STAB Normal move.
        assertEquals(List.of(61, 72), minMax(WATER, lowered, TACKLE, FieldContext.unknown()));
        // Physical stages leave a special move alone.
        CalcPokemon physicalOnly = new CalcPokemon("A", 50, List.of(PokemonType.WATER), 100, 100, 100, 100, 99, 99, 2,
                0, 0, 0, false);
        assertEquals(List.of(31, 37), minMax(physicalOnly, SWIFT));
    }

    @Test
    void itemsAndTerrainModifyDamage() {
        // Choice Band: Atk 150 as with Guts, for physical moves only.
        CalcPokemon band = mon(PokemonType.WATER, 0, item("Choice Band"));
        // 22*80*150/100 = 2640, /50 = 52, +2 = 54, then min floor(54*0.85) = 45.
        assertEquals(List.of(45, 54), minMax(band, TACKLE));
        // A special move is unaffected, since the Choice Band boost applies to physical moves
        // only.
        assertEquals(List.of(31, 37), minMax(band, SWIFT));
        // Life Orb 5324/4096 on the final damage: 31 -> 40, 37 -> 48.
        assertEquals(List.of(40, 48), minMax(mon(PokemonType.WATER, 0, item("Life Orb")), SWIFT));
        // Charcoal 4915/4096 on a Fire move's power: 96, base 44, min 37.
        CalcPokemon charcoal = mon(PokemonType.WATER, 0, item("Charcoal"));
        // The Fire move has no STAB for the Water attacker and is neutral on Normal, so Charcoal
        // alone lifts it above the baseline.
        assertEquals(List.of(37, 44), minMax(charcoal, move(PokemonType.FIRE, MoveCategory.SPECIAL)));
        // Charcoal leaves a Normal move at the baseline.
        assertEquals(List.of(31, 37), minMax(charcoal, SWIFT));

        // Electric Terrain 5325/4096 for a grounded attacker: power 104, base 47, min 39.
        FieldContext electric = new FieldContext(Observation.unknown(), Observation.confirmed("Electric Terrain"));
        CalcMove thunderbolt = move(PokemonType.ELECTRIC, MoveCategory.SPECIAL);
        // The fourth argument confirms that the Pokémon is grounded. WATER, whose grounding is not
        // observed, gets no terrain boost on the line below.
        CalcPokemon grounded = mon(PokemonType.WATER, 0, new ParticipantModifiers(StatusCondition.NONE,
                Observation.unknown(), Observation.unknown(), Observation.confirmed(true)));
        assertEquals(List.of(31, 37), minMax(WATER, NORMAL, thunderbolt, electric));
        // 80*5325/4096 = 104; 22*104 = 2288, /50 = 45, +2 = 47; min floor(47*0.85) = 39.
        assertEquals(List.of(39, 47), minMax(grounded, NORMAL, thunderbolt, electric));
        // Misty Terrain halves Dragon moves against a grounded defender: power 40, base 19, min 16.
        FieldContext misty = new FieldContext(Observation.unknown(), Observation.confirmed("Misty Terrain"));
        CalcMove dragonPulse = move(PokemonType.DRAGON, MoveCategory.SPECIAL);
        // Here the grounded Pokémon is the defender: 22*40 = 880, /50 = 17, +2 = 19, then min
        // floor(19*0.85) = 16.
        assertEquals(List.of(16, 19), minMax(WATER, grounded, dragonPulse, misty));
        // A defender not confirmed as grounded takes the full baseline.
        assertEquals(List.of(31, 37), minMax(WATER, NORMAL, dragonPulse, misty));
    }

    private static DamageRange calc(CalcPokemon attacker, CalcPokemon defender, CalcMove move) {
        // orElseThrow makes an empty result, such as one from a status move, fail the test.
        return DamageCalculator.calculate(attacker, defender, move).orElseThrow();
    }

    private static List<Integer> minMax(CalcPokemon attacker, CalcMove move) {
        // Defaults to the NORMAL defender and an unknown field, the setup behind the baseline of
        // 31 to 37.
        return minMax(attacker, NORMAL, move, FieldContext.unknown());
    }

    private static List<Integer> minMax(CalcPokemon attacker, CalcPokemon defender, CalcMove move,
                                        FieldContext field) {
        DamageRange range = DamageCalculator.calculate(attacker, defender, move, field).orElseThrow();
        return List.of(range.min(), range.max());
    }

    private static CalcMove move(PokemonType type, MoveCategory category) {
        // Power 80 and a false flag match the class's baseline move; the name is built from the
        // enum constant, e.g. "FIRE move".
        return new CalcMove(type + " move", type, category, 80, false);
    }

    /** Level 50, 100 in every stat, both attacking stages at stage, 999 HP so nothing KOs. */
    private static CalcPokemon mon(PokemonType type, int stage, ParticipantModifiers modifiers) {
        // stage fills both the Atk and SpA stage slots, while the Def and SpD stages stay 0.
        return new CalcPokemon("P", 50, List.of(type), 100, 100, 100, 100, 999, 999, stage, 0, stage, 0, false,
                modifiers);
    }

    private static ParticipantModifiers ability(String ability) {
        // No status, the given ability confirmed and the item unknown.
        return new ParticipantModifiers(StatusCondition.NONE, Observation.confirmed(ability), Observation.unknown());
    }

    private static ParticipantModifiers item(String item) {
        // No status, the given item confirmed and the ability unknown.
        return new ParticipantModifiers(StatusCondition.NONE, Observation.unknown(), Observation.confirmed(item));
    }
}
