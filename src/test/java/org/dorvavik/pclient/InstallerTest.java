/*
 * Checks the pclient module's install lifecycle through its Installer. A first start extracts the
 * simulation programs, copies the shared library next to them and creates one folder per device
 * under PCLIENT_ROOT_PATH. It also leaves the PClient and panel paths at their defaults and
 * registers the module. A later start extracts nothing unless a device folder is missing,
 * uninstalling removes the registration and the files, and the install info lists the device
 * folders. The tests share files on disk and module singletons, so each one starts the modules
 * itself through TestSupport.startModules.
 */
package org.dorvavik.pclient;

import static org.dorvavik.pclient.TestSupport.startModules;
import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.dorvavik.core.configuration.ToolConfiguration;
import org.dorvavik.core.install.handler.impl.InstallHandlerImpl;
import org.dorvavik.utilities.FileFolderUtils;
import org.dorvavik.utilities.datatypes.InstallerFile;
import org.junit.jupiter.api.Test;
import org.openide.util.SharedClassObject;

class InstallerTest {

    /**
     * Device folder names in the order the install info must list them;
     * installInfoListsTheDeviceFolders compares entries by position, so the order matters.
     */
    private static final String[] DEVICES = {"pclient_a6g2", "pclient_a8", "pclient_b3", "pclient_b4", "pclient_b6",
        "pclient_b2", "pclient_b2_iso", "pclient_b2plus", "pclient_b2plus_iso"};

    private static final ToolConfiguration.DorvavikModuleName MODULE = ToolConfiguration.DorvavikModuleName.MODULE_PCLIENT;

    private final File root = new File(Installer.PCLIENT_ROOT_PATH);

    @Test
    void startExtractsOnceAndRegisters() throws Exception {
        // a first start: nothing registered or installed, a shared library in place
        SharedClassObject.findObject(Installer.class, true).uninstalled();
        // A shared library file placed before the start, so the checks below can see that the
        // start copies it beside the simulation programs and the graph history tool.
        Path sharedLibraries = Files.createDirectories(Path.of(org.dorvavik.shared_libraries.Installer.SHARED_LIBRARIES_PATH));
        Files.writeString(sharedLibraries.resolve("libshared.so"), "lib");
        // Paths that differ from the defaults, stored before the start; the asserts after
        // startModules show that a first start replaces both with the defaults.
        Installer.SetPClientPath("elsewhere");
        Installer.SetPClientPanelPath("elsewhere");

        Installer installer = startModules();

        assertEquals(Installer.GetDefaultPClientPath(), Installer.getPClientPath());
        assertEquals(Installer.GetDefaultPClientPanelPath(), Installer.getPClientPanelPath());
        assertTrue(InstallHandlerImpl.getDefault().getPClientInstallInfos().contains(installer));
        assertEquals("1.0", ToolConfiguration.getInstance().getModuleInfo(MODULE).getSpecificationVersion().toString());
        // The program name is the assertion message, so a failure names the file that is not
        // executable.
        for (String program : new String[] {"pclient", "variable_simulation", "graph_history_tool/graphHistoryTool.exe"}) {
            assertTrue(new File(Installer.PCLIENT_SIMULATION_PATH, program).canExecute(), program);
        }
        assertTrue(new File(Installer.PCLIENT_SIMULATION_PATH, "libshared.so").exists());
        assertTrue(new File(Installer.GRAPH_HISTORY_TOOL_PATH, "libshared.so").exists());
        for (String device : DEVICES) {
            assertTrue(new File(root, device + "/runtime.txt").exists(), device);
        }
        assertTrue(new File(Installer.WEAPI_DEI_PATH, "runtime.txt").exists());
        assertTrue(new File(Installer.getPClientPanelPath()).isDirectory());

        // started again with the folders in place: nothing is extracted again
        File marker = new File(Installer.PCLIENT_SIMULATION_PATH, "marker");
        // The extraction never produces this file, so whether it survives the next start shows
        // whether the simulation folder was extracted again.
        assertTrue(marker.createNewFile());
        startModules();
        assertTrue(marker.exists());

        // one missing device folder: everything is extracted again
        FileFolderUtils.deleteDirectory(new File(root, "pclient_b2plus_iso"));
        startModules();
        // Losing the marker shows that the simulation folder was replaced as well, not only the
        // missing device folder.
        assertFalse(marker.exists());
        assertTrue(new File(root, "pclient_b2plus_iso/runtime.txt").exists());
    }

    @Test
    void uninstallRemovesRegistrationsAndFiles() {
        Installer installer = startModules();

        installer.uninstalled();

        assertFalse(InstallHandlerImpl.getDefault().getPClientInstallInfos().contains(installer));
        assertNull(ToolConfiguration.getInstance().getModuleInfo(MODULE));
        assertFalse(root.exists());
    }

    @Test
    void installInfoListsTheDeviceFolders() {
        Installer installer = startModules();

        List<InstallerFile> files = installer.getInstallerFileList();

        assertEquals(DEVICES.length, files.size());
        for (int i = 0; i < DEVICES.length; i++) {
            String entry = files.get(i).toString();
            // Each entry's text ends with the version 1.0 and the device folder's path; for
            // example, the second entry must end in " 1.0 " followed by the path of
            // root/pclient_a8.
            assertTrue(entry.endsWith(" 1.0 " + new File(root, DEVICES[i]).getPath()), entry);
        }
        assertEquals(root.getPath(), installer.getInstallPath());
    }
}
