/*
 * Turns an attacker, a defender and their per-move results into styled text lines: one heading
 * naming both sides, then a name line and a detail line for each non-null result. The detail line
 * takes the result's damage range, shows it as a percentage of the defender's max HP, then adds
 * the effectiveness label, an optional STAB tag and the number of hits needed against the
 * defender's current HP. Every helper is static and shares only constant strings. Names pass
 * through safe, which swaps control characters for spaces so a name cannot split a line.
 */
package com.jalvovio.format;

import com.jalvovio.calc.CalcMove;
import com.jalvovio.calc.CalcMoveResult;
import com.jalvovio.calc.CalcPokemon;
import com.jalvovio.calc.DamageRange;
import com.jalvovio.calc.MoveCategory;
import com.jalvovio.type.PokemonType;
import com.jalvovio.util.NormalizationUtil;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Optional;

import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_5250;
import net.minecraft.class_5251;

/**
 * Renders a battle calculation as Minecraft text components:
 * a one-line heading, then a name line plus a detail line per move.
 */
public final class CalcFormatter {
    private static final String SEPARATOR = "  ";
    private static final String VERSUS = " vs ";
    private static final String ESTIMATED = " (estimated)";
    private static final String NO_DAMAGE = "no damage";
    private static final String DISABLED = "(disabled)";
    private static final String STAB = "STAB";
    private static final String KO = "KO";
    /**
     * Appended straight after the hit count with no space, so three hits read "3HKO".
     */
    private static final String HKO_SUFFIX = "HKO";
    private static final String IMMUNE = "immune";
    /**
     * En dash that joins the minimum and maximum percentages in a range.
     */
    private static final String RANGE_DASH = "–";
    // Indent so damage info nests visually under its move name.
    private static final String INDENT = "  ";
    private static final String BULLET = "- ";

    private CalcFormatter() {
    }

    /**
     * Builds the grouped calc panel for an attacker and defender. Each move
     * renders as a move-name line (type and category) followed by an
     * indented damage-breakdown line. The result has one heading plus two
     * lines per move.
     */
    public static List<class_2561> format(CalcPokemon attacker, CalcPokemon defender,
                                         List<CalcMoveResult> results) {
        // Any null argument or an empty result list yields an empty immutable list, with no
        // heading at all.
        if (attacker == null || defender == null || results == null || results.isEmpty()) {
            return List.of();
        }

        // Room for one heading plus two lines per result; skipped null results leave the list
        // shorter than this.
        List<class_2561> lines = new ArrayList<>(results.size() * 2 + 1);
        lines.add(heading(attacker, defender));
        for (CalcMoveResult result : results) {
            // Null entries are skipped, so a list holding only nulls still produces the heading on
            // its own.
            if (result == null) {
                continue;
            }
            lines.add(nameLine(result.move()));
            lines.add(detailLine(defender, result));
        }
        return lines;
    }

    private static class_2561 heading(CalcPokemon attacker, CalcPokemon defender) {
        class_5250 heading = class_2561.method_43470(safe(attacker.name()))
                .method_27695(class_124.field_1065, class_124.field_1067)
                .method_10852(class_2561.method_43470(VERSUS).method_27692(class_124.field_1063))
                .method_10852(class_2561.method_43470(safe(defender.name())).method_27692(class_124.field_1080));
        // One estimated side is enough to mark the whole heading.
        if (attacker.estimated() || defender.estimated()) {
            heading.method_10852(class_2561.method_43470(ESTIMATED)
                    .method_27695(class_124.field_1080, class_124.field_1056));
        }
        return heading;
    }

    /**
     * Move name and metadata line, with a leading bullet.
     */
    private static class_2561 nameLine(CalcMove move) {
        class_5250 line = class_2561.method_43470(BULLET).method_27692(class_124.field_1063)
                .method_10852(class_2561.method_43470(safe(move.name())).method_27692(class_124.field_1068))
                .method_10852(class_2561.method_43470(SEPARATOR).method_27692(class_124.field_1063))
                .method_10852(typeCategory(move));
        // The disabled marker follows the type and category rather than replacing them.
        if (move.disabled()) {
            line.method_10852(class_2561.method_43470(SEPARATOR).method_27692(class_124.field_1063))
                    .method_10852(class_2561.method_43470(DISABLED)
                            .method_27695(class_124.field_1080, class_124.field_1056));
        }
        return line;
    }

