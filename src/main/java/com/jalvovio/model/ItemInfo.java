package com.jalvovio.model;

/** A held item, with its Showdown id. */
public record ItemInfo(String id, String name, String showdownId, String description) implements DexEntry {

    /**
     * Always ITEM. The showdownId is kept as a separate field and is not the id.
     */
    @Override
    public EntryType entryType() {
        return EntryType.ITEM;
    }

    @Override
    public String displayName() {
        return name;
    }
}
