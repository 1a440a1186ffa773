/*
 * Upgrades a journal installation to version 2.0. Creating the object starts the database server
 * and runs copyFiles. That step replaces the executable, jar, start-up XML and DTD, version
 * history and user guide from FilesToCopy. updateJournalSettingsFields then reshapes
 * TBL_JOURNAL_SETTINGS before '2.0' is written. Both steps rethrow their failures, and the
 * constructor prints them and shows a dialog.
 */
package WelraZo;

import java.io.File;
import java.nio.file.Files;

import javax.swing.JOptionPane;

public class UpdateTwoPointZero {
    
    DataAccessClass dac;
    String          strPathToRJFolder;
    JournalUpdater  ju;
    
    public UpdateTwoPointZero(String strPathToRJFolder_In, JournalUpdater juIn){
        strPathToRJFolder = strPathToRJFolder_In;
        ju = juIn;
        try {
            System.out.println(" **** Starting update 2.0  .....\n\n\n");
            dac = new DataAccessClass(strPathToRJFolder, juIn);
            dac.startNetworkServer();
                copyFiles();
                // Both steps pass their exceptions on, so the version is not set to 2.0 if either
                // step fails.
                updateJournalSettingsFields();
            dac.runSQL("UPDATE TBL_JOURNAL_SETTINGS SET JOURNAL_VERSION = '2.0'");
        }
        catch (Exception ex){
            System.err.println("Error at UpdateTwoPointZero.UpdateTwoPointZero: " + ex);
            JOptionPane.showMessageDialog(null,"Error at UpdateTwoPointZero.UpdateTwoPointZero: " + ex, "Error", JOptionPane.ERROR_MESSAGE);
        }
    }
    
    private void copyFiles() throws Exception {
        try {
            System.out.println(" **** Copying files for update 2.0 .....\n\n\n");
            
            File fOldJournalProject = new File(strPathToRJFolder + "/Resonance_Journal.exe");
            // The delete result is ignored. If the file survives, Files.copy throws
            // FileAlreadyExistsException and the later files are not replaced.
            fOldJournalProject.delete();
            
            File fNewResonanceJournalToCopy = new File("FilesToCopy/Resonance_Journal.exe");
            File fNewResonanceJournal = new File(strPathToRJFolder + "/Resonance_Journal.exe");
            Files.copy(fNewResonanceJournalToCopy.toPath(), fNewResonanceJournal.toPath());         
            
            fOldJournalProject = new File(strPathToRJFolder + "/Resonance_Journal.jar");
            fOldJournalProject.delete();
            
            fNewResonanceJournalToCopy = new File("FilesToCopy/Resonance_Journal.jar");
            fNewResonanceJournal = new File(strPathToRJFolder + "/Resonance_Journal.jar");
            Files.copy(fNewResonanceJournalToCopy.toPath(), fNewResonanceJournal.toPath()); 
           
            File fStartUpXmlToCopy = new File("FilesToCopy/start-up.xml");
            File fStartUpXmlNew = new File(strPathToRJFolder + "/start-up.xml");
            // Unlike the exe and jar, the target name is built before it is deleted. The effect is
            // the same: the target is gone before the copy.
            fStartUpXmlNew.delete();
            Files.copy(fStartUpXmlToCopy.toPath(), fStartUpXmlNew.toPath()); 
            
            File fStartUpDtdToCopy = new File("FilesToCopy/start-up.dtd");
            File fStartUpDtdNew = new File(strPathToRJFolder + "/start-up.dtd");
            fStartUpDtdNew.delete();
            Files.copy(fStartUpDtdToCopy.toPath(), fStartUpDtdNew.toPath()); 
            
            File fVersionHistory = new File(strPathToRJFolder + "/version-history.txt");
            fVersionHistory.delete();
            
            File fNewVersionHistoryToCopy = new File("FilesToCopy/version-history.txt");
            File fNewVersionHistory = new File(strPathToRJFolder + "/version-history.txt");
            Files.copy(fNewVersionHistoryToCopy.toPath(), fNewVersionHistory.toPath());
            
            File fUserGuide = new File(strPathToRJFolder + "/UserGuide.pdf");
            fUserGuide.delete();
            
            File fNewUserGuideToCopy = new File("FilesToCopy/UserGuide.pdf");
            File fNewUserGuide = new File(strPathToRJFolder + "/UserGuide.pdf");
            Files.copy(fNewUserGuideToCopy.toPath(), fNewUserGuide.toPath());
        }
        catch (Exception ex){
            // The dialog is shown here and again in the constructor after the rethrow.
            JOptionPane.showMessageDialog(null,"Error at UpdateTwoPointZero.copyFiles: " + ex, "Error", JOptionPane.ERROR_MESSAGE);
            throw ex;
        }
    }
    
    private void updateJournalSettingsFields() throws Exception {
        try {
            // The prefix ends in a space and the loop adds another. For example, the first
            // statement is "ALTER TABLE TBL_JOURNAL_SETTINGS ADD COLUMN  DEFAULT_FONT_SIZE
            // INTEGER", and SQL ignores the doubled space.
            String strAddColumns = "ALTER TABLE TBL_JOURNAL_SETTINGS ADD COLUMN ";
            String strDropColumns = "ALTER TABLE TBL_JOURNAL_SETTINGS DROP COLUMN ";
            // Each pair is a column name and its SQL type. Seven columns are added in this order.
            String[][] strAddColVals = {{"DEFAULT_FONT_SIZE","INTEGER"},{"DEFAULT_FONT_NAME","VARCHAR(30)"},
                {"DEFAULT_ALIGNMENT","VARCHAR(30)"},{"LABEL_SIZE","VARCHAR(30)"},{"DEFAULT_FOREGROUND","VARCHAR(30)"},
                {"LABEL_FONT","VARCHAR(30)"},{"TITLE_BOLD","BOOLEAN"}};
            // These are the two filter columns that the 1.3 update adds, and they are removed
            // here.
            String[] strDropColVals = {"INCLUDE_ENTRY_TEXT_IN_FILTER","INCLUDE_TAGS_IN_FILTER"};
            
            // Statements run one at a time, so a failure partway leaves the earlier ALTERs
            // applied. A rerun then fails on the first ADD because the column already exists.
            for (String[] strAddCol : strAddColVals){
                dac.runSQL(strAddColumns + " " + strAddCol[0] + " " + strAddCol[1]);
            }
            for (String strDropCol : strDropColVals){
                dac.runSQL(strDropColumns + " " + strDropCol);
            }
            // There is no WHERE clause, so every settings row gets these defaults. It runs after
            // the adds, because the columns must exist first.
            dac.runSQL("UPDATE TBL_JOURNAL_SETTINGS SET DEFAULT_FONT_SIZE = 14, DEFAULT_FONT_NAME = 'SansSerif',"
                    + " DEFAULT_ALIGNMENT = 'justified', DEFAULT_FOREGROUND = 'black',"
                    + " LABEL_SIZE = 'medium', LABEL_FONT = 'SansSerif', TITLE_BOLD = TRUE");
        }
        catch (Exception ex){
            // Logged and rethrown, so the constructor reports it again.
            System.err.println("Error at UpdateTwoPointZero.updateJournalSettingsFields: " + ex);
            throw ex;
        }
    }
}
