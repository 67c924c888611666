package org.dorvavik.utilities.thread;

import java.lang.reflect.InvocationTargetException;

import javax.swing.SwingUtilities;

import org.dorvavik.utilities.system.SystemUtils;

/**
 * Stand-in for the host tool's thread utilities.
 */
public final class ThreadUtils {

    private ThreadUtils() {
    }

    /**
     * Runs a task on the event dispatch thread.
     * @param wait true to wait until the task has run
     */
    public static void runInDispatchThread(Runnable runnable, boolean wait) {
        if (SwingUtilities.isEventDispatchThread()) {
            runnable.run();
        } else if (!wait) {
            SwingUtilities.invokeLater(runnable);
        } else {
            try {
                SwingUtilities.invokeAndWait(runnable);
            } catch (InterruptedException | InvocationTargetException ex) {
                SystemUtils.printStackTrace(ex, true);
            }
        }
    }
}
