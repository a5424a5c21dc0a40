package pl.obsalix.androidtoolbox.utils;

import timber.log.Timber;

/**
 * Statyczne funkcje wspomagające działanie Timber
 */
public class TimberUtils {

    private TimberUtils() {
        // Throwing blocks instantiation even through reflection.
        throw new IllegalAccessError("Utility class");
    }

    /**
     * Log message and stack trace error.
     *
     * @param t                  error
     * @param message            message
     * @param excludedExceptions list of Exception classes, which are logged with their message only, without stack trace
     */
    public static void logError(Throwable t,
                                String message,
                                Class<? extends Throwable>... excludedExceptions
    ) {
        for (Class clazz : excludedExceptions) {
            // isAssignableFrom also matches subclasses, and the first matching entry ends the
            // loop.
            if (clazz.isAssignableFrom(t.getClass())) {
                // Excluded types log only the message text, with no stack trace; a null message
                // prints as "null".
                Timber.e(message + ": " + t.getMessage());
                return;
            }
        }
        Timber.e(t, message);
    }

    /**
     * Log message and stack trace error.
     *
     * @param t                  error
     * @param excludedExceptions list of Exception classes, which are logged with their message only, without stack trace
     */
    public static void logError(Throwable t,
                                Class<? extends Throwable>... excludedExceptions) {
        // With the empty message, excluded types are logged as ": " followed by the exception
        // message.
        logError(t, "", excludedExceptions);
    }
}
