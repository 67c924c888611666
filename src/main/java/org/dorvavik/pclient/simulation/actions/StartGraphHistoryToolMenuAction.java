package org.dorvavik.pclient.simulation.actions;

import java.io.File;
import java.io.IOException;
import java.util.Map;

import org.dorvavik.core.project.ProjectBaseAction;
import org.dorvavik.core.test.application.ApplicationTestInterface;
import org.dorvavik.shared_libraries.Installer;
import org.dorvavik.utilities.logging.DorvavikLogger;
import org.dorvavik.utilities.ui.DorvavikUIManager;

/**
 * Start the graph history tool in a separate process.
 */
public final class StartGraphHistoryToolMenuAction extends ProjectBaseAction {

	/** The name of the graph history tool executable */
	private static final String GRAPH_HISTORY_TOOL_NAME = "graphHistoryTool";
	private static final String GRAPH_HISTORY_TOOL_EXTENSION = ".exe";

	/** The absolute path the the dorvavik shared libraries directory */
	private static final String SHARED_LIBRARY_PATH = Installer.SHARED_LIBRARIES_PATH;

	/** The graph history tool process */
	private static Process GRAPH_HISTORY_TOOL_PROCESS = null;

	private static int GRAPH_HISTORY_TOOL_PROCESS_RESULT = 0;

	public StartGraphHistoryToolMenuAction() {
		super(true);
	}

	public String getName() {
		return "Start Graph History Tool";
	}

	/**
	 * A new process is started only if none was started before or the last one has exited.
	 */
	public void performAction() {
		// only start the graph history tool if it is not running
		if (!this.isGraphHistoryToolRunning()) {

			// if we are in dark modus we want a dark stylesheet
			// for the pclient
			String stylesheet = "";
			if (DorvavikUIManager.getDefault().isDarkLAF()) {
				stylesheet = "-stylesheet=" + Installer.SHARED_LIBRARIES_PATH + "/stylesheet/QTDark.stylesheet";
			}

			// Arguments for the processBuilder
			String processBuilderPath = org.dorvavik.pclient.Installer.GRAPH_HISTORY_TOOL_PATH + File.separator
					+ GRAPH_HISTORY_TOOL_NAME + GRAPH_HISTORY_TOOL_EXTENSION;

			ProcessBuilder graphHistoryToolProcessBuilder = new ProcessBuilder(processBuilderPath, stylesheet);

			graphHistoryToolProcessBuilder.directory(new File(org.dorvavik.pclient.Installer.GRAPH_HISTORY_TOOL_PATH));
			// Nothing reads the tool's own output, so it is discarded rather than left to fill a pipe.
			graphHistoryToolProcessBuilder.redirectOutput(ProcessBuilder.Redirect.DISCARD)
					.redirectError(ProcessBuilder.Redirect.DISCARD);

			Map<String, String> env = graphHistoryToolProcessBuilder.environment();

			// Replaces the inherited PATH instead of extending it, so the tool searches only the
			// shared library directory.
			env.put("PATH", SHARED_LIBRARY_PATH);

			// Setting up SQUISH
			if (ApplicationTestInterface.ENABLE_QT_APP_WITH_SQUISH) {
				// Insert the absolute SQUISH_PATH
				env.put("SQUISH_PREFIX", ApplicationTestInterface.SQUISH_PATH);
				// Uses the Windows separator ';' and a backslash, matching the .exe launched here.
				env.put("PATH", env.get("PATH") + ";" + env.get("SQUISH_PREFIX") + "\\bin");
				DorvavikLogger.info("SQUISH_PREFIX := " + env.get("SQUISH_PREFIX"));
				DorvavikLogger.info("PATH := " + env.get("PATH"));
			}

			env.put("QT_PLUGIN_PATH", SHARED_LIBRARY_PATH);

			try {
				// If start throws, the field keeps its previous, already exited process, and the
				// next call tries again.
				GRAPH_HISTORY_TOOL_PROCESS = graphHistoryToolProcessBuilder.start();
				if (null != GRAPH_HISTORY_TOOL_PROCESS) {
					DorvavikLogger.info("Graph History Tool process created");
				}
			} catch (IOException e) {
				DorvavikLogger.severe("Caught I/O exception ", e);
			}
		}
	}

	/**
	 * @return true if the graphHistoryTool is running.
	 */
	private boolean isGraphHistoryToolRunning() {
		// Process.exitValue throws IllegalThreadStateException while the process is still running,
		// and that exception is the running signal. A null process means the tool was never
		// started.
		boolean isRunning = false;

		if (GRAPH_HISTORY_TOOL_PROCESS != null) {
			try {
				GRAPH_HISTORY_TOOL_PROCESS_RESULT = GRAPH_HISTORY_TOOL_PROCESS.exitValue();
			} catch (Exception ex) {
				isRunning = true;
			}
		}
		return isRunning;
	}

}
