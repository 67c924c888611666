package org.dorvavik.core.panel.opuspaneltemplate;

import java.awt.Dimension;

/**
 * Stand-in for the host tool's panel template of a project: its name, file and display size.
 */
public class DmOpusPanelTemplate {

    private final String opusPanelName;
    private final String filePath;
    private final DmSubComponentInfo subComponentInfo;

    public DmOpusPanelTemplate(String opusPanelName, String filePath, Dimension displayBoundsSize) {
        this.opusPanelName = opusPanelName;
        this.filePath = filePath;
        this.subComponentInfo = new DmSubComponentInfo(displayBoundsSize);
    }

    public String getOpusPanelName() {
        return opusPanelName;
    }

    /** @return the absolute path of the template file */
    public String getFilePath() {
        return filePath;
    }

    public DmSubComponentInfo getDmSubComponentInfo() {
        return subComponentInfo;
    }

    /** The display of the panel */
    public static class DmSubComponentInfo {

        private final Dimension displayBoundsSize;

        DmSubComponentInfo(Dimension displayBoundsSize) {
            this.displayBoundsSize = displayBoundsSize;
        }

        public Dimension getDisplayBoundsSize() {
            return new Dimension(displayBoundsSize);
        }
    }
}
