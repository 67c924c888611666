package org.dorvavik.pclient;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import org.dorvavik.core.DorvavikPreferences;
import org.dorvavik.core.branding.handler.api.IBrandingModuleHandler;
import org.dorvavik.core.branding.handler.impl.BrandingHandlerImpl;
import org.dorvavik.core.configuration.ToolConfiguration;
import org.dorvavik.core.install.handler.impl.InstallHandlerImpl;
import org.dorvavik.utilities.CommonUtils;
import org.dorvavik.utilities.FileFolderUtils;
import org.dorvavik.utilities.copy.CopyUtils;
import org.dorvavik.utilities.datatypes.InstallerFile;
import org.dorvavik.utilities.install.ArchiveInstall;
import org.dorvavik.utilities.install.interfaces.IInstallerInfo;
import org.dorvavik.utilities.splashscreen.SplashScreen;
import org.dorvavik.utilities.system.SystemUtils;

/**
 * Installer class. Installs the PClient API on first run.
 */
public class Installer extends ArchiveInstall implements IInstallerInfo {

    /** Folder path for the PClient API */
    public static final String PCLIENT_ROOT_PATH = getExtractedComponentsFolder() + File.separator + "pclient";
    
    /** PClient simulation name */
    public static final String PCLIENT_SIMULATION_NAME = "simulation";
    
    /** Folder path for the PClient simulation */
    public static final String PCLIENT_SIMULATION_PATH = PCLIENT_ROOT_PATH + File.separator + PCLIENT_SIMULATION_NAME;
    
    /** Folder path for the graph history tool */
    public static final String GRAPH_HISTORY_TOOL_PATH = Installer.PCLIENT_SIMULATION_PATH + File.separator + "graph_history_tool";

    /** Code name base of this module */
    private static final String MODULE_CODENAME_BASE = "org.dorvavik.pclient";

// <editor-fold defaultstate="collapsed" desc="File variables">

    /**
     * File name for the PClient simulation
     */
    private static final String PCLIENT_SIMULATION_FILENAME = "pclient_simulation.jar";

    /** Folder path for the PClient simulation resources */
    private static final String PCLIENT_SIMULATION_RESOURCE_PATH = "/" +
            org.dorvavik.pclient.Installer.class.getPackage().getName().replace(".", "/");

    /**
     * Folder name for A6G2
     */
    private static final String PCLIENT_A6G2_NAME = "pclient_" + BrandingHandlerImpl.getDefault().getBrandingModuleHandler().getA6G2Name(false);

    /** Folder path for A6G2 */
    private static final String PCLIENT_A6G2_PATH = PCLIENT_ROOT_PATH + File.separator + PCLIENT_A6G2_NAME;

    /**
     * File name for the PClient A6G2
     */
    private static final String PCLIENT_A6G2_FILENAME = "pclient_a6g2.jar";

    /** Folder path for the PClient A6G2 resources */
    private static final String PCLIENT_A6G2_RESOURCE_PATH = "/" +
            org.dorvavik.pclient.Installer.class.getPackage().getName().replace(".", "/");

    /**
     * Folder name for the A8
     */
    private static final String PCLIENT_A8_NAME = "pclient_" + BrandingHandlerImpl.getDefault().getBrandingModuleHandler().getA8Name(false);

    /** Folder path for the PClient A8 */
    private static final String PCLIENT_A8_PATH = PCLIENT_ROOT_PATH + File.separator + PCLIENT_A8_NAME;

    /**
     * File name for the A8
     */
    private static final String PCLIENT_A8_FILENAME = "pclient_a8.jar";

    /** Folder path for the PClient A8 resources */
    private static final String PCLIENT_A8_RESOURCE_PATH = "/" +
            org.dorvavik.pclient.Installer.class.getPackage().getName().replace(".", "/");

    /**
     * Folder name for B3
     */
    private static final String PCLIENT_B3_NAME = "pclient_" + BrandingHandlerImpl.getDefault().getBrandingModuleHandler().getB3Name(false);

    /** Folder path for B3 */
    private static final String PCLIENT_B3_PATH = PCLIENT_ROOT_PATH + File.separator + PCLIENT_B3_NAME;

    /**
     * File name for the B3
     */
    private static final String PCLIENT_B3_FILENAME = "pclient_b3.jar";

    /** Folder path for the PClient B3 resources */
    private static final String PCLIENT_B3_RESOURCE_PATH = "/" +
            org.dorvavik.pclient.Installer.class.getPackage().getName().replace(".", "/");


