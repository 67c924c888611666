package org.dorvavik.utilities;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * Stand-in for the host tool's file utilities.
 */
public final class FileFolderUtils {

    private FileFolderUtils() {
    }

    /** Deletes a folder and all it holds. */
    public static void deleteDirectory(File directory) throws IOException {
        List<Path> paths;
        try (Stream<Path> walk = Files.walk(directory.toPath())) {
            paths = walk.sorted(Comparator.reverseOrder()).collect(Collectors.toList());
        }
        for (Path path : paths) {
            Files.delete(path);
        }
    }
}
