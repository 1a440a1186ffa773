/*
 * Upgrades a journal installation folder to version 1.6. The constructor does all the work, so
 * creating an instance runs the update. It starts the database server through DataAccessClass and
 * calls copyFiles. That method replaces the executable, jar, Java runtime folder, class library
 * and restorer with copies from FilesToCopy. The constructor then writes '1.6' into
 * TBL_JOURNAL_SETTINGS. Failures are printed and shown in a dialog, not thrown to the caller.
 */
package WelraZo;

import java.io.File;
import java.nio.file.Files;

import javax.swing.JOptionPane;

import net.dealingwithdata.fileutilities.DwdFileUtilities;

public class UpdateOnePointSix {
    
    /**
     * Created in the constructor; here it is used only to start the server and write the version.
     */
    DataAccessClass dac;
    String          strPathToRJFolder;
    JournalUpdater  ju;
    
    public UpdateOnePointSix(String strPathToRJFolder_In, JournalUpdater juIn){
        strPathToRJFolder = strPathToRJFolder_In;
        ju = juIn;
        try {
            System.out.println(" **** Starting update 1.6  .....\n\n\n");
            dac = new DataAccessClass(strPathToRJFolder, juIn);
            // Runs before any SQL statement is sent through dac.
            dac.startNetworkServer();
                // copyFiles passes its exceptions on, so JOURNAL_VERSION is not set to 1.6 when a
                // copy fails partway through.
                copyFiles();
            dac.runSQL("UPDATE TBL_JOURNAL_SETTINGS SET JOURNAL_VERSION = '1.6'");
        }
        catch (Exception ex){
            System.err.println("Error at UpdateOnePointSix.UpdateOnePointSix: " + ex);
            JOptionPane.showMessageDialog(null,"Error at UpdateOnePointSix.UpdateOnePointSix: " + ex, "Error", JOptionPane.ERROR_MESSAGE);
        }
    }
    
    private void copyFiles() throws Exception {
        try {
            System.out.println(" **** Copying files for update 1.6 .....\n\n\n");
            
            File fOldJournalProject = new File(strPathToRJFolder + "/Resonance_Journal.exe");
            // File.delete returns false instead of throwing when the file is absent, and the
            // result is ignored. The delete is still needed because Files.copy without options
            // throws FileAlreadyExistsException when the target exists, so a file that cannot be
            // deleted makes the next copy fail.
            fOldJournalProject.delete();
            
            // A relative path, resolved against the process working directory rather than the
            // journal folder.
            File fNewResonanceJournalToCopy = new File("FilesToCopy/Resonance_Journal.exe");
            File fNewResonanceJournal = new File(strPathToRJFolder + "/Resonance_Journal.exe");
            Files.copy(fNewResonanceJournalToCopy.toPath(), fNewResonanceJournal.toPath());         
            
            fOldJournalProject = new File(strPathToRJFolder + "/Resonance_Journal.jar");
            fOldJournalProject.delete();
            
            fNewResonanceJournalToCopy = new File("FilesToCopy/Resonance_Journal.jar");
            fNewResonanceJournal = new File(strPathToRJFolder + "/Resonance_Journal.jar");
            Files.copy(fNewResonanceJournalToCopy.toPath(), fNewResonanceJournal.toPath()); 
            
            File fJava7 = new File(strPathToRJFolder + "/jre7");
            DwdFileUtilities dfu = new DwdFileUtilities();
            dfu.deleteDirectory(fJava7);
            
            File fJava8Src = new File("FilesToCopy/jre8");
            File fJava8Dest = new File(strPathToRJFolder);
            // The destination is the journal folder itself, not a jre8 subfolder of it.
            dfu.copyDirectory(fJava8Src, fJava8Dest);
            
            File fOldJClasses = new File(strPathToRJFolder + "/lib/javaclasses.jar");
            fOldJClasses.delete();
            
            File fNewJClassesSource = new File("FilesToCopy/javaclasses.jar");
            File fNewJClassesDest = new File(strPathToRJFolder + "/lib/javaclasses.jar");
            Files.copy(fNewJClassesSource.toPath(), fNewJClassesDest.toPath());
            
            // The restorer is removed under its old name and installed as Journal_RestorerJ8.exe.
            File fOldJournalRestorer = new File(strPathToRJFolder + "/Journal_Restorer.exe");
            fOldJournalRestorer.delete();
            
            File fNewJournalRestorerSource = new File("FilesToCopy/Journal_RestorerJ8.exe");
            File fNewJournalRestorerDest = new File(strPathToRJFolder + "/Journal_RestorerJ8.exe");
            // The destination is deleted first so that a second run does not fail with
            // FileAlreadyExistsException when the restorer is already installed.
            fNewJournalRestorerDest.delete();
            Files.copy(fNewJournalRestorerSource.toPath(), fNewJournalRestorerDest.toPath());
            
        }
        catch (Exception ex){
            // The exception is rethrown after the dialog, so the constructor's catch shows a
            // second dialog for the same failure.
            JOptionPane.showMessageDialog(null,"Error at UpdateOnePointSix.copyFiles: " + ex, "Error", JOptionPane.ERROR_MESSAGE);
            throw ex;
        }
    }
}
