// Stand-in for Minecraft's ServerCommandSource (net.minecraft.class_2168): who ran a server command, and where
// the replies go. The host example hands each reply, marked as error or not, to the player's chat.
package net.minecraft;

import java.util.function.BiConsumer;
import java.util.function.Supplier;

public class class_2168 {
    private final BiConsumer<class_2561, Boolean> chat;

    /** @param chat receives each reply and whether it is an error */
    public class_2168(BiConsumer<class_2561, Boolean> chat) {
        this.chat = chat;
    }

    /** [sendError] */
    public void method_9213(class_2561 message) {
        chat.accept(message, true);
    }

    /** [sendFeedback] */
    public void method_9226(Supplier<class_2561> feedback, boolean broadcastToOps) {
        // Ignores broadcastToOps; Minecraft also relays the feedback to operators.
        chat.accept(feedback.get(), false);
    }
}
