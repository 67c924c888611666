package org.dorvavik.core.project.workflow.gui;

import java.awt.Frame;

import javax.swing.JDialog;

/**
 * Stand-in for the host tool's dialog base class: a plain JDialog.
 */
public class WorkflowDialog extends JDialog {

    public WorkflowDialog(Frame parent, boolean modal) {
        super(parent, modal);
    }
}
