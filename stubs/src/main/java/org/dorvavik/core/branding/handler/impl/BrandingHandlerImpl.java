package org.dorvavik.core.branding.handler.impl;

import java.awt.Image;
import java.io.File;

import org.dorvavik.core.DorvavikPreferences;
import org.dorvavik.core.branding.handler.api.IBrandingModuleHandler;

/**
 * Stand-in for the host tool's branding: the WE branding, every platform supported, the device
 * codes as names and no branded art, so the modules use their own icons.
 */
public final class BrandingHandlerImpl implements IBrandingModuleHandler {

    private static final BrandingHandlerImpl DEFAULT = new BrandingHandlerImpl();

    public static BrandingHandlerImpl getDefault() {
        return DEFAULT;
    }

    public IBrandingModuleHandler getBrandingModuleHandler() {
        return this;
    }

    @Override
    public Branding getBrandingName() {
        return Branding.WE;
    }

    private static String name(String code, boolean upperCase) {
        return upperCase ? code.toUpperCase() : code;
    }

    @Override
    public String getA6G2Name(boolean upperCase) {
        return name("a6g2", upperCase);
    }

    @Override
    public String getA8Name(boolean upperCase) {
        return name("a8", upperCase);
    }

    @Override
    public String getB3Name(boolean upperCase) {
        return name("b3", upperCase);
    }

    @Override
    public String getB4Name(boolean upperCase) {
        return name("b4", upperCase);
    }

    @Override
    public String getB6Name(boolean upperCase) {
        return name("b6", upperCase);
    }

    @Override
    public String getB2Name(boolean upperCase) {
        return name("b2", upperCase);
    }

    @Override
    public String getB2PlusName(boolean upperCase) {
        return name("b2plus", upperCase);
    }

    @Override
    public boolean isEGSPROSupported() {
        return true;
    }

    @Override
    public boolean isEGSCORESupported() {
        return true;
    }

    @Override
    public boolean isB3Supported() {
        return true;
    }

    @Override
    public boolean isB4Supported() {
        return true;
    }

    @Override
    public boolean isB6Supported() {
        return true;
    }

    @Override
    public boolean isB2PlatformSupported() {
        return true;
    }

    @Override
    public String getImageResourcePath(ToolIcon icon) {
        return "";
    }

    @Override
    public Image getImage(ToolIcon icon) {
        return null;
    }

    @Override
    public Image getIcon() {
        return null;
    }

    /** Creates the panels folder that the preference "PClientPanelPath" names. */
    @Override
    public void extractPanels() {
        String panelPath = DorvavikPreferences.getString("PClientPanelPath", null);
        if (panelPath != null) {
            new File(panelPath).mkdirs();
        }
    }

    /** There are no branded fonts to extract. */
    @Override
    public void extractFonts() {
    }
}
