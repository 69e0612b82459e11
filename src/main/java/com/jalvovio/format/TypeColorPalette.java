package com.jalvovio.format;

import java.util.Map;

/**
 * Hand-coded hex RGB for each of the 18 types.
 */
final class TypeColorPalette {
    /**
     * Keys are lowercase, so callers must pass normalized names. Map.ofEntries rejects duplicate
     * keys when the class loads.
     */
    private static final Map<String, Integer> TYPE_COLORS = Map.ofEntries(
            Map.entry("normal", 0xA8A77A),
            Map.entry("fire", 0xEE8130),
            Map.entry("water", 0x6390F0),
            Map.entry("electric", 0xF7D02C),
            Map.entry("grass", 0x7AC74C),
            Map.entry("ice", 0x96D9D6),
            Map.entry("fighting", 0xC22E28),
            Map.entry("poison", 0xA33EA1),
            Map.entry("ground", 0xE2BF65),
            Map.entry("flying", 0xA98FF3),
            Map.entry("psychic", 0xF95587),
            Map.entry("bug", 0xA6B91A),
            Map.entry("rock", 0xB6A136),
            Map.entry("ghost", 0x735797),
            Map.entry("dragon", 0x6F35FC),
            Map.entry("dark", 0x705746),
            Map.entry("steel", 0xB7B7CE),
            Map.entry("fairy", 0xD685AD)
    );

    // Aqua for any unrecognized type so output never fails.
    private static final int FALLBACK_COLOR = 0x55FFFF;

    private TypeColorPalette() {
    }

    /**
     * The signature hex RGB for a normalized type name, or
     * {@link #FALLBACK_COLOR} if the type is unknown.
     */
    static int colorFor(String normalizedTypeName) {
        // An unknown name falls back to aqua. A null name throws, because Map.ofEntries maps
        // reject null lookups.
        Integer color = TYPE_COLORS.get(normalizedTypeName);
        return color == null ? FALLBACK_COLOR : color;
    }
}
