/*
 * Fixed-point helpers in which 4096 stands for 1.0. They scale factors and fractions, combine two
 * scaled modifiers, and apply one to a plain value.
 */
package com.jalvovio.calc;

/** Fixed-point math for damage modifiers, scaled by 4096. */
final class ModifierMath {
    static final long IDENTITY = 4_096;

    private ModifierMath() {}

    static long scaled(double factor) {
        return (long) (factor * IDENTITY);
    }

    static long scaledFraction(long numerator, long denominator) {
        return numerator * IDENTITY / denominator;
    }

    static long chain(long left, long right) {
        return (left * right + IDENTITY / 2) >> 12;
    }

    static long apply(long modifier, long value) {
        // Adding 2047 makes exact halves round down. For example, value 1 with modifier 2048 gives
        // 4095 / 4096 = 0.
        return (value * modifier + IDENTITY / 2 - 1) / IDENTITY;
    }
}
