package com.calvora.secnor;

import com.calvora.secnor.main.java.repo.local.LocalRepoConfigs;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

/**
 * A file under data/ that a test writes; restore() puts back what was there before.
 */
public class DataFile {
    private final Path path;
    private final boolean dirExisted;
    private final byte[] saved;

    public DataFile(String name) throws IOException {
        path = Paths.get(LocalRepoConfigs.LOCAL_CONFIG_DATA_DIR + name);
        // This is checked before createDirectories runs. Otherwise every DataFile would see data/
        // as already there and none would remove it.
        dirExisted = Files.isDirectory(path.getParent());
        // A null here means the file was absent, so restore() deletes the file instead of writing
        // old bytes back.
        saved = Files.exists(path) ? Files.readAllBytes(path) : null;
        Files.createDirectories(path.getParent());
    }

    public void write(String text) throws IOException {
        Files.writeString(path, text);
    }

    public void delete() throws IOException {
        Files.deleteIfExists(path);
    }

    /**
     * Restore in the reverse order of creation, so the one that made data/ removes it last.
     */
    public void restore() throws IOException {
        if (saved != null) Files.write(path, saved);
        else Files.deleteIfExists(path);
        try (var rest = Files.list(path.getParent())) {
            // data/ is removed only if this instance created it and nothing else is left in it.
            if (!dirExisted && rest.findAny().isEmpty()) Files.delete(path.getParent());
        }
    }
}
