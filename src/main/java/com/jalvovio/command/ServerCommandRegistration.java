package com.jalvovio.command;

import com.jalvovio.JalvoVio;
import com.jalvovio.dex.DexService;
import com.jalvovio.type.TypeMatchupService;

import java.util.function.Supplier;

/**
 * Single place that registers the {@code /dt}, {@code /weakness},
 * {@code /coverage}, and {@code /jalvovio} server commands.
 */
public final class ServerCommandRegistration {

    private ServerCommandRegistration() {
    }

    /**
     * get() runs inside the try, so an exception from building the matchup service is caught too.
     * /dt and /jalvovio are registered whatever happens to the matchup commands.
     */
    public static void register(DexService dex, Supplier<TypeMatchupService> matchupService) {
        DtCommand.register(dex);
        try {
            TypeMatchupCommand.register(matchupService.get());
        } catch (RuntimeException e) {
            // Without a matchup engine there's nothing for /weakness and
            // /coverage to compute, so they stay unregistered.
            JalvoVio.LOGGER.error(
                    "Failed to initialize the type matchup engine; "
                            + "/weakness and /coverage will be unavailable", e);
        }
        JalvoVioCommand.register();
    }
}
