// Stand-in for Minecraft's Item (net.minecraft.class_1792).
package net.minecraft;

public class class_1792 {

    /** [getName] A translatable item.<namespace>.<path>, from the item's id in the item registry. */
    public class_2561 method_7864(class_1799 stack) {
        class_2960 id = class_7923.field_41178.method_10221(this);
        return class_2561.method_43471("item." + id.namespace() + "." + id.method_12832());
    }
}
