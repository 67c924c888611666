package org.dorvavik.utilities.logging;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Stand-in for the host tool's logger: java.util.logging.
 */
public final class DorvavikLogger {

    private static final Logger LOGGER = Logger.getLogger("org.dorvavik");

    private DorvavikLogger() {
    }

    public static void info(String message) {
        LOGGER.info(message);
    }

    public static void severe(String message, Throwable throwable) {
        LOGGER.log(Level.SEVERE, message, throwable);
    }
}
