package WelraZo.UpdateOnePointFour;

import WelraZo.DataAccessClass;
import WelraZo.JournalUpdater;

import java.io.File;
import java.nio.file.Files;

/**
 * Runs update for version 1.41.
 *
 *
 * 1) copy files 2) change version number
 *
 */
public class UpdateOnePointFourOne {

    //data access class for connecting to journal
    DataAccessClass dac;
    //string path to journal folder
    String strPathToRJFolder;
    //the JournalUpdater class
    JournalUpdater ju;

    /**
     * UpdateOnePointFourOne constructor
     *
     * @param strPathToRJFolder_In Path to journal folder
     * @param juIn The JournalUpdater class
     */
    public UpdateOnePointFourOne(String strPathToRJFolder_In, JournalUpdater juIn) {
        strPathToRJFolder = strPathToRJFolder_In;
        ju = juIn;
        try {


            System.out.println(" **** Starting update 1.41  .....\n\n\n");
            dac = new DataAccessClass(strPathToRJFolder, ju);
            // The version is changed only after copyFiles returns. That method passes its errors
            // on, so 1.41 is not recorded when a copy fails.
            dac.startNetworkServer();

            //copy files
            copyFiles();

            //change version number
            dac.runSQL("UPDATE TBL_JOURNAL_SETTINGS SET JOURNAL_VERSION = '1.41'");

        } catch (Exception ex) {
            System.err.println("Error at UpdateOnePointFour.UpdateOnePointFourOne: " + ex);
        }
    }

    /**
     * Copies Resonance_Journal.exe and version-history.txt
     */
    private void copyFiles() throws Exception {
        // Unlike update 1.4, this leaves LanguageOfChange.pdf as it is.
        try {
            System.out.println(" **** Copying files for update 1.4 .....\n\n\n");

            //delete old copy
            File fOldJournalProject = new File(strPathToRJFolder + "/Resonance_Journal.exe");
            // Files.copy throws if the target already exists, so the old file is deleted first. If
            // the delete fails, the copy throws and version-history.txt is not copied.
            fOldJournalProject.delete();
            //copy new version
            File fNewResonanceJournalToCopy = new File("FilesToCopy/Resonance_Journal.exe");
            File fNewResonanceJournal = new File(strPathToRJFolder + "/Resonance_Journal.exe");
            // Source paths resolve against the working directory, not the journal folder.
            Files.copy(fNewResonanceJournalToCopy.toPath(), fNewResonanceJournal.toPath());

            //delete old copy of version-history.txt
            File fVersionHistory = new File(strPathToRJFolder + "/version-history.txt");
            fVersionHistory.delete();
            //copy new version-history.txt
            File fNewVersionHistoryToCopy = new File("FilesToCopy/version-history.txt");
            File fNewVersionHistory = new File(strPathToRJFolder + "/version-history.txt");
            Files.copy(fNewVersionHistoryToCopy.toPath(), fNewVersionHistory.toPath());
            
            
        } catch (Exception ex) {
            System.err.println("Error at UpdateOnePointThree.copyFiles: " + ex);
            throw ex;
        }
    }
}
