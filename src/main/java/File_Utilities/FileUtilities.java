package File_Utilities;

import java.io.File;
import java.nio.file.Files;

//The purpose of this class is to provide file access functions that can be employed by many different classes.

public class FileUtilities {
    
    public FileUtilities(){
    }
    
    /**
     * Failures inside the copy are caught by recursiveCopy, so this catch only sees errors from
     * building the File objects.
     */
    public void copyDirectory(String strSourcePath, String strDestPath){
        try {
            System.out.println(" **** Copying java runtime environment .....\n\n\n");
            File fleSource = new File(strSourcePath);
            File fleDest = new File(strDestPath);

            recursiveCopy(fleSource, fleDest);     

        } catch (Exception ex) {
            System.err.println("Error at FileUtilities.recursiveCopy: " + ex);
        }
    }
        
    /**
     * Rebuilds each entry's full path beneath fleDest, joined with the platform's separator. For
     * example, with source "jre" and dest "/out", "jre/bin/x.dll" is copied to "/out/jre/bin/x.dll".
     */
    public void recursiveCopy(File fleSource, File fleDest){
        try {
            
            File[] fle = fleSource.listFiles();
            // listFiles returns null when fleSource is not a readable directory, and the resulting
            // NullPointerException is caught below.
            for(File f : fle){
                File fleParent = f.getParentFile();
                File fleDestinationParent = new File(fleDest.getPath()+File.separator+fleParent.getPath());
                
                System.out.println("**** " + f.getPath() + "****");
                if(!fleDestinationParent.exists()){
                    System.out.println("Making Directory: " + fleDestinationParent.getPath());
                    // mkdir makes one level only. This works because each directory is created
                    // before recursion reaches its children.
                    fleDestinationParent.mkdir();
                }
               
                if(f.isDirectory()){
                    recursiveCopy(f,fleDest);
                } else {                  
                    File fleCopy = new File(fleDestinationParent.getPath()+File.separator+f.getName());
                    System.out.println("Making File: "+fleCopy.getPath());
                    // Files.copy fails if the target already exists, which ends the loop for the
                    // rest of this directory.
                    Files.copy(f.toPath(), fleCopy.toPath());
                } 
            }
            
         } catch (Exception ex) {
             System.err.println("Error at FileUtilities.recursiveCopy: " + ex);
         }   
    }       
     
}
