/*
 * Runs the 1.5 upgrade of an installation folder and its Derby database when the class is
 * constructed. It starts the network server, replaces the program and XML files, removes the
 * pinyin transcription translator, re-reads two translations, reads another, and widens a title
 * column. It then records version 1.5. Every step uses one DataAccessClass built from the folder
 * path and the JournalUpdater, whose report collects database errors. Steps that only log their
 * errors let the sequence continue. copyFiles and processBradfordsTranslation rethrow, which ends
 * the run in the constructor's dialog.
 */
package WelraZo;

import ObbeBex.YijingContent;

import java.io.File;
import java.nio.file.Files;

import javax.swing.JOptionPane;

public class UpdateOnePointFive {
    
    /**
     * Set in the constructor before any step runs, and used by all of the database steps.
     */
    DataAccessClass dac;
    String strPathToRJFolder;
    JournalUpdater ju;
    
    public UpdateOnePointFive(String strPathToRJFolder_In, JournalUpdater juIn){
        strPathToRJFolder = strPathToRJFolder_In;
        ju = juIn;
        try{
            System.out.println( " **** Starting update 1.5  .....\n\n\n");
            dac = new DataAccessClass(strPathToRJFolder,ju);
            // The server must be running before any SQL, because DataAccessClass connects through
            // the network client driver.
            dac.startNetworkServer();
            // The file copy runs before any database change, so if it fails and throws, the
            // database is left untouched.
            copyFiles();
            removePinyinTranslation();
            correctTranslationErrors();
            processBradfordsTranslation();
            changeTitleSizeForHTranslationTable();
            
            // copyFiles and processBradfordsTranslation pass their errors on, so a failed copy or
            // Bradford import leaves the version as it was; the other steps only log theirs.
            dac.runSQL("UPDATE TBL_JOURNAL_SETTINGS SET JOURNAL_VERSION = '1.5'");     
        } catch(Exception ex){
            System.err.println("Error at UpdateOnePointFive.UpdateOnePointFive: "+ex);
            JOptionPane.showMessageDialog(null, "Error at UpdateOnePointFive.UpdateOnePointFive: "+ex, "Error", JOptionPane.ERROR_MESSAGE);       
        }
    }
 
    private void removePinyinTranslation(){
        try{   
            String[][] strGetTranslator = dac.retrieveData("SELECT TRANSLATOR_ID_PK, SURNAME, FIRST_NAME FROM TBL_TRANSLATORS WHERE SURNAME LIKE "
                    + "'Transcription' AND FIRST_NAME LIKE 'Pinyin'");
            // The default is reassigned only when it holds the pinyin row's id, so it does not
            // point at a row deleted below. If no pinyin row exists, indexing [0][0] or parsing
            // throws, the catch logs it, and the DELETE is skipped.
            if(ju.getDefaultTranslator() == Integer.parseInt(strGetTranslator[0][0])){
                strGetTranslator = dac.retrieveData("SELECT TRANSLATOR_ID_PK, SURNAME, FIRST_NAME FROM TBL_TRANSLATORS WHERE SURNAME LIKE "
                +        "'Barrett' AND FIRST_NAME LIKE 'Hilary'");  
                // Columns are read in SELECT order: id, surname, first name, all from the first
                // matching row.
                ju.setDefaultTranslator(Integer.valueOf(strGetTranslator[0][0]));
                ju.setDefaultTranslatorSurname(strGetTranslator[0][1]); 
                ju.setDefaultTranslatorFirstName(strGetTranslator[0][2]);
            }
            System.out.println("Removing pinyin transcription .... ");
            // runSQL shows its own dialog on failure instead of throwing, so this step finishes
            // either way.
            dac.runSQL("DELETE FROM TBL_TRANSLATORS WHERE SURNAME LIKE 'Transcription' AND FIRST_NAME LIKE 'Pinyin'");
            System.out.println("Pinyin transcription removed. ");
        }catch(Exception ex){
            System.err.println("Error at UpdateOnePointFive.removePinyinTranslation: "+ex);   
        }
    }
        
