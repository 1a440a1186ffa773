/*
 * Opens JDBC connections through the Derby client driver for a given URL. On an SQLException it
 * returns null, and it appends the error to the update report held by the shared JournalUpdater.
 */
package WelraZo;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

public class ConnectTo {
 
    JournalUpdater ju;
    
    
    public ConnectTo(JournalUpdater juIn){
        ju = juIn;
    }
    
    public Connection getConnection(String argUrl) throws ClassNotFoundException, InstantiationException, IllegalAccessException{
        Class.forName("org.apache.derby.jdbc.ClientDriver");
        Connection con = null;
        try {  
            con = DriverManager.getConnection(argUrl);
        }
        catch (SQLException ex) { 
            // SQL state XJ015 is treated as a shutdown: it is printed but not reported, and null
            // is still returned.
            if(ex.getSQLState().equals("XJ015")){
                System.out.println("Database Shutdown");
            } else {
                System.err.println("**** Error at ConnectTo.getConnection: "+ex);
                ju.strUpdateReport += "**** Error at ConnectTo.getConnection: "+ex+"\n\n";   
            }
        }
        return con;
    }
  
 }
