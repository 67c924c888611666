package org.dorvavik.utilities.copy;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.stream.Stream;

/**
 * Stand-in for the host tool's copy utilities.
 */
public final class CopyUtils {

    private CopyUtils() {
    }

    /**
     * Copies a folder and all it holds into another folder.
     * @param overwrite true if files already in the target are replaced
     */
    public static void copyDirectory(String source, String target, boolean overwrite) throws IOException {
        Path from = Paths.get(source);
        Path to = Paths.get(target);
        try (Stream<Path> files = Files.walk(from)) {
            for (Path file : (Iterable<Path>) files::iterator) {
                Path copy = to.resolve(from.relativize(file).toString());
                if (Files.isDirectory(file)) {
                    Files.createDirectories(copy);
                } else if (overwrite) {
                    Files.copy(file, copy, StandardCopyOption.REPLACE_EXISTING);
                } else if (!Files.exists(copy)) {
                    Files.copy(file, copy);
                }
            }
        }
    }
}
