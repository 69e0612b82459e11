// Stand-in for Minecraft's ClickEvent (net.minecraft.class_2558): what clicking a chat text does.
package net.minecraft;

public record class_2558(class_2559 action, String value) {

    /** [ClickEvent.Action] */
    public enum class_2559 {
        /** [RUN_COMMAND] */
        field_11745
    }
}
