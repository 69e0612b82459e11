package com.jalvovio.calc;

import java.util.Locale;

/** Major persistent statuses which directly affect core damage calculation. */
public enum StatusCondition {
    NONE,
    BURN,
    OTHER;

    /** Parses Showdown status ids, treating unknown statuses conservatively as not burn. */
    public static StatusCondition fromShowdownName(String showdownName) {
        if (showdownName == null || showdownName.isBlank()) {
            return NONE;
        }
        // The id is trimmed and lowercased, so " BRN " parses as BURN; any other non-blank id
        // becomes OTHER.
        return switch (showdownName.trim().toLowerCase(Locale.ROOT)) {
            case "brn", "burn" -> BURN;
            default -> OTHER;
        };
    }
}