    /**
     * Folder name for B4
     */
    private static final String PCLIENT_B4_NAME = "pclient_" + BrandingHandlerImpl.getDefault().getBrandingModuleHandler().getB4Name(false);

    /** Folder path for B4 */
    private static final String PCLIENT_B4_PATH = PCLIENT_ROOT_PATH + File.separator + PCLIENT_B4_NAME;

    /**
     * File name for the B4
     */
    private static final String PCLIENT_B4_FILENAME = "pclient_b4.jar";

    /** Folder path for the PClient B4 resources */
    private static final String PCLIENT_B4_RESOURCE_PATH = "/" +
            org.dorvavik.pclient.Installer.class.getPackage().getName().replace(".", "/");


    /**
     * Folder name for B6
     */
    private static final String PCLIENT_B6_NAME = "pclient_" + BrandingHandlerImpl.getDefault().getBrandingModuleHandler().getB6Name(false);

    /** Folder path for B6 */
    private static final String PCLIENT_B6_PATH = PCLIENT_ROOT_PATH + File.separator + PCLIENT_B6_NAME;

    /**
     * File name for the B6
     */
    private static final String PCLIENT_B6_FILENAME = "pclient_b6.jar";

    /** Folder path for the PClient B6 resources */
    private static final String PCLIENT_B6_RESOURCE_PATH = "/" +
            org.dorvavik.pclient.Installer.class.getPackage().getName().replace(".", "/");


    /**
     * Folder name for B2 Adv
     */
    private static final String PCLIENT_B2_NAME = "pclient_" + BrandingHandlerImpl.getDefault().getBrandingModuleHandler().getB2Name(false);

    /** Folder path for B2 Adv */
    private static final String PCLIENT_B2_PATH = PCLIENT_ROOT_PATH + File.separator + PCLIENT_B2_NAME;

    /**
     * File name for the B2 Adv
     */
    private static final String PCLIENT_B2_FILENAME = "pclient_b2.jar";

    /** Folder path for the PClient B2 Adv resources */
    private static final String PCLIENT_B2_RESOURCE_PATH = "/" +
            org.dorvavik.pclient.Installer.class.getPackage().getName().replace(".", "/");


    /**
     * Folder name for B2 ISO
     */
    private static final String PCLIENT_B2_ISO_NAME = "pclient_" + BrandingHandlerImpl.getDefault().getBrandingModuleHandler().getB2Name(false) + "_iso";

    /** Folder path for B2 ISO */
    private static final String PCLIENT_B2_ISO_PATH = PCLIENT_ROOT_PATH + File.separator + PCLIENT_B2_ISO_NAME;

    /**
     * File name for the B2 ISO
     */
    private static final String PCLIENT_B2_ISO_FILENAME = "pclient_b2_iso.jar";

    /** Folder path for the PClient B2 ISO resources */
    private static final String PCLIENT_B2_ISO_RESOURCE_PATH = "/" +
            org.dorvavik.pclient.Installer.class.getPackage().getName().replace(".", "/");


    /**
     * Folder name for B2+ Adv
     */
    private static final String PCLIENT_B2_PLUS_NAME = "pclient_" + BrandingHandlerImpl.getDefault().getBrandingModuleHandler().getB2PlusName(false);

    /** Folder path for B2+ Adv */
    private static final String PCLIENT_B2_PLUS_PATH = PCLIENT_ROOT_PATH + File.separator + PCLIENT_B2_PLUS_NAME;

    /**
     * File name for the B2PLUS Adv
     */
    private static final String PCLIENT_B2_PLUS_FILENAME = "pclient_b2plus.jar";

    /** Folder path for the PClient B2PLUS Adv resources */
    private static final String PCLIENT_B2_PLUS_RESOURCE_PATH = "/" +
            org.dorvavik.pclient.Installer.class.getPackage().getName().replace(".", "/");


    /**
     * Folder name for B2+ ISO
     */
    private static final String PCLIENT_B2_PLUS_ISO_NAME = "pclient_" + BrandingHandlerImpl.getDefault().getBrandingModuleHandler().getB2PlusName(false) + "_iso";

    /** Folder path for B2PLUS ISO */
    private static final String PCLIENT_B2_PLUS_ISO_PATH = PCLIENT_ROOT_PATH + File.separator + PCLIENT_B2_PLUS_ISO_NAME;

