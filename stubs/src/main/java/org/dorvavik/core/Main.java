package org.dorvavik.core;

import java.awt.BorderLayout;
import java.io.File;
import java.io.IOException;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

import org.dorvavik.core.project.ProjectBaseAction;
import org.dorvavik.core.project.projekt.DmProjekt;
import org.dorvavik.pclient.simulation.actions.SimulationSettingsMenuAction;
import org.dorvavik.pclient.simulation.actions.StartGraphHistoryToolMenuAction;
import org.dorvavik.pclient.simulation.actions.StartPclientSimulationMenuAction;
import org.dorvavik.pclient.simulation.actions.StartSimulationToolbarAction;
import org.dorvavik.pclient.simulation.actions.StartVariableSimulationMenuAction;
import org.openide.util.SharedClassObject;
import org.openide.util.actions.CallableSystemAction;
import org.openide.util.actions.SystemAction;
import org.openide.windows.WindowManager;

/**
 * Stand-in for the host tool's start: starts the modules, opens the project folder given as the
 * argument (optional) and shows the main window with the Simulation menu and toolbar.
 */
public final class Main {

    private Main() {
    }

    public static void main(String[] args) throws IOException {
        SharedClassObject.findObject(org.dorvavik.shared_libraries.Installer.class, true).restored();
        SharedClassObject.findObject(org.dorvavik.pclient.Installer.class, true).restored();
        DmProjekt project = args.length > 0 ? new DmProjekt(new File(args[0])) : null;
        SwingUtilities.invokeLater(() -> {
            JFrame window = (JFrame) WindowManager.getDefault().getMainWindow();
            JMenu menu = new JMenu("Simulation");
            for (Class<? extends CallableSystemAction> action : List.of(StartPclientSimulationMenuAction.class,
                    StartVariableSimulationMenuAction.class, SimulationSettingsMenuAction.class,
                    StartGraphHistoryToolMenuAction.class)) {
                menu.add(SystemAction.get(action).getMenuPresenter());
            }
            JMenuBar menuBar = new JMenuBar();
            menuBar.add(menu);
            window.setJMenuBar(menuBar);
            JToolBar toolBar = new JToolBar();
            toolBar.add(SystemAction.get(StartSimulationToolbarAction.class).getToolbarPresenter());
            window.getContentPane().add(toolBar, BorderLayout.NORTH);
            ProjectBaseAction.setActiveProject(project);
            window.setTitle("pclient");
            window.setSize(800, 500);
            window.setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
            window.setVisible(true);
        });
    }
}
