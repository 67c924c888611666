/*
 * Installs the PClient runtime by copying jar resources bundled with this class into per-variant
 * folders under a shared "pclient" root, and keeps the chosen PClient and panel paths in the
 * preferences store. restored() resets both stored paths, registers this installer and its module
 * info, then hands off to the inherited newVersionAvailable and install calls. checkFolders and
 * executeTasks are the overridden hooks that test for and rebuild the extracted folders. The
 * branding handler's support flags decide which device variants are handled, and they are read on
 * each call rather than cached. uninstalled() reverses the registration and deletes the whole
 * root, including the default panels folder.
 */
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
import org.dorvavik.utilities.datatypes.InstallerFile;
import org.dorvavik.utilities.install.ArchiveInstall;
import org.dorvavik.utilities.install.interfaces.IInstallerInfo;
import org.dorvavik.utilities.splashscreen.SplashScreen;
import org.dorvavik.utilities.system.SystemUtils;

/**
 * Every static path and name is computed once, at class initialization. Because the variant folder
 * names come from the branding handler, BrandingHandlerImpl.getDefault() must return a usable
 * handler before this class is first used, and a later branding change does not rename the
 * folders. Each variant path is the root plus "pclient_" plus the branded name fetched with
 * argument false, e.g. <root>/pclient_<A8 name>. Every variant's jar is read from the same
 * resource folder "/org/dorvavik/pclient", each under its own fixed file name.
 */
public class Installer extends ArchiveInstall implements IInstallerInfo {

    // Extract Folders
    /**
     * PClient Root Path.
     */
    public static final String PCLIENT_ROOT_PATH = getRoamingExtractedComponentsFolder() + File.separator + "pclient";
    /**
     * PClient Simulation Name.
     */
    public static final String PCLIENT_SIMULATION_NAME = "simulation";
    /**
     * PClient Simulation Path.
     */
    public static final String PCLIENT_SIMULATION_PATH = PCLIENT_ROOT_PATH + File.separator + PCLIENT_SIMULATION_NAME;

    /**
     * Module Codename Base.
     */
    private static final String MODULE_CODENAME_BASE = "org.dorvavik.pclient";

    /**
     * PClient Simulation File Name.
     */
    private static final String PCLIENT_SIMULATION_FILENAME = "pclient_simulation.jar";
    /**
     * PClient Simulation Resource Path.
     */
    private static final String PCLIENT_SIMULATION_RESOURCE_PATH = "/org/dorvavik/pclient";

    /**
     * PClient Opus A6G2 Name.
     */
    private static final String PCLIENT_A6G2_NAME = "pclient_"
            + BrandingHandlerImpl.getDefault().getBrandingModuleHandler().getA6G2Name(false);
    /**
     * PClient Opus A6G2 Path.
     */
    private static final String PCLIENT_A6G2_PATH = PCLIENT_ROOT_PATH + File.separator + PCLIENT_A6G2_NAME;

    /**
     * PClient Opus A6G2 File Name.
     */
    private static final String PCLIENT_A6G2_FILENAME = "pclient_a6g2.jar";
    /**
     * PClient Opus A6G2 Resource Path.
     */
    private static final String PCLIENT_A6G2_RESOURCE_PATH = "/org/dorvavik/pclient";

    /**
     * PClient Opus A8 Name.
     */
    private static final String PCLIENT_A8_NAME = "pclient_"
            + BrandingHandlerImpl.getDefault().getBrandingModuleHandler().getA8Name(false);
    /**
     * PClient Opus A8 Path.
     */
    private static final String PCLIENT_A8_PATH = PCLIENT_ROOT_PATH + File.separator + PCLIENT_A8_NAME;

    /**
     * PClient Opus A8 File Name.
     */
    private static final String PCLIENT_A8_FILENAME = "pclient_a8.jar";
    /**
     * PClient Opus A8 Resource Path.
     */
    private static final String PCLIENT_A8_RESOURCE_PATH = "/org/dorvavik/pclient";