    /**
     * File name for the B2PLUS ISO
     */
    private static final String PCLIENT_B2_PLUS_ISO_FILENAME = "pclient_b2plus_iso.jar";

    /** Folder path for the PClient B2PLUS ISO resources */
    private static final String PCLIENT_B2_PLUS_ISO_RESOURCE_PATH = "/" +
            org.dorvavik.pclient.Installer.class.getPackage().getName().replace(".", "/");


    /**
     * Folder name for the WE API DEI
     */
    public static final String WEAPI_DEI_NAME = "weapi_dei";

    /** Folder path for the WE API DEI */
    public static final String WEAPI_DEI_PATH = PCLIENT_ROOT_PATH + File.separator + WEAPI_DEI_NAME;

    /**
     * File name for the WE API DEI
     */
    private static final String WEAPI_FILENAME = WEAPI_DEI_NAME + ".jar";

    /** Folder path for the WE API DEI resources */
    private static final String WEAPI_RESOURCE_PATH = "/" +
            org.dorvavik.pclient.Installer.class.getPackage().getName().replace(".", "/");

// </editor-fold>

// <editor-fold defaultstate="collapsed" desc="Splashscreen messages">

    /** Simulation extraction message */
    private static final String SPLASHSCREEN_MESSAGE_SIMULATION = "Extracting - PClient - File: " + PCLIENT_SIMULATION_FILENAME;

    /** A6G2 Extraction message */
    private static final String SPLASHSCREEN_MESSAGE_OPUS_A6G2 = "Extracting - PClient - File: " + PCLIENT_A6G2_FILENAME;

    /** A8 Extraction message */
    private static final String SPLASHSCREEN_MESSAGE_OPUS_A8 = "Extracting - PClient - File: " + PCLIENT_A8_FILENAME;

    /** B3 Extraction message */
    private static final String SPLASHSCREEN_MESSAGE_OPUS_B3 = "Extracting - PClient - File: " + PCLIENT_B3_FILENAME;

    /** B4 Extraction message */
    private static final String SPLASHSCREEN_MESSAGE_OPUS_B4 = "Extracting - PClient - File: " + PCLIENT_B4_FILENAME;

    /** B6 Extraction message */
    private static final String SPLASHSCREEN_MESSAGE_OPUS_B6 = "Extracting - PClient - File: " + PCLIENT_B6_FILENAME;

    /** B2 Adv Extraction message */
    private static final String SPLASHSCREEN_MESSAGE_OPUS_B2 = "Extracting - PClient - File: " + PCLIENT_B2_FILENAME;

    /** B2+ Adv Extraction message */
    private static final String SPLASHSCREEN_MESSAGE_OPUS_B2_PLUS = "Extracting - PClient - File: " + PCLIENT_B2_PLUS_FILENAME;

    /** WE API Extraction message */
    private static final String SPLASHSCREEN_MESSAGE_WEAPI_DEI = "Extracting - PClient - File: " + WEAPI_FILENAME;

// </editor-fold>

// <editor-fold defaultstate="collapsed" desc="Path handling functions">

    /**
     * Returns the default PClient API folder path
     * @return The default PClient API folder path
     */
    public static String GetDefaultPClientPath() {
        // The default PClient path is the simulation folder, <extracted
        // components>/pclient/simulation, not the pclient root.
        return PCLIENT_SIMULATION_PATH;
    }
    
    /**
     * Returns the default PClient API panels folder path
     * @return The default PClient API panels folder path
     */
    public static String GetDefaultPClientPanelPath() {
        // The panels folder sits directly under the root, beside the device folders, so it is
        // inside what uninstalled() deletes.
        return PCLIENT_ROOT_PATH + File.separator + "panels";
    }

    /**
     * Sets the PClient API folder path
     * @param path The PClient API folder path
     */
    public static void SetPClientPath(String path) {
        // Stored under the key "PClientPath", which restored() overwrites with the default.
        DorvavikPreferences.setString("PClientPath", path);
    }

    /**
     * Sets the PClient API panel folder path
     * @param path The PClient API panel folder path
     */
    public static void SetPClientPanelPath(String path) {
        DorvavikPreferences.setString("PClientPanelPath", path);
    }

    /**
     * Returns the PClient folder path.
     * @return The PClient folder path.
     */
    public static String getPClientPath() {
        // Falls back to the simulation path when nothing is stored. restored() writes the default
        // on every module restore, so any other stored value lasts only until then.
        return DorvavikPreferences.getString("PClientPath",
                GetDefaultPClientPath());
    }

