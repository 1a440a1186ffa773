/*
 * Upgrades a journal folder the user picks, one version step at a time, toward strLatestVersion,
 * and logs progress in a Swing window. The constructor does all the work: it starts a Derby
 * network server, reads JOURNAL_VERSION and runs each step only when the version read back equals
 * that step's entry value, so one run can chain through several versions. The update methods in
 * this class replace files in the folder from the local FilesToCopy directory and alter the
 * database. Several steps overwrite DEFAULT_TRANSLATOR, so storeDefaultTranslator saves the
 * current choice into fields before a step and resetDefaultTranslator writes it back afterwards.
 * Outcomes collect in strUpdateReport, which is shown at the end.
 */
package WelraZo;

import File_Utilities.FileUtilities;

import WelraZo.UpdateOnePointFour.UpdateOnePointFour;
import WelraZo.UpdateOnePointFour.UpdateOnePointFourOne;

import ObbeBex.YijingContent;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.io.File;
import java.io.PrintWriter;
import java.nio.file.Files;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.ImageIcon;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingUtilities;
import javax.swing.text.BadLocationException;

import org.apache.derby.drda.NetworkServerControl;

/**
 * The whole update runs inside the constructor on the calling thread. main calls it from the main
 * thread, and the invokeAndWait call inside needs that, because invokeAndWait cannot be called
 * from the event dispatch thread.
 */
public class JournalUpdater extends JFrame {

    /**
     * Collects one line per step outcome and is printed to the pane and shown in a dialog when the
     * constructor finishes, whether or not an exception occurred. The cancelled and
     * already-current cases assign it outright instead of appending.
     */
    String strUpdateReport = "";
    /**
     * Stays ".." unless the chooser is approved. Every journal path below is built by appending
     * "/name" to this value.
     */
    String strPathToRJFolder = "..";
    /**
     * Read-only log pane. Every progress message is inserted at the document's current length, so
     * messages appear in call order.
     */
    JTextPane txp;

    /**
     * Translator ID saved before an update step. 0 is the starting value and means nothing has
     * been saved yet; resetDefaultTranslator refuses to write in that case.
     */
    int intDefaultTranslator = 0;
    /**
     * The saved translator's names, used to find it again by name when its saved ID no longer
     * matches any row after a step.
     */
    String strTranslatorFirstName = "";
    String strTranslatorSurname = "";

    /**
     * Compared as a string with JOURNAL_VERSION, and when they are equal no step runs. It must
     * equal the version the last step writes, here the 2.0 step.
     */
    String strLatestVersion = "2.0";

