package org.dorvavik.utilities;

import javax.swing.JFileChooser;

/**
 * Stand-in for the host tool's file chooser: a plain JFileChooser.
 */
public class MyFileChooser extends JFileChooser {

    /** What the chooser offers */
    public enum MyFileFilter { ONLY_DIRECTORIES }

    public MyFileChooser(boolean multiSelection, String title, String path, MyFileFilter filter) {
        super(path);
        setMultiSelectionEnabled(multiSelection);
        setDialogTitle(title);
        if (filter == MyFileFilter.ONLY_DIRECTORIES) {
            setFileSelectionMode(DIRECTORIES_ONLY);
        }
    }
}
