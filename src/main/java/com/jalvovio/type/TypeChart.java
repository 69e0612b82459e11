/*
 * Loads the bundled JSON type chart into a square array indexed by type ordinal and answers
 * multiplier lookups from it. Every cell starts at 1.0, so pairs the file leaves out stay neutral.
 * load opens and parses the resource, then parse walks each attacking row and overwrites cells
 * through the helpers object, type and number. Each helper throws IllegalStateException naming the
 * offending key on bad input. The array is filled only while loading and no method changes it
 * afterwards.
 */
package com.jalvovio.type;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Map;

/**
 * Type effectiveness multipliers, read from the bundled
 * {@code jalvovio/type_chart.json}: attacking type to defending type to
 * multiplier. Pairs left out of the file are neutral (1x).
 */
public final class TypeChart {
    /**
     * An absolute path, so getResourceAsStream resolves it from the classpath root rather than
     * from this class's package.
     */
    private static final String RESOURCE = "/jalvovio/type_chart.json";

    /** Indexed by attacking type, then defending type. */
    private final double[][] multipliers;

    private TypeChart(double[][] multipliers) {
        this.multipliers = multipliers;
    }

    /**
     * Reads the bundled type chart.
     *
     * @throws IllegalStateException when the file is missing or malformed
     */
    public static TypeChart load() {
        InputStream stream = TypeChart.class.getResourceAsStream(RESOURCE);
        // getResourceAsStream returns null instead of throwing when the resource is absent, so a
        // missing file must be caught here.
        if (stream == null) {
            throw new IllegalStateException("Type chart " + RESOURCE + " is missing");
        }
        // Closing the reader also closes the wrapped stream. Gson's read and syntax errors are
        // JsonParseException subclasses, so both become IllegalStateException with the cause kept.
        try (Reader reader = new InputStreamReader(stream, StandardCharsets.UTF_8)) {
            return new TypeChart(parse(JsonParser.parseReader(reader)));
        } catch (IOException | JsonParseException e) {
            throw new IllegalStateException("Type chart " + RESOURCE + " could not be read", e);
        }
    }

    /** The multiplier for an {@code attacking} move hitting the {@code defending} type. */
    public double multiplier(PokemonType defending, PokemonType attacking) {
        // Mind the order: defending is the first parameter, yet the array is indexed attacking
        // first. For example, multiplier(FLYING, GROUND) reads the GROUND row's FLYING cell.
        return multipliers[attacking.ordinal()][defending.ordinal()];
    }

    private static double[][] parse(JsonElement root) {
        int count = PokemonType.values().length;
        // Each row is pre-filled with 1.0 below, so an attacking type with no row, or a cell
        // missing from its row, stays neutral.
        double[][] multipliers = new double[count][count];
        for (double[] row : multipliers) {
            Arrays.fill(row, 1.0);
        }
        for (Map.Entry<String, JsonElement> attacking : object(root, "the chart").entrySet()) {
            PokemonType attackingType = type(attacking.getKey());
            JsonObject row = object(attacking.getValue(), "\"" + attacking.getKey() + "\"");
            for (Map.Entry<String, JsonElement> defending : row.entrySet()) {
                // The whole load aborts on an unknown type key, a row that is not an object or a
                // non-numeric cell, so no partly filled chart is ever returned.
                multipliers[attackingType.ordinal()][type(defending.getKey()).ordinal()] =
                        number(defending.getValue(), attacking.getKey() + " -> " + defending.getKey());
            }
        }
        return multipliers;
    }

    private static JsonObject object(JsonElement element, String what) {
        if (!element.isJsonObject()) {
            throw malformed(what + " is not an object");
        }
        return element.getAsJsonObject();
    }

    private static PokemonType type(String name) {
        return PokemonType.fromString(name)
                .orElseThrow(() -> malformed("unknown type \"" + name + "\""));
    }

    private static double number(JsonElement element, String what) {
        // A numeric string such as "2" is a JSON primitive but not a number, so it is rejected
        // rather than parsed.
        if (!element.isJsonPrimitive() || !element.getAsJsonPrimitive().isNumber()) {
            throw malformed(what + " is not a number");
        }
        return element.getAsDouble();
    }

    private static IllegalStateException malformed(String detail) {
        return new IllegalStateException("Malformed type chart " + RESOURCE + ": " + detail);
    }
}
