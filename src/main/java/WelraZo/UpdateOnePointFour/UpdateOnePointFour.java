package WelraZo.UpdateOnePointFour;

import WelraZo.DataAccessClass;
import WelraZo.JournalUpdater;

import java.io.File;
import java.nio.file.Files;

/**
 * Runs update for version 1.4.
 *
 *
 * 1) creates new glossary entry, and connect hyperlinks to glossary entry 2)
 * copy files 3) change version number
 *
 */
public class UpdateOnePointFour {

    //data access class for connecting to journal
    DataAccessClass dac;
    //string path to journal folder
    String strPathToRJFolder;
    //the JournalUpdater class
    JournalUpdater ju;

    /**
     * UpdateOnePointFour constructor
     *
     * @param strPathToRJFolder_In Path to journal folder
     * @param juIn The JournalUpdater class
     */
    public UpdateOnePointFour(String strPathToRJFolder_In, JournalUpdater juIn) {

        ju = juIn;
        try {
            strPathToRJFolder = strPathToRJFolder_In;
            //create new glossary entry
            GlossaryUpdate gu = new GlossaryUpdate(strPathToRJFolder, juIn);
            // The glossary work runs on its own DataAccessClass before this class opens a second
            // one. A result of -1 skips the follow-up glossary steps but not the file copy or the
            // version change.
            int intEntryId = gu.createGlossaryEntry();
            if (intEntryId != -1) {
                gu.addFormattingToEntry(intEntryId);
                gu.createHyperlinkForEntry(intEntryId);
                gu.updateExistingHyperlinksToRepublishedEntry(intEntryId);
            }

            System.out.println(" **** Starting update 1.4  .....\n\n\n");
            // Reached even if the glossary steps failed, because each of them catches its own
            // errors. The version is set last, and copyFiles passes its errors on, so 1.4 is not
            // recorded when a file fails to copy.
            dac = new DataAccessClass(strPathToRJFolder, ju);
            dac.startNetworkServer();

            //copy files
            copyFiles();

            //change version number
            dac.runSQL("UPDATE TBL_JOURNAL_SETTINGS SET JOURNAL_VERSION = '1.4'");

        } catch (Exception ex) {
            System.err.println("Error at UpdateOnePointFour.UpdateOnePointFour: " + ex);
        }
    }

    /**
     * Copies Resonance_Journal.exe, version-history.txt and LanguageOfChange.pdf
     */
    private void copyFiles() throws Exception {
        try {
            System.out.println(" **** Copying files for update 1.4 .....\n\n\n");

            //delete old copy
            File fOldJournalProject = new File(strPathToRJFolder + "/Resonance_Journal.exe");
            // Files.copy without REPLACE_EXISTING throws if the target exists, so the old file is
            // deleted first. The delete result is ignored; if the delete fails, the copy throws,
            // the remaining files are skipped and the version is left as it was.
            fOldJournalProject.delete();
            //copy new version
            File fNewResonanceJournalToCopy = new File("FilesToCopy/Resonance_Journal.exe");
            File fNewResonanceJournal = new File(strPathToRJFolder + "/Resonance_Journal.exe");
            // Source paths resolve against the process working directory, not the journal folder.
            Files.copy(fNewResonanceJournalToCopy.toPath(), fNewResonanceJournal.toPath());

            //delete old copy of version-history.txt
            File fVersionHistory = new File(strPathToRJFolder + "/version-history.txt");
            fVersionHistory.delete();
            //copy new version-history.txt
            File fNewVersionHistoryToCopy = new File("FilesToCopy/version-history.txt");
            File fNewVersionHistory = new File(strPathToRJFolder + "/version-history.txt");
            Files.copy(fNewVersionHistoryToCopy.toPath(), fNewVersionHistory.toPath());
            
            //delete old copy of LanguageOfChange.pdf
            File fGlossary = new File(strPathToRJFolder + "/LanguageOfChange.pdf");
            fGlossary.delete();
            //copy new LanguageOfChange.pdf
            File fNewGlossaryToCopy = new File("FilesToCopy/LanguageOfChange.pdf");
            File fNewGlossary = new File(strPathToRJFolder + "/LanguageOfChange.pdf");
            Files.copy(fNewGlossaryToCopy.toPath(), fNewGlossary.toPath());
            
            
        } catch (Exception ex) {
            System.err.println("Error at UpdateOnePointFour.copyFiles: " + ex);
            throw ex;
        }
    }
}
