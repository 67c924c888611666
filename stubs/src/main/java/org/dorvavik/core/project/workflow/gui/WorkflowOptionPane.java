package org.dorvavik.core.project.workflow.gui;

import javax.swing.JOptionPane;

/**
 * Stand-in for the host tool's option pane: a plain JOptionPane.
 */
public class WorkflowOptionPane extends JOptionPane {
}
