/*
 * An ability entry for the dex index, displayed under its name field.
 */
package com.jalvovio.model;

public record AbilityInfo(String id, String name, String description) implements DexEntry {

    @Override
    public EntryType entryType() {
        return EntryType.ABILITY;
    }

    @Override
    public String displayName() {
        return name;
    }
}
