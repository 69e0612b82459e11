/*
 * Turns observed abilities, held items, weather and terrain into the multipliers DamageCalculator
 * applies at fixed points: base power, attacking stat, base damage, final damage, STAB, burn and
 * immunities. Every lookup goes through confirmedId or confirmedTrue, so only Confirmed
 * observations count. Unknown or blank observations act like no ability, no item or not grounded.
 * Modifiers are long values from ModifierMath and are stacked with ModifierMath.chain, so the
 * caller applies one combined modifier. Table keys must match the form normalizeQuery produces.
 */
package com.jalvovio.calc;

import com.jalvovio.type.PokemonType;
import com.jalvovio.util.NormalizationUtil;

import java.util.Map;
import java.util.Set;

final class DamageModifierResolver {
    /**
     * BOOST_1_5 and HALF come from decimals and the others from fractions over 4096. For example,
     * ITEM_TO_1_2 is 4915/4096, about 1.2, and LIFE_ORB is 5324/4096, one below TERRAIN_BOOST's
     * numerator.
     */
    private static final long BOOST_1_5 = ModifierMath.scaled(1.5);
    private static final long TERRAIN_BOOST = ModifierMath.scaledFraction(5325, 4096);
    private static final long HALF = ModifierMath.scaled(0.5);
    private static final long ITEM_TO_1_2 = ModifierMath.scaledFraction(4915, 4096);
    private static final long ITEM_TO_1_1 = ModifierMath.scaledFraction(4505, 4096);
    private static final long LIFE_ORB = ModifierMath.scaledFraction(5324, 4096);

    /**
     * Maps each item id to the move type it boosts by ITEM_TO_1_2 in basePowerModifier; one lookup
     * covers both the typed items and the plates.
     */
    private static final Map<String, PokemonType> TYPE_BOOST_ITEMS = Map.ofEntries(
            Map.entry("charcoal", PokemonType.FIRE), Map.entry("mysticwater", PokemonType.WATER),
            Map.entry("miracleseed", PokemonType.GRASS), Map.entry("magnet", PokemonType.ELECTRIC),
            Map.entry("nevermeltice", PokemonType.ICE), Map.entry("blackbelt", PokemonType.FIGHTING),
            Map.entry("poisonbarb", PokemonType.POISON), Map.entry("softsand", PokemonType.GROUND),
            Map.entry("sharpbeak", PokemonType.FLYING), Map.entry("twistedspoon", PokemonType.PSYCHIC),
            Map.entry("silverpowder", PokemonType.BUG), Map.entry("hardstone", PokemonType.ROCK),
            Map.entry("spelltag", PokemonType.GHOST), Map.entry("dragonfang", PokemonType.DRAGON),
            Map.entry("blackglasses", PokemonType.DARK), Map.entry("metalcoat", PokemonType.STEEL),
            Map.entry("silkscarf", PokemonType.NORMAL), Map.entry("fairyfeather", PokemonType.FAIRY),
            Map.entry("flameplate", PokemonType.FIRE), Map.entry("splashplate", PokemonType.WATER),
            Map.entry("meadowplate", PokemonType.GRASS), Map.entry("zapplate", PokemonType.ELECTRIC),
            Map.entry("icicleplate", PokemonType.ICE), Map.entry("fistplate", PokemonType.FIGHTING),
            Map.entry("toxicplate", PokemonType.POISON), Map.entry("earthplate", PokemonType.GROUND),
            Map.entry("skyplate", PokemonType.FLYING), Map.entry("mindplate", PokemonType.PSYCHIC),
            Map.entry("insectplate", PokemonType.BUG), Map.entry("stoneplate", PokemonType.ROCK),
            Map.entry("spookyplate", PokemonType.GHOST), Map.entry("dracoplate", PokemonType.DRAGON),
            Map.entry("dreadplate", PokemonType.DARK), Map.entry("ironplate", PokemonType.STEEL),
            Map.entry("pixieplate", PokemonType.FAIRY));
    /**
     * These abilities give a 1.5 attacking-stat boost to moves of the listed type while the
     * attacker is at or below a third of max HP.
     */
    private static final Map<String, PokemonType> PINCH_ABILITIES = Map.of(
            "blaze", PokemonType.FIRE, "torrent", PokemonType.WATER,
            "overgrow", PokemonType.GRASS, "swarm", PokemonType.BUG);
    /**
     * Each berry here halves final damage from a super-effective move of its type; chilanberry is
     * handled separately in resistBerryApplies.
     */
    private static final Map<String, PokemonType> RESIST_BERRIES = Map.ofEntries(
            Map.entry("occaberry", PokemonType.FIRE), Map.entry("passhoberry", PokemonType.WATER),
            Map.entry("wacanberry", PokemonType.ELECTRIC), Map.entry("rindoberry", PokemonType.GRASS),
            Map.entry("yacheberry", PokemonType.ICE), Map.entry("chopleberry", PokemonType.FIGHTING),
            Map.entry("kebiaberry", PokemonType.POISON), Map.entry("shucaberry", PokemonType.GROUND),
            Map.entry("cobaberry", PokemonType.FLYING), Map.entry("payapaberry", PokemonType.PSYCHIC),
            Map.entry("tangaberry", PokemonType.BUG), Map.entry("chartiberry", PokemonType.ROCK),
            Map.entry("kasibberry", PokemonType.GHOST), Map.entry("habanberry", PokemonType.DRAGON),
            Map.entry("colburberry", PokemonType.DARK), Map.entry("babiriberry", PokemonType.STEEL),
            Map.entry("roseliberry", PokemonType.FAIRY));
    private static final Set<String> WATER_IMMUNITY_ABILITIES = Set.of("waterabsorb", "stormdrain");
    private static final Set<String> FIRE_IMMUNITY_ABILITIES = Set.of("flashfire");
    private static final Set<String> ATTACK_DOUBLING_ABILITIES = Set.of("hugepower", "purepower");
    /**
     * These names are matched against move.id() rather than the move's type.
     */
    private static final Set<String> GRASSY_WEAKENED_MOVES = Set.of("earthquake", "bulldoze", "magnitude");

