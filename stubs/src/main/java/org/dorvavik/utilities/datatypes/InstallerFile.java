package org.dorvavik.utilities.datatypes;

/**
 * Stand-in for the host tool's description of an installed folder.
 */
public class InstallerFile {

    /** What was installed */
    public enum InstallFileCategory { PCLIENT }

    /** The device the folder is for */
    public enum WEDeviceType { A6G2, A8, B3, B4, B6, B2, B2_ISO, B2PLUS, B2PLUS_ISO }

    private final String path;
    private final InstallFileCategory category;
    private final WEDeviceType deviceType;
    private final String version;

    public InstallerFile(String path, InstallFileCategory category, WEDeviceType deviceType, String version) {
        this.path = path;
        this.category = category;
        this.deviceType = deviceType;
        this.version = version;
    }

    @Override
    public String toString() {
        return category + " " + deviceType + " " + version + " " + path;
    }
}
