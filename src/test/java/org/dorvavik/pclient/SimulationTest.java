/*
 * Checks SimulationManager and the simulation menu and toolbar actions end to end. Each start
 * launches a program from PCLIENT_SIMULATION_PATH that writes its command-line arguments to a
 * console log there. The tests read those logs back and look for the lines the module relays to
 * standard output, which TestSupport.OUTPUT captures. Projects come from TestSupport.activate with
 * chosen settings, and the CAN warning, message boxes and toolbar parts are worked on the event
 * thread. The manager is a shared singleton and programs from an earlier test may still run, so
 * logs are deleted before each test and every check waits with a timeout.
 */
package org.dorvavik.pclient;

import static org.dorvavik.pclient.TestSupport.*;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Dialog;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.SwingUtilities;

import org.dorvavik.core.DorvavikPreferences;
import org.dorvavik.core.project.ProjectBaseAction;
import org.dorvavik.core.project.projekt.DmProjekt;
import org.dorvavik.pclient.simulation.SimulationManager;
import org.dorvavik.pclient.simulation.actions.StartGraphHistoryToolMenuAction;
import org.dorvavik.pclient.simulation.actions.StartPclientSimulationMenuAction;
import org.dorvavik.pclient.simulation.actions.StartSimulationToolbarAction;
import org.dorvavik.pclient.simulation.actions.StartVariableSimulationMenuAction;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.openide.util.actions.SystemAction;

class SimulationTest {

    private static final String NOT_STARTED = "Simulation not started!";

    @TempDir
    Path folder;

    /**
     * The single manager instance; a PClient it started stays known to it across calls, which the
     * config file test relies on to see the previous run stopped.
     */
    private final SimulationManager manager = SimulationManager.getInstance();
    /**
     * The launched PClient writes each argument on its own line here and ends with the line
     * project folder found; varsimLog receives the variable simulation's lines.
     */
    private final File pclientLog = new File(Installer.PCLIENT_SIMULATION_PATH, "pclient_console_output.txt");
    private final File varsimLog = new File(Installer.PCLIENT_SIMULATION_PATH, "varsim_console_output.txt");

    @BeforeEach
    void startModulesWithoutLogs() {
        startModules();
        // Auto-save is on by default, so a start saves a modified project; tests that switch it
        // off check that the project stays modified.
        DorvavikPreferences.setString("ProjectAutoSaveUpdater", "true");
        // Old logs are removed so that a wait on their content cannot be met by an earlier run.
        pclientLog.delete();
        varsimLog.delete();
    }

    /** The arguments that the PClient stand-in wrote, once it is done writing. */
    private List<String> pclientArguments() throws InterruptedException {
        // Waits for the final line because the program writes the log while it runs; split with
        // limit -1 keeps the empty string after the last newline, so the list ends with an empty
        // entry.
        waitFor(pclientLog.getName(), () -> read(pclientLog).endsWith("project folder found\n"));
        return List.of(read(pclientLog).split("\n", -1));
    }

    /** Waits until a stand-in program wrote these lines. */
    private static void assertLog(File log, String... lines) throws InterruptedException {
        String expected = String.join("\n", lines) + "\n";
        // waitUntil only waits, for up to 15 s; the assertEquals after it turns a timeout into a
        // failure that shows the expected and the actual text.
        waitUntil(() -> expected.equals(read(log)));
        assertEquals(expected, read(log));
    }

    private Process startPClient() throws Exception {
        // Runs on the event thread through onEdt and returns the started Process, so a caller can
        // later check whether it is still alive.
        return onEdt(() -> manager.startPClientSimulation(false));
    }

