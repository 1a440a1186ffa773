/*
 * Upgrades a journal installation to version 1.3. Creating the object runs every step in order. It
 * starts the database server, replaces the executable and two translation XML files, and adds
 * zhong.PNG and a jre7 folder only if they are missing. It then reloads two translators' rows from
 * those XML files and adds two boolean filter columns to TBL_JOURNAL_SETTINGS before writing
 * '1.3'. Errors go only to stderr; no dialog is shown.
 */
package WelraZo;

import File_Utilities.FileUtilities;

import ObbeBex.YijingContent;

import java.io.File;
import java.nio.file.Files;

public class UpdateOnePointThree {
    
    /**
     * Shared by the constructor, correctTranslationErrors and createEntryFilterJournalSetting. It
     * is set before any of them runs.
     */
    DataAccessClass dac;
    String          strPathToRJFolder;
    JournalUpdater  ju;
    
    public UpdateOnePointThree(String strPathToRJFolder_In, JournalUpdater juIn){
        strPathToRJFolder = strPathToRJFolder_In;
        ju = juIn;
        try {
            System.out.println(" **** Starting update 1.3  .....\n\n\n");
            dac = new DataAccessClass(strPathToRJFolder, juIn);
            dac.startNetworkServer();
                // copyFiles runs first so that correctTranslationErrors reads the newly copied XML
                // files. A failed copy ends the update before the later steps and the version
                // update; those steps catch their own exceptions.
                copyFiles();
                correctTranslationErrors();
                createEntryFilterJournalSetting();
            dac.runSQL("UPDATE TBL_JOURNAL_SETTINGS SET JOURNAL_VERSION = '1.3'");
        }
        catch (Exception ex){
            System.err.println("Error at UpdateOnePointThree.UpdateOnePointThree: " + ex);
        }
    }
    
    private void copyFiles() throws Exception {
        try {
            System.out.println(" **** Copying files for update 1.3 .....\n\n\n");
            
            File fOldJournalProject = new File(strPathToRJFolder + "/Resonance_Journal.exe");
            // Both the old exe and jar are deleted first. Each delete ignores its result, so an
            // absent file does not stop the update.
            fOldJournalProject.delete();            
            fOldJournalProject = new File(strPathToRJFolder + "/Resonance_Journal.jar");
            fOldJournalProject.delete();
            
            File fNewResonanceJournalToCopy = new File("FilesToCopy/Resonance_Journal.exe");
            File fNewResonanceJournal = new File(strPathToRJFolder + "/Resonance_Journal.exe");
            // Throws FileAlreadyExistsException if the old exe could not be deleted, which ends
            // copyFiles and the update.
            Files.copy(fNewResonanceJournalToCopy.toPath(), fNewResonanceJournal.toPath());            
            
            File fHilarysTranslation = new File(strPathToRJFolder + "/support_files/HilarysTranslation.xml");
            fHilarysTranslation.delete();
            
            File fNewHilarysTranslationToCopy = new File("FilesToCopy/HilarysTranslation.xml");
            File fNewHilarysTranslation = new File(strPathToRJFolder + "/support_files/HilarysTranslation.xml");
            Files.copy(fNewHilarysTranslationToCopy.toPath(), fNewHilarysTranslation.toPath());                    
            
            File fLiseTranslation = new File(strPathToRJFolder + "/support_files/LiseYijingTranslation.xml");
            fLiseTranslation.delete();
            
            File fNewLiseTranslationToCopy = new File("FilesToCopy/LiseYijingTranslation.xml");
            File fNewLiseTranslation = new File(strPathToRJFolder + "/support_files/LiseYijingTranslation.xml");
            Files.copy(fNewLiseTranslationToCopy.toPath(), fNewLiseTranslation.toPath());
            
            File fZhongInPlace = new File(strPathToRJFolder + "/support_files/zhong.PNG");
            // The image is copied only when absent. An existing file is kept, and Files.copy never
            // meets an existing target here.
            if (!fZhongInPlace.exists()){
                File fZhongToCopy = new File("FilesToCopy/zhong.PNG");
                Files.copy(fZhongToCopy.toPath(), fZhongInPlace.toPath());
            }
            
            File fJavaInstallation = new File(strPathToRJFolder + "/jre7"); 
            if (!fJavaInstallation.exists()){
                FileUtilities fUtils = new FileUtilities();
                    // The source is a jre7 folder relative to the working directory, not under
                    // FilesToCopy. It is copied only when the journal folder has no jre7, so
                    // reruns leave an installed runtime alone.
                    fUtils.copyDirectory("jre7", strPathToRJFolder);
            }
        }
        catch (Exception ex){
            // Logged and rethrown, so the constructor skips every later step, including the
            // version update.
            System.err.println("Error at UpdateOnePointThree.copyFiles: " + ex);
            throw ex;
        }
    }
    
