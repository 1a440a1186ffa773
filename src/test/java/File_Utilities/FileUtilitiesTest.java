/*
 * Checks FileUtilities.copyDirectory with paths relative to the working directory. The source
 * folder is rebuilt inside the destination under its own relative path, files already there are
 * overwritten, and a destination that does not exist yet is created.
 */
package File_Utilities;

import static org.junit.Assert.assertArrayEquals;

import WelraZo.JournalRun;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

public class FileUtilitiesTest {

    @Test
    public void copyDirectoryPutsTheFolderWholeUnderTheDestination() throws Exception {
        File fleDest = JournalRun.emptyFolder("copy");
        // emptyFolder only deletes, so the destination is made again before anything is copied
        // into it.
        fleDest.mkdirs();
        // The updater copies the bundled jre7 folder from the working directory the same way.
        new FileUtilities().copyDirectory("jre7", fleDest.getPath());
        assertArrayEquals(new String[]{"jre7"}, fleDest.list());
        assertArrayEquals(new String[]{"bin"}, new File(fleDest, "jre7").list());
        assertArrayEquals(Files.readAllBytes(new File("jre7/bin/java.txt").toPath()),
                Files.readAllBytes(new File(fleDest, "jre7/bin/java.txt").toPath()));
    }

    @Test
    public void copyDirectoryReplacesFilesAndMakesMissingFolders() throws Exception {
        File fleDest = JournalRun.emptyFolder("copy-again");
        fleDest.mkdirs();
        FileUtilities fUtils = new FileUtilities();
        fUtils.copyDirectory("jre7", fleDest.getPath());
        File fleCopied = new File(fleDest, "jre7/bin/java.txt");
        // Changing the copied file makes the second call prove that it replaces a file that is
        // already there.
        Files.writeString(fleCopied.toPath(), "old");
        fUtils.copyDirectory("jre7", fleDest.getPath());
        assertArrayEquals(Files.readAllBytes(new File("jre7/bin/java.txt").toPath()), Files.readAllBytes(fleCopied.toPath()));

        // A source of two parts, into a destination that does not exist yet.
        File fleNewDest = new File(fleDest, "new");
        fUtils.copyDirectory("FilesToCopy/jre8", fleNewDest.getPath());
        // The expected path keeps both source parts, FilesToCopy and jre8, below the new folder,
        // which the copy had to create.
        assertArrayEquals(Files.readAllBytes(new File("FilesToCopy/jre8/bin/java.txt").toPath()),
                Files.readAllBytes(new File(fleNewDest, "FilesToCopy/jre8/bin/java.txt").toPath()));
    }
}
