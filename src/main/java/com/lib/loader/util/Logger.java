package com.lib.loader.util;

/**
 * Formats log messages; the formatted text is not written anywhere.
 */
public final class Logger {
    private static volatile boolean enabled = false;

    /**
     * Formats a debug message.
     *
     * @param message Message format
     * @param args    Format arguments
     */
    public static void logDebug(String message, Object... args) {
        // The null first argument means no throwable goes with the message.
        formatLog(null, message, args);
    }

    /**
     * Formats the message with the given arguments, if there are any.
     *
     * @param message Message format
     * @param args    Format arguments
     */
    private static void formatLog(Throwable tr, String message, Object... args) {

        // With no arguments the message skips String.format, so a literal '%' passes through
        // untouched. With arguments, a malformed format throws IllegalFormatException.
        if (args.length > 0) {
            message = String.format(message, args);
        }
    }

    /**
     * Formats an information message.
     *
     * @param message Message format
     * @param args    Format arguments
     */
    public static void logInfo(String message, Object... args) {
        // Goes through the same path as logDebug.
        formatLog(null, message, args);
    }

}