    @Test
    void pclientMenuSavesWarnsStartsAndRelays() throws Exception {
        DmProjekt project = activate(folder, "canHardwareType=1");
        // Changed before the start so that project.properties can show afterwards whether the
        // start saved the project.
        project.getSimulationSettings().setVariableSimulationEnabled(false);
        StartPclientSimulationMenuAction action = SystemAction.get(StartPclientSimulationMenuAction.class);

        SwingUtilities.invokeLater(action::performAction);
        Dialog warning = waitForDialog("CAN Warning");
        JButton proceed = find(warning, JButton.class, "Proceed");
        assertFalse(proceed.isEnabled());
        clickAndWait(warning, "I agree");
        assertTrue(proceed.isEnabled());
        clickAndWait(warning, "I agree");
        assertFalse(proceed.isEnabled());
        clickAndWait(warning, "I agree");
        clickAndWait(warning, "Proceed");

        // Expected arguments for this project: the terminal_files folder that activate creates,
        // a6s.conf, panel.xml under a6s in the current panel path, PEAK for canHardwareType 1, and
        // the console log name.
        assertLog(pclientLog, "--project", folder.resolve("terminal_files").toString(), "--configFile", "a6s.conf",
                "--deviceTemplate", Installer.getPClientPanelPath() + "/a6s/panel.xml", "--CANInterface", "PEAK",
                "--noCANError", "--jsDebugMode", "false", "--consoleLogFile", "pclient_console_output.txt", "",
                "project folder found");
        // With auto-save on, the start saved the project, so it is no longer modified and the file
        // holds the setting changed above.
        assertFalse(project.isModified());
        assertTrue(read(folder.resolve("project.properties").toFile()).contains("variableSimulationEnabled=false"));
        // The module prefixes each relayed PClient line with [PClient], including the arguments
        // the program echoes and its closing Output Done line.
        waitFor("relayed log", () -> output().contains("[PClient] --CANInterface\n")
                && output().contains("[PClient] PClient: Output Done"));

        // Cancel in the CAN warning stops the start; with auto-save off a changed project is not saved
        DorvavikPreferences.setString("ProjectAutoSaveUpdater", "false");
        // A change made after the first save, so the project is modified again when this start is
        // cancelled.
        project.getSimulationSettings().setVariableSimulationEnabled(true);
        SwingUtilities.invokeLater(action::performAction);
        clickAndWait(waitForDialog("CAN Warning"), "Cancel");
        dismiss(NOT_STARTED);
        assertTrue(project.isModified());
    }

    @Test
    void menusReportASimulationThatCouldNotStart() throws Exception {
        activate(folder);
        // With the PClient path set to an empty folder, both menu actions report that the
        // simulation was not started.
        Installer.SetPClientPath(Files.createDirectories(folder.resolve("empty")).toString());

        SwingUtilities.invokeLater(SystemAction.get(StartPclientSimulationMenuAction.class)::performAction);
        dismiss(NOT_STARTED);
        SwingUtilities.invokeLater(SystemAction.get(StartVariableSimulationMenuAction.class)::performAction);
        dismiss(NOT_STARTED);
    }

    @Test
    void variableSimulationMenuStartsAndRelays() throws Exception {
        activate(folder, "localPClient=false", "canHardwareType=1");

        SwingUtilities.invokeLater(SystemAction.get(StartVariableSimulationMenuAction.class)::performAction);

        assertLog(varsimLog, "", "-a=127.0.0.1:5000", "");
        waitFor("relayed log", () -> output().contains("[Variable Simulation] -a=127.0.0.1:5000\n"));
    }

    @Test
    void variableSimulationUsesCanOnlyForALocalPClient() throws Exception {
        // Only the CAN type changes from the sample here, and the variable simulation's log then
        // begins with use_can.
        activate(folder, "canHardwareType=2");

        onEdt(() -> manager.startVariableSimulation(false));

        assertLog(varsimLog, "use_can", "", "");
    }

