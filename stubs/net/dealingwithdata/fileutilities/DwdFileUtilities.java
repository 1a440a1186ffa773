/*
 * Stand-in for the outside file utility library that update 1.6 calls; no registry serves it.
 * It holds only the two members the updater uses, written from their callers.
 */
package net.dealingwithdata.fileutilities;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class DwdFileUtilities {

    /**
     * Deletes the directory with everything it holds. A missing directory is left alone.
     */
    public void deleteDirectory(File fleDir) throws IOException {
        File[] fleChildren = fleDir.listFiles();
        if (fleChildren != null) {
            for (File f : fleChildren) {
                if (f.isDirectory()) {
                    deleteDirectory(f);
                } else {
                    Files.delete(f.toPath());
                }
            }
        }
        Files.deleteIfExists(fleDir.toPath());
    }

    /**
     * Copies the source directory, with its whole tree, into the destination directory, so that
     * the destination then holds a folder of the source's name. Files already there are replaced.
     */
    public void copyDirectory(File fleSource, File fleDest) throws IOException {
        File fleTarget = new File(fleDest, fleSource.getName());
        fleTarget.mkdirs();
        File[] fleChildren = fleSource.listFiles();
        if (fleChildren == null) {
            throw new IOException("Not a readable directory: " + fleSource);
        }
        for (File f : fleChildren) {
            if (f.isDirectory()) {
                copyDirectory(f, fleTarget);
            } else {
                Files.copy(f.toPath(), new File(fleTarget, f.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }
}