    public JournalUpdater() throws BadLocationException {
        // Declared outside the try so the finally block can shut down its server. It stays null
        // when the folder chooser is cancelled.
        DataAccessClass dbs = null;

        try {

            //frame set up
            this.setTitle("Journal Updater");
            this.setSize(500, 500);
            this.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
            this.setLocationRelativeTo(null);

            // The icon and all FilesToCopy sources are resolved against the working directory, so
            // the updater must be started from the folder that holds FilesToCopy.
            ImageIcon icon = new ImageIcon("FilesToCopy/update.png");
            this.setIconImage (icon.getImage());

            GridBagLayout gb = new GridBagLayout();
            GridBagConstraints gbc = new GridBagConstraints();
            this.setLayout (gb);

            gbc.fill = GridBagConstraints.VERTICAL;

            txp = new JTextPane();
            txp.setEditable(false);
            txp.setPreferredSize(new Dimension (450, 450));

            JScrollPane scr = new JScrollPane (txp,
                ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,
                ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
            this.add(scr, gbc);

            // Written before setVisible, so the window opens with this header already shown.
            txp.getDocument().insertString(0, " **** STARTING UPDATE **** \n\n", null);

            this.setVisible(true);

            String[][] strSQL = null;

            //get the folder to update
            boolean blnFileSelected = setPathToRJFolder();

            // Everything that touches the journal is inside this branch. A false return from the
            // chooser goes straight to the cancelled message, and the folder is not touched.
            if (blnFileSelected) {
                //show the wait cursor while updating
                txp.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                txp.getDocument().insertString(txp.getDocument().getLength(), "JOURNAL SELECTED: " + strPathToRJFolder + "\n\n", null);
                //open the db
                txp.getDocument().insertString(txp.getDocument().getLength(), "Attempting to start the network server ...\n", null);

                // invokeAndWait runs the server start on the event dispatch thread and blocks this
                // thread until it returns. A failure there is only logged, so the update carries
                // on regardless.
                SwingUtilities.invokeAndWait(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            NetworkServerControl nsc = new NetworkServerControl();
                            // The server's log output goes to standard output with autoflush on.
                            nsc.start(new PrintWriter(System.out, true));
                        } catch (Exception ex) {
                            Logger.getLogger(JournalUpdater.class.getName()).log(Level.SEVERE, null, ex);
                        }
                    }
                });
                // This connection is used for all the version checks. The update methods open
                // their own DataAccessClass instances on the same folder.
                dbs = new DataAccessClass(strPathToRJFolder, this);
                // Fixed ten-second pause before the first query. NetworkServerControl.start
                // returns without waiting for the server to accept connections.
                Thread.sleep(10000);
                txp.getDocument().insertString(txp.getDocument().getLength(), "Network server is up and running ...\n", null);

                //get the version of the journal that the user has
                //first check for changes since v 0.1
                txp.getDocument().insertString(txp.getDocument().getLength(), "Attempting to retrieve settings data from journal database ...\n", null);
                // SELECT * is used so that the number of columns shows whether JOURNAL_VERSION
                // exists yet.
                strSQL = dbs.retrieveData("SELECT * FROM TBL_JOURNAL_SETTINGS");
                txp.getDocument().insertString(txp.getDocument().getLength(), "Retrieved " + strSQL.length + " settings records ...\n", null);
                // A settings row with exactly two columns has no JOURNAL_VERSION column, which
                // zeroPointOne adds. With more columns this step is skipped.
                if (strSQL[0].length == 2) {
                    System.out.println("Updating to version 0.1 ...");
                    txp.getDocument().insertString(txp.getDocument().getLength(), "Running update 0.1 ....\n", null);
                    // A failed step stops the whole chain. The bare Exception lands in the outer
                    // catch, which appends "Update has failed." and the exception text to the
                    // report.
                    if (!this.zeroPointOne()) {
                        throw new Exception();
                    }
                }
                //then 0.2
                strSQL = dbs.retrieveData("SELECT JOURNAL_VERSION FROM TBL_JOURNAL_SETTINGS");
                // Once step 0.1 has run the column exists, so the first row's first column holds
                // the version string, e.g. "0.1".
                txp.getDocument().insertString(txp.getDocument().getLength(), "Current Resonance Journal version: " + strSQL[0][0] + " ... \n", null);
                //Any update needs to fix paired hexagrams after
                 //if update 0.2 fails, paired hexagrams do not get corrected.
               if (!strSQL[0][0].equals(strLatestVersion)) {
                    // Only a journal at exactly "0.1" gets step 0.2. A journal raised from no
                    // version to 0.1 just above also reaches it in the same run.
                    if (strSQL [0][0].equals("0.1")) {
                        txp.getDocument().insertString(txp.getDocument().getLength(), "Running update 0.2 ....\n", null);
                        if (!this.zeroPointTwo()) {
                            throw new Exception();
                        }
                    }
                    // Runs for every journal that is not at strLatestVersion. It writes only when
                    // hexagram 1's pair is wrong, so running it again leaves correct data
                    // unchanged.
                    this.correctPairedHexagramValues();

                    double dblVersion;
                    //store the default translator
                    strSQL = dbs.retrieveData("SELECT JOURNAL_VERSION, DEFAULT_TRANSLATOR FROM TBL_JOURNAL_SETTINGS");
                    // From here versions are compared as doubles. "0.2" parses to 0.2, which is
                    // below 1.1, so step 1.1 runs. Double.valueOf("1.41") gives the same double as
                    // the literal 1.41, so the exact == tests below match stored strings written
                    // that way.
                    dblVersion = Double.valueOf (strSQL [0][0]);
                    // Saves the ID and names before step 1.1, which overwrites DEFAULT_TRANSLATOR.
                    // resetDefaultTranslator then writes the saved choice back.
                    this.storeDefaultTranslator(dbs, Integer.valueOf (strSQL [0][1]));

                    //version one enters at version 0.2
                    if (dblVersion < 1.1) {
                        txp.getDocument().insertString(txp.getDocument().getLength(), "Running update 1.1 ....\n", null);

                        if (!this.onePointOne()) {
                            throw new Exception();
                        }
                        //update 1.1 changes the default translator, so restore the stored one
                        if (!this.resetDefaultTranslator(dbs)) {
                            // A problem resetting the translator goes into the report but does not
                            // stop later steps.
                            strUpdateReport += "\nIssue encountered resetting default translator during update 1.1.\n";
                            }
                        }


                    // Each block re-reads the version, so a step that raised it is followed at
                    // once by the next. For example, a journal at 1.1 runs 1.2, then sees 1.2 and
                    // runs 1.3 in the same pass.
                    strSQL = dbs.retrieveData("SELECT JOURNAL_VERSION FROM TBL_JOURNAL_SETTINGS");
                    dblVersion = Double.valueOf (strSQL [0][0]);
                    if (dblVersion == 1.1) {
                        txp.getDocument().insertString(txp.getDocument().getLength(), "Running update 1.2 ....\n", null);
                        // The boolean result is not examined. If this step fails, the version
                        // stays 1.1, no later block's test matches, and the report holds the 1.2
                        // failure line.
                        this.onePointTwo();
                            }
                    strSQL = dbs.retrieveData("SELECT JOURNAL_VERSION, DEFAULT_TRANSLATOR FROM TBL_JOURNAL_SETTINGS");
                    dblVersion = Double.valueOf (strSQL [0][0]);
                    // Saved again because the 1.3 block below restores the translator from these
                    // fields.
                    this.storeDefaultTranslator(dbs, Integer.valueOf (strSQL [0][1]));

                    if (dblVersion == 1.2) {
                        txp.getDocument().insertString(txp.getDocument().getLength(), "Running update 1.3 ....\n", null);
                        // Only the constructor is called and the object is then discarded. Success
                        // is judged only by the version read back afterwards: 1.3 gives the
                        // success line, anything else the failure line.
                        new UpdateOnePointThree(strPathToRJFolder, this);
                        strSQL = dbs.retrieveData("SELECT JOURNAL_VERSION FROM TBL_JOURNAL_SETTINGS");
                        dblVersion = Double.valueOf (strSQL [0][0]);
                        if (!this.resetDefaultTranslator(dbs)) {
                            strUpdateReport += "\nIssue encountered resetting default translator during update 1.3\n.";
                            }

                        if (dblVersion == 1.3) {
                            strUpdateReport += "Update 1.3: Success.";
                            } else {
                                strUpdateReport += "Update 1.3: failed.";
                            }
                    }
                    // The same pattern repeats for each later step. Save the translator, run the
                    // step if the version equals its entry value, re-read the version, restore the
                    // translator, then report success only if the version equals the step's
                    // target.
                    strSQL = dbs.retrieveData("SELECT JOURNAL_VERSION, DEFAULT_TRANSLATOR FROM TBL_JOURNAL_SETTINGS");
                    dblVersion = Double.valueOf (strSQL [0][0]);
                    this.storeDefaultTranslator(dbs, Integer.valueOf (strSQL [0][1]));
                    if (dblVersion == 1.3) {
                        txp.getDocument().insertString(txp.getDocument().getLength(), "Running update 1.4 ....\n", null);
                        new UpdateOnePointFour(strPathToRJFolder, this);
                        strSQL = dbs.retrieveData("SELECT JOURNAL_VERSION FROM TBL_JOURNAL_SETTINGS");
                        dblVersion = Double.valueOf (strSQL [0][0]);
                        if (!this.resetDefaultTranslator(dbs)) {
                            strUpdateReport += "\nIssue encountered resetting default translator during update 1.4\n.";
                            }

                        if (dblVersion == 1.4) {
                            strUpdateReport += "\nUpdate 1.4: Success.";
                            } else {
                                strUpdateReport += "\nUpdate 1.4: failed.";
                            }
                    }
                    strSQL = dbs.retrieveData("SELECT JOURNAL_VERSION, DEFAULT_TRANSLATOR FROM TBL_JOURNAL_SETTINGS");
                    dblVersion = Double.valueOf (strSQL [0][0]);
                    this.storeDefaultTranslator(dbs, Integer.valueOf (strSQL [0][1]));
                    if (dblVersion == 1.4) {
                        txp.getDocument().insertString(txp.getDocument().getLength(), "Running update 1.41 ....\n", null);
                        new UpdateOnePointFourOne (strPathToRJFolder, this);
                        strSQL = dbs.retrieveData("SELECT JOURNAL_VERSION FROM TBL_JOURNAL_SETTINGS");
                        dblVersion = Double.valueOf (strSQL [0][0]);
                        if (!this.resetDefaultTranslator(dbs)) {
                            strUpdateReport += "\nIssue encountered resetting default translator during update 1.41\n.";
                            }

                        if (dblVersion == 1.41) {
                            strUpdateReport += "\nUpdate 1.41: Success.";
                            } else {
                                strUpdateReport += "\nUpdate 1.41: failed.";
                            }
                    }
                    strSQL = dbs.retrieveData("SELECT JOURNAL_VERSION, DEFAULT_TRANSLATOR FROM TBL_JOURNAL_SETTINGS");
                    dblVersion = Double.valueOf (strSQL [0][0]);
                    this.storeDefaultTranslator(dbs, Integer.valueOf (strSQL [0][1]));
                    if (dblVersion == 1.41) {
                        txp.getDocument().insertString(txp.getDocument().getLength(), "Running update 1.5 ....\n", null);
                        new UpdateOnePointFive (strPathToRJFolder, this);
                        strSQL = dbs.retrieveData("SELECT JOURNAL_VERSION FROM TBL_JOURNAL_SETTINGS");
                        dblVersion = Double.valueOf (strSQL [0][0]);
                        if (!this.resetDefaultTranslator(dbs)) {
                            strUpdateReport += "\nIssue encountered resetting default translator during update 1.5\n.";
                            }
                        if (dblVersion == 1.5) {
                            strUpdateReport += "\nUpdate 1.5: Success.";
                            } else {
                                strUpdateReport += "\nUpdate 1.5: failed.";
                            }
                    }
                    strSQL = dbs.retrieveData("SELECT JOURNAL_VERSION, DEFAULT_TRANSLATOR FROM TBL_JOURNAL_SETTINGS");
                    dblVersion = Double.valueOf (strSQL [0][0]);
                    this.storeDefaultTranslator(dbs, Integer.valueOf (strSQL [0][1]));
                    // Both 1.5 and 1.51 enter step 1.52, so a journal at either ends at 1.52 on
                    // success.
                    if ((dblVersion == 1.5) || (dblVersion == 1.51)){
                        txp.getDocument().insertString(txp.getDocument().getLength(), "Running update 1.52 ....\n", null);
                        new UpdateOnePointFiveTwo (strPathToRJFolder, this);
                        strSQL = dbs.retrieveData("SELECT JOURNAL_VERSION FROM TBL_JOURNAL_SETTINGS");
                        dblVersion = Double.valueOf (strSQL [0][0]);
                        if (!this.resetDefaultTranslator(dbs)) {
                            strUpdateReport += "\nIssue encountered resetting default translator during update 1.52\n.";
                            }
                        if (dblVersion == 1.52) {
                            strUpdateReport += "\nUpdate 1.52: Success.";
                            } else {
                                strUpdateReport += "\nUpdate 1.52: failed.";
                            }
                    }
                    strSQL = dbs.retrieveData("SELECT JOURNAL_VERSION, DEFAULT_TRANSLATOR FROM TBL_JOURNAL_SETTINGS");
                    dblVersion = Double.valueOf (strSQL [0][0]);
                    this.storeDefaultTranslator(dbs, Integer.valueOf (strSQL [0][1]));
                    // Both 1.52 and 1.53 enter step 1.6.
                    if ((dblVersion == 1.52) || (dblVersion == 1.53)){
                        txp.getDocument().insertString(txp.getDocument().getLength(), "Running update 1.6 ....\n", null);
                        new UpdateOnePointSix (strPathToRJFolder, this);
                        strSQL = dbs.retrieveData("SELECT JOURNAL_VERSION FROM TBL_JOURNAL_SETTINGS");
                        dblVersion = Double.valueOf (strSQL [0][0]);
                        if (!this.resetDefaultTranslator(dbs)) {
                            strUpdateReport += "\nIssue encountered resetting default translator during update 1.6\n.";
                            }
                        if (dblVersion == 1.6) {
                            strUpdateReport += "\nUpdate 1.6: Success.";
                            } else {
                                strUpdateReport += "\nUpdate 1.6: failed.";
                            }
                    }
                    strSQL = dbs.retrieveData("SELECT JOURNAL_VERSION, DEFAULT_TRANSLATOR FROM TBL_JOURNAL_SETTINGS");
                    dblVersion = Double.valueOf (strSQL [0][0]);
                    this.storeDefaultTranslator(dbs, Integer.valueOf (strSQL [0][1]));
                    if (dblVersion == 1.6){
                        txp.getDocument().insertString(txp.getDocument().getLength(), "Running update 1.61 ....\n", null);
                        new UpdateOnePointSixOne (strPathToRJFolder, this);
                        strSQL = dbs.retrieveData("SELECT JOURNAL_VERSION FROM TBL_JOURNAL_SETTINGS");
                        dblVersion = Double.valueOf (strSQL [0][0]);
                        if (!this.resetDefaultTranslator(dbs)) {
                            strUpdateReport += "\nIssue encountered resetting default translator during update 1.61\n.";
                            }
                        if (dblVersion == 1.61) {
                            strUpdateReport += "\nUpdate 1.61: Success.";
                            } else {
                                strUpdateReport += "\nUpdate 1.61: failed.";
                            }
                    }
                    strSQL = dbs.retrieveData("SELECT JOURNAL_VERSION, DEFAULT_TRANSLATOR FROM TBL_JOURNAL_SETTINGS");
                    dblVersion = Double.valueOf (strSQL [0][0]);
                    this.storeDefaultTranslator(dbs, Integer.valueOf (strSQL [0][1]));
                    if (dblVersion == 1.61){
                        txp.getDocument().insertString(txp.getDocument().getLength(), "Running update 2.0 ....\n", null);
                        // Final step. Its target 2.0 equals strLatestVersion, so on a later run
                        // this journal takes the else branch below.
                        new UpdateTwoPointZero (strPathToRJFolder, this);
                        strSQL = dbs.retrieveData("SELECT JOURNAL_VERSION FROM TBL_JOURNAL_SETTINGS");
                        dblVersion = Double.valueOf (strSQL [0][0]);
                        if (!this.resetDefaultTranslator(dbs)) {
                            strUpdateReport += "\nIssue encountered resetting default translator during update 2.0\n.";
                            }
                        if (dblVersion == 2.0) {
                            strUpdateReport += "\nUpdate 2.0: Success.";
                            } else {
                                strUpdateReport += "\nUpdate 2.0: failed.";
                            }
                    }

                    /*
                     *
                     * Adding new code?  Don't forget to update the strLatestVersion
                     *
                     */

                    } else {

                      //check the hexagram system tags actually exist
                      if (!this.hexagramSystemTagsExist(dbs)) {
                          // If no tag beginning with "# hexagram" is found, the journal is current
                          // but its hexagram tags are rebuilt. The report then carries that
                          // outcome instead of the up-to-date message.
                          this.recreateHexagramSystemTags(dbs);
                          } else {
                              strUpdateReport = "Your journal is already up to date";
                          }

                    }
                } else {
                    // Reached when the chooser was cancelled or reported an error. dbs remains
                    // null.
                    strUpdateReport = "Update cancelled";
                }

