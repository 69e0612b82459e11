/*
 * Models a fact in one of three states: a non-null confirmed value, a known absence, or nothing
 * known. Callers tell the states apart by record type.
 */
package com.jalvovio.calc;

import java.util.Objects;

/** An observed fact that can be confirmed, positively absent, or unavailable. */
public sealed interface Observation<T>
        permits Observation.Confirmed, Observation.None, Observation.Unknown {

    record Confirmed<T>(T value) implements Observation<T> {
        public Confirmed {
            // Absence is expressed by None, so a Confirmed value is never null.
            Objects.requireNonNull(value, "value");
        }
    }

    record None<T>() implements Observation<T> {}

    record Unknown<T>() implements Observation<T> {}

    static <T> Observation<T> confirmed(T value) {
        return new Confirmed<>(value);
    }

    static <T> Observation<T> none() {
        return new None<>();
    }

    static <T> Observation<T> unknown() {
        return new Unknown<>();
    }
}
