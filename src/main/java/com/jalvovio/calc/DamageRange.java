/*
 * Result of one damage calculation: min and max damage, STAB-times-type effectiveness, whether
 * STAB applied, and whether the minimum roll knocks out.
 */
package com.jalvovio.calc;

public record DamageRange(
        int min,
        int max,
        double effectiveness,
        boolean stab,
        boolean ko
) {
    public DamageRange {
        // ko is not checked against the other fields.
        if (min < 0) {
            throw new IllegalArgumentException("min must be >= 0: " + min);
        }
        if (max < min) {
            throw new IllegalArgumentException("max must be >= min (" + min + "): " + max);
        }
        if (!Double.isFinite(effectiveness) || effectiveness < 0) {
            throw new IllegalArgumentException("effectiveness must be finite and >= 0: " + effectiveness);
        }
    }
}
