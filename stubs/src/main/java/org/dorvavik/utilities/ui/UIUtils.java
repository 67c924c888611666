package org.dorvavik.utilities.ui;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Image;

import org.openide.windows.WindowManager;

/**
 * Stand-in for the host tool's UI utilities.
 */
public final class UIUtils {

    private UIUtils() {
    }

    public static Frame getRCPMainWindow() {
        return WindowManager.getDefault().getMainWindow();
    }

    /** Sets the dialog's icon, if any, and centres it on the given window. */
    public static void decorateDialog(Frame parent, Dialog dialog, Image icon) {
        if (icon != null) {
            dialog.setIconImage(icon);
        }
        dialog.setLocationRelativeTo(parent);
    }
}
