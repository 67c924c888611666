/*
 * Opens the simulation settings dialog from a menu entry, centred on the application main window
 * and decorated with the branding icon. This happens only while SimulationManager has an active
 * project. The menu icon comes from branding, with a bundled fallback.
 */
package org.dorvavik.pclient.simulation.actions;

import org.dorvavik.core.branding.handler.api.IBrandingModuleHandler;
import org.dorvavik.core.branding.handler.impl.BrandingHandlerImpl;
import org.dorvavik.core.project.ProjectBaseAction;
import org.dorvavik.pclient.simulation.SimulationManager;
import org.dorvavik.pclient.simulation.SimulationSettingsExpertDialog;
import org.dorvavik.utilities.ui.UIUtils;

public final class SimulationSettingsMenuAction extends ProjectBaseAction {

	public SimulationSettingsMenuAction() {
		super(false);
	}

	public String getName() {
		return "Simulation Settings";
	}

	public void performAction() {
		// With no active project the action returns without any dialog or message.
		if (SimulationManager.getInstance().getActiveProject() != null) {
			// show settings dialog
			SimulationSettingsExpertDialog dialog = new SimulationSettingsExpertDialog(UIUtils.getRCPMainWindow(), true);
			UIUtils.decorateDialog(UIUtils.getRCPMainWindow(), dialog, BrandingHandlerImpl.getDefault()
					.getBrandingModuleHandler().getIcon());
			dialog.setVisible(true);
		}
	}

	protected String iconResource() {
		String iconResourcePath = BrandingHandlerImpl.getDefault().getBrandingModuleHandler()
				.getImageResourcePath(IBrandingModuleHandler.ToolIcon.PClient_Preferences);

		// The branding handler gives an empty path when no preference icon is branded, so the
		// bundled preference.png is used.
		if (iconResourcePath.isEmpty()) {
			iconResourcePath = "org/dorvavik/pclient/simulation/resources/preference.png";
		}

		return iconResourcePath;
	}

}
