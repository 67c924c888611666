package org.dorvavik.core.install.handler.impl;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.dorvavik.utilities.install.interfaces.IInstallerInfo;

/**
 * Stand-in for the host tool's install handler: the registry of the PClient install infos.
 */
public final class InstallHandlerImpl {

    private static final InstallHandlerImpl DEFAULT = new InstallHandlerImpl();

    private final Set<IInstallerInfo> pclientInstallInfos = new LinkedHashSet<>();

    public static InstallHandlerImpl getDefault() {
        return DEFAULT;
    }

    public synchronized void addPClientInstallInfo(IInstallerInfo info) {
        pclientInstallInfos.add(info);
    }

    public synchronized void removePClientInstallInfo(IInstallerInfo info) {
        pclientInstallInfos.remove(info);
    }

    /** The registered PClient install infos. */
    public synchronized List<IInstallerInfo> getPClientInstallInfos() {
        return new ArrayList<>(pclientInstallInfos);
    }
}
