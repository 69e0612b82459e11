package com.jalvovio.format;

import com.jalvovio.dex.SearchResult;
import com.jalvovio.model.AbilityInfo;
import com.jalvovio.model.DexEntry;
import com.jalvovio.model.EntryType;
import com.jalvovio.model.ItemInfo;
import com.jalvovio.model.MoveInfo;
import com.jalvovio.model.PokemonInfo;
import com.jalvovio.util.NormalizationUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.minecraft.class_124;
import net.minecraft.class_2558;
import net.minecraft.class_2561;
import net.minecraft.class_5250;
import net.minecraft.class_5251;

/**
 * Renders dex entries and search suggestions as Minecraft text
 * components. Type names are always tinted with their signature color.
 *
 * <p>Suggestion lines embed a click event for {@code /dt <id>}.
 */
public final class DtFormatter {
    /** Maximum number of suggestion lines shown for an ambiguous query. */
    static final int MAX_SUGGESTIONS = 10;
    /**
     * Caps the full "/dt <id>" command, including its four-character prefix, so an id may be at
     * most 252 characters.
     */
    private static final int MAX_CLICK_COMMAND_LENGTH = 256;

    /**
     * STAT_KEYS and STAT_LABELS are parallel by index and must keep the same length and order.
     * This order, not map iteration, fixes the display order.
     */
    private static final List<String> STAT_KEYS =
            List.of("HP", "Attack", "Defense", "SpAttack", "SpDefense", "Speed");
    private static final List<String> STAT_LABELS =
            List.of("HP", "Atk", "Def", "SpA", "SpD", "Spe");
    private static final String SEPARATOR = "  ";

    private DtFormatter() {
    }

    /**
     * Dispatches to the per-kind formatter for the given entry.
     */
    public static List<class_2561> format(DexEntry entry) {
        if (entry == null) {
            return List.of();
        }
        if (entry instanceof PokemonInfo pokemon) {
            return pokemon(pokemon);
        }
        if (entry instanceof MoveInfo move) {
            return move(move);
        }
        if (entry instanceof AbilityInfo ability) {
            return ability(ability);
        }
        if (entry instanceof ItemInfo item) {
            return item(item);
        }
        // Any other entry kind shows only its display name as a heading.
        return List.of(heading(safe(entry.displayName())));
    }

    /**
     * Full Pokémon view panel: heading with national dex number, typed line,
     * base-stat grid with labels, then abilities and body stats.
     */
    public static List<class_2561> pokemon(PokemonInfo info) {
        List<class_2561> lines = new ArrayList<>();
        lines.add(heading(pokemonHeading(info)));

        List<String> types = nonNull(info.types());
        if (!types.isEmpty()) {
            lines.add(typeLine(types));
        }

        class_2561 stats = baseStats(info.baseStats());
        if (stats != null) {
            lines.add(stats);
        }

        List<String> abilities = nonNull(info.abilities());
        if (!abilities.isEmpty()) {
            lines.add(labelValue("Abilities: ", String.join(", ", abilities)));
        }

        // Height and weight are always shown, even when zero.
        lines.add(class_2561.method_43473().method_10852(label("Height: "))
                .method_10852(value(formatDecimal(info.height()) + " m"))
                .method_10852(class_2561.method_43470(SEPARATOR).method_27692(class_124.field_1063))
                .method_10852(label("Weight: "))
                .method_10852(value(formatDecimal(info.weight()) + " kg")));
        return lines;
    }

    /**
     * Pokémon heading: Pokémon name plus national dex number
     * (e.g. {@code Pikachu #0025}).
     */
    private static String pokemonHeading(PokemonInfo info) {
        String name = safe(info.name());
        // A dex number of zero or less is omitted. Otherwise it is zero-padded to four digits, so
        // 25 prints as "#0025", and numbers above 9999 print in full.
        if (info.nationalDexNumber() > 0) {
            return name + " " + String.format(Locale.ROOT, "#%04d", info.nationalDexNumber());
        }
        return name;
    }

    /**
     * Types under the heading: each type tinted, separated by {@code /}.
     */
    private static class_5250 typeLine(List<String> types) {
        class_5250 line = class_2561.method_43473();
        for (int i = 0; i < types.size(); i++) {
            if (i > 0) {
                line.method_10852(class_2561.method_43470(" / ").method_27692(class_124.field_1063));
            }
            line.method_10852(typeName(types.get(i)));
        }
        return line;
    }

