package com.jalvovio.model;

/** A move; power, accuracy, PP and priority are null where the move has none. */
public record MoveInfo(
        String id,
        String name,
        String type,
        String category,
        Integer power,
        Integer accuracy,
        Integer pp,
        Integer priority,
        String description
) implements DexEntry {

    /**
     * Power, accuracy, PP and priority are boxed so they can be null, and unboxing one without a
     * null check throws.
     */
    @Override
    public EntryType entryType() {
        return EntryType.MOVE;
    }

    @Override
    public String displayName() {
        return name;
    }
}