    /**
     * Returns the PClient panel folder path.
     * @return The PClient panel folder path.
     */
    public static String getPClientPanelPath() {
        // Falls back to the root's panels folder when nothing is stored; restored() resets this
        // key on every module restore as well.
        return DorvavikPreferences.getString("PClientPanelPath",
                GetDefaultPClientPanelPath());
    }

// </editor-fold>

// <editor-fold defaultstate="collapsed" desc="Restored method">

    /**
     * Execute when the module is restored.
     */
    @Override
    public void restored() {
        // Reset paths
        SetPClientPath(GetDefaultPClientPath());
        // Both paths are reset before install runs, so the preferences already point at the
        // folders the install creates.
        SetPClientPanelPath(GetDefaultPClientPanelPath());
        
        InstallHandlerImpl.getDefault().addPClientInstallInfo(this);

        ToolConfiguration.getInstance().registerModuleInfo(ToolConfiguration.DorvavikModuleName.MODULE_PCLIENT, getModuleInfo());

        // Installation runs last, after the paths and both registrations are in place.
        install(getClass());
    }

// </editor-fold>

// <editor-fold defaultstate="collapsed" desc="IInstallerInfo methods">
    
    /**
     * Removes the module registration and deletes the extracted PClient files.
     */
    @Override
    public void uninstalled() {
        // Base-class cleanup runs first; the registration removal and the folder deletion follow.
        super.uninstalled();
        
        // Remove registration
        InstallHandlerImpl.getDefault().removePClientInstallInfo(this);

        ToolConfiguration.getInstance().unregisterModuleInfo(ToolConfiguration.DorvavikModuleName.MODULE_PCLIENT);

        // Delete files on uninstall
        try {
            // This removes the whole root: simulation, every device folder, weapi_dei and the
            // default panels folder. A failed deletion is only printed, so uninstall still
            // completes with both registrations already removed.
            FileFolderUtils.deleteDirectory(new File(PCLIENT_ROOT_PATH));
        } catch (IOException ex) {
            SystemUtils.printStackTrace(ex, true);
        }
    }

    /**
     * Returns a list of InstallerFile objects referring to the PClient folders
     * of the supported devices.
     * @return An ArrayList of InstallerFile objects referring to the PClient folders.
     */
    @Override
    public ArrayList<InstallerFile> getInstallerFileList() {
        // Only the folders of supported devices are listed; the simulation and WE API DEI folders
        // never appear. When no platform is supported the list is empty.
        ArrayList<InstallerFile> installerList = new ArrayList<>();

        if (BrandingHandlerImpl.getDefault().getBrandingModuleHandler().isEGSPROSupported()) {
            // Every entry carries this module's specification version, so all listed folders
            // report the same version. Folder names come from the branding names read when the
            // class was loaded.
            installerList.add(
                    new InstallerFile(PCLIENT_A6G2_PATH, InstallerFile.InstallFileCategory.PCLIENT, InstallerFile.WEDeviceType.A6G2,
                    getModuleInfo().getSpecificationVersion().toString()));

            installerList.add(
                    new InstallerFile(PCLIENT_A8_PATH, InstallerFile.InstallFileCategory.PCLIENT, InstallerFile.WEDeviceType.A8,
                    getModuleInfo().getSpecificationVersion().toString()));
        }

        // B3, B4 and B6 are listed under the EGSCORE flag, the same flag that governs their
        // extraction.
        if (BrandingHandlerImpl.getDefault().getBrandingModuleHandler().isEGSCORESupported()) {
            installerList.add(
                    new InstallerFile(PCLIENT_B3_PATH, InstallerFile.InstallFileCategory.PCLIENT, InstallerFile.WEDeviceType.B3,
                    getModuleInfo().getSpecificationVersion().toString()));

            installerList.add(
                    new InstallerFile(PCLIENT_B4_PATH, InstallerFile.InstallFileCategory.PCLIENT, InstallerFile.WEDeviceType.B4,
                    getModuleInfo().getSpecificationVersion().toString()));

            installerList.add(
                    new InstallerFile(PCLIENT_B6_PATH, InstallerFile.InstallFileCategory.PCLIENT, InstallerFile.WEDeviceType.B6,
                    getModuleInfo().getSpecificationVersion().toString()));

        }

        // The four B2 entries (B2, B2 ISO, B2+ and B2+ ISO) are listed together under one flag.
        if (BrandingHandlerImpl.getDefault().getBrandingModuleHandler().isB2PlatformSupported()) {
            // B2 adv
            installerList.add(
                    new InstallerFile(PCLIENT_B2_PATH, InstallerFile.InstallFileCategory.PCLIENT, InstallerFile.WEDeviceType.B2,
                    getModuleInfo().getSpecificationVersion().toString()));

            // B2 adv ISO
            installerList.add(
                    new InstallerFile(PCLIENT_B2_ISO_PATH, InstallerFile.InstallFileCategory.PCLIENT, InstallerFile.WEDeviceType.B2_ISO,
                    getModuleInfo().getSpecificationVersion().toString()));

            // B2 PLUS adv
            installerList.add(
                    new InstallerFile(PCLIENT_B2_PLUS_PATH, InstallerFile.InstallFileCategory.PCLIENT, InstallerFile.WEDeviceType.B2PLUS,
                    getModuleInfo().getSpecificationVersion().toString()));

            // B2 PLUS adv ISO
            installerList.add(
                    new InstallerFile(PCLIENT_B2_PLUS_ISO_PATH, InstallerFile.InstallFileCategory.PCLIENT, InstallerFile.WEDeviceType.B2PLUS_ISO,
                    getModuleInfo().getSpecificationVersion().toString()));
        }

        return installerList;
    }

