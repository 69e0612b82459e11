package com.jalvovio.command;

import com.jalvovio.JalvoVio;
import com.jalvovio.format.HelpFormatter;
import com.mojang.brigadier.Command;
import com.mojang.brigadier.CommandDispatcher;

import java.util.List;

import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2561;

/**
 * Root {@code /jalvovio} command and its {@code help} subcommand.
 *
 * <p>Running the plain root command prints the help view directly, and
 * {@code /jalvovio help} prints the same view. {@link #evaluate()} is
 * pure, and {@link #register()} performs the
 * {@code CommandRegistrationCallback} wiring while {@code JalvoVioClient}
 * registers the same tree into Fabric's client dispatcher.
 */
public final class JalvoVioCommand {

    public static final String COMMAND = "jalvovio";
    public static final String HELP_ARGUMENT = "help";

    /**
     * Like DtCommand.register, one instance is reused for every callback invocation.
     */
    public static void register() {
        JalvoVioCommand command = new JalvoVioCommand();
        CommandRegistrationSink.get().subscribe((dispatcher, registryAccess, environment) -> {
            command.register(dispatcher);
            JalvoVio.LOGGER.info("Registered /" + COMMAND + " command");
        });
    }

    public void register(CommandDispatcher<class_2168> dispatcher) {
        dispatcher.register(class_2170.method_9247(COMMAND)
                .executes(context -> execute(context.getSource()))
                .then(class_2170.method_9247(HELP_ARGUMENT)
                        .executes(context -> execute(context.getSource()))));
    }

    /**
     * Every line goes out as feedback. evaluate never produces a failure, so the failure flag is
     * not checked.
     */
    public int execute(class_2168 source) {
        Outcome outcome = evaluate();
        for (class_2561 message : outcome.messages()) {
            source.method_9226(() -> message, false);
        }
        return outcome.result();
    }

    /**
     * No input and no dependencies. The same framed help lines come back with SINGLE_SUCCESS every
     * time.
     */
    public static Outcome evaluate() {
        return new Outcome(Command.SINGLE_SUCCESS,
                ChatFraming.wrapForChat(HelpFormatter.help()), false);
    }

    public record Outcome(int result, List<class_2561> messages, boolean failure) {
        public Outcome {
            messages = List.copyOf(messages);
        }
    }
}