    /**
     * PClient Opus B3 Name.
     */
    private static final String PCLIENT_B3_NAME = "pclient_"
            + BrandingHandlerImpl.getDefault().getBrandingModuleHandler().getB3Name(false);
    /**
     * PClient Opus B3 Path.
     */
    private static final String PCLIENT_B3_PATH = PCLIENT_ROOT_PATH + File.separator + PCLIENT_B3_NAME;

    /**
     * PClient Opus B3 File Name.
     */
    private static final String PCLIENT_B3_FILENAME = "pclient_b3.jar";
    /**
     * PClient Opus B3 Resource Path.
     */
    private static final String PCLIENT_B3_RESOURCE_PATH = "/org/dorvavik/pclient";

    /**
     * PClient Opus B4 Name.
     */
    private static final String PCLIENT_B4_NAME = "pclient_"
            + BrandingHandlerImpl.getDefault().getBrandingModuleHandler().getB4Name(false);
    /**
     * PClient Opus B4 Path.
     */
    private static final String PCLIENT_B4_PATH = PCLIENT_ROOT_PATH + File.separator + PCLIENT_B4_NAME;

    /**
     * PClient Opus B4 File Name.
     */
    private static final String PCLIENT_B4_FILENAME = "pclient_b4.jar";
    /**
     * PClient Opus B4 Resource Path.
     */
    private static final String PCLIENT_B4_RESOURCE_PATH = "/org/dorvavik/pclient";

    /**
     * PClient Opus B6 Name.
     */
    private static final String PCLIENT_B6_NAME = "pclient_"
            + BrandingHandlerImpl.getDefault().getBrandingModuleHandler().getB6Name(false);
    /**
     * PClient Opus B6 Path.
     */
    private static final String PCLIENT_B6_PATH = PCLIENT_ROOT_PATH + File.separator + PCLIENT_B6_NAME;

    /**
     * PClient Opus B6 File Name.
     */
    private static final String PCLIENT_B6_FILENAME = "pclient_b6.jar";
    /**
     * PClient Opus B6 Resource Path.
     */
    private static final String PCLIENT_B6_RESOURCE_PATH = "/org/dorvavik/pclient";

    /**
     * Splash Screen Message Simulation.
     */
    private static final String SPLASHSCREEN_MESSAGE_SIMULATION = "Extracting - PClient - File: " + PCLIENT_SIMULATION_FILENAME;

    /**
     * Splash Screen Message Opus A6G2.
     */
    private static final String SPLASHSCREEN_MESSAGE_OPUS_A6G2 = "Extracting - PClient - File: " + PCLIENT_A6G2_FILENAME;

    /**
     * Splash Screen Message Opus A8.
     */
    private static final String SPLASHSCREEN_MESSAGE_OPUS_A8 = "Extracting - PClient - File: " + PCLIENT_A8_FILENAME;

    /**
     * Splash Screen Message Opus B3.
     */
    private static final String SPLASHSCREEN_MESSAGE_OPUS_B3 = "Extracting - PClient - File: " + PCLIENT_B3_FILENAME;

    /**
     * Splash Screen Message Opus B4.
     */
    private static final String SPLASHSCREEN_MESSAGE_OPUS_B4 = "Extracting - PClient - File: " + PCLIENT_B4_FILENAME;

    /**
     * Splash Screen Message Opus B6.
     */
    private static final String SPLASHSCREEN_MESSAGE_OPUS_B6 = "Extracting - PClient - File: " + PCLIENT_B6_FILENAME;

    /**
     * Get Default PClient Path.
     *
     * @return Default PClient Path.
     */
    public static String GetDefaultPClientPath() {
        // The default is the simulation folder, <roaming extracted components
        // folder>/pclient/simulation, not any device variant folder.
        return PCLIENT_SIMULATION_PATH;
    }

    /**
     * Get Default PClient Panel Path.
     *
     * @return Default PClient Panel Path.
     */
    public static String GetDefaultPClientPanelPath() {
        // Panels sit beside the variant folders, at <roaming extracted components
        // folder>/pclient/panels. executeTasks never deletes this folder; only uninstalled()
        // removes it, together with the root.
        return PCLIENT_ROOT_PATH + File.separator + "panels";
    }

