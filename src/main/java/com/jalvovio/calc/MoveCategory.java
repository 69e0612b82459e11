package com.jalvovio.calc;

/** Move categories that matter to the primary damage-formula branch. */
public enum MoveCategory {
    /**
     * mapCategory sends missing or unrecognised category names here.
     */
    PHYSICAL,
    SPECIAL,
    STATUS
}
