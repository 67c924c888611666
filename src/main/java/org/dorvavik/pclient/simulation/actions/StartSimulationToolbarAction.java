/*
 * Supplies the toolbar component for the simulation: the shared SimulationToolbarPanel instance.
 * Before returning the panel, it registers it with the SimulationManager singleton so the manager
 * holds a reference to it. The menu icon follows the same branding-then-fallback rule as the start
 * actions.
 */
package org.dorvavik.pclient.simulation.actions;

import java.awt.Component;

import org.openide.util.actions.Presenter;
import org.dorvavik.core.branding.handler.api.IBrandingModuleHandler;
import org.dorvavik.core.branding.handler.impl.BrandingHandlerImpl;
import org.dorvavik.core.project.ProjectBaseAction;
import org.dorvavik.pclient.simulation.SimulationManager;
import org.dorvavik.pclient.simulation.SimulationToolbarPanel;

public final class StartSimulationToolbarAction extends ProjectBaseAction implements Presenter.Toolbar {

	public StartSimulationToolbarAction() {
		super(false);
	}

	public String getName() {
		return "Simulation Toolbar";
	}

	@Override
	public Component getToolbarPresenter() {
		SimulationManager simMan = SimulationManager.getInstance();
		SimulationToolbarPanel pan = SimulationToolbarPanel.getInstance();
		// link the toolbar panel and the simulation manager with each other
		simMan.setToolbarPanel(pan);

		return pan;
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