    private DamageModifierResolver() {}

    /**
     * Chains boosts to the attacking stat after stages are applied: a pinch ability on a matching
     * move, a doubling ability or guts on physical moves, and a choice item that matches the
     * category. For example, a physical move with hugepower and choiceband chains 2.0 and 1.5,
     * giving three times the stat.
     */
    static long offensiveStatModifier(CalcPokemon attacker, CalcMove move) {
        long modifier = ModifierMath.IDENTITY;
        boolean physical = move.category() == MoveCategory.PHYSICAL;
        String ability = confirmedId(attacker.modifiers().ability());
        if (ability != null) {
            PokemonType pinchType = PINCH_ABILITIES.get(ability);
            // An unlisted ability gives null, which never equals the non-null move type, so no
            // boost applies.
            if (pinchType == move.type() && pinched(attacker)) {
                modifier = ModifierMath.chain(modifier, BOOST_1_5);
            }
            if (physical && ATTACK_DOUBLING_ABILITIES.contains(ability)) {
                modifier = ModifierMath.chain(modifier, ModifierMath.scaled(2.0));
            }
            // Any status other than NONE triggers the guts boost; negatesBurn separately removes
            // burn's halving for the same ability.
            if (physical && "guts".equals(ability) && attacker.modifiers().status() != StatusCondition.NONE) {
                modifier = ModifierMath.chain(modifier, BOOST_1_5);
            }
        }

        String item = confirmedId(attacker.modifiers().heldItem());
        if (physical && "choiceband".equals(item)) {
            modifier = ModifierMath.chain(modifier, BOOST_1_5);
        }
        if (!physical && "choicespecs".equals(item)) {
            modifier = ModifierMath.chain(modifier, BOOST_1_5);
        }
        return modifier;
    }

    /**
     * Chains technician, category items, type items and the terrain modifier into one power
     * modifier. Technician checks the move's raw power, so a 60-power move qualifies.
     */
    static long basePowerModifier(
            CalcPokemon attacker,
            CalcPokemon defender,
            CalcMove move,
            FieldContext field,
            boolean physical
    ) {
        long modifier = ModifierMath.IDENTITY;
        if ("technician".equals(confirmedId(attacker.modifiers().ability()))
                && move.power() != null && move.power() <= 60) {
            modifier = ModifierMath.chain(modifier, BOOST_1_5);
        }

        String item = confirmedId(attacker.modifiers().heldItem());
        if (item != null) {
            if (physical && "muscleband".equals(item)) {
                modifier = ModifierMath.chain(modifier, ITEM_TO_1_1);
            }
            if (!physical && "wiseglasses".equals(item)) {
                modifier = ModifierMath.chain(modifier, ITEM_TO_1_1);
            }
            // An unlisted item gives null and never matches the move type.
            if (TYPE_BOOST_ITEMS.get(item) == move.type()) {
                modifier = ModifierMath.chain(modifier, ITEM_TO_1_2);
            }
        }
        modifier = ModifierMath.chain(modifier, terrainModifier(attacker, defender, move, field));
        return modifier;
    }

    /**
     * Only a confirmed terrain id has an effect, and unrecognized names return IDENTITY. Grounded
     * must be confirmed true, so an unknown grounded state means no terrain effect for that side.
     */
    private static long terrainModifier(CalcPokemon attacker, CalcPokemon defender, CalcMove move, FieldContext field) {
        String terrain = confirmedId(field.terrain());
        if (terrain == null) {
            return ModifierMath.IDENTITY;
        }
        boolean attackerGrounded = confirmedTrue(attacker.modifiers().grounded());
        boolean defenderGrounded = confirmedTrue(defender.modifiers().grounded());
        return switch (terrain) {
            case "electricterrain" -> attackerGrounded && move.type() == PokemonType.ELECTRIC
                    ? TERRAIN_BOOST : ModifierMath.IDENTITY;
            case "grassyterrain" -> grassyTerrain(move, attackerGrounded, defenderGrounded);
            case "psychicterrain" -> attackerGrounded && move.type() == PokemonType.PSYCHIC
                    ? TERRAIN_BOOST : ModifierMath.IDENTITY;
            // Misty terrain halves Dragon moves when the defender is grounded, whether or not the
            // attacker is.
            case "mistyterrain" -> defenderGrounded && move.type() == PokemonType.DRAGON
                    ? HALF : ModifierMath.IDENTITY;
            default -> ModifierMath.IDENTITY;
        };
    }

