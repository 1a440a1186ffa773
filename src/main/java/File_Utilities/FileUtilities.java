package File_Utilities;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

//The purpose of this class is to provide file access functions that can be employed by many different classes.

public class FileUtilities {
    
    public FileUtilities(){
    }
    
    /**
     * Failures inside the copy are logged and passed on to the caller.
     */
    public void copyDirectory(String strSourcePath, String strDestPath) throws Exception {
        try {
            System.out.println(" **** Copying java runtime environment .....\n\n\n");
            File fleSource = new File(strSourcePath);
            File fleDest = new File(strDestPath);

            recursiveCopy(fleSource, fleDest);     

        } catch (Exception ex) {
            System.err.println("Error at FileUtilities.recursiveCopy: " + ex);
            throw ex;
        }
    }
        
    /**
     * Rebuilds each entry's full path beneath fleDest, joined with the platform's separator. For
     * example, with source "jre" and dest "/out", "jre/bin/x.dll" is copied to "/out/jre/bin/x.dll".
     */
    public void recursiveCopy(File fleSource, File fleDest) throws Exception {
        try {
            
            File[] fle = fleSource.listFiles();
            // listFiles returns null when fleSource is not a readable directory, and the resulting
            // NullPointerException is logged and passed on below.
            for(File f : fle){
                File fleParent = f.getParentFile();
                File fleDestinationParent = new File(fleDest.getPath()+File.separator+fleParent.getPath());
                
                System.out.println("**** " + f.getPath() + "****");
                if(!fleDestinationParent.exists()){
                    System.out.println("Making Directory: " + fleDestinationParent.getPath());
                    // mkdirs also makes any missing folders above it, such as the destination root.
                    fleDestinationParent.mkdirs();
                }
               
                if(f.isDirectory()){
                    // Made here so that an empty folder is copied too.
                    new File(fleDestinationParent, f.getName()).mkdirs();
                    recursiveCopy(f,fleDest);
                } else {                  
                    File fleCopy = new File(fleDestinationParent.getPath()+File.separator+f.getName());
                    System.out.println("Making File: "+fleCopy.getPath());
                    // A file already there is replaced.
                    Files.copy(f.toPath(), fleCopy.toPath(), StandardCopyOption.REPLACE_EXISTING);
                } 
            }
            
         } catch (Exception ex) {
             System.err.println("Error at FileUtilities.recursiveCopy: " + ex);
             throw ex;
         }   
    }       
     
}
