/*
 * Runs the 1.52 upgrade when constructed. It starts the Derby network server, replaces the
 * executable and jar in the installation folder with the copies under FilesToCopy, and records
 * version 1.52 in the settings table. A copy failure shows a dialog in copyFiles and again in the
 * constructor, and the version stays unchanged.
 */
package WelraZo;

import java.io.File;
import java.nio.file.Files;

import javax.swing.JOptionPane;

public class UpdateOnePointFiveTwo {
    
    DataAccessClass dac;
    String strPathToRJFolder;
    JournalUpdater ju;
    
    public UpdateOnePointFiveTwo(String strPathToRJFolder_In, JournalUpdater juIn){
        strPathToRJFolder = strPathToRJFolder_In;
        ju = juIn;
        try{
            System.out.println( " **** Starting update 1.52  .....\n\n\n");
            dac = new DataAccessClass(strPathToRJFolder,ju);
            // Started before runSQL, which connects through the network client driver.
            dac.startNetworkServer();
            copyFiles();
            
            // copyFiles passes its errors on, so a failed copy leaves the version as it was.
            dac.runSQL("UPDATE TBL_JOURNAL_SETTINGS SET JOURNAL_VERSION = '1.52'");     
        } catch(Exception ex){
            System.err.println("Error at UpdateOnePointFive.UpdateOnePointFive: "+ex);
            JOptionPane.showMessageDialog(null, "Error at UpdateOnePointFive.UpdateOnePointFive: "+ex, "Error", JOptionPane.ERROR_MESSAGE);       
        }
    }
    
    private void copyFiles() throws Exception {
        try{
            System.out.println( " **** Copying files for update 1.52 .....\n\n\n");
            
            //Copy new version of RJ.
            File fOldJournalProject = new File(strPathToRJFolder+"/Resonance_Journal.exe");
            // The delete comes first because Files.copy without REPLACE_EXISTING throws when the
            // target exists. A missing old file only makes delete return false.
            fOldJournalProject.delete();
            File fNewResonanceJournalToCopy = new File("FilesToCopy/Resonance_Journal.exe");
            File fNewResonanceJournal = new File(strPathToRJFolder+"/Resonance_Journal.exe");
            Files.copy(fNewResonanceJournalToCopy.toPath(), fNewResonanceJournal.toPath());
            
            fOldJournalProject = new File(strPathToRJFolder+"/Resonance_Journal.jar");
            fOldJournalProject.delete();
            fNewResonanceJournalToCopy = new File("FilesToCopy/Resonance_Journal.jar");
            fNewResonanceJournal = new File(strPathToRJFolder+"/Resonance_Journal.jar");
            Files.copy(fNewResonanceJournalToCopy.toPath(), fNewResonanceJournal.toPath());
            
        } catch(Exception ex){
            JOptionPane.showMessageDialog(null, "Error at UpdateOnePointFive.copyFiles: "+ex, "Error", JOptionPane.ERROR_MESSAGE);
            // Rethrown so the constructor skips the version update.
            throw ex;
        }
    }
    
}
