package org.dorvavik.core.utility;

import org.dorvavik.utilities.MyFileChooser;

/**
 * Stand-in for the host tool's utility factory.
 */
public final class UtilityFactory {

    private UtilityFactory() {
    }

    public static MyFileChooser createFileChooser(boolean multiSelection, String title, String path,
            MyFileChooser.MyFileFilter filter) {
        return new MyFileChooser(multiSelection, title, path, filter);
    }
}
