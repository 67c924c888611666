package org.dorvavik.shared_libraries;

import java.io.File;

import org.dorvavik.utilities.install.ArchiveInstall;
import org.openide.modules.ModuleInstall;

/**
 * Stand-in for the host tool's shared Qt libraries module. The libraries are not shipped here:
 * its start only creates their folder. The host starts it before the pclient module.
 */
public class Installer extends ModuleInstall {

    /** Folder of the shared libraries */
    public static final String SHARED_LIBRARIES_PATH = ArchiveInstall.getExtractedComponentsFolder()
            + File.separator + "shared_libraries";

    @Override
    public void restored() {
        new File(SHARED_LIBRARIES_PATH).mkdirs();
    }
}