    /**
     * Set PClient Path.
     *
     * @param path PClient Path.
     */
    public static void SetPClientPath(String path) {
        // Written under the "PClientPath" key, which getPClientPath reads back.
        DorvavikPreferences.setString("PClientPath", path);
    }

    /**
     * Set PClient Panel Path.
     *
     * @param path PClient Panel Path.
     */
    public static void SetPClientPanelPath(String path) {
        DorvavikPreferences.setString("PClientPanelPath", path);
    }

    /**
     * Get PClient Path.
     *
     * @return PClient Path.
     */
    public static String getPClientPath() {
        // Falls back to the simulation folder only while nothing is stored under "PClientPath".
        // restored() always writes a value, so after it runs the stored value is returned.
        return DorvavikPreferences.getString("PClientPath", GetDefaultPClientPath());
    }

    /**
     * Get PClient Panel Path.
     *
     * @return PClient Panel Path.
     */
    public static String getPClientPanelPath() {
        // Same fallback rule as getPClientPath, but with the "PClientPanelPath" key and the root's
        // panels folder as default.
        return DorvavikPreferences.getString("PClientPanelPath", GetDefaultPClientPanelPath());
    }

    /**
     * Restored.
     */
    @Override
    public void restored() {
        // Set default PClient Path
        SetPClientPath(GetDefaultPClientPath());

        // Set Default PClient Panel Path
        SetPClientPanelPath(GetDefaultPClientPanelPath());

        // Add PClient Install Info
        InstallHandlerImpl.getDefault().addPClientInstallInfo(this);

        // Register PClient Module Info
        ToolConfiguration.getInstance()
                .registerModuleInfo(ToolConfiguration.DorvavikModuleName.MODULE_PCLIENT, getModuleInfo());

        // These inherited calls come last. By then both preference paths have been reset to their
        // defaults, overwriting any earlier value, and this installer and its module info have
        // been registered. Both calls get the code name base "org.dorvavik.pclient".
        newVersionAvailable(MODULE_CODENAME_BASE);
        install(MODULE_CODENAME_BASE);
    }

    /**
     * Uninstalled.
     */
    @Override
    public void uninstalled() {
        // The inherited uninstall step runs first. Only then is this installer removed from the
        // install handler, the module info unregistered and the root folder deleted.
        super.uninstalled();

        // Remove PClient Install Info
        InstallHandlerImpl.getDefault().removePClientInstallInfo(this);

        // Unregister PClient Module Info
        ToolConfiguration.getInstance()
                .unregisterModuleInfo(ToolConfiguration.DorvavikModuleName.MODULE_PCLIENT);

        // Deleting the root removes the simulation folder, every variant folder and the default
        // panels folder in one call.
        try {
            // Delete Root Folder
            FileFolderUtils.deleteDirectory(new File(PCLIENT_ROOT_PATH));
        } catch (IOException ex) {
            // A failed delete is only reported, not rethrown, so uninstall still completes and the
            // unregistration above stays in effect.
            SystemUtils.printStackTrace(ex, true);
        }
    }

