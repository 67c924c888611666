/*
 * Launches an external graph history executable as a child process from a menu action, unless one
 * launched earlier is still alive. The launched Process is kept in a static field shared by all
 * instances, so the liveness check sees a process started by any instance of this action. The
 * child runs in its own folder with PATH and QT_PLUGIN_PATH pointed at the shared library folder.
 * It gets a dark stylesheet argument when the dark look and feel is active, and extra PATH entries
 * when the test flag is enabled.
 */
package org.dorvavik.pclient.simulation.actions;

import java.io.File;
import java.io.IOException;
import java.util.Map;

import org.dorvavik.core.project.ProjectBaseAction;
import org.dorvavik.core.test.application.ApplicationTestInterface;
import org.dorvavik.pclient.Installer;
import org.dorvavik.utilities.logging.DorvavikLogger;
import org.dorvavik.utilities.ui.DorvavikUIManager;

public final class StartGraphHistoryToolMenuAction extends ProjectBaseAction {

    private static final String GRAPH_HISTORY_TOOL_PATH = Installer.PCLIENT_SIMULATION_PATH + File.separator
            + "graph_history_tool";
    private static final String GRAPH_HISTORY_TOOL_NAME = "graphHistoryTool";
    private static final String GRAPH_HISTORY_TOOL_EXTENSION = ".exe";
    private static final String SHARED_LIBRARY_PATH = org.dorvavik.shared_libraries.Installer.SHARED_LIBRARIES_PATH;
    
    /**
     * Last launched tool process: null until the first start succeeds, kept after the process
     * exits and replaced on the next start.
     */
    private static Process GRAPH_HISTORY_TOOL_PROCESS = null;
    /**
     * Exit code stored by the last liveness check that found the process finished; 0 until such a
     * check happens.
     */
    private static int GRAPH_HISTORY_TOOL_PROCESS_RESULT = 0;

    public StartGraphHistoryToolMenuAction() {
        super(true);
    }

    @Override
    public String getName() {
        return "Start Graph History Tool";
    }

    @Override
    public void performAction() {
        if (!isGraphHistoryToolRunning()) {
            String stylesheet = "";
            if (DorvavikUIManager.getDefault().isDarkLAF()) {
                 stylesheet = "-stylesheet=" +
                 org.dorvavik.shared_libraries.Installer.SHARED_LIBRARIES_PATH +
                 "/stylesheet/QTDark.stylesheet";
            }
            final String processBuilderPath = GRAPH_HISTORY_TOOL_PATH + File.separator + GRAPH_HISTORY_TOOL_NAME + GRAPH_HISTORY_TOOL_EXTENSION;
            // The stylesheet argument is always passed, as an empty string when the light look and
            // feel is active.
            ProcessBuilder graphHistoryToolProcessBuilder = new ProcessBuilder(processBuilderPath, stylesheet);
            graphHistoryToolProcessBuilder.directory(new File(GRAPH_HISTORY_TOOL_PATH));
            // Nothing reads the tool's own output, so it is discarded rather than left to fill a pipe.
            graphHistoryToolProcessBuilder.redirectOutput(ProcessBuilder.Redirect.DISCARD).redirectError(ProcessBuilder.Redirect.DISCARD);
            Map<String, String> env = graphHistoryToolProcessBuilder.environment();
            // Replaces the inherited PATH, so the child resolves libraries only from the shared
            // library folder unless the test branch below appends more.
            env.put("PATH", SHARED_LIBRARY_PATH);
            if(ApplicationTestInterface.ENABLE_QT_APP_WITH_SQUISH) {
                env.put("SQUISH_PREFIX", ApplicationTestInterface.SQUISH_PATH);
                // Appends the prefix's bin folder with a ';' separator, giving for example
                // "<shared>;<prefix>\bin".
                env.put("PATH", env.get("PATH") + ";" + env.get("SQUISH_PREFIX") + "\\bin");
                DorvavikLogger.info("SQUISH_PREFIX := " + env.get("SQUISH_PREFIX"));
                DorvavikLogger.info("PATH := " + env.get("PATH"));
            }

            env.put("QT_PLUGIN_PATH", SHARED_LIBRARY_PATH);

            try {
                GRAPH_HISTORY_TOOL_PROCESS = graphHistoryToolProcessBuilder.start();
                // A failed start throws IOException instead of returning null, and the static
                // field then keeps its previous value.
                if (null != GRAPH_HISTORY_TOOL_PROCESS) {
                    DorvavikLogger.info("Graph History Tool process created");
                }
            } catch (IOException e) {
                DorvavikLogger.severe("Caught I/O exception ", e);
            }
        }
    }
    
    /**
     * Returns whether the Graph History Tool process is running.
     *
     * @return true, if the Graph History Tool process is running; false, otherwise
     */
    private boolean isGraphHistoryToolRunning() {
        boolean isRunning = false;
        
        if (null != GRAPH_HISTORY_TOOL_PROCESS) {
            try {
                // exitValue throws while the process is still running, so reaching the catch marks
                // it as running; a normal return means it has ended and its code is recorded.
                GRAPH_HISTORY_TOOL_PROCESS_RESULT = GRAPH_HISTORY_TOOL_PROCESS.exitValue();
            } catch (final Exception ex) {
                isRunning = true;
            }
        }
        
        return isRunning;
    }
}