         // Add a new version history
            // Only in a chosen folder: after a cancelled chooser strPathToRJFolder is still "..".
            if (blnFileSelected) {
                // Replaced on every run with a chosen folder, including runs on journals that are
                // already current.
                File fVersionHistory = new File (strPathToRJFolder + "/version-history.txt");
                // Files.copy without REPLACE_EXISTING fails if the target exists, so the old file is
                // deleted first.
                fVersionHistory.delete();
                File fNewVersionHistoryToCopy = new File ("FilesToCopy/version-history.txt");
                File fNewVersionHistory = new File (strPathToRJFolder + "/version-history.txt");
                Files.copy(fNewVersionHistoryToCopy.toPath(), fNewVersionHistory.toPath());
            }

            } catch (Exception ex) {
                // Any exception ends the chain here, including the bare ones thrown when a step
                // returns false. Steps already finished are not undone.
                System.err.println ("Error at JournalUpdater constructor: "  + ex );
                strUpdateReport += "\nUpdate has failed." + ex;
            } finally {
                // Runs after success, failure or cancel alike, so the report always reaches the
                // pane.
                txp.getDocument().insertString(txp.getDocument().getLength(), "\n\n" + strUpdateReport + "\n\n" + " **** UPDATE COMPLETE ****", null);
                txp.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                // The dialog is modal, so the server is shut down only after the user dismisses
                // it.
                JOptionPane.showMessageDialog(null, strUpdateReport, "Update Complete", JOptionPane.INFORMATION_MESSAGE);
                // Only the instance created in the constructor is shut down here. The update
                // methods' own instances are not touched.
                if (dbs != null) {
                    dbs.shutdownNetworkServer();
                }
                }
            }

    /**
     * Returns true when at least one tag name begins with "# hexagram", so even one of the 64 is
     * enough. A query error is logged and returns false, which makes the caller recreate the tags.
     */
    private boolean hexagramSystemTagsExist (DataAccessClass dbs) {
            dbs.startNetworkServer();
            String[][] strHexagramSystemTags;
            boolean blnDoesExist = false;
        try {
            // LIKE with a trailing % matches any tag name that has this prefix.
            strHexagramSystemTags = dbs.retrieveData("SELECT TAG_NAME_PK FROM TBL_TAGS WHERE TAG_NAME_PK LIKE '# hexagram%'");
            if (strHexagramSystemTags.length != 0) {
                blnDoesExist = true;
            }
        } catch (Exception ex) {
            System.err.println ("Error at hexagramSystemTagsExist: " + ex);
        } finally {
            return blnDoesExist;
        }
    }

    /**
     * Inserts the tags "# hexagram 1" through "# hexagram 64".
     */
    private void recreateHexagramSystemTags (DataAccessClass dbs) {
        dbs.startNetworkServer();
        try {
            txp.getDocument().insertString(txp.getDocument().getLength(), "Recreating hexagram system tags ....\n", null);

            // Each insert has its own try, so a tag that already exists only logs a message and
            // the loop moves on to the next number.
            for (int i = 1; i <= 64; i++) {
                //maybe it exists
                try {
                    System.out.println ("Creating tag: # hexagram " + i +"");
                    dbs.runSQL("INSERT INTO TBL_TAGS (TAG_NAME_PK) VALUES '# hexagram " + i +"'");
                } catch (Exception ex) {
                    System.err.println ("Tag already exists ???");
                    }
            }
        // Appended once the loop finishes, even if some inserts failed.
        strUpdateReport += "Recreating hexagram system tags: Success" + "\n";
        } catch (Exception ex) {
            // The inserts catch their own failures, so this catch covers the progress message
            // write.
            System.err.println ("Error at hexagramSystemTagsExist: " + ex);
        }
    }

    /**
     * Writes the ID saved by storeDefaultTranslator back to DEFAULT_TRANSLATOR and returns true.
     * It returns false and shows an error dialog when nothing was saved or no matching translator
     * is found.
     */
    private boolean resetDefaultTranslator (DataAccessClass dac) {
        boolean blnDefaultReset = false;

        try {

            // 0 is the field's starting value, meaning storeDefaultTranslator has not recorded a
            // translator.
            if (intDefaultTranslator == 0) {
                throw new Exception();
            }

       String[][] strTranslatorRecord = dac.retrieveData("SELECT TRANSLATOR_ID_PK FROM TBL_TRANSLATORS WHERE TRANSLATOR_ID_PK = " + intDefaultTranslator);
            if (strTranslatorRecord.length == 0) {
                //translator may have been deleted. Don't panic.  Try again.
                strTranslatorRecord = dac.retrieveData("SELECT TRANSLATOR_ID_PK FROM TBL_TRANSLATORS WHERE SURNAME LIKE '" + strTranslatorSurname + "' AND FIRST_NAME LIKE '" + strTranslatorFirstName + "'  AND PRE_LOADED = TRUE");
                // If the name search finds no pre-loaded translator, indexing row 0 throws and the
                // method returns false. On a match the field takes the found ID before it is
                // written.
                intDefaultTranslator = Integer.valueOf(strTranslatorRecord[0][0]);
            }

            // There is no WHERE clause, so every settings row gets this ID.
            dac.runSQL("UPDATE TBL_JOURNAL_SETTINGS SET DEFAULT_TRANSLATOR = " + intDefaultTranslator);

            blnDefaultReset = true;

        } catch (Exception ex) {
            System.err.println ("Error at JournalUpdater.resetDefaultTranslator: " + ex);
            JOptionPane.showMessageDialog(null, "Error at JournalUpdater.resetDefaultTranslator: " + ex, "Error", JOptionPane.ERROR_MESSAGE);
            } finally {
                // Returning from finally also discards any exception, so callers only ever see the
                // boolean.
                return blnDefaultReset;
                }
    }

    /**
     * Records the given ID and looks up its surname and first name, so resetDefaultTranslator can
     * find the translator by name if a step removes that ID.
     */
    private void storeDefaultTranslator (DataAccessClass dac, int intTranslatorId) {

        try {
            // Assigned before the lookup, so the ID changes even when the lookup fails, while the
            // names keep their earlier values.
            intDefaultTranslator = intTranslatorId;

            String [][] strTranslatorRecord = dac.retrieveData("SELECT SURNAME, FIRST_NAME FROM TBL_TRANSLATORS WHERE TRANSLATOR_ID_PK = " + intDefaultTranslator);
            if (strTranslatorRecord.length == 0) {
                throw new Exception();
            }
            // Index 0 is the surname and index 1 the first name, following the column order of the
            // SELECT.
            strTranslatorSurname = strTranslatorRecord[0][0];
            strTranslatorFirstName = strTranslatorRecord[0][1];

        } catch (Exception ex) {
            System.err.println ("Error at JournalUpdater.storeDefaultTranslator: " + ex);
            JOptionPane.showMessageDialog(null, "Error at JournalUpdater.storeDefaultTranslator: " + ex, "Error", JOptionPane.ERROR_MESSAGE);
        }
     }

    /**
     * Shows a directories-only chooser with no parent window. It returns true only on approval,
     * after setting strPathToRJFolder to the absolute path; cancel and error return false and
     * leave the path as it was.
     */
    public boolean setPathToRJFolder() throws BadLocationException {
        boolean blnPathSet = false;
        System.out.println (" **** Setting path to RJ Folder  .....\n\n\n");
        txp.getDocument().insertString(txp.getDocument().getLength(), "Please navigate to the folder where your journal is located, and select .... \n\n", null);
        try {
            JFileChooser fc = new JFileChooser();
            fc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
            fc.setDialogTitle("Select Journal Folder");
            // showOpenDialog blocks until the chooser closes. It returns APPROVE_OPTION,
            // CANCEL_OPTION or ERROR_OPTION.
            int intResult = fc.showOpenDialog (null);

            if (intResult == JFileChooser.APPROVE_OPTION) {
                File f = fc.getSelectedFile();
                strPathToRJFolder = f.getAbsolutePath();
                blnPathSet = true;
                } else if (intResult == JFileChooser.ERROR_OPTION) {
                    JOptionPane.showMessageDialog(fc, "Error selecting directory", "Error", JOptionPane.ERROR_MESSAGE);
                    } else {
                        System.out.println ("User cancelled file chooser to select RJ directory");
                    }
            } catch (Exception ex) {
                System.err.println ("Error at setPathToRJFolder: " + ex);
            } finally {
                return blnPathSet;
            }
    }


    /**
     * Step 0.1 replaces the old JAR name with the new JAR, adds JOURNAL_VERSION and sets it to
     * '0.1'. On any failure it records the error in the report and returns false; work done before
     * the failure stays done.
     */
    private boolean zeroPointOne () {
        String strSQL = "";
        boolean blnHasWorked = false;

        try {


            System.out.println (" **** Starting update 0.1  .....\n\n\n");

            //copy new JAR file to the journal

            // kill the old
            File fOldJournalProject = new File (strPathToRJFolder + "/The_Journal_Project.jar");
            // File.delete returns false without throwing when the file does not exist.
            fOldJournalProject.delete();

            //copy in the new
            File fNewResonanceJournalToCopy = new File ("FilesToCopy/Resonance_Journal.jar");
            File fNewResonanceJournal = new File (strPathToRJFolder + "/Resonance_Journal.jar");
            // Files.copy without options throws FileAlreadyExistsException if the target exists,
            // which fails the step.
            Files.copy(fNewResonanceJournalToCopy.toPath(), fNewResonanceJournal.toPath());

            // add new value to "version" field

            DataAccessClass dbs = new DataAccessClass(strPathToRJFolder, this);
            // A separate connection from the constructor's, opened on the same folder.
            dbs.startNetworkServer();

            // Adds the column whose presence the constructor detects by counting columns.
            strSQL = "ALTER TABLE TBL_JOURNAL_SETTINGS ADD COLUMN JOURNAL_VERSION VARCHAR(30)";
            dbs.runSQL(strSQL);

            strSQL = "UPDATE TBL_JOURNAL_SETTINGS SET JOURNAL_VERSION = '0.1'";
            dbs.runSQL(strSQL);

            blnHasWorked = true;
            strUpdateReport += "Update 0.1: Success \n";
        } catch (Exception ex) {
            blnHasWorked = false;
            System.err.println ("Update 0.1 failed: " + ex);
            strUpdateReport += "Update 0.1 failed: " + ex + "\n";
        } finally {
            return blnHasWorked;
        }
    }

    /**
     * Step 0.2 deletes both earlier JAR names so the copy target is free, copies the JAR, adds the
     * FIRST_USED and LICENCE_KEY columns and sets the version to '0.2'.
     */
    private boolean zeroPointTwo () {
        String strSQL = "";
        boolean blnHasWorked = false;

        try {


            System.out.println (" **** Starting update 0.2  .....\n\n\n");

            //copy new JAR file to the journal

            // kill the old
            File fOldJournalProject = new File (strPathToRJFolder + "/The_Journal_Project.jar");
            fOldJournalProject.delete();
            // The new JAR's own name is deleted too, because Files.copy below refuses an existing
            // target.
            fOldJournalProject = new File (strPathToRJFolder + "/Resonance_Journal.jar");
            fOldJournalProject.delete();

            //copy in the new
            File fNewResonanceJournalToCopy = new File ("FilesToCopy/Resonance_Journal.jar");
            File fNewResonanceJournal = new File (strPathToRJFolder + "/Resonance_Journal.jar");
            Files.copy(fNewResonanceJournalToCopy.toPath(), fNewResonanceJournal.toPath());

            // add new values to the journal settings tbl

            DataAccessClass dbs = new DataAccessClass(strPathToRJFolder, this);
            dbs.startNetworkServer();

            strSQL = "ALTER TABLE TBL_JOURNAL_SETTINGS ADD COLUMN FIRST_USED DATE";
            dbs.runSQL(strSQL);

            strSQL = "ALTER TABLE TBL_JOURNAL_SETTINGS ADD COLUMN LICENCE_KEY VARCHAR(30)";
            dbs.runSQL(strSQL);

            strSQL = "UPDATE TBL_JOURNAL_SETTINGS SET JOURNAL_VERSION = '0.2'";
            dbs.runSQL(strSQL);

            blnHasWorked = true;
            strUpdateReport += "Update 0.2: Success \n";
        } catch (Exception ex) {
            blnHasWorked = false;
            System.err.println ("Update 0.2 failed: " + ex);
            strUpdateReport += "Update 0.2 failed: " + ex + "\n";
        } finally {
            return blnHasWorked;
        }
    }

    /**
     * Checks hexagram 1's CONTRASTING value. If it is not 2, rewrites four pairs (1 and 2, 27 and
     * 28, 29 and 30, 61 and 62) so each row points at its partner. If it is already 2, nothing is
     * written and no report line is added. Errors are only logged.
     */
    private void correctPairedHexagramValues () {

        DataAccessClass dac = new DataAccessClass (strPathToRJFolder, this);

        try {
            System.out.println (" **** Correcting paired hexagram values  .....\n\n\n");
            dac.startNetworkServer();

            String[][] strHexagramOneRecord = dac.retrieveData("SELECT CONTRASTING FROM TBL_HEXAGRAMS WHERE HEXAGRAM_ID_PK = 1");
            // Integer.valueOf throws on a null or non-numeric value, which lands in the catch with
            // nothing changed.
            int intPaired = Integer.valueOf(strHexagramOneRecord[0][0]);

            // Only hexagram 1 is tested. A stored 5, for example, triggers all eight updates,
            // while a stored 2 skips them all even if another pair differs.
            if (intPaired != 2) {
                dac.runSQL("UPDATE TBL_HEXAGRAMS SET CONTRASTING = 2 WHERE HEXAGRAM_ID_PK = 1");
                dac.runSQL("UPDATE TBL_HEXAGRAMS SET CONTRASTING = 1 WHERE HEXAGRAM_ID_PK = 2");

                dac.runSQL("UPDATE TBL_HEXAGRAMS SET CONTRASTING = 28 WHERE HEXAGRAM_ID_PK = 27");
                dac.runSQL("UPDATE TBL_HEXAGRAMS SET CONTRASTING = 27 WHERE HEXAGRAM_ID_PK = 28");

                dac.runSQL("UPDATE TBL_HEXAGRAMS SET CONTRASTING = 30 WHERE HEXAGRAM_ID_PK = 29");
                dac.runSQL("UPDATE TBL_HEXAGRAMS SET CONTRASTING = 29 WHERE HEXAGRAM_ID_PK = 30");

                dac.runSQL("UPDATE TBL_HEXAGRAMS SET CONTRASTING = 62 WHERE HEXAGRAM_ID_PK = 61");
                dac.runSQL("UPDATE TBL_HEXAGRAMS SET CONTRASTING = 61 WHERE HEXAGRAM_ID_PK = 62");

                strUpdateReport += "Paired Hexagram Data Correction: Success \n";
            }

        } catch (Exception ex) {
            System.err.println ("Error at correctPairedHexagramValues: " + ex);
            }
        }

    //add support for two more translators
    private boolean onePointOne () {
        // Step 1.1 replaces the JAR, the two PDFs and the translation files in support_files, then
        // deletes and reloads two pre-loaded translators from their XML. It sets the version to
        // '1.1' and makes the first of them the default translator. On any failure it records the
        // error and returns false.
        boolean blnHasWorked = false;

        try {

            System.out.println (" **** Starting update 1.1  .....\n\n\n");

            //copy new JAR file to the journal

            // kill the old
            File fOldJournalProject = new File (strPathToRJFolder + "/The_Journal_Project.jar");
            fOldJournalProject.delete();

            fOldJournalProject = new File (strPathToRJFolder + "/Resonance_Journal.jar");
            fOldJournalProject.delete();

            //copy in the new
            File fNewResonanceJournalToCopy = new File ("FilesToCopy/Resonance_Journal.jar");
            File fNewResonanceJournal = new File (strPathToRJFolder + "/Resonance_Journal.jar");
            Files.copy(fNewResonanceJournalToCopy.toPath(), fNewResonanceJournal.toPath());

            //copy in new Language Of Change
            //kill it - just in case
            File fOldLanguageOfChange = new File (strPathToRJFolder + "/LanguageOfChange.pdf");
            // The JAR deletes above skip the exists check and this one uses it, but both leave the
            // copy target free.
            if (fOldLanguageOfChange.exists()) {
                fOldLanguageOfChange.delete();
            }

            //copy in the new
            File fLanguageOfChangeToCopy = new File ("FilesToCopy/LanguageOfChange.pdf");
            File fLanguageOfChange = new File (strPathToRJFolder + "/LanguageOfChange.pdf");
            Files.copy(fLanguageOfChangeToCopy.toPath(), fLanguageOfChange.toPath());

            //copy the new User's Guide
            //kill it - just in case
            File fOldUserGuide = new File (strPathToRJFolder + "/UserGuide.pdf");
            if (fOldUserGuide.exists()) {
                fOldUserGuide.delete();
            }

            //copy in the new
            File fUserGuideToCopy = new File ("FilesToCopy/UserGuide.pdf");
            File fUserGuide = new File (strPathToRJFolder + "/UserGuide.pdf");
            Files.copy(fUserGuideToCopy.toPath(), fUserGuide.toPath());

            // copy new xml & dtd translations to the folder

            //first translation
            //delete any old version
            File fHilarysTranslation = new File (strPathToRJFolder + "/support_files/HilarysTranslation.xml");
            fHilarysTranslation.delete();

            //copy in the new
            File fNewHilarysTranslationToCopy = new File ("FilesToCopy/HilarysTranslation.xml");
            File fNewHilarysTranslation = new File (strPathToRJFolder + "/support_files/HilarysTranslation.xml");
            Files.copy(fNewHilarysTranslationToCopy.toPath(), fNewHilarysTranslation.toPath());

            //dtd
            fHilarysTranslation = new File (strPathToRJFolder + "/support_files/HilarysTranslation.dtd");
            fHilarysTranslation.delete();

            //copy in the new
            fNewHilarysTranslationToCopy = new File ("FilesToCopy/HilarysTranslation.dtd");
            fNewHilarysTranslation = new File (strPathToRJFolder + "/support_files/HilarysTranslation.dtd");
            Files.copy(fNewHilarysTranslationToCopy.toPath(), fNewHilarysTranslation.toPath());

            //second translation
            //delete any old version
            File fLiseTranslation = new File (strPathToRJFolder + "/support_files/LiseYijingTranslation.xml");
            fLiseTranslation.delete();

            //copy in the new
            File fNewLiseTranslationToCopy = new File ("FilesToCopy/LiseYijingTranslation.xml");
            File fNewLiseTranslation = new File (strPathToRJFolder + "/support_files/LiseYijingTranslation.xml");
            Files.copy(fNewLiseTranslationToCopy.toPath(), fNewLiseTranslation.toPath());

            // add new values to the database

            DataAccessClass dbs = new DataAccessClass(strPathToRJFolder, this);
            dbs.startNetworkServer();

            // make sure that neither translator exists
            dbs.runSQL("DELETE FROM TBL_TRANSLATORS WHERE (SURNAME LIKE 'Barrett' AND FIRST_NAME LIKE 'Hilary') OR (SURNAME LIKE 'Heyboer' AND FIRST_NAME LIKE 'LiSe')");

            //open YijingContent
            YijingContent yc = new YijingContent (strPathToRJFolder, this);

            //get the xml docs
            yc.readHilarysTranslation (yc.getXMLDoc("HilarysTranslation.xml"));

            yc.readLiseTranslation (yc.getXMLDoc("LiseYijingTranslation.xml"));

            // add new value to "version" field
            dbs.runSQL("UPDATE TBL_JOURNAL_SETTINGS SET JOURNAL_VERSION = '1.1'");

            //change the default translator to the first new one
            String[][] strTranslatorId = dbs.retrieveData("SELECT TRANSLATOR_ID_PK FROM TBL_TRANSLATORS  WHERE SURNAME LIKE 'Barrett' AND FIRST_NAME LIKE 'Hilary'");
            // Row 0, column 0 holds the new translator's ID. If no row is found, this line throws
            // and the whole step fails.
            int intTID = Integer.valueOf(strTranslatorId[0][0]);
            // Has its own try, so failing to set the default only shows a dialog and the step
            // still counts as a success.
            try {
            dbs.runSQL("UPDATE TBL_JOURNAL_SETTINGS SET DEFAULT_TRANSLATOR = " + intTID);
            } catch (Exception ex) {
                JOptionPane.showMessageDialog(null, "Error setting default translator to Hilary in tbl_journal_settings");
            }

            blnHasWorked = true;
            strUpdateReport += "Update 1.1: Success \n";

        } catch (Exception ex) {
            blnHasWorked = false;
            System.err.println ("Update 1.1 failed: " + ex);
            strUpdateReport += "Update 1.1 failed: " + ex + "\n";
        } finally {
            return blnHasWorked;
        }
    }

    //update 1.2: new executables, documents, jre7 and default line tags
    private boolean onePointTwo() {
        // Every delete here is guarded by exists, and each copy target is removed first so
        // Files.copy can write it. On failure the error goes into the report and the method
        // returns false.
        String strSQL = "";
        boolean blnHasWorked = false;

        try {

            System.out.println (" **** Starting update 1.2  .....\n\n\n");

            //copy new JAR file to the journal
            // kill the old
            File fOldJournalProject = new File (strPathToRJFolder + "/Resonance_Journal.jar");
            if (fOldJournalProject.exists()) {
                fOldJournalProject.delete();
            }

            //copy in the new resonance journal

            fOldJournalProject = new File (strPathToRJFolder + "/Resonance_Journal.exe");
            if (fOldJournalProject.exists()) {
                fOldJournalProject.delete();
            }
            //copy the launcher file
            File fNewResonanceJournalToCopy = new File ("FilesToCopy/Resonance_Journal.exe");
            File fNewResonanceJournal = new File (strPathToRJFolder + "/Resonance_Journal.exe");
            Files.copy(fNewResonanceJournalToCopy.toPath(), fNewResonanceJournal.toPath());

           //delete and copy the new journal restorer exe
            //kill it if it exists at all
            File fOldJournalRestorer = new File (strPathToRJFolder + "/Journal_Restorer.jar");
            if (fOldJournalRestorer.exists()) {fOldJournalRestorer.delete();}
            //in case it's an Old Journal
            fOldJournalRestorer = new File (strPathToRJFolder + "/TJP_Restorer.jar");
            if (fOldJournalRestorer.exists()) {fOldJournalRestorer.delete();}

            //delete this for good measure
            fOldJournalRestorer = new File (strPathToRJFolder + "/Journal_Restorer.exe");
            if (fOldJournalRestorer.exists()) {fOldJournalRestorer.delete();}

            //copy in the new restorer exe
            File fNewJournalRestorerToCopy= new File ("FilesToCopy/Journal_Restorer.exe");
            File fNewJournalRestorer = new File (strPathToRJFolder + "/Journal_Restorer.exe");
            Files.copy(fNewJournalRestorerToCopy.toPath(), fNewJournalRestorer.toPath());

            //copy in new Language Of Change
            //kill it - just in case
            File fOldLanguageOfChange = new File (strPathToRJFolder + "/LanguageOfChange.pdf");
            if (fOldLanguageOfChange.exists()) {
                fOldLanguageOfChange.delete();
            }

            //copy in the new
            File fLanguageOfChangeToCopy = new File ("FilesToCopy/LanguageOfChange.pdf");
            File fLanguageOfChange = new File (strPathToRJFolder + "/LanguageOfChange.pdf");
            Files.copy(fLanguageOfChangeToCopy.toPath(), fLanguageOfChange.toPath());

            //copy the new User's Guide
            //kill it - just in case
            File fOldUserGuide = new File (strPathToRJFolder + "/UserGuide.pdf");
            if (fOldUserGuide.exists()) {
                fOldUserGuide.delete();
            }

            //copy in the new
            File fUserGuideToCopy = new File ("FilesToCopy/UserGuide.pdf");
            File fUserGuide = new File (strPathToRJFolder + "/UserGuide.pdf");
            Files.copy(fUserGuideToCopy.toPath(), fUserGuide.toPath());

            //copy the bundled java into the journal folder
            FileUtilities fUtils = new FileUtilities();
            // Copies the jre7 directory from the working directory into the journal folder through
            // FileUtilities.
            fUtils.copyDirectory("jre7", strPathToRJFolder);

            //add new values to the database

            DataAccessClass dbs = new DataAccessClass(strPathToRJFolder, this);
            dbs.startNetworkServer();

            String strTagName;
            for (int i = 1; i<= 6; i++){

                //default line tags
                strTagName = "# line " + i;
                String[][] strTagRecord = dbs.retrieveData("SELECT TAG_NAME_PK FROM TBL_TAGS WHERE TAG_NAME_PK LIKE '" + strTagName + "'");

                if (strTagRecord.length == 0) {
                    dbs.runSQL("INSERT INTO TBL_TAGS (TAG_NAME_PK) VALUES ('" + strTagName + "')");
                }

                // This check sits inside the loop and runs six times, but it inserts at most once,
                // because after the first insert the select finds the tag.
                strTagRecord = dbs.retrieveData("SELECT TAG_NAME_PK FROM TBL_TAGS WHERE TAG_NAME_PK LIKE '# line - all changing'");
                if (strTagRecord.length == 0) {
                    dbs.runSQL("INSERT INTO TBL_TAGS (TAG_NAME_PK) VALUES ('# line - all changing')");
                }
            }

            // add new value to "version" field

            strSQL = "UPDATE TBL_JOURNAL_SETTINGS SET JOURNAL_VERSION = '1.2'";
            // The version is written only after all file and tag work succeeds, so a failure
            // leaves the journal at 1.1.
            dbs.runSQL(strSQL);

            blnHasWorked = true;
            strUpdateReport += "Update 1.2: Success \n";
        } catch (Exception ex) {
            blnHasWorked = false;
            System.err.println ("Update 1.2 failed: " + ex);
            strUpdateReport += "Update 1.2 failed: " + ex + "\n";
        } finally {
            return blnHasWorked;
        }

    }


    /**
     * Public accessors let code holding this frame read and replace the saved translator that
     * resetDefaultTranslator restores.
     */
    public int getDefaultTranslator() {
        return intDefaultTranslator;
    }

    public void setDefaultTranslator(int intDefaultTranslatorIn) {
        intDefaultTranslator = intDefaultTranslatorIn;
    }

    public void setDefaultTranslatorSurname (String strTranslatorSurnameIn) {
        strTranslatorSurname = strTranslatorSurnameIn;
        }

    public void setDefaultTranslatorFirstName (String strTranslatorFirstNameIn) {
        strTranslatorFirstName = strTranslatorFirstNameIn;
        }

    /**
     * Runs the whole update from the main thread, and the constructor returns only after the
     * report dialog is closed. EXIT_ON_CLOSE ends the program when the window is closed.
     */
    public static void main(String args[]) throws Exception {
        new JournalUpdater();
        }

    }