    private void copyFiles() throws Exception {
        try{
            System.out.println( " **** Copying files for update 1.52 .....\n\n\n");
            
            //Copy new version of RJ.
            File fOldJournalProject = new File(strPathToRJFolder+"/Resonance_Journal.exe");
            // The delete is needed because Files.copy without REPLACE_EXISTING throws when the
            // target exists. If the old file is missing, delete returns false and the copy still
            // works. The source paths are relative to the working directory.
            fOldJournalProject.delete();
            File fNewResonanceJournalToCopy = new File("FilesToCopy/Resonance_Journal.exe");
            File fNewResonanceJournal = new File(strPathToRJFolder+"/Resonance_Journal.exe");
            Files.copy(fNewResonanceJournalToCopy.toPath(), fNewResonanceJournal.toPath());
            
            fOldJournalProject = new File(strPathToRJFolder+"/Resonance_Journal.jar");
            fOldJournalProject.delete();
            fNewResonanceJournalToCopy = new File("FilesToCopy/Resonance_Journal.jar");
            fNewResonanceJournal = new File(strPathToRJFolder+"/Resonance_Journal.jar");
            Files.copy(fNewResonanceJournalToCopy.toPath(), fNewResonanceJournal.toPath());
            
             //Copy new version of HilarysTranslation.xml.
            File fHilarysTranslation = new File(strPathToRJFolder+"/support_files/HilarysTranslation.xml");
            fHilarysTranslation.delete();
            File fNewHilarysTranslationToCopy = new File("FilesToCopy/HilarysTranslation.xml");
            File fNewHilarysTranslation = new File(strPathToRJFolder+"/support_files/HilarysTranslation.xml");
            Files.copy(fNewHilarysTranslationToCopy.toPath(), fNewHilarysTranslation.toPath());           

            //Copy new BradfordTranslation.xml
            File fBradfordsTranslationXMLToCopy = new File("FilesToCopy/BradfordTranslation.xml");
            File fBradfordsTranslationXML = new File(strPathToRJFolder+"/support_files/BradfordTranslation.xml");
            // The same delete-then-copy is used, so any existing XML copy is always replaced.
            fBradfordsTranslationXML.delete();
            Files.copy(fBradfordsTranslationXMLToCopy.toPath(), fBradfordsTranslationXML.toPath());
            
            //Copy new BradfordTranslation.dtd, if not exists.
            File fBradfordsTranslationDTDToCopy = new File("FilesToCopy/BradfordTranslation.dtd");
            File fBradfordsTranslationDTD = new File(strPathToRJFolder+"/support_files/BradfordTranslation.dtd");
            // An existing DTD is kept, and copying over it would throw, so it is copied only when
            // absent.
            if (!fBradfordsTranslationDTD.exists()){
                Files.copy(fBradfordsTranslationDTDToCopy.toPath(), fBradfordsTranslationDTD.toPath());
            }
            
            //Remove project jar from installation if it exists.
            fOldJournalProject = new File(strPathToRJFolder+"/The_Journal_Project.jar");
            if (fOldJournalProject.exists()){
                fOldJournalProject.delete();
            }
            
        } catch(Exception ex){
            JOptionPane.showMessageDialog(null, "Error at UpdateOnePointFive.copyFiles: "+ex, "Error", JOptionPane.ERROR_MESSAGE);
            // Rethrown after the dialog so the constructor skips the remaining steps and the
            // version update.
            throw ex;
        }
    }
    
    public void correctTranslationErrors(){
        try{
            System.out.println( " **** Correcting translation error for update 1.3 .....\n\n\n");
            // The two translator rows are deleted before their XML documents are read again.
            // Errors here are only logged, so the version update still follows.
            dac.runSQL("DELETE FROM TBL_TRANSLATORS WHERE FIRST_NAME LIKE 'Hilary' AND SURNAME LIKE 'Barrett' ");
            dac.runSQL("DELETE FROM TBL_TRANSLATORS WHERE FIRST_NAME LIKE 'LiSe' AND SURNAME LIKE 'Heyboer' ");
            
            YijingContent yc = new YijingContent(strPathToRJFolder,ju);
            yc.readHilarysTranslation(yc.getXMLDoc("HilarysTranslation.xml"));
            yc.readLiseTranslation(yc.getXMLDoc("LiseYijingTranslation.xml"));         
        } catch(Exception ex){
            System.err.println("Error at UpdateOnePointThree.correctTranslationErrors: "+ex);
        }
    }
    
    private void changeTitleSizeForHTranslationTable(){
        try{
            dac.startNetworkServer();
            // Column 1 is HEXAGRAM_TITLE, the only column selected. Printing its metadata before
            // and after the ALTER shows the size change on the console.
            dac.getColumnMetaData("SELECT HEXAGRAM_TITLE FROM TBL_HEXAGRAM_TRANSLATIONS", 1);
            // Widens the title column to 250 characters. runSQL reports a failure by dialog, not
            // by throwing.
            String strSQLUpdate = "ALTER TABLE TBL_HEXAGRAM_TRANSLATIONS ALTER COLUMN HEXAGRAM_TITLE SET DATA TYPE VARCHAR(250)";
            dac.runSQL(strSQLUpdate);
            System.out.println("Updating column size ....");
            dac.getColumnMetaData("SELECT HEXAGRAM_TITLE FROM TBL_HEXAGRAM_TRANSLATIONS", 1);
            
        } catch(Exception ex){
            System.err.println("Error at UpdateOnePointFive.changeTitleSizeForHTranslationTable: "+ex);
        }
        
        
    }
    
    
    private void processBradfordsTranslation() throws Exception {
        try{   
            YijingContent yc = new YijingContent(strPathToRJFolder,ju);
            yc.readBradfordTranslation(yc.getXMLDoc("BradfordTranslation.xml"));
        } catch(Exception ex){
            System.err.println("Error at UpdateOnePointFive.processBradfordsTranslation: "+ex);
            // Rethrown so a failed read stops the run before the column change and version update.
            throw ex;
        }
    }
    
}