    /**
     * Damage breakdown line:
     * range %, effectiveness label, STAB when present, and HKO suffix.
     */
    private static class_2561 detailLine(CalcPokemon defender, CalcMoveResult result) {
        class_5250 line = class_2561.method_43470(INDENT);
        Optional<DamageRange> calculated = result.damage();
        // With no damage the line stops here, with no percentage, effectiveness, STAB or hit
        // count.
        if (calculated.isEmpty()) {
            return line.method_10852(class_2561.method_43470(NO_DAMAGE)
                    .method_27695(class_124.field_1063, class_124.field_1056));
        }

        DamageRange range = calculated.get();
        // Percentages use max HP while the hit count below uses current HP, so a hurt defender can
        // show a small percentage yet few hits.
        line.method_10852(class_2561.method_43470(percentText(range, defender.maxHp()))
                .method_27692(class_124.field_1080));

        line.method_10852(class_2561.method_43470(SEPARATOR).method_27692(class_124.field_1063))
                .method_10852(class_2561.method_43470(effectivenessLabel(range.effectiveness()))
                        .method_27692(class_124.field_1080));
        if (range.stab()) {
            line.method_10852(class_2561.method_43470(SEPARATOR).method_27692(class_124.field_1063))
                    .method_10852(class_2561.method_43470(STAB).method_27692(class_124.field_1080));
        }

        line.method_10852(class_2561.method_43470(SEPARATOR).method_27692(class_124.field_1063))
                .method_10852(hitCount(range, defender.currentHp()));
        return line;
    }

    /**
     * Hits-to-KO or OHKO indicator based on the minimum roll vs remaining HP.
     */
    private static class_2561 hitCount(DamageRange range, int currentHp) {
        // Checked first so the division below never divides by zero.
        if (range.min() == 0) {
            return class_2561.method_43470(IMMUNE).method_27692(class_124.field_1080);
        }
        // The minimum roll alone must reach current HP; with 40 HP left and rolls of 45 to 53 this
        // shows KO.
        if (range.min() >= currentHp) {
            return class_2561.method_43470(KO)
                    .method_27695(class_124.field_1061, class_124.field_1067);
        }
        // Ceiling division done in long so the sum cannot overflow int; with 100 HP and a minimum
        // of 30, (100 + 29) / 30 = 4, shown as "4HKO".
        long hits = (currentHp + (long) range.min() - 1L) / range.min();
        return class_2561.method_43470(hits + HKO_SUFFIX).method_27692(class_124.field_1080);
    }

    /**
     * Damage range as a percent of max HP: {@code (45%)} or {@code (42–50%)}.
     */
    private static String percentText(DamageRange range, int maxHp) {
        String min = percent(range.min(), maxHp);
        // Equal rolls collapse to one value, e.g. "(45%)" instead of "(45–45%)".
        if (range.min() == range.max()) {
            return "(" + min + "%)";
        }
        String max = percent(range.max(), maxHp);
        return "(" + min + RANGE_DASH + max + "%)";
    }

    /**
     * Rounds damage * 100 / maxHp half up to a whole number: 45 of 110 HP gives 40.909, shown as
     * 41. A maxHp of zero makes BigDecimal.divide throw ArithmeticException.
     */
    private static String percent(int damage, int maxHp) {
        return BigDecimal.valueOf(damage)
                .multiply(BigDecimal.valueOf(100))
                .divide(BigDecimal.valueOf(maxHp), 0, RoundingMode.HALF_UP)
                .toPlainString();
    }

    /**
     * Effectiveness multiplier as a readable label (e.g. 2x, 0.5x, 1x).
     */
    static String effectivenessLabel(double effectiveness) {
        // BigDecimal.valueOf goes through Double.toString, and stripping zeros before
        // toPlainString turns 2.0 into "2x" and keeps 0.5 as "0.5x" without scientific notation.
        return BigDecimal.valueOf(effectiveness).stripTrailingZeros().toPlainString() + "x";
    }

    /**
     * A type name tinted with that type's signature color.
     */
    static class_5250 typeName(PokemonType type) {
        // The display name is normalized before the palette lookup, and a type the palette does
        // not know falls back to its default color.
        int color = TypeColorPalette.colorFor(
                NormalizationUtil.normalizeQuery(type.displayName()));
        return class_2561.method_43470(type.displayName())
                .method_27694(style -> style.method_27703(class_5251.method_27717(color)));
    }

    private static class_5250 typeCategory(CalcMove move) {
        return typeName(move.type())
                .method_10852(class_2561.method_43470(SEPARATOR + "·" + SEPARATOR).method_27692(class_124.field_1063))
                .method_10852(class_2561.method_43470(categoryName(move.category())).method_27692(class_124.field_1068));
    }

    private static String categoryName(MoveCategory category) {
        // Lowercases the enum constant name with Locale.ROOT and capitalizes its first letter, so
        // SPECIAL becomes "Special".
        String name = category.name().toLowerCase(Locale.ROOT);
        return Character.toUpperCase(name.charAt(0)) + name.substring(1);
    }

    /**
     * Null becomes an empty string, and each ISO control character such as a newline or tab
     * becomes a space, so the length stays the same.
     */
    private static String safe(String value) {
        if (value == null) {
            return "";
        }
        StringBuilder sanitized = new StringBuilder(value.length());
        for (int i = 0; i < value.length(); i++) {
            char character = value.charAt(i);
            sanitized.append(Character.isISOControl(character) ? ' ' : character);
        }
        return sanitized.toString();
    }
}
