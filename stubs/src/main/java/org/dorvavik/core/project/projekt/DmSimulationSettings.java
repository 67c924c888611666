package org.dorvavik.core.project.projekt;

import java.util.Properties;

/**
 * Stand-in for the host tool's simulation settings of a project, kept in its project.properties.
 */
public class DmSimulationSettings {

    private final Properties properties;

    /** Set by a setter, cleared when the project is saved */
    boolean modified;

    DmSimulationSettings(Properties properties) {
        this.properties = properties;
    }

    private boolean getBoolean(String key) {
        return Boolean.parseBoolean(properties.getProperty(key));
    }

    private void setBoolean(String key, boolean value) {
        properties.setProperty(key, String.valueOf(value));
        modified = true;
    }

    private String getIpPart(int index) {
        return properties.getProperty("ip").split("\\.")[index];
    }

    public boolean isPclientEnabled() {
        return getBoolean("pclientEnabled");
    }

    public void setPclientEnabled(boolean enabled) {
        setBoolean("pclientEnabled", enabled);
    }

    public boolean isVariableSimulationEnabled() {
        return getBoolean("variableSimulationEnabled");
    }

    public void setVariableSimulationEnabled(boolean enabled) {
        setBoolean("variableSimulationEnabled", enabled);
    }

    public boolean isLocalPClient() {
        return getBoolean("localPClient");
    }

    /** @return 0 no CAN, 1 PEAK, 2 KVASER */
    public int getCANHardwareType() {
        return Integer.parseInt(properties.getProperty("canHardwareType"));
    }

    public boolean getJsDebugMode() {
        return getBoolean("jsDebugMode");
    }

    public String getIpPart1() {
        return getIpPart(0);
    }

    public String getIpPart2() {
        return getIpPart(1);
    }

    public String getIpPart3() {
        return getIpPart(2);
    }

    public String getIpPart4() {
        return getIpPart(3);
    }

    public int getPort() {
        return Integer.parseInt(properties.getProperty("port"));
    }
}
