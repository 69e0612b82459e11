package com.jalvovio.model;

/** Kinds of dex entry, in the order search results of equal score are listed. */
public enum EntryType {
    /**
     * Declaration order is the tie-break order, so reordering these constants reorders equal-score
     * results.
     */
    POKEMON,
    MOVE,
    ABILITY,
    ITEM
}