    /**
     * Returns the install folder path.
     * @return The install folder path.
     */
    @Override
    public String getInstallPath() {
        return PCLIENT_ROOT_PATH;
    }

    /**
     * Checks whether the extracted folders of the simulation and of the
     * supported devices exist.
     * @return boolean True if all checked folders exist.
     */
    @Override
    protected boolean checkFolders() {
        boolean folderOK = true;

        File pclientSimulationFolder = new File(PCLIENT_SIMULATION_PATH);
        // The simulation folder is required for every branding. Checks stop at the first missing
        // folder, since once folderOK is false every later condition short-circuits.
        folderOK = pclientSimulationFolder.exists();

        if (folderOK && BrandingHandlerImpl.getDefault().getBrandingModuleHandler().isEGSPROSupported()) {
            File pclientOpusA6G2Folder = new File(PCLIENT_A6G2_PATH);
            folderOK = pclientOpusA6G2Folder.exists();
        }

        if (folderOK && BrandingHandlerImpl.getDefault().getBrandingModuleHandler().isEGSPROSupported()) {
            File pclientOpusA8Folder = new File(PCLIENT_A8_PATH);
            folderOK = pclientOpusA8Folder.exists();
        }

        if (folderOK && BrandingHandlerImpl.getDefault().getBrandingModuleHandler().isB3Supported()) {
            File pclientOpusB3Folder = new File(PCLIENT_B3_PATH);
            folderOK = pclientOpusB3Folder.exists();
        }

        if (folderOK && BrandingHandlerImpl.getDefault().getBrandingModuleHandler().isB4Supported()) {
            File pclientOpusB4Folder = new File(PCLIENT_B4_PATH);
            folderOK = pclientOpusB4Folder.exists();
        }

        if (folderOK && BrandingHandlerImpl.getDefault().getBrandingModuleHandler().isB6Supported()) {
            File pclientOpusB6Folder = new File(PCLIENT_B6_PATH);
            folderOK = pclientOpusB6Folder.exists();
        }

        if (folderOK && BrandingHandlerImpl.getDefault().getBrandingModuleHandler().isB2PlatformSupported()) {
            File pclientOpusB2Folder = new File(PCLIENT_B2_PATH);
            File pclientOpusB2ISOFolder = new File(PCLIENT_B2_ISO_PATH);

            File pclientOpusB2PlusFolder = new File(PCLIENT_B2_PLUS_PATH);
            File pclientOpusB2PlusISOFolder = new File(PCLIENT_B2_PLUS_ISO_PATH);

            // All four B2 folders must exist together; any one missing makes the result false.
            folderOK = (pclientOpusB2Folder.exists() && pclientOpusB2ISOFolder.exists()
                    && pclientOpusB2PlusFolder.exists() && pclientOpusB2PlusISOFolder.exists());
        }

        return folderOK;
    }

