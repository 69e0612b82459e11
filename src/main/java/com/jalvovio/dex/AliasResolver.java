package com.jalvovio.dex;

import com.jalvovio.JalvoVio;
import com.jalvovio.util.NormalizationUtil;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Resolves player-facing names and informal nicknames (including multi-word aliases) to canonical
 * Pokemon identifiers, backed by an exact-match alias map.
 *
 * <p>The alias map is a flat JSON object of {@code alias -> canonical-name} pairs loaded
 * from {@code /jalvovio/aliases.json}. Every key and value is passed through
 * {@link NormalizationUtil#normalizeQuery} when the table is built, and queries are normalized
 * the same way before lookup.
 *
 * <h2>Failure model</h2>
 *
 * A missing or malformed {@code aliases.json} degrades to an empty resolver ({@link #resolve}
 * returns {@link Optional#empty()}) instead of throwing.
 */
public final class AliasResolver {

    private static final Logger LOGGER = LoggerFactory.getLogger(JalvoVio.MOD_ID);

    /** Bundled alias table classpath resource. */
    public static final String RESOURCE_PATH = "/jalvovio/aliases.json";

    /** Shared resolver used when no table is available. */
    private static final AliasResolver EMPTY = new AliasResolver(Map.of());

    /** Normalized alias -&gt; normalized canonical Pokemon name, immutable once built. */
    private final Map<String, String> aliases;

    /**
     * The map is stored as given without a copy. Callers pass either Map.of() or the result of
     * Map.copyOf.
     */
    private AliasResolver(Map<String, String> aliases) {
        this.aliases = aliases;
    }

    /**
     * Returns a resolver with no aliases; every {@link #resolve} call returns empty.
     *
     * @return the shared empty resolver
     */
    public static AliasResolver empty() {
        return EMPTY;
    }

    /**
     * Loads the bundled alias table from the classpath.
     *
     * @return a resolver populated from {@code /jalvovio/aliases.json}, or an empty resolver
     *         if the resource is missing or malformed
     */
    public static AliasResolver load() {
        return load(RESOURCE_PATH);
    }

    /**
     * Loads an alias table from an arbitrary classpath resource.
     */
    static AliasResolver load(String resourcePath) {
        try (InputStream in = AliasResolver.class.getResourceAsStream(resourcePath)) {
            if (in == null) {
                LOGGER.warn("AliasResolver: {} not found on classpath; aliases disabled", resourcePath);
                return EMPTY;
            }
            // fromJson reports malformed JSON itself and returns EMPTY. The try block here mainly
            // covers opening and closing the stream.
            return fromJson(new InputStreamReader(in, StandardCharsets.UTF_8));
        } catch (Exception failure) {
            LOGGER.warn("AliasResolver: failed to read {}; aliases disabled", resourcePath, failure);
            return EMPTY;
        }
    }

    /**
     * Builds a resolver from a JSON reader supplied by the caller.
     *
     * <p>Null or malformed JSON input yields the empty resolver. Entries whose key starts with
     * {@code _} are ignored; entries with a non-string value or an empty normalized key or value
     * are skipped and counted in a warning.
     */
    public static AliasResolver fromJson(Reader reader) {
        if (reader == null) {
            LOGGER.warn("AliasResolver: null alias source; aliases disabled");
            return EMPTY;
        }
        JsonElement root;
        try {
            root = JsonParser.parseReader(reader);
        } catch (RuntimeException failure) {
            LOGGER.warn("AliasResolver: malformed alias JSON; aliases disabled", failure);
            return EMPTY;
        }
        if (root == null || !root.isJsonObject()) {
            LOGGER.warn("AliasResolver: alias JSON root is not an object; aliases disabled");
            return EMPTY;
        }
        JsonObject object = root.getAsJsonObject();
        Map<String, String> parsed = new LinkedHashMap<>();
        int skipped = 0;
        for (Map.Entry<String, JsonElement> entry : object.entrySet()) {
            String rawKey = entry.getKey();
            JsonElement value = entry.getValue();
            // Keys starting with an underscore are metadata, not alias entries.
            if (rawKey == null || rawKey.startsWith("_")) {
                continue;
            }
            // Numbers, booleans, arrays, objects and JSON null all count as malformed, because
            // only string targets are accepted.
            if (value == null || !value.isJsonPrimitive() || !value.getAsJsonPrimitive().isString()) {
                skipped++;
                continue;
            }
            String key = NormalizationUtil.normalizeQuery(rawKey);
            String target = NormalizationUtil.normalizeQuery(value.getAsString());
            // A key or value that normalizes to nothing could never match a normalized query, so
            // it is dropped and counted.
            if (key.isEmpty() || target.isEmpty()) {
                skipped++;
                continue;
            }
            // When two raw keys normalize to the same key, the first one met in iteration wins and
            // later ones are dropped without counting as skipped.
            parsed.putIfAbsent(key, target);
        }
        if (skipped > 0) {
            LOGGER.warn("AliasResolver: skipped {} malformed alias entr{}", skipped, skipped == 1 ? "y" : "ies");
        }
        // A table left with no usable entries returns the shared EMPTY instance. Otherwise the
        // entries are copied into an immutable map, which makes iteration order irrelevant, since
        // the map is only looked up by key.
        return parsed.isEmpty() ? EMPTY : new AliasResolver(Map.copyOf(parsed));
    }

    /**
     * Resolves an informal name or nickname to the canonical Pokemon name, using exact match on
     * the normalized query.
     *
     * @param query the raw player-typed name or nickname; may be blank
     * @return the canonical Pokemon name, or empty if no alias matches
     */
    public Optional<String> resolve(String query) {
        // Queries go through the same normalization as the table keys, so matching is exact only
        // after normalization. A query that normalizes to empty returns empty without a lookup.
        String key = NormalizationUtil.normalizeQuery(query);
        if (key.isEmpty()) {
            return Optional.empty();
        }
        return Optional.ofNullable(aliases.get(key));
    }

    /**
     * Reports the number of normalized aliases currently loaded.
     *
     * @return alias-table size
     */
    public int size() {
        return aliases.size();
    }

    /**
     * Reports whether the alias table is empty.
     *
     * @return {@code true} if no aliases are loaded
     */
    public boolean isEmpty() {
        return aliases.isEmpty();
    }
}
