package org.dorvavik.utilities.install.interfaces;

import java.util.ArrayList;

import org.dorvavik.utilities.datatypes.InstallerFile;

/**
 * Stand-in for the host tool's interface of a module that tells what it installed.
 */
public interface IInstallerInfo {

    ArrayList<InstallerFile> getInstallerFileList();

    String getInstallPath();
}