    @Test
    void configFileFollowsDisplaySizeAndCanTypeMapsToInterface() throws Exception {
        // Each row holds width, height, canHardwareType, the expected config file and the expected
        // CAN interface. For example, 480x272 gives a3s.conf, 272x480 gives a3sp.conf, and 640x480
        // gives an empty config name. CAN types 1 and 2 give PEAK and KVASER, while 0 and 3 give
        // NO_CAN.
        String[][] cases = {{"480", "272", "0", "a3s.conf", "NO_CAN"}, {"272", "480", "1", "a3sp.conf", "PEAK"},
            {"480", "800", "2", "a6sp.conf", "KVASER"}, {"1280", "800", "3", "a8s.conf", "NO_CAN"},
            {"800", "1280", "0", "a8sp.conf", "NO_CAN"}, {"640", "480", "0", "", "NO_CAN"}};
        Process running = null;
        for (String[] c : cases) {
            // Each case gets its own project folder, such as 480x272-0, so the projects do not
            // share files.
            activate(folder.resolve(c[0] + "x" + c[1] + "-" + c[2]), "displayWidth=" + c[0], "displayHeight=" + c[1],
                    "canHardwareType=" + c[2]);
            pclientLog.delete();
            // Starting while the PClient from the previous case runs must stop that one first;
            // isAlive is checked right after the new start returns.
            Process started = startPClient();
            if (running != null) {
                assertFalse(running.isAlive(), "a running PClient is stopped first");
            }
            List<String> arguments = pclientArguments();
            // The value is the argument that follows its option, found with indexOf.
            assertEquals(c[3], arguments.get(arguments.indexOf("--configFile") + 1));
            assertEquals(c[4], arguments.get(arguments.indexOf("--CANInterface") + 1));
            running = started;
        }
    }

    @Test
    void startConfiguredSimulationsReturnCodes() throws Exception {
        // Each step sets up a project that leads to one return code: no active project, both
        // simulations disabled, then an empty PClient path.
        SwingUtilities.invokeAndWait(() -> ProjectBaseAction.setActiveProject(null));
        assertEquals(SimulationManager.ERROR_SIM_NO_ACTIVE_PROJECT, manager.startConfiguredSimulations());

        activate(folder, "pclientEnabled=false", "variableSimulationEnabled=false");
        assertEquals(SimulationManager.ERROR_SIM_NOTHING_SELECTED, manager.startConfiguredSimulations());

        activate(folder.resolve("error"));
        Installer.SetPClientPath(Files.createDirectories(folder.resolve("empty")).toString());
        // The start runs on the event thread through onEdt; the cast unboxes the result so that
        // assertEquals compares ints.
        assertEquals(SimulationManager.ERROR_SIM_START_ERROR, (int) onEdt(manager::startConfiguredSimulations));

        // a cancelled CAN warning starts neither simulation
        startModules();
        // canHardwareType=1 makes the start show the CAN warning.
        activate(folder.resolve("can"), "canHardwareType=1");
        AtomicInteger result = new AtomicInteger(-1);
        // Queued on the event thread because the modal warning blocks the start until Cancel is
        // clicked; result stays -1 until the call returns.
        SwingUtilities.invokeLater(() -> result.set(manager.startConfiguredSimulations()));
        clickAndWait(waitForDialog("CAN Warning"), "Cancel");
        waitFor("the start to return", () -> result.get() != -1);
        assertEquals(SimulationManager.ERROR_SIM_START_CANCELLED, result.get());
        // Gives any program a start might have launched time to write its log before the check
        // below.
        Thread.sleep(500);
        // a reader left from an earlier test may create an empty log; a started program writes to it
        assertEquals("", read(pclientLog) + read(varsimLog));
    }