    /**
     * Get Installer File List.
     * @return Installer File List.
     */
    @Override
    public ArrayList<InstallerFile> getInstallerFileList() {
        // Only device variants are listed, never the simulation folder. The list is rebuilt on
        // each call and is empty when the branding supports neither family.
        ArrayList<InstallerFile> installerList = new ArrayList<>();

        // The EGSPRO flag adds two entries, A6G2 then A8. Each is tagged with the PCLIENT
        // category, its device type and the module's specification version as text.
        if (BrandingHandlerImpl.getDefault().getBrandingModuleHandler().isEGSPROSupported()) {
            installerList.add(new InstallerFile(PCLIENT_A6G2_PATH, InstallerFile.InstallFileCategory.PCLIENT, InstallerFile.WEDeviceType.A6G2, getModuleInfo().getSpecificationVersion().toString()));
            installerList.add(new InstallerFile(PCLIENT_A8_PATH, InstallerFile.InstallFileCategory.PCLIENT, InstallerFile.WEDeviceType.A8, getModuleInfo().getSpecificationVersion().toString()));
        }

        // The EGSCORE flag adds three entries: B3, B4, then B6. With both families supported the
        // list holds five entries in the order A6G2, A8, B3, B4, B6.
        if (BrandingHandlerImpl.getDefault().getBrandingModuleHandler().isEGSCORESupported()) {
            installerList.add(new InstallerFile(PCLIENT_B3_PATH, InstallerFile.InstallFileCategory.PCLIENT, InstallerFile.WEDeviceType.B3, getModuleInfo().getSpecificationVersion().toString()));
            installerList.add(new InstallerFile(PCLIENT_B4_PATH, InstallerFile.InstallFileCategory.PCLIENT, InstallerFile.WEDeviceType.B4, getModuleInfo().getSpecificationVersion().toString()));
            installerList.add(new InstallerFile(PCLIENT_B6_PATH, InstallerFile.InstallFileCategory.PCLIENT, InstallerFile.WEDeviceType.B6, getModuleInfo().getSpecificationVersion().toString()));
        }

        return installerList;
    }

    /**
     * Get Install Path.
     * @return Install Path.
     */
    @Override
    public String getInstallPath() {
        // Returns the shared root rather than a single variant folder, so it covers the simulation
        // folder, every variant and the default panels folder.
        return PCLIENT_ROOT_PATH;
    }

    /**
     * Check Folders.
     * @return Check Result.
     */
    @Override
    protected boolean checkFolders() {
        // The initial true is overwritten at once by the simulation check, which runs
        // unconditionally.
        boolean folderOK = true;

        // PClient Simulation Folder
        File pclientSimulationFolder = new File(PCLIENT_SIMULATION_PATH);
        folderOK = pclientSimulationFolder.exists();

        // Opus A6G2 Folder
        if (folderOK && BrandingHandlerImpl.getDefault().getBrandingModuleHandler().isEGSPROSupported()) {
            // Each later check runs only while every earlier one passed. The first missing folder
            // therefore decides the result, and the remaining folders are not examined.
            File pclientOpusA6G2Folder = new File(PCLIENT_A6G2_PATH);
            folderOK = pclientOpusA6G2Folder.exists();
        }

        // Opus A8 Folder
        if (folderOK && BrandingHandlerImpl.getDefault().getBrandingModuleHandler().isEGSPROSupported()) {
            File pclientOpusA8Folder = new File(PCLIENT_A8_PATH);
            folderOK = pclientOpusA8Folder.exists();
        }

        // Opus B3 Folder
        if (folderOK && BrandingHandlerImpl.getDefault().getBrandingModuleHandler().isB3Supported()) {
            // The B folders are checked under their own per-device flags (isB3Supported,
            // isB4Supported, isB6Supported). executeTasks, by contrast, creates and fills all
            // three under the single isEGSCORESupported flag.
            File pclientOpusB3Folder = new File(PCLIENT_B3_PATH);
            folderOK = pclientOpusB3Folder.exists();
        }

        // Opus B4 Folder
        if (folderOK && BrandingHandlerImpl.getDefault().getBrandingModuleHandler().isB4Supported()) {
            File pclientOpusB4Folder = new File(PCLIENT_B4_PATH);
            folderOK = pclientOpusB4Folder.exists();
        }

        // Opus B6 Folder
        if (folderOK && BrandingHandlerImpl.getDefault().getBrandingModuleHandler().isB6Supported()) {
            File pclientOpusB6Folder = new File(PCLIENT_B6_PATH);
            folderOK = pclientOpusB6Folder.exists();
        }

        // True only when the simulation folder exists and so does the folder of each variant whose
        // flag is set. For example, with isB3Supported false, a missing B3 folder does not affect
        // the result.
        return folderOK;
    }

