/*
 * Starts the variable simulation from a menu entry, directly on the thread that calls
 * performAction. Unlike the PClient start action, it saves nothing and switches no threads. If
 * SimulationManager returns no process, an information dialog over the main window reports that
 * the simulation was not started.
 */
package org.dorvavik.pclient.simulation.actions;

import javax.swing.JOptionPane;

import org.openide.windows.WindowManager;
import org.dorvavik.core.branding.handler.api.IBrandingModuleHandler;
import org.dorvavik.core.branding.handler.impl.BrandingHandlerImpl;
import org.dorvavik.core.project.ProjectBaseAction;
import org.dorvavik.core.project.workflow.gui.WorkflowOptionPane;
import org.dorvavik.pclient.simulation.SimulationManager;

public final class StartVariableSimulationMenuAction extends ProjectBaseAction {

	public StartVariableSimulationMenuAction() {
		super(false);
	}

	public String getName() {
		return "Start Variable Simulation";
	}

	public void performAction() {
		// show the variable simulation
		SimulationManager simMan = SimulationManager.getInstance();

		// A null process is the only failure this action checks for. Any other result is taken as
		// a started simulation.
		Process p = simMan.startVariableSimulation(true);

		// show a information warning, if the simulation has not started
		if (p == null) {
			WorkflowOptionPane.showOptionDialog(WindowManager.getDefault().getMainWindow(),
					"Simulation was not started!", "Simulation not started!", JOptionPane.DEFAULT_OPTION,
					JOptionPane.INFORMATION_MESSAGE, null, null, null);
		}
	}

	protected String iconResource() {
		String iconResourcePath = BrandingHandlerImpl.getDefault().getBrandingModuleHandler()
				.getImageResourcePath(IBrandingModuleHandler.ToolIcon.PClient_Play);

		// An empty branding path falls back to the bundled play.png.
		if (iconResourcePath.isEmpty()) {
			iconResourcePath = "org/dorvavik/pclient/simulation/resources/play.png";
		}

		return iconResourcePath;
	}

}
