package com.jalvovio.format;

import com.jalvovio.type.PokemonType;
import com.jalvovio.type.TypeMatchupResult;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_5250;

/**
 * Renders {@code /weakness} and {@code /coverage} results as Minecraft text
 * components: a heading naming the analysed types, then one line per
 * non-neutral multiplier, highest first. Type names are tinted with their
 * signature color.
 */
public final class TypeMatchupFormatter {

    /**
     * Holds only static helpers and is never instantiated.
     */
    private TypeMatchupFormatter() {
    }

    /** Defensive panel, e.g. {@code Fire / Flying weaknesses} then {@code 4x: Rock}. */
    public static List<class_2561> weakness(TypeMatchupResult result) {
        return panel(result, " weaknesses");
    }

    /** Offensive panel, e.g. {@code Ground coverage} then {@code 2x: Fire, Electric, ...}. */
    public static List<class_2561> coverage(TypeMatchupResult result) {
        return panel(result, " coverage");
    }

    /** Usage hint shown when {@code /weakness} is run without a type. */
    public static class_2561 weaknessUsage() {
        return class_2561.method_43470("Usage: /weakness <type> [type]  (e.g. /weakness fire/flying)")
                .method_27692(class_124.field_1054);
    }

    /** Usage hint shown when {@code /coverage} is run without a type. */
    public static class_2561 coverageUsage() {
        return class_2561.method_43470("Usage: /coverage <type>  (e.g. /coverage ground)")
                .method_27692(class_124.field_1054);
    }

    /** Error for a token that names no type. */
    public static class_2561 unknownType(String token) {
        // A null token shows as an empty quoted name, not as the text "null".
        return class_2561.method_43470("Unknown type \"" + safe(token) + "\".")
                .method_27692(class_124.field_1061);
    }

    /** Error for more than two types, or an empty type slot. */
    public static class_2561 weaknessTooManyTypes() {
        return class_2561.method_43470("Enter one or two types (e.g. /weakness fire/flying).")
                .method_27692(class_124.field_1061);
    }

    /** Error for the same type given twice. */
    public static class_2561 weaknessDuplicateTypes() {
        return class_2561.method_43470("Enter two different types (e.g. /weakness fire/flying).")
                .method_27692(class_124.field_1061);
    }

    /** Error for anything but exactly one {@code /coverage} type. */
    public static class_2561 coverageRequiresSingleType() {
        return class_2561.method_43470("Enter exactly one type (e.g. /coverage ground).")
                .method_27692(class_124.field_1061);
    }

    /**
     * The heading is always the first line, so an all-neutral result gives just the heading. Types
     * whose multiplier is equal share one line, and lines run from the highest multiplier to the
     * lowest.
     */
    private static List<class_2561> panel(TypeMatchupResult result, String suffix) {
        // Multipliers from highest to lowest, so 0x comes last.
        Map<Double, List<PokemonType>> groups = new TreeMap<>(Comparator.reverseOrder());
        for (Map.Entry<PokemonType, Double> entry : result.multipliers().entrySet()) {
            // This is an exact comparison, so only a multiplier of exactly 1.0 is treated as
            // neutral and dropped.
            if (entry.getValue() != 1.0) {
                // Types are added in the order the result map iterates, which is enum order, e.g.
                // 2x: Water, Electric.
                groups.computeIfAbsent(entry.getValue(), multiplier -> new ArrayList<>()).add(entry.getKey());
            }
        }

        // The capacity is one line per multiplier group plus the heading.
        List<class_2561> lines = new ArrayList<>(groups.size() + 1);
        lines.add(heading(result.types(), suffix));
        for (Map.Entry<Double, List<PokemonType>> group : groups.entrySet()) {
            lines.add(multiplierLine(group.getKey(), group.getValue()));
        }
        return lines;
    }

    /** Gold bold heading with each type name tinted, e.g. {@code Fire / Flying weaknesses}. */
    private static class_5250 heading(List<PokemonType> types, String suffix) {
        // The heading starts from an empty component so each part keeps its own style. The
        // separators and suffix share the heading format, and each type name is bold in its own
        // tint.
        class_5250 heading = class_2561.method_43473();
        for (int i = 0; i < types.size(); i++) {
            // The separator goes only between names, so a single type reads "Ghost" with no slash.
            if (i > 0) {
                heading.method_10852(class_2561.method_43470(" / ")
                        .method_27695(class_124.field_1065, class_124.field_1067));
            }
            heading.method_10852(CalcFormatter.typeName(types.get(i)).method_27692(class_124.field_1067));
        }
        return heading.method_10852(class_2561.method_43470(suffix)
                .method_27695(class_124.field_1065, class_124.field_1067));
    }

    /** Gray multiplier label, then the tinted types, e.g. {@code 2x: Water, Electric}. */
    private static class_5250 multiplierLine(double multiplier, List<PokemonType> types) {
        class_5250 line = class_2561.method_43470(CalcFormatter.effectivenessLabel(multiplier) + ": ")
                .method_27692(class_124.field_1080);
        for (int i = 0; i < types.size(); i++) {
            // Commas go only between names, never before the first one.
            if (i > 0) {
                line.method_10852(class_2561.method_43470(", ").method_27692(class_124.field_1063));
            }
            line.method_10852(CalcFormatter.typeName(types.get(i)));
        }
        return line;
    }

    /**
     * Turns null into an empty string so messages never print "null".
     */
    private static String safe(String value) {
        return value == null ? "" : value;
    }
}
