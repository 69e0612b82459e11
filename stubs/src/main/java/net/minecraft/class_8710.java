// Stand-in for Minecraft's CustomPayload (net.minecraft.class_8710): a mod's network payload and its channel id.
package net.minecraft;

public interface class_8710 {

    /** [getId] */
    class_9154<? extends class_8710> method_56479();

    /** [CustomPayload.Id] */
    record class_9154<T extends class_8710>(class_2960 comp_2242) {
    }
}
