/*
 * Builds the Outcome for /calc. Three factories give single-message failures with result 0.
 * evaluate runs DamageCalculator for every defender and move pair, formats each defender's results
 * as one block through CalcFormatter, and frames all blocks together with blank lines. Outcome
 * stores an unmodifiable copy of its messages.
 */
package com.jalvovio.command;

import com.jalvovio.calc.CalcMove;
import com.jalvovio.calc.CalcMoveResult;
import com.jalvovio.calc.CalcPokemon;
import com.jalvovio.calc.DamageCalculator;
import com.jalvovio.calc.FieldContext;
import com.jalvovio.format.CalcFormatter;
import com.mojang.brigadier.Command;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import net.minecraft.class_2561;

/**
 * Core of client-side {@code /calc}: turns a battle snapshot into chat lines.
 *
 * <p>Missing battle state is reported as a failed Outcome rather than thrown.
 */
public final class CalcCommand {

    public static final String COMMAND = "calc";

    static final class_2561 NOT_IN_BATTLE =
            class_2561.method_43470("JalvoVio /calc requires an active Cobblemon battle.");
    static final class_2561 NO_OPPONENT =
            class_2561.method_43470("No opposing Pok\u00e9mon to target.");
    static final class_2561 NO_MOVES =
            class_2561.method_43470("No selectable moves for the active Pok\u00e9mon.");
    static final class_2561 MOVE_DATA_UNAVAILABLE = class_2561.method_43470(
            "Move data is not available yet. Please try /calc again.");

    private CalcCommand() {
    }

    public static Outcome notInBattle() {
        return failure(NOT_IN_BATTLE);
    }

    public static Outcome noMoves() {
        return failure(NO_MOVES);
    }

    public static Outcome moveDataUnavailable() {
        return failure(MOVE_DATA_UNAVAILABLE);
    }

    /**
     * This overload fills in FieldContext.unknown() for callers that have no field data.
     */
    public static Outcome evaluate(CalcPokemon attacker,
                                   List<CalcPokemon> defenders,
                                   List<CalcMove> moves) {
        return evaluate(attacker, defenders, moves, FieldContext.unknown());
    }

    /**
     * Computes a result for each (defender, move) pair against the given
     * field.
     */
    public static Outcome evaluate(CalcPokemon attacker,
                                   List<CalcPokemon> defenders,
                                   List<CalcMove> moves,
                                   FieldContext field) {
        // A null field throws, whereas a null attacker, defenders or moves becomes a failed
        // Outcome. The checks run in order attacker, defenders, moves, and the first one missing
        // decides the message.
        Objects.requireNonNull(field, "field");
        if (attacker == null) {
            return notInBattle();
        }
        // A null list and null elements are both dropped. For example, [null, d] becomes [d],
        // while [null] becomes empty and yields NO_OPPONENT.
        List<CalcPokemon> usableDefenders = defenders == null ? List.of()
                : defenders.stream().filter(Objects::nonNull).toList();
        if (usableDefenders.isEmpty()) {
            return failure(NO_OPPONENT);
        }
        List<CalcMove> usableMoves = moves == null ? List.of()
                : moves.stream().filter(Objects::nonNull).toList();
        if (usableMoves.isEmpty()) {
            return noMoves();
        }

        List<class_2561> lines = new ArrayList<>();
        // The output follows defender order. For example, 2 defenders and 3 moves give 6 calculate
        // calls and two formatted blocks.
        for (CalcPokemon defender : usableDefenders) {
            List<CalcMoveResult> results = new ArrayList<>(usableMoves.size());
            for (CalcMove move : usableMoves) {
                results.add(new CalcMoveResult(move,
                        DamageCalculator.calculate(attacker, defender, move, field)));
            }
            lines.addAll(CalcFormatter.format(attacker, defender, results));
        }
        // Only success is framed with blank lines; failure outcomes carry their single message
        // unframed.
        return new Outcome(Command.SINGLE_SUCCESS, ChatFraming.wrapForChat(lines), false);
    }

    private static Outcome failure(class_2561 message) {
        return new Outcome(0, List.of(message), true);
    }

    public record Outcome(int result, List<class_2561> messages, boolean failure) {
        public Outcome {
            // List.copyOf makes the stored list unmodifiable and throws on a null list or null
            // element.
            messages = List.copyOf(messages);
        }
    }
}