    /**
     * Execute Tasks.
     * @param showSplashScreenInfo Show SplashScreen Info.
     * @return Tasks Result.
     */
    @Override
    protected boolean executeTasks(boolean showSplashScreenInfo) {
        // Each flag starts false, so any step skipped by an IOException counts as a failure in the
        // final AND.
        boolean successSimulation = false;
        boolean successOpusA6G2 = false;
        boolean successOpusA8 = false;
        boolean successOpusB3 = false;
        boolean successOpusB4 = false;
        boolean successOpusB6 = false;

        try {
            // File objects for all six folders are built up front, whether or not their family is
            // supported.
            File pclientSimulationFolder = new File(PCLIENT_SIMULATION_PATH);

            File pclientOpusA6G2Folder = new File(PCLIENT_A6G2_PATH);

            File pclientOpusA8Folder = new File(PCLIENT_A8_PATH);

            File pclientOpusB3Folder = new File(PCLIENT_B3_PATH);

            File pclientOpusB4Folder = new File(PCLIENT_B4_PATH);

            File pclientOpusB6Folder = new File(PCLIENT_B6_PATH);

            // Delete Folders
            if (pclientSimulationFolder.exists()) {
                FileFolderUtils.deleteDirectory(pclientSimulationFolder);
            }

            // Every variant folder is deleted if present, regardless of the support flags. A
            // folder for a family the branding no longer supports is therefore removed and not
            // recreated.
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

            // Create Folders
            pclientSimulationFolder.mkdirs();

            // Only this simulation message depends on showSplashScreenInfo; the variant messages
            // below are set whenever their family is supported.
            if (showSplashScreenInfo) {
                // SplashScreen - Extract File Info
                SplashScreen.getDefault().setMessage(SPLASHSCREEN_MESSAGE_SIMULATION);
            }

            // Extract Simulation
            successSimulation = extractResources(PCLIENT_SIMULATION_FILENAME, this.getClass(), PCLIENT_SIMULATION_RESOURCE_PATH, PCLIENT_SIMULATION_PATH);

            // The simulation jar is extracted first and unconditionally. The A family follows only
            // when EGSPRO is supported, into folders created just before extraction.
            if (BrandingHandlerImpl.getDefault().getBrandingModuleHandler().isEGSPROSupported()) {
                // Create Folders
                pclientOpusA6G2Folder.mkdirs();
                pclientOpusA8Folder.mkdirs();

                // SplashScreen - Extract File Info
                String splashMessage = SPLASHSCREEN_MESSAGE_OPUS_A6G2;
                // For any branding other than WE, the literal "a6g2" in the message is swapped for
                // the branded name, so "Extracting - PClient - File: pclient_a6g2.jar" becomes
                // "...File: pclient_<A6G2 name>.jar". The jar actually extracted is still
                // pclient_a6g2.jar.
                if (BrandingHandlerImpl.getDefault().getBrandingModuleHandler().getBrandingName() != IBrandingModuleHandler.Branding.WE) {
                    splashMessage = splashMessage.replace("a6g2", BrandingHandlerImpl.getDefault().getBrandingModuleHandler().getA6G2Name(false));
                }
                SplashScreen.getDefault().setMessage(splashMessage);

                // Extract Opus A6G2
                successOpusA6G2 = extractResources(PCLIENT_A6G2_FILENAME, this.getClass(), PCLIENT_A6G2_RESOURCE_PATH, PCLIENT_A6G2_PATH);

                // SplashScreen - Extract File Info
                splashMessage = SPLASHSCREEN_MESSAGE_OPUS_A8;
                if (BrandingHandlerImpl.getDefault().getBrandingModuleHandler().getBrandingName() != IBrandingModuleHandler.Branding.WE) {
                    splashMessage = splashMessage.replace("a8", BrandingHandlerImpl.getDefault().getBrandingModuleHandler().getA8Name(false));
                }
                SplashScreen.getDefault().setMessage(splashMessage);

                // Extract Opus A8
                successOpusA8 = extractResources(PCLIENT_A8_FILENAME, this.getClass(), PCLIENT_A8_RESOURCE_PATH, PCLIENT_A8_PATH);
            } else {
                // An unsupported family counts as success, so it cannot make the final result
                // false. For example, with only EGSPRO supported, the result is the AND of the
                // simulation, A6G2 and A8 extractions.
                successOpusA6G2 = true;
                successOpusA8 = true;
            }

            // The B family is handled the same way under the single EGSCORE flag. Three folders
            // are created, then B3, B4 and B6 are extracted in that order, each with its own
            // branded splash message.
            if (BrandingHandlerImpl.getDefault().getBrandingModuleHandler().isEGSCORESupported()) {
                // Create Folders
                pclientOpusB3Folder.mkdirs();
                pclientOpusB4Folder.mkdirs();
                pclientOpusB6Folder.mkdirs();

                // SplashScreen - Extract File Info
                String splashMessage = SPLASHSCREEN_MESSAGE_OPUS_B3;
                // Same replacement as for the A family, here of "b3"; "b4" and "b6" below follow
                // the same rule.
                if (BrandingHandlerImpl.getDefault().getBrandingModuleHandler().getBrandingName() != IBrandingModuleHandler.Branding.WE) {
                    splashMessage = splashMessage.replace("b3", BrandingHandlerImpl.getDefault().getBrandingModuleHandler().getB3Name(false));
                }
                SplashScreen.getDefault().setMessage(splashMessage);

                // Extract Opus B3
                successOpusB3 = extractResources(PCLIENT_B3_FILENAME, this.getClass(), PCLIENT_B3_RESOURCE_PATH, PCLIENT_B3_PATH);

                // SplashScreen - Extract File Info
                splashMessage = SPLASHSCREEN_MESSAGE_OPUS_B4;
                if (BrandingHandlerImpl.getDefault().getBrandingModuleHandler().getBrandingName() != IBrandingModuleHandler.Branding.WE) {
                    splashMessage = splashMessage.replace("b4", BrandingHandlerImpl.getDefault().getBrandingModuleHandler().getB4Name(false));
                }
                SplashScreen.getDefault().setMessage(splashMessage);

                // Extract Opus B4
                successOpusB4 = extractResources(PCLIENT_B4_FILENAME, this.getClass(), PCLIENT_B4_RESOURCE_PATH, PCLIENT_B4_PATH);

                // SplashScreen - Extract File Info
                splashMessage = SPLASHSCREEN_MESSAGE_OPUS_B6;
                if (BrandingHandlerImpl.getDefault().getBrandingModuleHandler().getBrandingName() != IBrandingModuleHandler.Branding.WE) {
                    splashMessage = splashMessage.replace("b6", BrandingHandlerImpl.getDefault().getBrandingModuleHandler().getB6Name(false));
                }
                SplashScreen.getDefault().setMessage(splashMessage);

                // Extract Opus B6
                successOpusB6 = extractResources(PCLIENT_B6_FILENAME, this.getClass(), PCLIENT_B6_RESOURCE_PATH, PCLIENT_B6_PATH);
            } else {
                successOpusB3 = true;
                successOpusB4 = true;
                successOpusB6 = true;
            }

            // Change Modes
            CommonUtils.changeMod(PCLIENT_ROOT_PATH, 755);

            // Extract Panels
            BrandingHandlerImpl.getDefault().getBrandingModuleHandler().extractPanels();

            // Extract Fonts
            BrandingHandlerImpl.getDefault().getBrandingModuleHandler().extractFonts();
        } catch (IOException ex) {
            // An IOException ends the try block where it is thrown, and the mode change, panel and
            // font steps after it are skipped. Flags for extractions not yet reached stay false,
            // so the method returns false. An exception thrown after the last extraction leaves
            // the result as the extractions set it.
            SystemUtils.printStackTrace(ex, true);
        }

        // With both families supported and all six extractions successful, this returns true. A
        // single failed extraction, e.g. B4, gives false even though the other files were written.
        return (successSimulation && successOpusA6G2 && successOpusA8 && successOpusB3 && successOpusB4 && successOpusB6);
    }
}