    /**
     * The halving check runs first and returns, so a move never gets both HALF and TERRAIN_BOOST.
     */
    private static long grassyTerrain(CalcMove move, boolean attackerGrounded, boolean defenderGrounded) {
        if (defenderGrounded && GRASSY_WEAKENED_MOVES.contains(move.id())) {
            return HALF;
        }
        if (attackerGrounded && move.type() == PokemonType.GRASS) {
            return TERRAIN_BOOST;
        }
        return ModifierMath.IDENTITY;
    }

    /**
     * Sun and rain each boost one type by 1.5 and halve the other, and any other or missing
     * weather returns IDENTITY. DamageCalculator applies this value to base damage, not to power.
     */
    static long weatherModifier(FieldContext field, CalcMove move) {
        String weather = confirmedId(field.weather());
        if ("sunnyday".equals(weather)) {
            if (move.type() == PokemonType.FIRE) return BOOST_1_5;
            if (move.type() == PokemonType.WATER) return HALF;
        }
        if ("raindance".equals(weather)) {
            if (move.type() == PokemonType.WATER) return BOOST_1_5;
            if (move.type() == PokemonType.FIRE) return HALF;
        }
        return ModifierMath.IDENTITY;
    }

    /**
     * Life orb applies on every damaging hit, while expert belt and resist berries need
     * superEffective. That flag comes from the type chart alone, so STAB does not count toward it.
     */
    static long finalDamageModifier(CalcPokemon attacker, CalcPokemon defender, CalcMove move, boolean superEffective) {
        long modifier = ModifierMath.IDENTITY;
        String attackerItem = confirmedId(attacker.modifiers().heldItem());
        if ("lifeorb".equals(attackerItem)) {
            modifier = ModifierMath.chain(modifier, LIFE_ORB);
        }
        if ("expertbelt".equals(attackerItem) && superEffective) {
            modifier = ModifierMath.chain(modifier, ITEM_TO_1_2);
        }
        if (resistBerryApplies(confirmedId(defender.modifiers().heldItem()), move.type(), superEffective)) {
            modifier = ModifierMath.chain(modifier, HALF);
        }
        return modifier;
    }

    /**
     * A null item matches no berry. chilanberry applies to any Normal move whatever its
     * effectiveness, while every other berry needs a matching type and a super-effective hit.
     */
    static boolean resistBerryApplies(String item, PokemonType moveType, boolean superEffective) {
        if (item == null) return false;
        if ("chilanberry".equals(item)) return moveType == PokemonType.NORMAL;
        PokemonType resisted = RESIST_BERRIES.get(item);
        return resisted != null && resisted == moveType && superEffective;
    }

    /**
     * Abilities in WATER_IMMUNITY_ABILITIES block Water moves and those in FIRE_IMMUNITY_ABILITIES
     * block Fire moves; DamageCalculator checks this only after type immunity.
     */
    static boolean immuneByAbility(CalcPokemon defender, CalcMove move) {
        String ability = confirmedId(defender.modifiers().ability());
        if (ability == null) return false;
        return WATER_IMMUNITY_ABILITIES.contains(ability) && move.type() == PokemonType.WATER
                || FIRE_IMMUNITY_ABILITIES.contains(ability) && move.type() == PokemonType.FIRE;
    }

    static boolean negatesBurn(CalcPokemon attacker) {
        return "guts".equals(confirmedId(attacker.modifiers().ability()));
    }

    /**
     * A non-STAB move gives 1.0; a STAB move gives 1.5, or 2.0 with adaptability.
     */
    static double stabMultiplier(CalcPokemon attacker, boolean stab) {
        if (!stab) return 1.0;
        return "adaptability".equals(confirmedId(attacker.modifiers().ability())) ? 2.0 : 1.5;
    }

    /**
     * Returns the normalized id of a Confirmed, non-blank string, and null for anything else. A
     * value that normalizes to empty also gives null, so callers only have to test for null.
     */
    static String confirmedId(Observation<String> observation) {
        if (observation instanceof Observation.Confirmed<?> confirmed
                && confirmed.value() instanceof String value && !value.isBlank()) {
            String normalized = NormalizationUtil.normalizeQuery(value);
            return normalized.isEmpty() ? null : normalized;
        }
        return null;
    }

    private static boolean confirmedTrue(Observation<Boolean> observation) {
        return observation instanceof Observation.Confirmed<?> confirmed
                && Boolean.TRUE.equals(confirmed.value());
    }

    /**
     * Tests for at most a third of max HP without dividing: with maxHp 90, a currentHp of 30
     * passes (90 <= 90) but 31 fails (93). The long product avoids int overflow.
     */
    private static boolean pinched(CalcPokemon attacker) {
        return attacker.currentHp() * 3L <= attacker.maxHp();
    }
}
