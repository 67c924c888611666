package org.dorvavik.core.branding.handler.api;

import java.awt.Image;

/**
 * Stand-in for the host tool's branding handler: device names, supported platforms and art.
 */
public interface IBrandingModuleHandler {

    /** The brandings of the tool */
    enum Branding { WE }

    /** The icons a module may ask the branding for */
    enum ToolIcon { PClient_Play, PClient_Preferences }

    Branding getBrandingName();

    String getA6G2Name(boolean upperCase);

    String getA8Name(boolean upperCase);

    String getB3Name(boolean upperCase);

    String getB4Name(boolean upperCase);

    String getB6Name(boolean upperCase);

    String getB2Name(boolean upperCase);

    String getB2PlusName(boolean upperCase);

    boolean isEGSPROSupported();

    boolean isEGSCORESupported();

    boolean isB3Supported();

    boolean isB4Supported();

    boolean isB6Supported();

    boolean isB2PlatformSupported();

    String getImageResourcePath(ToolIcon icon);

    Image getImage(ToolIcon icon);

    Image getIcon();

    void extractPanels();

    void extractFonts();
}