    /**
     * Labeled base-stat grid. Example:
     * {@code HP 35  Atk 55  Def 40  SpA 50  SpD 50  Spe 90}.
     * Returns {@code null} when no stats are available.
     */
    private static class_2561 baseStats(Map<String, Integer> stats) {
        if (stats == null || stats.isEmpty()) {
            return null;
        }
        List<class_2561> parts = new ArrayList<>(STAT_KEYS.size());
        for (int i = 0; i < STAT_KEYS.size(); i++) {
            // Missing keys are skipped and keys outside the six are ignored, so a partial map
            // yields a shorter grid.
            Integer stat = stats.get(STAT_KEYS.get(i));
            if (stat != null) {
                parts.add(
                        class_2561.method_43473().method_10852(label(STAT_LABELS.get(i)))
                                .method_10852(value(" " + stat))
                );
            }
        }
        // This returns null rather than an empty component, so the caller leaves the line out.
        return parts.isEmpty() ? null : join(parts);
    }

    /**
     * Move panel: heading, tinted type and category ("Fire · Special"), stats
     * grid (Power/Accuracy/PP), then the full description.
     */
    public static List<class_2561> move(MoveInfo info) {
        List<class_2561> lines = new ArrayList<>();
        lines.add(heading(safe(info.name())));

        String type = safe(info.type());
        String category = safe(info.category());
        // The type/category line is omitted when both are empty. The dot separator appears only
        // when both are present.
        if (!type.isEmpty() || !category.isEmpty()) {
            class_5250 line = class_2561.method_43473();
            if (!type.isEmpty()) {
                line.method_10852(typeName(type));
            }
            if (!type.isEmpty() && !category.isEmpty()) {
                line.method_10852(class_2561.method_43470("  ·  ").method_27692(class_124.field_1063));
            }
            if (!category.isEmpty()) {
                line.method_10852(value(category));
            }
            lines.add(line);
        }

        List<class_2561> stats = new ArrayList<>(4);
        // A missing value shows a dash, so Power, Accuracy and PP always appear in this order.
        stats.add(labelValue("Power: ", info.power() == null ? "—" : info.power().toString()));
        stats.add(labelValue("Accuracy: ", info.accuracy() == null ? "—" : info.accuracy() + "%"));
        stats.add(labelValue("PP: ", info.pp() == null ? "—" : info.pp().toString()));

        // Priority only shown when it differs from zero
        if (info.priority() != null && info.priority() != 0) {
            // Only positive values get an explicit "+": 1 prints "+1" and -3 prints "-3".
            stats.add(labelValue("Priority: ", (info.priority() > 0 ? "+" : "") + info.priority()));
        }

        // The stats line is always added, even when every value is a dash.
        lines.add(join(stats));
        addDescription(lines, info.description());
        return lines;
    }

    /** Full Ability panel: heading, description. */
    public static List<class_2561> ability(AbilityInfo info) {
        List<class_2561> lines = new ArrayList<>();
        lines.add(heading(safe(info.name())));
        addDescription(lines, info.description());
        return lines;
    }

    /** Full Item panel: heading, description. */
    public static List<class_2561> item(ItemInfo info) {
        List<class_2561> lines = new ArrayList<>();
        lines.add(heading(safe(info.name())));
        addDescription(lines, info.description());
        return lines;
    }

    /**
     * Ambiguity list: first line explains the ambiguity, followed by one
     * suggestion per result (capped). Each suggestion is clickable for
     * {@code /dt <id>}.
     */
    public static List<class_2561> suggestions(String query, List<SearchResult> results) {
        List<class_2561> lines = new ArrayList<>();
        if (results == null || results.isEmpty()) {
            return lines;
        }
        // The explanatory header appears only when there is at least one result.
        lines.add(class_2561.method_43470("Multiple results for \"" + safe(query) + "\":")
                .method_27692(class_124.field_1054));
        // Results beyond MAX_SUGGESTIONS are dropped without any "more" indicator.
        int shown = Math.min(results.size(), MAX_SUGGESTIONS);
        for (int i = 0; i < shown; i++) {
            SearchResult result = results.get(i);
            lines.add(class_2561.method_43473()
                    .method_10852(class_2561.method_43470(SEPARATOR))
                    .method_10852(suggestion(result))
                    .method_10852(class_2561.method_43470("  (" + entryTypeLabel(result.type()) + ")")
                            .method_27692(class_124.field_1063)));
        }
        return lines;
    }

