/*
 * Runs the PClient simulation from a menu action. A background thread first saves the active
 * project if it has unsaved changes and auto-save is on, then hands the start of the simulation to
 * the UI dispatch thread. The save finishes before the start is queued, so the simulation reads
 * the saved state. If SimulationManager returns no process, an information dialog tells the user
 * the simulation did not start. The menu icon comes from branding, with a bundled play icon as
 * fallback.
 */
package org.dorvavik.pclient.simulation.actions;

import javax.swing.JOptionPane;

import org.openide.windows.WindowManager;
import org.dorvavik.core.DorvavikPreferences;
import org.dorvavik.core.branding.handler.api.IBrandingModuleHandler;
import org.dorvavik.core.branding.handler.impl.BrandingHandlerImpl;
import org.dorvavik.core.project.ProjectBaseAction;
import org.dorvavik.core.project.projekt.DmProjekt;
import org.dorvavik.core.project.workflow.gui.WorkflowOptionPane;
import org.dorvavik.core.versioning.VersionControlSystemFactory;
import org.dorvavik.pclient.simulation.SimulationManager;
import org.dorvavik.utilities.thread.ThreadUtils;

/**
 * The class implements the PClient simulation as menu action.
 */
public final class StartPclientSimulationMenuAction extends ProjectBaseAction {
    public StartPclientSimulationMenuAction() {
        super(false);
    }

    @Override
    public String getName() {
        return "Start PClient Simulation";
    }

    /**
     * Starts the simulation of the PClient project in a separate thread.
     */
    @Override
    public void performAction() {
        // The save and any commit run off the calling thread, so a slow save does not block the
        // UI.
        final Thread thread = new Thread(new Runnable() {

            @Override
            public void run() {
                final DmProjekt activeProject = getActiveProject();
                // With no active project nothing is saved, but the simulation start is still
                // attempted.
                if (activeProject != null) {
                    // Saves so the simulation sees the current state, unless auto-save is off;
                    // whether the save also commits comes from the version control preferences.
                    if (activeProject.isModified() && DorvavikPreferences.getBoolean("ProjectAutoSaveUpdater", true)) { // save before, so that actual state is simulated
                        boolean commitOnSimulate = VersionControlSystemFactory.getDefault().getVersionControlSystemHandler().getPreferences().isCommitOnSimulate();
                        activeProject.saveProject(true, commitOnSimulate);
                    }
                }

                // The start and the possible dialog are posted to the dispatch thread because the
                // dialog is a Swing component.
                ThreadUtils.runInDispatchThread(new Runnable() {

                    @Override
                    public void run() {
                        final SimulationManager simMan = SimulationManager.getInstance();
                        // A null process is the only failure this code checks; the dialog gives
                        // the user no cause.
                        final Process p = simMan.startPClientSimulation(true);
                        if (p == null) {
                            final String message = "Simulation was not started!";
                            final String title = "Simulation not started!";
                            WorkflowOptionPane.showOptionDialog(
                                    WindowManager.getDefault().getMainWindow(),
                                    message,
                                    title,
                                    JOptionPane.DEFAULT_OPTION,
                                    JOptionPane.INFORMATION_MESSAGE,
                                    null,
                                    null,
                                    null);
                        }

                    }
                }, false);
            }
        });
        thread.start();
    }

    @Override
    protected String iconResource() {
        String iconResourcePath = BrandingHandlerImpl.getDefault().getBrandingModuleHandler().getImageResourcePath(IBrandingModuleHandler.ToolIcon.PClient_Play);
        // An empty path from branding means no custom icon is set, so the bundled play icon is
        // used instead.
        if(iconResourcePath.isEmpty()){
            iconResourcePath = "org/dorvavik/pclient/simulation/resources/play.png";
        }
        return iconResourcePath;
    }
}
