package org.dorvavik.utilities.system;

/**
 * Stand-in for the host tool's system utilities.
 */
public final class SystemUtils {

    private SystemUtils() {
    }

    /**
     * Prints the stack trace of an exception.
     * @param important unused here
     */
    public static void printStackTrace(Throwable throwable, boolean important) {
        throwable.printStackTrace();
    }
}