    /** Message shown when details for a query are unavailable. */
    public static class_2561 unavailable(String query) {
        return class_2561.method_43470("Details for \"" + safe(query) + "\" are currently unavailable.")
                .method_27692(class_124.field_1061);
    }

    /** Standard not-found wording for {@code /dt} queries. */
    public static class_2561 noMatch(String query) {
        return class_2561.method_43470("No Pokémon, move, ability, or item found for \"" + safe(query) + "\".")
                .method_27692(class_124.field_1061);
    }

    /** Usage hint shown when {@code /dt} is run without a query. */
    public static class_2561 usage() {
        return class_2561.method_43470("Usage: /dt <pokemon | move | ability | item>  (e.g. /dt pikachu)")
                .method_27692(class_124.field_1054);
    }

    // ---- primitives -------------------------------------------------------

    /** Gold bold section heading. */
    private static class_5250 heading(String text) {
        return class_2561.method_43470(text).method_27695(class_124.field_1065, class_124.field_1067);
    }

    /** Label text in gray. */
    private static class_5250 label(String text) {
        return class_2561.method_43470(text).method_27692(class_124.field_1080);
    }

    private static class_5250 value(String text) {
        return class_2561.method_43470(text).method_27692(class_124.field_1068);
    }

    /**
     * A type name tinted with that type's signature color.
     */
    private static class_5250 typeName(String type) {
        int color = TypeColorPalette.colorFor(NormalizationUtil.normalizeQuery(type));
        return class_2561.method_43470(safe(type))
                .method_27694(style -> style.method_27703(class_5251.method_27717(color)));
    }

    /**
     * Aqua underlined suggestion with a click event for {@code /dt <id>}.
     */
    private static class_5250 suggestion(SearchResult result) {
        class_5250 label = class_2561.method_43470(result.displayName())
                .method_27695(class_124.field_1075, class_124.field_1073);
        String id = result.id();
        // With no usable id, the suggestion is still listed, just without a click event.
        if (id == null || id.isBlank()) {
            return label;
        }
        String command = "/dt " + id;
        // A rejected command leaves the label visible but not clickable.
        if (!isSafeClickCommand(command)) {
            return label;
        }
        return label.method_27694(style -> style.method_10958(
                new class_2558(class_2558.class_2559.field_11745, command)));
    }

    private static boolean isSafeClickCommand(String command) {
        if (command == null || command.isBlank() || command.length() > MAX_CLICK_COMMAND_LENGTH) {
            return false;
        }
        // A single control character rejects the whole command instead of being stripped.
        for (int i = 0; i < command.length(); i++) {
            if (Character.isISOControl(command.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    /**
     * {@code label: value} with the value in neutral text.
     */
    private static class_5250 labelValue(String label, String text) {
        return class_2561.method_43473().method_10852(label(label)).method_10852(value(text));
    }

    /**
     * Joins stat fragments with the standard two-space separator.
     */
    private static class_5250 join(List<class_2561> parts) {
        class_5250 line = class_2561.method_43473();
        for (int i = 0; i < parts.size(); i++) {
            if (i > 0) {
                line.method_10852(class_2561.method_43470(SEPARATOR).method_27692(class_124.field_1063));
            }
            line.method_10852(parts.get(i));
        }
        return line;
    }

    /**
     * Adds the full description line (italic, gray) when non-blank.
     */
    private static void addDescription(List<class_2561> lines, String description) {
        // A null or blank description adds no line at all.
        if (description == null || description.isBlank()) {
            return;
        }
        lines.add(class_2561.method_43470(description)
                .method_27695(class_124.field_1080, class_124.field_1056));
    }

    private static String entryTypeLabel(EntryType type) {
        // There is no default branch, so every EntryType constant must be handled here. A null
        // type throws NullPointerException.
        return switch (type) {
            case POKEMON -> "Pokémon";
            case MOVE -> "Move";
            case ABILITY -> "Ability";
            case ITEM -> "Item";
        };
    }

    /**
     * Formats a height/weight value to exactly one decimal place.
     */
    private static String formatDecimal(double value) {
        // Locale.ROOT forces a '.' decimal separator. Example: 6 prints as "6.0".
        return String.format(Locale.ROOT, "%.1f", value);
    }

    private static String safe(String value) {
        // This only maps null to an empty string and leaves control characters in place.
        return value == null ? "" : value;
    }

    private static <T> List<T> nonNull(List<T> list) {
        // A null list is treated as empty so callers can test isEmpty directly.
        return list == null ? List.of() : list;
    }
}
