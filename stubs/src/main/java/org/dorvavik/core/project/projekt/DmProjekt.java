package org.dorvavik.core.project.projekt;

import java.awt.Dimension;
import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;

import org.dorvavik.core.panel.opuspaneltemplate.DmOpusPanelTemplate;
import org.dorvavik.utilities.logging.DorvavikLogger;

/**
 * Stand-in for the host tool's project: a folder whose project.properties holds the panel
 * template and the simulation settings. There is no version control here.
 */
public class DmProjekt {

    private final File projectFolder;
    private final Properties properties = new Properties();
    private final DmSimulationSettings simulationSettings;
    private final DmOpusPanelTemplate opusPanelTemplate;

    /**
     * Reads the project in the given folder.
     * @param projectFolder the folder holding project.properties
     */
    public DmProjekt(File projectFolder) throws IOException {
        this.projectFolder = projectFolder.getAbsoluteFile();
        try (Reader reader = Files.newBufferedReader(getProjectFile())) {
            properties.load(reader);
        }
        simulationSettings = new DmSimulationSettings(properties);
        Dimension displaySize = new Dimension(Integer.parseInt(properties.getProperty("displayWidth")),
                Integer.parseInt(properties.getProperty("displayHeight")));
        opusPanelTemplate = new DmOpusPanelTemplate(properties.getProperty("panelName"),
                new File(this.projectFolder, properties.getProperty("panelFile")).getPath(), displaySize);
    }

    private Path getProjectFile() {
        return new File(projectFolder, "project.properties").toPath();
    }

    public String getProjectPath() {
        return projectFolder.getPath();
    }

    public DmSimulationSettings getSimulationSettings() {
        return simulationSettings;
    }

    public DmOpusPanelTemplate getDmOpusPanelTemplate() {
        return opusPanelTemplate;
    }

    /** @return true if a setting changed since the project was read or saved */
    public boolean isModified() {
        return simulationSettings.modified;
    }

    /**
     * Writes the settings back to project.properties.
     * @param showProgress unused here
     * @param commit true if the save is also committed; there is no version control here, so a
     * commit is only logged
     */
    public void saveProject(boolean showProgress, boolean commit) {
        try (Writer writer = Files.newBufferedWriter(getProjectFile())) {
            properties.store(writer, null);
            simulationSettings.modified = false;
        } catch (IOException ex) {
            DorvavikLogger.severe("Project not saved: " + getProjectPath(), ex);
        }
        if (commit) {
            DorvavikLogger.info("No version control: the project was not committed");
        }
    }
}
