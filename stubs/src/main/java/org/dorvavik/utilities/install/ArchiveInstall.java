package org.dorvavik.utilities.install;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.Collections;
import java.util.Set;
import java.util.jar.Attributes;
import java.util.jar.Manifest;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.dorvavik.utilities.system.SystemUtils;
import org.openide.modules.Dependency;
import org.openide.modules.ModuleInfo;
import org.openide.modules.ModuleInstall;
import org.openide.modules.SpecificationVersion;

/**
 * Stand-in for the host tool's base of the module installers that extract archives shipped in
 * the module into the extracted components folder.
 */
public abstract class ArchiveInstall extends ModuleInstall {

    /**
     * @return the system property "dorvavik.extracted.components", else
     * &lt;user.home&gt;/.dorvavik/extracted_components
     */
    public static String getExtractedComponentsFolder() {
        return System.getProperty("dorvavik.extracted.components",
                System.getProperty("user.home") + File.separator + ".dorvavik" + File.separator + "extracted_components");
    }

    /** @return true if the extracted folders are in place */
    protected abstract boolean checkFolders();

    /** Extracts the archives. */
    protected abstract boolean executeTasks(boolean showSplashScreenInfo) throws IOException;

    /** Runs the extraction when the extracted folders are not in place. */
    protected void install(Class<?> moduleClass) {
        if (!checkFolders()) {
            try {
                executeTasks(true);
            } catch (IOException ex) {
                SystemUtils.printStackTrace(ex, true);
            }
        }
    }

    /**
     * Unzips the resource resourcePath/file of the given class into a folder.
     * @return false if the resource is missing or could not be extracted
     */
    protected boolean extractResources(String file, Class<?> resourceClass, String resourcePath, String destination) {
        try (InputStream in = resourceClass.getResourceAsStream(resourcePath + "/" + file)) {
            if (in == null) {
                return false;
            }
            Path target = new File(destination).toPath();
            ZipInputStream zip = new ZipInputStream(in);
            for (ZipEntry entry = zip.getNextEntry(); entry != null; entry = zip.getNextEntry()) {
                Path out = target.resolve(entry.getName());
                if (entry.isDirectory()) {
                    Files.createDirectories(out);
                } else {
                    Files.createDirectories(out.getParent());
                    Files.copy(zip, out, StandardCopyOption.REPLACE_EXISTING);
                }
            }
            return true;
        } catch (IOException ex) {
            SystemUtils.printStackTrace(ex, true);
            return false;
        }
    }

    /** The info of this module, read once */
    private ModuleInfo moduleInfo;

    /** @return the info of this module, read from the manifest beside the module's classes */
    public synchronized ModuleInfo getModuleInfo() {
        if (moduleInfo == null) {
            moduleInfo = readModuleInfo();
        }
        return moduleInfo;
    }

    private ModuleInfo readModuleInfo() {
        URL location = getClass().getProtectionDomain().getCodeSource().getLocation();
        Manifest manifest;
        try (InputStream in = new URL(location.getPath().endsWith(".jar")
                ? "jar:" + location + "!/META-INF/MANIFEST.MF"
                : location + "META-INF/MANIFEST.MF").openStream()) {
            manifest = new Manifest(in);
        } catch (IOException ex) {
            throw new IllegalStateException("No module manifest at " + location, ex);
        }
        final Attributes attributes = manifest.getMainAttributes();
        return new ModuleInfo() {
            @Override
            public String getCodeNameBase() {
                return getCodeName();
            }

            @Override
            public int getCodeNameRelease() {
                return -1;
            }

            @Override
            public String getCodeName() {
                return attributes.getValue("OpenIDE-Module");
            }

            @Override
            public SpecificationVersion getSpecificationVersion() {
                return new SpecificationVersion(attributes.getValue("OpenIDE-Module-Specification-Version"));
            }

            @Override
            public boolean isEnabled() {
                return true;
            }

            @Override
            public Object getAttribute(String name) {
                return attributes.getValue(name);
            }

            @Override
            public Object getLocalizedAttribute(String name) {
                return getAttribute(name);
            }

            @Override
            public Set<Dependency> getDependencies() {
                return Collections.emptySet();
            }

            @Override
            public boolean owns(Class<?> clazz) {
                return location.equals(clazz.getProtectionDomain().getCodeSource().getLocation());
            }
        };
    }
}
