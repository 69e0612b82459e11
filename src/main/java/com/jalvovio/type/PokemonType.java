package com.jalvovio.type;

import java.util.Locale;
import java.util.Optional;

/**
 * The 18 Pokémon types.
 */
public enum PokemonType {
    NORMAL,
    FIRE,
    WATER,
    ELECTRIC,
    GRASS,
    ICE,
    FIGHTING,
    POISON,
    GROUND,
    FLYING,
    PSYCHIC,
    BUG,
    ROCK,
    GHOST,
    DRAGON,
    DARK,
    STEEL,
    FAIRY;

    /**
     * The type named {@code name}, ignoring case and surrounding whitespace;
     * empty for a null, blank or unknown name.
     */
    public static Optional<PokemonType> fromString(String name) {
        // Null and blank names are rejected first, so strip is never called on null.
        if (name == null || name.isBlank()) {
            return Optional.empty();
        }
        // Locale.ROOT keeps the comparison the same under locales with special casing rules.
        String key = name.strip().toLowerCase(Locale.ROOT);
        for (PokemonType type : values()) {
            if (type.name().toLowerCase(Locale.ROOT).equals(key)) {
                return Optional.of(type);
            }
        }
        return Optional.empty();
    }

    /** Capitalized name for display, e.g. {@code Fire}. */
    public String displayName() {
        String name = name().toLowerCase(Locale.ROOT);
        // FIRE becomes Fire. Every constant name is non-empty, so charAt(0) always exists.
        return Character.toUpperCase(name.charAt(0)) + name.substring(1);
    }
}
