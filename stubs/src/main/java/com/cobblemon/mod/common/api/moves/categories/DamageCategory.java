// Stand-in for Cobblemon's DamageCategory (com.cobblemon.mod.common.api.moves.categories.DamageCategory): only what JalvoVio and the host example call.
package com.cobblemon.mod.common.api.moves.categories;

import net.minecraft.class_2561;
import net.minecraft.class_5250;

public class DamageCategory {
    private final String name;

    public DamageCategory(String name) {
        this.name = name;
    }

    /** "physical", "special" or "status". */
    public String getName() {
        return name;
    }

    public class_5250 getDisplayName() {
        return class_2561.method_43471("cobblemon.move.category." + name);
    }
}
