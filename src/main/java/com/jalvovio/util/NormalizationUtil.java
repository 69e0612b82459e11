package com.jalvovio.util;

import java.text.Normalizer;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * Shared folding of names and queries: accents are folded, letters are
 * lower-cased, and everything that is not a letter or digit separates tokens.
 */
public final class NormalizationUtil {

    /**
     * This matches the combining marks that NFD splits off letters, e.g. the accent of é.
     */
    private static final Pattern COMBINING_MARKS = Pattern.compile("\\p{M}+");
    private static final Pattern SEPARATORS = Pattern.compile("[^\\p{L}\\p{N}]+");

    private NormalizationUtil() {
    }

    /** Folded query with every separator dropped: "Mr. Mime" gives "mrmime"; null gives "". */
    public static String normalizeQuery(String value) {
        return String.join("", tokens(value));
    }

    /** Folded tokens split at each run of separators, with no empty tokens: "Mr. Mime" gives [mr, mime]. */
    public static List<String> tokens(String value) {
        if (value == null) {
            return List.of();
        }
        // Decomposing first turns accents into separate marks, so "Pokémon" folds to "pokemon".
        String decomposed = Normalizer.normalize(value, Normalizer.Form.NFD);
        // Marks are stripped before lower-casing, and Locale.ROOT keeps the casing independent of
        // the platform locale.
        String folded = COMBINING_MARKS.matcher(decomposed).replaceAll("").toLowerCase(Locale.ROOT);
        List<String> tokens = new ArrayList<>();
        for (String token : SEPARATORS.split(folded)) {
            // split yields a leading empty string when the input starts with a separator, e.g. "
            // Mr" gives ["", "mr"], and an empty input gives [""]. Both are dropped here.
            if (!token.isEmpty()) {
                tokens.add(token);
            }
        }
        return tokens;
    }
}