    /**
     * Executes the tasks to install the project.
     * @return true if the tasks needed to install the project were done successfully.
     */
    @Override
    protected boolean executeTasks(boolean showSplashScreenInfo) throws IOException {

        // Every flag starts false. Each group whose platform is unsupported sets its flags to true
        // in its else branch, so it cannot fail the combined result.
        boolean successSimulation = false;
        boolean successOpusA6G2 = false;
        boolean successOpusA8 = false;
        boolean successOpusB3 = false;
        boolean successOpusB4 = false;
        boolean successOpusB6 = false;
        boolean successOpusB2 = false;
        boolean successOpusB2ISO = false;
        boolean successOpusB2Plus = false;
        boolean successOpusB2PlusISO = false;
        boolean successWEApiDei = false;

        // <editor-fold defaultstate="collapsed" desc="Folders">
        
        File pclientSimulationFolder = new File(PCLIENT_SIMULATION_PATH);
        File pclientOpusA6G2Folder = new File(PCLIENT_A6G2_PATH);
        File pclientOpusA8Folder = new File(PCLIENT_A8_PATH);
        File pclientOpusB3Folder = new File(PCLIENT_B3_PATH);
        File pclientOpusB4Folder = new File(PCLIENT_B4_PATH);
        File pclientOpusB6Folder = new File(PCLIENT_B6_PATH);
        File pclientOpusB2Folder = new File(PCLIENT_B2_PATH);
        File pclientOpusB2ISOFolder = new File(PCLIENT_B2_ISO_PATH);
        File pclientOpusB2PlusFolder = new File(PCLIENT_B2_PLUS_PATH);
        File pclientOpusB2PlusISOFolder = new File(PCLIENT_B2_PLUS_ISO_PATH);
        File weApiDeiFolder = new File(WEAPI_DEI_PATH);

        // If the folders are already there, delete them
        if (pclientSimulationFolder.exists()) {
            // Every folder is deleted here whether or not its platform is supported. A folder for
            // a platform that is not supported is therefore removed and not recreated below.
            // deleteDirectory can throw IOException, which leaves this method before anything is
            // extracted.
            FileFolderUtils.deleteDirectory(pclientSimulationFolder);
        }
        if (pclientOpusA6G2Folder.exists()) {
            FileFolderUtils.deleteDirectory(pclientOpusA6G2Folder);
        }
        if (pclientOpusA8Folder.exists()) {
            FileFolderUtils.deleteDirectory(pclientOpusA8Folder);
        }
        if (pclientOpusB3Folder.exists()) {
            FileFolderUtils.deleteDirectory(pclientOpusB3Folder);
        }
        if (pclientOpusB4Folder.exists()) {
            FileFolderUtils.deleteDirectory(pclientOpusB4Folder);
        }
        if (pclientOpusB6Folder.exists()) {
            FileFolderUtils.deleteDirectory(pclientOpusB6Folder);
        }
        if (pclientOpusB2Folder.exists()) {
            FileFolderUtils.deleteDirectory(pclientOpusB2Folder);
        }
        if (pclientOpusB2ISOFolder.exists()) {
            FileFolderUtils.deleteDirectory(pclientOpusB2ISOFolder);
        }
        if (pclientOpusB2PlusFolder.exists()) {
            FileFolderUtils.deleteDirectory(pclientOpusB2PlusFolder);
        }
        if (pclientOpusB2PlusISOFolder.exists()) {
            FileFolderUtils.deleteDirectory(pclientOpusB2PlusISOFolder);
        }
        
        if (weApiDeiFolder.exists()) {
            FileFolderUtils.deleteDirectory(weApiDeiFolder);
        }

        // mkdirs also creates the pclient root when it is missing. Device folders are created
        // further down, each only under its support flag.
        pclientSimulationFolder.mkdirs();

// </editor-fold>

        // Extract simulation
        if (showSplashScreenInfo) {
            SplashScreen.getDefault().setMessage(SPLASHSCREEN_MESSAGE_SIMULATION);
        }
        // The resource path is "/" plus this package with dots turned to slashes, i.e.
        // "/org/dorvavik/pclient", so every archive is looked up beside this class. The shared
        // libraries are copied in only after this extraction, into the simulation folder and into
        // graph_history_tool, which lies inside it.
        successSimulation = extractResources(PCLIENT_SIMULATION_FILENAME, getClass(),
                PCLIENT_SIMULATION_RESOURCE_PATH, PCLIENT_SIMULATION_PATH);

// <editor-fold defaultstate="collapsed" desc="Copy shared libs">

        // Copy shared libs to PCLIENT
        CopyUtils.copyDirectory(org.dorvavik.shared_libraries.Installer.SHARED_LIBRARIES_PATH,
                PCLIENT_SIMULATION_PATH, false);

        // Copy shared libs to tool
        CopyUtils.copyDirectory(org.dorvavik.shared_libraries.Installer.SHARED_LIBRARIES_PATH,
                GRAPH_HISTORY_TOOL_PATH, false);

// </editor-fold>

        // Extract A6G2, create folders
        if (BrandingHandlerImpl.getDefault().getBrandingModuleHandler().isEGSPROSupported()) {
            // The A6G2 and A8 folders are both created and filled under the single EGSPRO flag.
            pclientOpusA6G2Folder.mkdirs();
            pclientOpusA8Folder.mkdirs();

            String splashMessage = SPLASHSCREEN_MESSAGE_OPUS_A6G2;
            // For any branding other than WE, the device code in the file name is swapped for the
            // branded name. For example, with getA6G2Name(false) returning "xy", "Extracting -
            // PClient - File: pclient_a6g2.jar" becomes "Extracting - PClient - File:
            // pclient_xy.jar". The fixed prefix holds no lowercase "a6g2", so only the file name
            // changes.
            if (BrandingHandlerImpl.getDefault().getBrandingModuleHandler().getBrandingName() !=
                    IBrandingModuleHandler.Branding.WE) {
                   splashMessage = splashMessage.replace("a6g2",
                            BrandingHandlerImpl.getDefault().getBrandingModuleHandler().getA6G2Name(false));
            }

            SplashScreen.getDefault().setMessage(splashMessage);
            successOpusA6G2 = extractResources(PCLIENT_A6G2_FILENAME, getClass(),
                    PCLIENT_A6G2_RESOURCE_PATH, PCLIENT_A6G2_PATH);

            // A8
            splashMessage = SPLASHSCREEN_MESSAGE_OPUS_A8;

            if (BrandingHandlerImpl.getDefault().getBrandingModuleHandler().getBrandingName() !=
                    IBrandingModuleHandler.Branding.WE) {
                   splashMessage = splashMessage.replace("a8",
                            BrandingHandlerImpl.getDefault().getBrandingModuleHandler().getA8Name(false));
            }
            SplashScreen.getDefault().setMessage(splashMessage);
            successOpusA8 = extractResources(PCLIENT_A8_FILENAME, getClass(),
                    PCLIENT_A8_RESOURCE_PATH, PCLIENT_A8_PATH);
        } else {
            // An unsupported platform counts as a success, so it does not fail the result.
            successOpusA6G2 = true;
            successOpusA8 = true;
        }

        // Extract B3, create folders
        if (BrandingHandlerImpl.getDefault().getBrandingModuleHandler().isEGSCORESupported()) {
            // The B3, B4 and B6 folders are all created and filled under the single EGSCORE flag.
            pclientOpusB3Folder.mkdirs();
            pclientOpusB4Folder.mkdirs();
            pclientOpusB6Folder.mkdirs();

            String splashMessage = SPLASHSCREEN_MESSAGE_OPUS_B3;

            if (BrandingHandlerImpl.getDefault().getBrandingModuleHandler().getBrandingName() !=
                IBrandingModuleHandler.Branding.WE) {
                   splashMessage = splashMessage.replace("b3",
                   BrandingHandlerImpl.getDefault().getBrandingModuleHandler().getB3Name(false));
            }

            SplashScreen.getDefault().setMessage(splashMessage);
            successOpusB3 = extractResources(PCLIENT_B3_FILENAME, getClass(),
                    PCLIENT_B3_RESOURCE_PATH, PCLIENT_B3_PATH);

            // B4
            splashMessage = SPLASHSCREEN_MESSAGE_OPUS_B4;

            if (BrandingHandlerImpl.getDefault().getBrandingModuleHandler().getBrandingName() !=
                IBrandingModuleHandler.Branding.WE) {
                   splashMessage = splashMessage.replace("b4",
                   BrandingHandlerImpl.getDefault().getBrandingModuleHandler().getB4Name(false));
            }
            SplashScreen.getDefault().setMessage(splashMessage);
            successOpusB4 = extractResources(PCLIENT_B4_FILENAME, getClass(),
                    PCLIENT_B4_RESOURCE_PATH, PCLIENT_B4_PATH);

            // B6
            splashMessage = SPLASHSCREEN_MESSAGE_OPUS_B6;

            if (BrandingHandlerImpl.getDefault().getBrandingModuleHandler().getBrandingName() !=
                IBrandingModuleHandler.Branding.WE) {
                   splashMessage = splashMessage.replace("b6",
                   BrandingHandlerImpl.getDefault().getBrandingModuleHandler().getB6Name(false));
            }
            SplashScreen.getDefault().setMessage(splashMessage);
            successOpusB6 = extractResources(PCLIENT_B6_FILENAME, getClass(),
                    PCLIENT_B6_RESOURCE_PATH, PCLIENT_B6_PATH);
        } else {
            successOpusB3 = true;
            successOpusB4 = true;
            successOpusB6 = true;
        }

        // Extract B2 Adv, create folders
        if (BrandingHandlerImpl.getDefault().getBrandingModuleHandler().isB2PlatformSupported()) {
            // All four B2 folders are created before any B2 archive is extracted into them.
            pclientOpusB2Folder.mkdirs();
            pclientOpusB2ISOFolder.mkdirs();
            pclientOpusB2PlusFolder.mkdirs();
            pclientOpusB2PlusISOFolder.mkdirs();

            // B2
            String splashMessage = SPLASHSCREEN_MESSAGE_OPUS_B2;

            if (BrandingHandlerImpl.getDefault().getBrandingModuleHandler().getBrandingName() !=
                IBrandingModuleHandler.Branding.WE) {
                   splashMessage = splashMessage.replace("b2",
                   BrandingHandlerImpl.getDefault().getBrandingModuleHandler().getB2Name(false));
            }
            SplashScreen.getDefault().setMessage(splashMessage);
            successOpusB2 = extractResources(PCLIENT_B2_FILENAME, getClass(),
                    PCLIENT_B2_RESOURCE_PATH, PCLIENT_B2_PATH);

            // The ISO archive has no message of its own, so the B2 message stays on screen while
            // it is extracted.
            successOpusB2ISO = extractResources(PCLIENT_B2_ISO_FILENAME, getClass(),
                    PCLIENT_B2_ISO_RESOURCE_PATH, PCLIENT_B2_ISO_PATH);

            // B2PLUS
            splashMessage = SPLASHSCREEN_MESSAGE_OPUS_B2_PLUS;

            if (BrandingHandlerImpl.getDefault().getBrandingModuleHandler().getBrandingName() !=
                IBrandingModuleHandler.Branding.WE) {
                   splashMessage = splashMessage.replace("b2plus",
                   BrandingHandlerImpl.getDefault().getBrandingModuleHandler().getB2PlusName(false));
            }
            SplashScreen.getDefault().setMessage(splashMessage);
            successOpusB2Plus = extractResources(PCLIENT_B2_PLUS_FILENAME, getClass(),
                    PCLIENT_B2_PLUS_RESOURCE_PATH, PCLIENT_B2_PLUS_PATH);

            // Likewise, the B2+ message stays on screen while the B2+ ISO archive is extracted.
            successOpusB2PlusISO = extractResources(PCLIENT_B2_PLUS_ISO_FILENAME, getClass(),
                    PCLIENT_B2_PLUS_ISO_RESOURCE_PATH, PCLIENT_B2_PLUS_ISO_PATH);
        } else {
            successOpusB2 = true;
            successOpusB2ISO = true;
            successOpusB2Plus = true;
            successOpusB2PlusISO = true;
        }

        // Extract WE API DEI
        weApiDeiFolder.mkdirs();
        String splashMessage = SPLASHSCREEN_MESSAGE_WEAPI_DEI;
        // WE API DEI is extracted for every branding, and its message is never rebranded.
        SplashScreen.getDefault().setMessage(splashMessage);
        successWEApiDei = extractResources(WEAPI_FILENAME, getClass(),
                WEAPI_RESOURCE_PATH, WEAPI_DEI_PATH);

        // Set permissions for the Projects
        CommonUtils.changeMod(PCLIENT_ROOT_PATH, 755);

        // Panels and fonts are extracted after the permission change. Neither they nor the
        // shared-library copies affect the returned result.
        BrandingHandlerImpl.getDefault().getBrandingModuleHandler().extractPanels();

        BrandingHandlerImpl.getDefault().getBrandingModuleHandler().extractFonts();

        // True only if every attempted extraction succeeded. A failed extraction does not stop the
        // later ones, so the remaining folders are still filled before the result is returned.
        return (successSimulation
                && successOpusA6G2
                && successOpusA8
                && successOpusB3
                && successOpusB4
                && successOpusB6
                && successOpusB2
                && successOpusB2ISO
                && successOpusB2Plus
                && successOpusB2PlusISO
                && successWEApiDei);
    }

// </editor-fold>
}
