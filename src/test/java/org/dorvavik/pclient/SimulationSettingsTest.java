/*
 * Works the Simulation Settings dialog as a user would, through TestSupport. The dialog first
 * shows the default PClient and panel paths, and a browsed folder is accepted only if it holds a
 * file named pclient. Chosen paths reach Installer only on OK, and Revert to Default brings back
 * the defaults. Without an active project the action opens nothing. The dialog's text fields and
 * buttons are read by reflection under their field names, so renaming them in the dialog class
 * breaks this test.
 */
package org.dorvavik.pclient;

import static org.dorvavik.pclient.TestSupport.*;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Dialog;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.JButton;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.dorvavik.core.project.ProjectBaseAction;
import org.dorvavik.pclient.simulation.actions.SimulationSettingsMenuAction;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.openide.util.actions.SystemAction;

class SimulationSettingsTest {

    private static final String TITLE = "Simulation Settings";

    @TempDir
    Path folder;

    /**
     * performAction is queued on the event thread because the dialog may be modal and would block
     * the caller; waitForDialog then polls for the window by its title.
     */
    private Dialog open(SimulationSettingsMenuAction action) throws InterruptedException {
        SwingUtilities.invokeLater(action::performAction);
        return waitForDialog(TITLE);
    }

    @Test
    void browseStoresOnOkOnlyAndRevertsToDefaults() throws Exception {
        startModules();
        activate(folder.resolve("project"));
        SimulationSettingsMenuAction action = SystemAction.get(SimulationSettingsMenuAction.class);
        // An empty folder and a folder holding a file named pclient, the two cases that the browse
        // check must tell apart.
        File noPClient = Files.createDirectories(folder.resolve("empty")).toFile();
        File pclientFolder = Files.createDirectories(folder.resolve("bin")).toFile();
        Files.createFile(pclientFolder.toPath().resolve("pclient"));
        File panels = Files.createDirectories(folder.resolve("panels")).toFile();

        Dialog dialog = open(action);
        JTextField pclientPath = field(dialog, "textfieldPClientPath");
        JTextField panelsPath = field(dialog, "textFieldOpusPanelsPath");
        assertEquals(Installer.GetDefaultPClientPath(), pclientPath.getText());
        assertEquals(Installer.GetDefaultPClientPanelPath(), panelsPath.getText());

        // a folder without the PClient program is refused
        click(field(dialog, "buttonBrowsePClientPath"));
        choose(noPClient);
        dismiss("PClient not found in selected directory! No new path selected.");
        assertEquals(Installer.GetDefaultPClientPath(), pclientPath.getText());

        click(field(dialog, "buttonBrowsePClientPath"));
        choose(pclientFolder);
        // The text field is updated on the event thread after the chooser closes, so the test
        // polls for the new text instead of reading it at once.
        waitFor("PClient folder shown", () -> pclientFolder.getPath().equals(pclientPath.getText()));
        click(field(dialog, "buttonBrowsePanelsPath"));
        choose(panels);
        waitFor("panels folder shown", () -> panels.getPath().equals(panelsPath.getText()));
        assertTrue(((JButton) field(dialog, "buttonOK")).isEnabled());
        clickAndWait(dialog, "OK");
        assertFalse(dialog.isShowing());
        assertEquals(pclientFolder.getPath(), Installer.getPClientPath());
        assertEquals(panels.getPath(), Installer.getPClientPanelPath());

        // Cancel stores nothing
        dialog = open(action);
        // Revert only changes the dialog's fields; Cancel then discards them, so the stored path
        // stays the folder chosen in the previous round.
        clickAndWait(dialog, "Revert to Default");
        clickAndWait(dialog, "Cancel");
        assertEquals(pclientFolder.getPath(), Installer.getPClientPath());

        // Revert shows the defaults, OK stores them
        dialog = open(action);
        clickAndWait(dialog, "Revert to Default");
        assertEquals(Installer.GetDefaultPClientPanelPath(), ((JTextField) field(dialog, "textFieldOpusPanelsPath")).getText());
        clickAndWait(dialog, "OK");
        assertEquals(Installer.GetDefaultPClientPath(), Installer.getPClientPath());
        assertEquals(Installer.GetDefaultPClientPanelPath(), Installer.getPClientPanelPath());

        // without an active project nothing opens
        SwingUtilities.invokeAndWait(() -> {
            // Both steps run in one event-thread task, so the action already sees no active
            // project; findDialog returns null only if no showing dialog has the title.
            ProjectBaseAction.setActiveProject(null);
            action.performAction();
        });
        assertNull(findDialog(TITLE));
    }
}