    /*Deletes two mis-named translations from TBL_TRANSLATORS, and reinstalls the 2 affected 
    *   translations from their XML files.
    */
    public void correctTranslationErrors(){
        try {
            System.out.println(" **** Correcting translation error for update 1.3 .....\n\n\n");
            // With no % or _ wildcard, LIKE matches only the exact name, so only these two
            // translators' rows are removed.
            dac.runSQL("DELETE FROM TBL_TRANSLATORS WHERE FIRST_NAME LIKE 'Hilary' AND SURNAME LIKE 'Barrett' ");
            dac.runSQL("DELETE FROM TBL_TRANSLATORS WHERE FIRST_NAME LIKE 'LiSe' AND SURNAME LIKE 'Heyboer' ");
            
            // Built from the journal folder and the shared JournalUpdater, after the two deletes
            // have run.
            YijingContent yc = new YijingContent(strPathToRJFolder, ju);
            yc.readHilarysTranslation(yc.getXMLDoc("HilarysTranslation.xml"));
            yc.readLiseTranslation(yc.getXMLDoc("LiseYijingTranslation.xml"));
        }
        catch (Exception ex){
            // Any failure skips the remaining statements in this method. If the first delete
            // fails, nothing is deleted or reread.
            System.err.println("Error at UpdateOnePointThree.correctTranslationErrors: " + ex);
        }
    }
    
    /*Creates two new columns in TBL_JOURNAL_SETTINGS controlling whether the Entry filter searches
    *   Entry Text or Tags, and sets both to true.
    */
    public void createEntryFilterJournalSetting(){
        try {
            System.out.println(" **** Creating Entry Filter Journal Settings facility for update 1.3 .....\n\n\n");
            // Rerunning the update makes this ALTER fail because the column already exists. The
            // catch then skips the second column and both UPDATEs.
            dac.runSQL("ALTER TABLE TBL_JOURNAL_SETTINGS ADD COLUMN INCLUDE_ENTRY_TEXT_IN_FILTER BOOLEAN");
            System.out.println("Created INCLUDE_ENTRY_TEXT_IN_FILTER field in TBL_JOURNAL_SETTINGS");
            dac.runSQL("ALTER TABLE TBL_JOURNAL_SETTINGS ADD COLUMN INCLUDE_TAGS_IN_FILTER BOOLEAN");
            System.out.println("Created INCLUDE_TAGS_IN_FILTER field in TBL_JOURNAL_SETTINGS");
            // The new columns start as NULL. These UPDATEs have no WHERE clause, so they set TRUE
            // on every settings row.
            dac.runSQL("UPDATE TBL_JOURNAL_SETTINGS SET INCLUDE_ENTRY_TEXT_IN_FILTER = TRUE ");
            dac.runSQL("UPDATE TBL_JOURNAL_SETTINGS SET INCLUDE_TAGS_IN_FILTER = TRUE ");
        }
        catch (Exception ex){
            System.err.println("Error at UpdateOnePointThree.createEntryFilterJournalSetting: " + ex);
        }
    }
}
