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
        fleDest.mkdirs();
        // The updater copies the bundled jre7 folder from the working directory the same way.
        new FileUtilities().copyDirectory("jre7", fleDest.getPath());
        assertArrayEquals(new String[]{"jre7"}, fleDest.list());
        assertArrayEquals(new String[]{"bin"}, new File(fleDest, "jre7").list());
        assertArrayEquals(Files.readAllBytes(new File("jre7/bin/java.txt").toPath()),
                Files.readAllBytes(new File(fleDest, "jre7/bin/java.txt").toPath()));
    }
}
