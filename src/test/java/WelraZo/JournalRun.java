/*
 * Builds Derby journals for the tests and runs the updater while a background thread answers its
 * dialogs. The test thread sets folderToChoose and confirmAnswer before an update. The dialog
 * thread reads them on the Swing event thread and appends each message to messages, and update
 * copies the new ones into the run's shown list. shared caches one updated journal that every test
 * class reuses.
 */
package WelraZo;

import static org.junit.Assert.assertEquals;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import net.dealingwithdata.fileutilities.DwdFileUtilities;

import org.apache.derby.drda.NetworkServerControl;
import org.apache.derby.tools.ij;

/**
 * Test helper: makes journals under target/ from the stand-in schema in stubs/, and runs the
 * updater as main does while a daemon thread answers its dialogs. The chooser gets the folder
 * given to update; each JOptionPane is closed, its message kept, a confirm dialog answered with
 * confirmAnswer.
 */
public class JournalRun {

    static final File ROOT = new File("target/test-journals").getAbsoluteFile();
    /**
     * The dialog thread adds to this list and update reads it, both while holding its lock.
     */
    public static final List<String> messages = new ArrayList<>();
    /**
     * Volatile because the Swing event thread reads it; it stays at whatever value a test last
     * set.
     */
    public static volatile int confirmAnswer = JOptionPane.NO_OPTION;
    static volatile File folderToChoose;
    private static JournalRun shared;

    public final List<String> shown = new ArrayList<>();
    public JournalUpdater ju;
    public File folder;

    static {
        // Started once when the class loads; as a daemon it never keeps the JVM from exiting.
        Thread t = new Thread(JournalRun::answerDialogs);
        t.setDaemon(true);
        t.start();
    }

    /**
     * A pre-0.1 journal folder made from stubs/journal.sql, as stubs/make-journal.sh does, then
     * changed by the statements given.
     */
    public static File makeJournal(String name, String... strSQL) throws Exception {
        File folder = emptyFolder(name);
        new File(folder, "support_files").mkdirs();
        new File(folder, "lib").mkdirs();
        Class.forName("org.apache.derby.jdbc.EmbeddedDriver").getDeclaredConstructor().newInstance();
        try (Connection con = DriverManager.getConnection("jdbc:derby:" + folder + "/Journal_Database;create=true");
                InputStream in = new FileInputStream("stubs/journal.sql")) {
            // runScript returns the number of failed statements, so any error in the schema script
            // fails here; its output is discarded.
            assertEquals(0, ij.runScript(con, in, "UTF-8", OutputStream.nullOutputStream(), "UTF-8"));
            for (String strStatement : strSQL) {
                con.createStatement().execute(strStatement);
            }
        }
        return folder;
    }

    /** The folder of that name under ROOT, with anything left there by an earlier run deleted. */
    public static File emptyFolder(String name) throws Exception {
        File folder = new File(ROOT, name);
        new DwdFileUtilities().deleteDirectory(folder);
        return folder;
    }

    /** Runs JournalUpdater as main does on the folder; shown holds the dialogs' messages. */
    public static JournalRun update(File folder) throws Exception {
        JournalRun run = new JournalRun();
        run.folder = folder;
        // Messages already recorded are skipped, so shown holds only this run's dialogs.
        int before = messages.size();
        folderToChoose = folder;
        // The update runs inside the constructor, so by the next line every dialog it showed has
        // been answered.
        run.ju = new JournalUpdater();
        run.ju.dispose();
        synchronized (messages) {
            // The sublist is copied under the lock, because the dialog thread may still be
            // appending.
            run.shown.addAll(messages.subList(before, messages.size()));
        }
        return run;
    }

    /** One old journal updated to 2.0, made and run once for all the tests. */
    public static synchronized JournalRun shared() throws Exception {
        if (shared == null) {
            // Every caller after the first gets the same updated journal, so a test that changes
            // it affects the rest.
            shared = update(makeJournal("updated"));
        }
        return shared;
    }

    /** Data access to the folder's journal through the network server, started and answering. */
    public static DataAccessClass serve(File folder) throws Exception {
        DataAccessClass dac = new DataAccessClass(folder.getPath(), shared().ju);
        dac.startNetworkServer();
        for (int i = 0; ; i++) {
            try {
                new NetworkServerControl().ping();
                return dac;
            } catch (Exception ex) {
                // Up to 101 pings, 100 ms apart, about ten seconds, before the last failure is
                // rethrown.
                if (i == 100) {
                    throw ex;
                }
                Thread.sleep(100);
            }
        }
    }

    private static void answerDialogs() {
        while (true) {
            try {
                // invokeAndWait runs the scan on the Swing event thread, where windows and
                // components may be read and changed.
                SwingUtilities.invokeAndWait(() -> {
                    for (Window w : Window.getWindows()) {
                        if (!(w instanceof JDialog) || !w.isShowing()) {
                            continue;
                        }
                        JFileChooser fc = find(w, JFileChooser.class);
                        JOptionPane op = find(w, JOptionPane.class);
                        // A chooser gets folderToChoose and is approved. Otherwise, an option pane
                        // that is still unanswered is recorded and given a value, which closes its
                        // dialog. The unanswered check keeps a pane still showing on the next pass
                        // from being recorded twice.
                        if (fc != null) {
                            fc.setSelectedFile(folderToChoose);
                            fc.approveSelection();
                        } else if (op != null && op.getValue() == JOptionPane.UNINITIALIZED_VALUE) {
                            synchronized (messages) {
                                messages.add(String.valueOf(op.getMessage()));
                            }
                            op.setValue(op.getOptionType() == JOptionPane.YES_NO_CANCEL_OPTION
                                    ? confirmAnswer : JOptionPane.OK_OPTION);
                        }
                    }
                });
                Thread.sleep(100);
            } catch (Exception ex) {
                throw new RuntimeException(ex);
            }
        }
    }

    private static <T> T find(Component c, Class<T> type) {
        // Depth-first from c itself, returning the first match or null.
        if (type.isInstance(c)) {
            return type.cast(c);
        }
        if (c instanceof Container) {
            for (Component child : ((Container) c).getComponents()) {
                T found = find(child, type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
