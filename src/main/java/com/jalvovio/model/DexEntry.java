package com.jalvovio.model;

/** An entry of the dex index: its kind, normalized id and player-facing name. */
public interface DexEntry {

    /**
     * Search results with equal scores are listed in EntryType declaration order.
     */
    EntryType entryType();

    String id();

    String displayName();
}
