/*
 * Starts the PClient simulation from a menu entry. A background thread first saves the active
 * project, but only when it has unsaved changes and the "ProjectAutoSaveUpdater" preference is on
 * (it defaults to true). It then hands the start request to the Swing dispatch thread, so the
 * start is requested only after the save has returned. If SimulationManager returns no process, an
 * information dialog is shown.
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

public final class StartPclientSimulationMenuAction extends ProjectBaseAction {

	public StartPclientSimulationMenuAction() {
		super(false);
	}

	public String getName() {
		return "Start PClient Simulation";
	}

	public void performAction() {
		// performAction returns as soon as this thread is started. The save and the start request
		// run one after the other on that thread, never at the same time.
		Thread thread = new Thread(new Runnable() {

			@Override
			public void run() {

				// save the active project
				DmProjekt activeProject = getActiveProject();
				// The project is saved only when it has unsaved changes and auto-save is on.
				if (null != activeProject && activeProject.isModified()
						&& DorvavikPreferences.getBoolean("ProjectAutoSaveUpdater", true)) {

					// Whether the save also commits comes from the version control handler's
					// preferences. The value is passed straight to saveProject.
					boolean commitOnSimulate = VersionControlSystemFactory.getDefault().getVersionControlSystemHandler()
							.getPreferences().isCommitOnSimulate();

					activeProject.saveProject(commitOnSimulate);
				}

				// show the pclient simulation
				ThreadUtils.runInDispatchThread(new Runnable() {
					@Override
					public void run() {

						SimulationManager simMan = SimulationManager.getInstance();

						// A null process is the only sign of failure checked here. It leads to the
						// "not started" dialog below.
						Process p = simMan.startPClientSimulation(true);

						// show a information warning, if the simulation
						// has not started
						if (p == null) {
							WorkflowOptionPane.showOptionDialog(WindowManager.getDefault().getMainWindow(),
									"Simulation was not started!", "Simulation not started!",
									JOptionPane.DEFAULT_OPTION, JOptionPane.INFORMATION_MESSAGE, null, null,
									null);
						}
					}

				}, false);

			}
		});

		thread.start();
	}

	protected String iconResource() {
		String iconResourcePath = BrandingHandlerImpl.getDefault().getBrandingModuleHandler()
				.getImageResourcePath(IBrandingModuleHandler.ToolIcon.PClient_Play);

		// An empty path from the branding handler means no branded icon is set, so the bundled
		// play.png is used.
		if (iconResourcePath.isEmpty()) {
			iconResourcePath = "org/dorvavik/pclient/simulation/resources/play.png";
		}

		return iconResourcePath;
	}

}
