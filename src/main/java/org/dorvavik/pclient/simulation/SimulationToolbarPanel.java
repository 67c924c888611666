/*
 * Provides a single toolbar panel that mirrors the active project's simulation settings and lets
 * the user start the configured simulations. The two checkboxes reflect the settings through
 * updateCheckmarks, and clicking them writes the new state back to the settings of the project
 * that SimulationManager reports as active. The restart button saves a modified project on a new
 * thread when auto-save is on. It then starts the simulations on the dispatch thread and turns the
 * returned code into a message dialog. The checkboxes and the restart button start disabled; they
 * are switched on only through enableElements, updateCheckmarks or the package-level setters.
 */
package org.dorvavik.pclient.simulation;

import java.awt.Image;
import java.io.File;

import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import org.openide.windows.WindowManager;
import org.dorvavik.core.DorvavikPreferences;
import org.dorvavik.core.branding.handler.api.IBrandingModuleHandler;
import org.dorvavik.core.branding.handler.impl.BrandingHandlerImpl;
import org.dorvavik.core.project.projekt.DmProjekt;
import org.dorvavik.core.project.projekt.DmSimulationSettings;
import org.dorvavik.core.project.workflow.gui.WorkflowOptionPane;
import org.dorvavik.core.versioning.VersionControlSystemFactory;
import org.dorvavik.utilities.thread.ThreadUtils;

/**
 *
 * class to handle the toolbar panel used to provide access to the simulation services
 * for the P-Client etc.
 */
public class SimulationToolbarPanel extends JPanel {

    /**
     * Created on the first getInstance call and returned by every later call.
     */
    private static SimulationToolbarPanel theInstance = null;

    /**
     * Assigned once in the constructor. Every handler reads the active project through it at the
     * moment it runs.
     */
    SimulationManager simManager = null;

    /** private constructor - use {@link #getInstance()} */
    private SimulationToolbarPanel() {
        // Must run first, because it creates buttonReStart, which gets its icon on the next lines.
        initComponents();

        // set the Icon of the ReStart button
        Image buttonIconImage = BrandingHandlerImpl.getDefault().getBrandingModuleHandler().getImage(IBrandingModuleHandler.ToolIcon.PClient_Play);
        // The branding image is preferred. The bundled play icon is used only when the branding
        // handler returns no image.
        if (buttonIconImage != null) {
            buttonReStart.setIcon(new ImageIcon(buttonIconImage));
        } else {
            String buttonIconPath = "/org/dorvavik/pclient/simulation/resources/play.png";
            // The leading slash makes getResource look up the path from the classpath root rather
            // than from this class's package.
            buttonReStart.setIcon(new ImageIcon(getClass().getResource(buttonIconPath)));
        }

        // get the simulation manager instance
        this.simManager = SimulationManager.getInstance();

        // intially update the items to reflect the selected project:
        if (this.simManager.getActiveProject() != null) {
            // Runs only when a project is already active. Otherwise the checkboxes keep the
            // disabled, unchecked state set in initComponents.
            this.updateCheckmarks(this.simManager.getActiveProject().getSimulationSettings());
        }
    }

    /**
     *
     * gets the instance of the simulation toolbar. Singleton pattern.
     */
    public static SimulationToolbarPanel getInstance() {
        // Construction happens here, on the first call only.
        if (theInstance == null) {
            theInstance = new SimulationToolbarPanel();
        }
        return theInstance;
    }

    /** update the items of the toolbar to reflect the simulation project settings provided. */
    public final void updateCheckmarks(DmSimulationSettings settings) {
        // A null settings object unchecks and disables both checkboxes. The restart button is not
        // touched in either branch.
        if (null != settings) {
            // The PClient box is checked only for a local PClient that is also enabled. For
            // example, enabled but not local gives an unchecked, disabled box. Local but not
            // enabled gives an unchecked, enabled box.
            checkboxPClient.setSelected(settings.isPclientEnabled() && settings.isLocalPClient());
            checkboxPClient.setEnabled(settings.isLocalPClient());
            checkboxVariableSimulation.setSelected(settings.isVariableSimulationEnabled());
            // Whenever settings exist, the variable-simulation box is enabled, whatever its value.
            checkboxVariableSimulation.setEnabled(true);
        } else {
            checkboxPClient.setSelected(false);
            checkboxPClient.setEnabled(false);
            checkboxVariableSimulation.setSelected(false);
            checkboxVariableSimulation.setEnabled(false);
        }
    }

