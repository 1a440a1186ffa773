/*
 * Upgrades a journal installation to version 1.61. The constructor starts the database server,
 * replaces Resonance_Journal.exe and Resonance_Journal.jar with the copies in FilesToCopy, and
 * then writes '1.61' to TBL_JOURNAL_SETTINGS. Creating the object runs the whole update, and
 * errors are reported on stderr and in a dialog.
 */
package WelraZo;

import java.io.File;
import java.nio.file.Files;

import javax.swing.JOptionPane;

public class UpdateOnePointSixOne {
    
    DataAccessClass dac;
    String          strPathToRJFolder;
    JournalUpdater  ju;
    
    public UpdateOnePointSixOne(String strPathToRJFolder_In, JournalUpdater juIn){
        strPathToRJFolder = strPathToRJFolder_In;
        ju = juIn;
        try {
            System.out.println(" **** Starting update 1.61  .....\n\n\n");
            dac = new DataAccessClass(strPathToRJFolder, juIn);
            // Started before copyFiles and before the version update that needs the database.
            dac.startNetworkServer();
                // copyFiles passes its exceptions on, so the version is not set to 1.61 if a copy
                // fails.
                copyFiles();
            dac.runSQL("UPDATE TBL_JOURNAL_SETTINGS SET JOURNAL_VERSION = '1.61'");
        }
        catch (Exception ex){
            System.err.println("Error at UpdateOnePointSixOne.UpdateOnePointSixOne: " + ex);
            JOptionPane.showMessageDialog(null,"Error at UpdateOnePointSixOne.UpdateOnePointSixOne: " + ex, "Error", JOptionPane.ERROR_MESSAGE);
        }
    }
    
    private void copyFiles() throws Exception {
        try {
            System.out.println(" **** Copying files for update 1.61 .....\n\n\n");
            
            File fOldJournalProject = new File(strPathToRJFolder + "/Resonance_Journal.exe");
            // The return value of delete is ignored, so a missing file is fine. A file that stays
            // in place makes the Files.copy below throw FileAlreadyExistsException, which stops
            // the update.
            fOldJournalProject.delete();
            
            // Resolved against the working directory of the running process.
            File fNewResonanceJournalToCopy = new File("FilesToCopy/Resonance_Journal.exe");
            File fNewResonanceJournal = new File(strPathToRJFolder + "/Resonance_Journal.exe");
            Files.copy(fNewResonanceJournalToCopy.toPath(), fNewResonanceJournal.toPath());         
            
            fOldJournalProject = new File(strPathToRJFolder + "/Resonance_Journal.jar");
            fOldJournalProject.delete();
            
            fNewResonanceJournalToCopy = new File("FilesToCopy/Resonance_Journal.jar");
            fNewResonanceJournal = new File(strPathToRJFolder + "/Resonance_Journal.jar");
            Files.copy(fNewResonanceJournalToCopy.toPath(), fNewResonanceJournal.toPath()); 
            
        }
        catch (Exception ex){
            // A dialog is shown here, and the rethrow makes the constructor show a second one.
            JOptionPane.showMessageDialog(null,"Error at UpdateOnePointSixOne.copyFiles: " + ex, "Error", JOptionPane.ERROR_MESSAGE);
            throw ex;
        }
    }
}
