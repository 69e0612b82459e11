// Stand-in for Cobblemon's CobblemonHeldItemManager (com.cobblemon.mod.common.pokemon.helditem.CobblemonHeldItemManager): only what JalvoVio and the host example call.
package com.cobblemon.mod.common.pokemon.helditem;

import net.minecraft.class_1792;

import java.util.HashMap;
import java.util.Map;

public final class CobblemonHeldItemManager {
    public static final CobblemonHeldItemManager INSTANCE = new CobblemonHeldItemManager();

    private final Map<class_1792, String> showdownIds = new HashMap<>();

    private CobblemonHeldItemManager() {
    }

    /** The registered Showdown id, or null for an item that is no held item. */
    public String showdownIdOf(class_1792 item) {
        return showdownIds.get(item);
    }

    public void register(class_1792 item, String showdownId) {
        showdownIds.put(item, showdownId);
    }

    public void clear() {
        showdownIds.clear();
    }
}