    @Test
    void toolbarFollowsProjectAndStartsCheckedSimulations() throws Exception {
        // Built before any project is active, so the checks show the toolbar reacting to
        // setActiveProject.
        SimulationToolbarPanelParts toolbar = new SimulationToolbarPanelParts();
        SwingUtilities.invokeAndWait(() -> ProjectBaseAction.setActiveProject(null));
        assertFalse(toolbar.restart.isEnabled() || toolbar.pclient.isEnabled() || toolbar.varsim.isEnabled());

        DmProjekt project = activate(folder, "variableSimulationEnabled=false");
        assertTrue(toolbar.restart.isEnabled() && toolbar.pclient.isEnabled() && toolbar.varsim.isEnabled());
        assertTrue(toolbar.pclient.isSelected());
        assertFalse(toolbar.varsim.isSelected());

        // Checking the variable simulation box writes the setting into the project and marks the
        // project modified.
        SwingUtilities.invokeAndWait(toolbar.varsim::doClick);
        assertTrue(project.getSimulationSettings().isVariableSimulationEnabled());
        assertTrue(project.isModified());
        click(toolbar.restart);
        pclientArguments();
        // One restart click starts both programs; here the variable simulation's log holds only
        // empty lines, unlike the address and use_can runs above.
        assertLog(varsimLog, "", "", "");
        // restarting the PClient leaves the running variable simulation's relay alone
        int relayed = output().length();
        startPClient();
        assertFalse(output().substring(relayed).contains("Variable Simulation: Output Done"));
        // The restart saved the project because auto-save was on, so the toggled setting reached
        // project.properties.
        assertFalse(project.isModified());
        assertTrue(read(folder.resolve("project.properties").toFile()).contains("variableSimulationEnabled=true"));

        // Unchecking both boxes leaves nothing to start, so the restart reports No Simulation
        // enabled.
        SwingUtilities.invokeAndWait(() -> {
            toolbar.varsim.doClick();
            toolbar.pclient.doClick();
        });
        DorvavikPreferences.setString("ProjectAutoSaveUpdater", "false");
        click(toolbar.restart);
        dismiss("No Simulation enabled");
        assertTrue(project.isModified(), "with auto-save off a changed project is not saved");

        SwingUtilities.invokeAndWait(toolbar.pclient::doClick);
        // With the PClient checked again but an empty PClient path, the restart fails and reports
        // Unknown Simulation Error.
        Installer.SetPClientPath(Files.createDirectories(folder.resolve("empty")).toString());
        click(toolbar.restart);
        dismiss("Unknown Simulation Error");

        SwingUtilities.invokeAndWait(() -> ProjectBaseAction.setActiveProject(null));
        // a click that comes in just as the project is closed
        SwingUtilities.invokeLater(() -> toolbar.restart.getActionListeners()[0].actionPerformed(null));
        dismiss("No Project is active");
    }

    /** The Simulation toolbar as the host shows it. */
    private static final class SimulationToolbarPanelParts {
        final JButton restart;
        final JCheckBox pclient;
        final JCheckBox varsim;

        SimulationToolbarPanelParts() throws Exception {
            // The panel comes from the toolbar action's presenter, built on the event thread; its
            // private fields are read by reflection, so they must keep these names.
            Object panel = onEdt(() -> SystemAction.get(StartSimulationToolbarAction.class).getToolbarPresenter());
            restart = field(panel, "buttonReStart");
            pclient = field(panel, "checkboxPClient");
            varsim = field(panel, "checkboxVariableSimulation");
        }
    }

    @Test
    void graphHistoryToolStartsOnceWhileRunning() throws Exception {
        // The tool adds one line to this log on each start, so the line count tells how many times
        // it started.
        File log = new File(Installer.GRAPH_HISTORY_TOOL_PATH, "graph_history_tool.log");
        log.delete();
        StartGraphHistoryToolMenuAction action = SystemAction.get(StartGraphHistoryToolMenuAction.class);

        action.performAction();
        waitFor("tool started", () -> read(log).lines().count() == 1);
        // A second start while the first tool still runs must not launch another one; the sleep
        // gives a wrongly started tool time to write its line.
        action.performAction();
        Thread.sleep(500);
        assertEquals(1, read(log).lines().count());

        // Repeats the action until the first tool has ended and a new one starts, which adds the
        // second line.
        waitFor("tool started again after it ended", () -> {
            action.performAction();
            return read(log).lines().count() == 2;
        });
    }
}
