package org.dorvavik.utilities.ui;

import javax.swing.UIManager;

/**
 * Stand-in for the host tool's look-and-feel manager.
 */
public final class DorvavikUIManager {

    private static final DorvavikUIManager DEFAULT = new DorvavikUIManager();

    public static DorvavikUIManager getDefault() {
        return DEFAULT;
    }

    public boolean isDarkLAF() {
        return UIManager.getBoolean("nb.dark.theme");
    }
}
