package org.dorvavik.utilities;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.attribute.PosixFilePermissions;
import java.util.stream.Stream;

import org.dorvavik.utilities.system.SystemUtils;
import org.openide.util.Utilities;

/**
 * Stand-in for the host tool's common utilities: file modes and the output window (here the
 * standard output).
 */
public final class CommonUtils {

    private CommonUtils() {
    }

    /**
     * Sets the mode of a file or folder and of all it holds; nothing on Windows.
     * @param path the file or folder
     * @param mode the mode, its digits read as octal, e.g. 755
     */
    public static void changeMod(String path, int mode) {
        if (Utilities.isWindows()) {
            return;
        }
        StringBuilder permissions = new StringBuilder();
        for (char digit : String.valueOf(mode).toCharArray()) {
            int bits = digit - '0';
            permissions.append((bits & 4) != 0 ? 'r' : '-').append((bits & 2) != 0 ? 'w' : '-')
                    .append((bits & 1) != 0 ? 'x' : '-');
        }
        try (Stream<Path> files = Files.walk(Paths.get(path))) {
            for (Path file : (Iterable<Path>) files::iterator) {
                Files.setPosixFilePermissions(file, PosixFilePermissions.fromString(permissions.toString()));
            }
        } catch (IOException ex) {
            SystemUtils.printStackTrace(ex, true);
        }
    }

    /** Shows a line of the PClient simulation in the output. */
    public static void displayPClientMessage(String message) {
        System.out.println("[PClient] " + message);
    }

    /** Shows a line of the variable simulation in the output. */
    public static void displayVariableSimulationMessage(String message) {
        System.out.println("[Variable Simulation] " + message);
    }
}