    /** enable the toolbar elements (checkboxes and restart button) */
    public void enableElements() {
        // Enables the PClient box without checking isLocalPClient, unlike updateCheckmarks.
        checkboxPClient.setEnabled(true);
        checkboxVariableSimulation.setEnabled(true);
        buttonReStart.setEnabled(true);
    }

    /** disable the toolbar elements (checkboxes and restart button) */
    public void disableElements() {
        checkboxPClient.setEnabled(false);
        checkboxVariableSimulation.setEnabled(false);
        buttonReStart.setEnabled(false);
    }


    /**
     * This method is called from within the constructor to initialize the form.
     */
    private void initComponents() {

        // Both checkboxes and the restart button start disabled, so nothing can be clicked until
        // some other code enables them.
        labelSimulate = new javax.swing.JLabel();
        checkboxPClient = new javax.swing.JCheckBox();
        checkboxVariableSimulation = new javax.swing.JCheckBox();
        buttonReStart = new javax.swing.JButton();

        labelSimulate.setText(org.openide.util.NbBundle.getMessage(SimulationToolbarPanel.class, "SimulationToolbarPanel.labelSimulate.text")); // NOI18N

        checkboxPClient.setText(org.openide.util.NbBundle.getMessage(SimulationToolbarPanel.class, "SimulationToolbarPanel.checkboxPClient.text")); // NOI18N
        checkboxPClient.setToolTipText(org.openide.util.NbBundle.getMessage(SimulationToolbarPanel.class, "SimulationToolbarPanel.checkboxPClient.toolTipText")); // NOI18N
        checkboxPClient.setEnabled(false);
        checkboxPClient.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                checkboxPClientActionPerformed(evt);
            }
        });

        checkboxVariableSimulation.setText(org.openide.util.NbBundle.getMessage(SimulationToolbarPanel.class, "SimulationToolbarPanel.checkboxVariableSimulation.text")); // NOI18N
        checkboxVariableSimulation.setToolTipText(org.openide.util.NbBundle.getMessage(SimulationToolbarPanel.class, "SimulationToolbarPanel.checkboxVariableSimulation.toolTipText")); // NOI18N
        checkboxVariableSimulation.setEnabled(false);
        checkboxVariableSimulation.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                checkboxVariableSimulationActionPerformed(evt);
            }
        });

        buttonReStart.setText(org.openide.util.NbBundle.getMessage(SimulationToolbarPanel.class, "SimulationToolbarPanel.buttonReStart.text")); // NOI18N
        buttonReStart.setEnabled(false);
        buttonReStart.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                buttonReStartActionPerformed(evt);
            }
        });

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
        this.setLayout(layout);
        // Places the label, both checkboxes and the button in one row with unrelated-size gaps.
        // The trailing container gap takes up any extra width.
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(labelSimulate)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(checkboxPClient)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(checkboxVariableSimulation)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(buttonReStart)
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        // All four components share a baseline, and there are no container gaps above or below the
        // row.
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                .addComponent(labelSimulate)
                .addComponent(checkboxPClient)
                .addComponent(checkboxVariableSimulation)
                .addComponent(buttonReStart))
        );
    }

    private void checkboxPClientActionPerformed(java.awt.event.ActionEvent evt) {

        // With no active project, the click only changes the box on screen and nothing is stored.
        if (null != simManager.getActiveProject()) {
            simManager.getActiveProject().getSimulationSettings().setPclientEnabled(this.checkboxPClient.isSelected());
        }
    }

    /**
     * Runs the save on a new thread so it does not block the Swing event thread. It then returns
     * to the dispatch thread to start the simulations and show dialogs.
     */
    private void buttonReStartActionPerformed(java.awt.event.ActionEvent evt) {

        Thread thread = new Thread(new Runnable() {
            public void run() {

                // save the project first
                final DmProjekt activeProject = simManager.getActiveProject();
                // Only a modified project is saved, and only while auto-save is on. Otherwise the
                // project goes straight to the start step.
                if (activeProject != null && activeProject.isModified()
                        && DorvavikPreferences.getBoolean("ProjectAutoSaveUpdater", true)) {

                    // Whether the save also commits depends on the version control handler's
                    // commit-on-simulate preference.
                    boolean commit = VersionControlSystemFactory.getDefault().getVersionControlSystemHandler().getPreferences().isCommitOnSimulate();
                    // The save happens on the worker thread before the dispatch-thread task is
                    // queued, so the simulations start from the saved state.
                    activeProject.saveProject(true, commit);
                }

                /**start the simulations ONLY IF the code above finished */
                ThreadUtils.runInDispatchThread(new Runnable() {
                    @Override
                    public void run() {

                        // A success shows no dialog, and neither does a cancelled start, which
                        // has no case here.
                        int returnValue = simManager.startConfiguredSimulations();
                        // Each known failure code shows its own dialog. A code with no matching
                        // case falls through the switch and shows nothing.
                        switch (returnValue) {
                            case SimulationManager.ERROR_SIM_SUCCESS: {
                                break;
                            }
                            case SimulationManager.ERROR_SIM_NO_ACTIVE_PROJECT: {

                                WorkflowOptionPane.showOptionDialog(WindowManager.getDefault().getMainWindow(),
                                        "Please select a project for Simulation first.\nOr wait until the selected project finished loading.", "No Project is active",
                                        JOptionPane.DEFAULT_OPTION,
                                        JOptionPane.INFORMATION_MESSAGE,
                                        null, null, null);

                                break;
                            }
                            case SimulationManager.ERROR_SIM_NOTHING_SELECTED: {

                                WorkflowOptionPane.showOptionDialog(WindowManager.getDefault().getMainWindow(),
                                        "Please select a Simulation with the checkboxes.", "No Simulation enabled",
                                        JOptionPane.DEFAULT_OPTION,
                                        JOptionPane.INFORMATION_MESSAGE,
                                        null, null, null);

                                break;
                            }
                            case SimulationManager.ERROR_SIM_START_ERROR: {

                                // get the current work directory (the one above user.dir)
                                String path = System.getProperty("user.dir");

                                // and get rid of the bin path
                                path = path.substring(0, path.lastIndexOf(File.separatorChar));
                                // path is user.dir with its last element removed. For example,
                                // /opt/app/bin becomes /opt/app. If user.dir has no separator,
                                // lastIndexOf returns -1 and substring throws a
                                // StringIndexOutOfBoundsException before the dialog appears.
                                WorkflowOptionPane.showOptionDialog(WindowManager.getDefault().getMainWindow(),
                                        "Unable to start the simulation.\nPlease make sure that a \"pclient\" directory exists in the folder " + path, "Unknown Simulation Error",
                                        JOptionPane.DEFAULT_OPTION,
                                        JOptionPane.ERROR_MESSAGE,
                                        null, null, null);
                                break;
                            }
                        }
                    }
                }, false);
            }
        });
        // The handler returns at once, and the result dialog appears later from the dispatch
        // thread.
        thread.start();
    }

    private void checkboxVariableSimulationActionPerformed(java.awt.event.ActionEvent evt) {
        // With no active project, the click only changes the box on screen and nothing is stored.
        if (this.simManager.getActiveProject() != null) {
            this.simManager.getActiveProject().getSimulationSettings().setVariableSimulationEnabled(this.checkboxVariableSimulation.isSelected());
        }
    }

    void setPClientCheckmark(boolean check) {
        // setSelected fires no ActionEvent, so checkboxPClientActionPerformed does not run and the
        // project settings are not changed by this call.
        this.checkboxPClient.setSelected(check);
    }

    void enablePClientCheckmark(boolean enable) {
        // Changes only whether the PClient box can be clicked; its checked state and the project
        // settings stay as they are.
        this.checkboxPClient.setEnabled(enable);
    }

    private JCheckBox checkboxPClient;
    private javax.swing.JCheckBox checkboxVariableSimulation;
    private javax.swing.JLabel labelSimulate;
    private javax.swing.JButton buttonReStart;
}
