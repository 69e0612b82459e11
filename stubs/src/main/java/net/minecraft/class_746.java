// Stand-in for Minecraft's ClientPlayerEntity (net.minecraft.class_746): the local player.
package net.minecraft;

import java.util.UUID;

public class class_746 {
    private final UUID uuid;

    public class_746(UUID uuid) {
        this.uuid = uuid;
    }

    /** [getUuid] */
    public UUID method_5667() {
        return uuid;
    }
}
