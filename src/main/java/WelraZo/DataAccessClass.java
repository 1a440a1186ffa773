package WelraZo;

import java.io.PrintWriter;
import java.lang.reflect.InvocationTargetException;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;

import javax.swing.JOptionPane;

import org.apache.derby.drda.NetworkServerControl;

/**
 * This class functions to facilitate database access. It employs a 
 * client/server model using the derby network drivers.
 * 
 */
public class DataAccessClass {
    /**
     * ju = An instance of the main Journal Updater class.
     * prpComboListIndex = index array mirroring the combo box list (id values).
     */
    private JournalUpdater ju;
    /**
     * Set only by the three-argument retrieveComboList and replaced on each call; it is null
     * before that. Entry i holds the id of combo item i from the last list built.
     */
    private String[] prpComboListIndex;
 
    String strConnection = "jdbc:derby://localhost";


    /**
     * Constructor method - Accepts and sets JournalUpdater ju and builds the
     * database connection string.
     * @param strConnectionIn - path of the folder containing the Journal_Database.
     * @param juIn - instance of the main JournalUpdater class.     
     */
    public DataAccessClass(String strConnectionIn, JournalUpdater juIn){
        strConnection = strConnection + "/" + strConnectionIn + "/Journal_Database";
        ju = juIn;
        System.out.println(strConnection);
    }

     
     /**
     * create - creates a derby database based on current connection 
     * string.
     * @throws ClassNotFoundException - Thrown if ConnectTo class definition cannot be found.
     * @throws InstantiationException - Thrown if an application tries to create an 
     * instance of a class using the newInstance method in class 
     * Class, but the specified class object cannot be instantiated 
     * because it is an interface or is an abstract class. 
     * @throws IllegalAccessException - An IllegalAccessException is thrown when an application tries to reflectively create an instance (other than an array), set or get a field, or invoke a method, but the currently executing method does not have access to the definition of the specified class, field, method or constructor.
     */
    public void create() throws ClassNotFoundException, InstantiationException, IllegalAccessException, InterruptedException, InvocationTargetException, SQLException{
        ConnectTo conTo = new ConnectTo(ju);
        // The create attribute makes Derby create the database if it is absent. The returned
        // connection is closed straight away.
        conTo.getConnection(strConnection+";create = true").close();
        System.out.println("Database Created.");     
    }
    
    
    /**
     * startNetworkServer - starts a derby network server.  A new PrintWriter
     * is written to the console, if any exceptions occur they are entered into
     * the strUpdateReport variable within the JournalUpdater class.  
     */
    public void startNetworkServer(){
        try {
            NetworkServerControl nsc = new NetworkServerControl();
            // The PrintWriter flushes automatically, so server messages reach the console as they
            // are written. Failures go to stderr, a dialog and the update report.
            nsc.start(new PrintWriter(System.out, true));
        } catch (Exception ex){
            System.err.println("**** Error at DataAccessClass.startNetworkServer: "+ex);
            JOptionPane.showMessageDialog(null,"Error at DataAccessClass.startNetworkServer: "+ex, "Data Access Error", JOptionPane.ERROR_MESSAGE);
            ju.strUpdateReport += "**** Error at DataAccessClass.startNetworkServer: "+ex+"\n\n";
        }    
    }
    
    
    /**
     * shutdownNetworkServer - shuts down the derby network server.
     * Any exceptions are entered into the strUpdateReport variable within the
     * JournalUpdater class.
     * @return blnShutdown - always false.
     */
    public boolean shutdownNetworkServer() {
        boolean blnShutdown = false;
        try{
            // The outer catch covers failure to construct the control object, and the inner one
            // covers failure of shutdown itself. Neither is rethrown.
            NetworkServerControl nsc = new NetworkServerControl();
            try {
                nsc.shutdown();
            } catch(Exception ex) {
                System.err.println("**** Error at DataAccessClass.shutdownNetworkServer: "+ex);
                ju.strUpdateReport += "*****  Error at DataAccessClass.shutdownNetworkServer: "+ex+"\n\n";
            }     
        } catch(Exception ex) {
            System.err.println("****  Error at DataAccessClass.shutdownNetworkServer: "+ex+"\n");
            ju.strUpdateReport += "**** Error at DataAccessClass.shutdownNetworkServer: "+ex+"\n\n";
        }
        return blnShutdown;
    }

    
   /**
     * retrieveData - executes a query sent as an SQL statement and creates 
     * a 2 dimensional string array.
     * @param argSQL - variable to contain SQL statement for query.
     * @return strData - returns strData as a 2 dimensional array.
     * @throws ClassNotFoundException - Thrown if ConnectTo class definition cannot be found.
     * @throws InstantiationException - Thrown if an application tries to create an 
     * instance of a class using the newInstance method in class 
     * Class, but the specified class object cannot be instantiated 
     * because it is an interface or is an abstract class. 
     * @throws IllegalAccessException - An IllegalAccessException is thrown when an application tries to reflectively create an instance (other than an array), set or get a field, or invoke a method, but the currently executing method does not have access to the definition of the specified class, field, method or constructor.
     * @throws SQLException   An exception that provides information on a database access error or other errors.
     * Each SQLException provides several kinds of information:
     * a string describing the error. This is used as the Java Exception message, available via the methodgetMesage.
     * a "SQLstate" string, which follows the XOPEN SQLstate conventions. The values of the SQL state are defined in the SQL specification.
     * an integer error code that is specific to each vendor. Normally this will be the actual error code returned by the underlying database.
     * a chain to a next SQL Exception.
     */
    public String[][] retrieveData(String argSQL) throws ClassNotFoundException, InstantiationException, IllegalAccessException, SQLException{   
        // Stays null if any step fails, including a null connection from getConnection. The error
        // is appended to ju.strUpdateReport and not thrown, so callers must handle a null return.
        // The finally block closes the statement and connection on both paths.
        String[][] strData = null;
        //Setup variables.
        Connection con = null;
        Statement stmt = null;
        try{
            ResultSet rst = null;
            ResultSetMetaData rsmd = null;
            int intRows = 0;
            int intColumns = 0;
  
            //Make a database connection.
            ConnectTo conTo = new ConnectTo(ju);
            con = conTo.getConnection(strConnection);

            //Set query.
            stmt = con.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE,ResultSet.CONCUR_READ_ONLY);
            // The scroll-insensitive type is required because last() and first() below are not
            // allowed on a forward-only result set.
            rst = stmt.executeQuery(argSQL);
            rsmd = rst.getMetaData();
  
            //Get number of rows.
            rst.last();
            // After last(), getRow() is the row count. With no rows it is 0, so the array is
            // [0][columns] and the loop below does not run.
            intRows = rst.getRow();
  
            //Get number of columns.
            intColumns = rsmd.getColumnCount();
  
            //Create array object to hold queried values.
            strData = new String[intRows][intColumns];
  
            //Add queried value to array, data will depend on column/data type.
            rst.first();
            for(int iRows = 0; iRows <= intRows-1; iRows++ ){
                for(int iCols = 0; iCols <= intColumns-1; iCols++){
                    // Columns are read by Derby type name. SQL NULL gives "0" for INTEGER, "false"
                    // for BOOLEAN, the text "null" for DATE and TIME, and Java null for VARCHAR.
                    // Any other type, such as BIGINT or DECIMAL, gets the placeholder text.
                    switch(rsmd.getColumnTypeName(iCols+1)){
                        case "INTEGER":
                            strData[iRows][iCols] = String.valueOf(rst.getInt(iCols+1));
                            break;
                        case "VARCHAR":
                            strData[iRows][iCols] = rst.getString(iCols+1);
                            break;
                        case "DATE":
                            strData[iRows][iCols] = String.valueOf(rst.getDate(iCols+1));
                            break;
                        case "TIME":
                            strData[iRows][iCols] = String.valueOf(rst.getTime(iCols+1));
                            break;
                        case "BOOLEAN":
                            strData[iRows][iCols] = String.valueOf(rst.getBoolean(iCols+1));
                            break;                        
                        case "LONG VARCHAR":
                            strData[iRows][iCols] = rst.getString(iCols+1);
                            break;
                        default:
                            strData[iRows][iCols] = "Database data-type not yet supported";
                            break;
                    }
                }
                // Moving past the final row is harmless, because the row loop is bounded by
                // intRows and not by the result of next().
                rst.next();
            }

      } catch(Exception ex){
            System.err.println("**** Error at DataAccessClass.retrieveData: "+ex);
            ju.strUpdateReport += "**** Error at DataAccessClass.retrieveData: "+ex+"\n\n";   
      } finally {
            //Close connections.
            if(stmt != null)
              stmt.close();
            if(con != null)
              con.close();
      }
      return strData;
    }
    
    
    /**
     * getColumnMetaData - prints meta data information regarding a columns 
     * name, data type and size.
     * @param argSQL - variable to contain SQL statement for query.
     * @param intRow - variable to contain int value of the column where meta data is needed.
     * @throws ClassNotFoundException - Thrown if ConnectTo class definition cannot be found.
     * @throws InstantiationException - Thrown if an application tries to create an 
     * instance of a class using the newInstance method in class 
     * Class, but the specified class object cannot be instantiated 
     * because it is an interface or is an abstract class. 
     * @throws IllegalAccessException - An IllegalAccessException is thrown when an application tries to reflectively create an instance (other than an array), set or get a field, or invoke a method, but the currently executing method does not have access to the definition of the specified class, field, method or constructor.
     * @throws SQLException   An exception that provides information on a database access error or other errors.
     * Each SQLException provides several kinds of information:
     * a string describing the error. This is used as the Java Exception message, available via the methodgetMesage.
     * a "SQLstate" string, which follows the XOPEN SQLstate conventions. The values of the SQL state are defined in the SQL specification.
     * an integer error code that is specific to each vendor. Normally this will be the actual error code returned by the underlying database.
     * a chain to a next SQL Exception.
     */
    public void getColumnMetaData(String argSQL, int intRow) throws ClassNotFoundException, InstantiationException, IllegalAccessException, SQLException{   
        // intRow is a 1-based column number of the query's result, as JDBC metadata uses. Output
        // goes to the console only, and errors are printed but not added to the update report.
        //Setup variables.
        Connection con = null;
        Statement stmt = null;
        try{
            ResultSet rst = null;
            ResultSetMetaData rsmd = null;
  
            //Make a database connection.
            ConnectTo conTo = new ConnectTo(ju);
            con = conTo.getConnection(strConnection);

            //Set query.
            stmt = con.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE,ResultSet.CONCUR_READ_ONLY);
            rst = stmt.executeQuery(argSQL);
            rsmd = rst.getMetaData();
  
            //Display information about column.
            System.out.println("\n\n"
                    + "Column Name: " + rsmd.getColumnName(intRow) + "\n"
                    + "Data Type: " + rsmd.getColumnTypeName(intRow) + "\n"
                    + "Column Size: " + rsmd.getColumnDisplaySize(intRow) + "\n\n");

      } catch (Exception ex) {
            System.err.println("Error at DataAccessClass.retrieveData: "+ex);
      } finally {
            // Close connections.
            if(stmt != null)
              stmt.close();
            if(con != null)
              con.close();
      }
    }
    
    
     /**
     * getResultSet - retrieves full result set object from an SQL query.
     * @param argSQL - variable to contain SQL statement for query.
     * @return rst - a full SQL ResultSet object.
     * @throws ClassNotFoundException - Thrown if ConnectTo class definition cannot be found.
     * @throws InstantiationException - Thrown if an application tries to create an 
     * instance of a class using the newInstance method in class 
     * Class, but the specified class object cannot be instantiated 
     * because it is an interface or is an abstract class. 
     * @throws IllegalAccessException - An IllegalAccessException is thrown when an application tries to reflectively create an instance (other than an array), set or get a field, or invoke a method, but the currently executing method does not have access to the definition of the specified class, field, method or constructor.
     * @throws SQLException   An exception that provides information on a database access error or other errors.
     * Each SQLException provides several kinds of information:
     * a string describing the error. This is used as the Java Exception message, available via the methodgetMesage.
     * a "SQLstate" string, which follows the XOPEN SQLstate conventions. The values of the SQL state are defined in the SQL specification.
     * an integer error code that is specific to each vendor. Normally this will be the actual error code returned by the underlying database.
     * a chain to a next SQL Exception.
     */
    public ResultSet getResultSet(String argSQL) throws ClassNotFoundException, InstantiationException, IllegalAccessException, SQLException{   
        
        //Setup variables.
        Connection con = null;
        Statement stmt = null;
        ResultSet rst = null;
  
        //Make a database connection.
        ConnectTo conTo = new ConnectTo(ju);
        // There is no catch here, so a null connection makes createStatement throw
        // NullPointerException to the caller. The caller can reach the statement and connection to
        // close them through rst.getStatement().getConnection().
        con = conTo.getConnection(strConnection);

        //Set query.
        stmt = con.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE,ResultSet.CONCUR_READ_ONLY);
        rst = stmt.executeQuery(argSQL);
        
        //Connection is left open: it should only be closed when all operations on
        //the result set are processed.
        
        return rst;
    }   
    
        
    /**
     * retrieveComboList - this method fetches a String[] array containing
     * information to display in comboBoxes.
     * @param argSQL - variable to contain SQL statement for query.
     * @return - String[] - Returns a String[] array containing required data for comboBoxes.
     * @throws ClassNotFoundException - Thrown if ConnectTo class definition cannot be found.
     * @throws InstantiationException - Thrown if an application tries to create an 
     * instance of a class using the newInstance method in class 
     * Class, but the specified class object cannot be instantiated 
     * because it is an interface or is an abstract class. 
     * @throws IllegalAccessException - An IllegalAccessException is thrown when an application tries to reflectively create an instance (other than an array), set or get a field, or invoke a method, but the currently executing method does not have access to the definition of the specified class, field, method or constructor.
     * @throws SQLException   An exception that provides information on a database access error or other errors.
     * Each SQLException provides several kinds of information:
     * a string describing the error. This is used as the Java Exception message, available via the methodgetMesage.
     * a "SQLstate" string, which follows the XOPEN SQLstate conventions. The values of the SQL state are defined in the SQL specification.
     * an integer error code that is specific to each vendor. Normally this will be the actual error code returned by the underlying database.
     * a chain to a next SQL Exception.
     */
    public String[] retrieveComboList(String argSQL) throws ClassNotFoundException, InstantiationException, IllegalAccessException, SQLException {
        
        //Get string [][] list of comboList values.
        String[][] strList = retrieveData(argSQL);
        // A failed query returns null here, and a query with no rows makes strList[0] throw
        // ArrayIndexOutOfBoundsException. Both propagate to the caller.
        int intListLength = strList.length;
        int intListColLen = strList[0].length;
        System.out.println("Rows = "+intListLength+ "; Columns = "+intListColLen);
        
        //Write first column values of string [][] to string[] array that will represent final
        //ComboList.
        String[] strComboList = new String[intListLength];
        for(int i = 0; i<= intListLength - 1; i++){
            // Only the first column is kept, in query order.
            strComboList[i] = strList[i][0];
        }
        
        //Return comboList values
        return strComboList;
    }
    
    
    /**
     * retrieveComboList - variant of retrieveComboList which takes an int
     * defining the column which is to be used as the index.
     * This method also takes a boolean determining whether or not to employ
     * a comma delimiter between fields.
     * @param argSQL - variable to contain SQL statement for query.
     * @param argIdCol - variable to contain definition of column to be used as 
     * the comboBox list Id/index value
     * @param argSeparator - variable to contain boolean value defining whether or.
     * not to use a delimiter
     * @return - String[] - Returns a String[] array containing required data for comboBoxes.
     * @throws ClassNotFoundException - Thrown if ConnectTo class definition cannot be found.
     * @throws InstantiationException - Thrown if an application tries to create an 
     * instance of a class using the newInstance method in class 
     * Class, but the specified class object cannot be instantiated 
     * because it is an interface or is an abstract class. 
     * @throws IllegalAccessException - An IllegalAccessException is thrown when an application tries to reflectively create an instance (other than an array), set or get a field, or invoke a method, but the currently executing method does not have access to the definition of the specified class, field, method or constructor.
     * @throws SQLException   An exception that provides information on a database access error or other errors.
     * Each SQLException provides several kinds of information:
     * a string describing the error. This is used as the Java Exception message, available via the methodgetMesage.
     * a "SQLstate" string, which follows the XOPEN SQLstate conventions. The values of the SQL state are defined in the SQL specification.
     * an integer error code that is specific to each vendor. Normally this will be the actual error code returned by the underlying database.
     * a chain to a next SQL Exception.
     */
    public String[] retrieveComboList(String argSQL, int argIdCol, boolean argSeparator) throws ClassNotFoundException, InstantiationException, IllegalAccessException, SQLException{
        
        //Get string [][] list of comboList values.
        String[][] strList = retrieveData(argSQL);
        // For example, row {"7", "A", "B"} with argIdCol 0 puts "7" in prpComboListIndex and "A,
        // B" in the list, or "A B " without the separator.
        int intListLength = strList.length;
        // A query with no rows or a failed query fails here the same way as in the one-argument
        // version.
        int intListColLen = strList[0].length;
        System.out.println("Rows = "+intListLength+ "; Columns = "+intListColLen);
        
        //Create String array to hold combo Box items.
        String[] strComboList = new String[intListLength];
        
        //Create prpIndexArray - this array will act as the combox mirror.
        prpComboListIndex = new String[intListLength];
        
        //Create temporary string to hold row values minus index column.
        String[] condenseTempArray = new String[intListColLen];
        
        //Copy idColumn values to prpIndexArray.
        for(int iRows = 0; iRows <= intListLength-1; iRows++){
            for(int iCols = 0; iCols <= intListColLen-1; iCols++){
                // An argIdCol outside the row's columns is never matched, so every value goes into
                // the item and the index entry stays null.
                if(iCols == argIdCol){
                    prpComboListIndex[iRows] = strList[iRows][iCols];
                } else {
                    // condenseTempArray is reused for every row. Slot argIdCol is never written
                    // but is skipped when condensing, and all other slots are overwritten each
                    // row, so no value carries over.
                    condenseTempArray[iCols] = strList[iRows][iCols];
                }        
                //condense temp array to comboBox item and write to strComboList.
                if(iCols == intListColLen - 1){
                    // Built once per row, after its last column has been copied.
                    strComboList[iRows] = condenseToComboListItem(condenseTempArray, argIdCol, argSeparator);      
                }
            }
        }       
        //Return comboList items.
        return strComboList;       
    }
    
    
    //Joins the row's column values into a single comboBox item, skipping the id column.
    private String condenseToComboListItem(String[] argRowCols, int argIdCol, boolean argSeparator){
        String strCondensedRow = "";
        //Condense row string into single comboList item, exclude id column from string.
        for(int iCols = 0; iCols <= argRowCols.length - 1; iCols++){
            // The id column is skipped. With argSeparator, ", " follows every included value
            // except one in the array's last column. Without it, every included value is followed
            // by a space.
            if(iCols != argIdCol){
                 strCondensedRow += argRowCols[iCols];
                 if(argSeparator){
                    if(iCols != argRowCols.length-1){
                        strCondensedRow += ", ";
                    }
                 } else {
                    strCondensedRow += " ";
                 } 
            }
        }
        return strCondensedRow;
    }
    
    
    /**
     * getComboListIndex - Returns comboList index Array as 
     * prpComboListIndex - the combox mirror
     * @return String[] - The combox mirror index array.
     */
    public String[] getComboListIndex(){
        // Returns the stored array itself, not a copy, so changes by the caller alter the index.
        // It is null until the three-argument retrieveComboList has run.
        return prpComboListIndex;
    }
    
    
    /**
     * getComboIndexFromId - Accepts int value representing the 
     * table value id & String[] containing the combox mirror index array.
     * returns the position of the id value within the combox mirror index array.
     * @param argId - the id value to be searched for.
     * @param argComboIndex - combo value index array mirror.
     * @return int containing the position integer value of the id within the index.
     * array mirror.
     */
    public int getComboIndexFromId(int argId, String[] argComboIndex){
        
        //Setup initial position flagged as -1 (-1 will ignore combo position).
        int intIndexPosition = -1;
        
        //Scan through group of idvalues sent to method as String[].
        for(int i = 0; i <= argComboIndex.length-1; i++){
            // Ids are compared as text, so entries must be plain decimal as String.valueOf writes
            // them: "7" matches but "07" does not. Null entries never match, and no match or an
            // empty array gives -1.
            if(String.valueOf(argId).equals(argComboIndex[i])){
                //If matched set position & exit for loop using break.
                intIndexPosition = i;
                break;
            }   
        }
        //Return position of combo.
        return intIndexPosition;
    }
    
    
    /**
     * getIdFromComboIndex - Accepts int comboIndex position & String[] containing the
     * combox mirror index array.
     * returns the id value which matches the position of the id value within 
     * the combox mirror index array.
     * @param argIndexPosition - The position integer value within the
     * combox mirror index array.
     * @param argIndexArray - The combox mirror index array.
     * @return String containing the id value.
     */
    public String getIdFromComboIndex(int argIndexPosition, String[] argIndexArray){
        //Setup initial idValue to return (empty string is returned if index does not match
        //anything - ie if -1 is sent as the index position).
        String strIdValue = "";
        
        //Scan through group of idvalues sent to method as String[].
        for(int i = 0; i <= argIndexArray.length-1; i++){
            // Any position outside 0 to length-1 returns "", not only -1. A null entry at the
            // position is returned as null.
            if(i == argIndexPosition){
                strIdValue = argIndexArray[i];
                break;
            }
        }
        //Return id value at the comboBox position.
        return strIdValue;
    }
    
    
    /**
     * runSQL - Runs SQL statement sent as argSQL variable.
     * @param argSQL - variable to contain SQL statement for query.
     * @throws ClassNotFoundException - Thrown if ConnectTo class definition cannot be found.
     * @throws InstantiationException - Thrown if an application tries to create an 
     * instance of a class using the newInstance method in class 
     * Class, but the specified class object cannot be instantiated 
     * because it is an interface or is an abstract class. 
     * @throws IllegalAccessException - An IllegalAccessException is thrown when an application tries to reflectively create an instance (other than an array), set or get a field, or invoke a method, but the currently executing method does not have access to the definition of the specified class, field, method or constructor.
     * @throws SQLException   An exception that provides information on a database access error or other errors.
     * Each SQLException provides several kinds of information:
     * a string describing the error. This is used as the Java Exception message, available via the methodgetMesage.
     * a "SQLstate" string, which follows the XOPEN SQLstate conventions. The values of the SQL state are defined in the SQL specification.
     * an integer error code that is specific to each vendor. Normally this will be the actual error code returned by the underlying database.
     * a chain to a next SQL Exception.
     */
    public void runSQL(String argSQL) throws ClassNotFoundException, InstantiationException, IllegalAccessException, SQLException{
        //Setup variables.
        Connection con = null;
        Statement stmt = null;
  
        //Make a database connection.
        ConnectTo conTo = new ConnectTo(ju);
        con = conTo.getConnection(strConnection);

        //Set query and execute.
        stmt = con.createStatement();
        
        // Only the statement's own failure is caught and shown in a dialog. A null connection or a
        // createStatement failure throws to the caller.
        try{
            stmt.executeUpdate(argSQL);
        } catch(Exception ex){
            System.err.println(ex.getMessage());
            JOptionPane.showMessageDialog(null, "Sorry  - there was a problem with the last database operation.  \nIf you were attempting to save this may not have been successful.", "Database Error", JOptionPane.ERROR_MESSAGE);
        }   
        // Printed whether or not the statement succeeded.
        System.out.println("SQL Executed: \n" + argSQL + "\n");
        
        // Close connection.
        if(stmt != null)
          stmt.close();
        if(con != null)
          con.close();
    }
    
    
    /**
     * getTranslatorId - This method accepts 2 strings containing translator
     * surname and first name values. It returns an integer with the translator
     * key id from the tbl_translators table.
     * @param argSurname - translator surname as String.
     * @param argFirstName - translator first name as String.
     * @return int containing translator key id.
     * @throws ClassNotFoundException - Thrown if ConnectTo class definition cannot be found.
     * @throws InstantiationException - Thrown if an application tries to create an 
     * instance of a class using the newInstance method in class 
     * Class, but the specified class object cannot be instantiated 
     * because it is an interface or is an abstract class. 
     * @throws IllegalAccessException - An IllegalAccessException is thrown when an application tries to reflectively create an instance (other than an array), set or get a field, or invoke a method, but the currently executing method does not have access to the definition of the specified class, field, method or constructor.
     * @throws SQLException   An exception that provides information on a database access error or other errors.
     * Each SQLException provides several kinds of information:
     * a string describing the error. This is used as the Java Exception message, available via the methodgetMesage.
     * a "SQLstate" string, which follows the XOPEN SQLstate conventions. The values of the SQL state are defined in the SQL specification.
     * an integer error code that is specific to each vendor. Normally this will be the actual error code returned by the underlying database.
     * a chain to a next SQL Exception.
     */
    public int getTranslatorId(String argSurname, String argFirstName) throws ClassNotFoundException, InstantiationException, IllegalAccessException, SQLException{
        
        int intTranslatorId = 0;
        String[][] strTranslatorId = new String[1][1];
        // Quotes in the names are doubled, so "it's" is sent as 'it''s'.
        String strSQL = "SELECT TRANSLATOR_ID_PK FROM TBL_TRANSLATORS WHERE SURNAME = '"+escapeSql(argSurname)+"'"
                + "AND FIRST_NAME = '"+escapeSql(argFirstName)+"'";
        strTranslatorId = retrieveData(strSQL);
        // Takes the first row's first column. No match gives an empty array and an
        // ArrayIndexOutOfBoundsException, and a failed query gives null and a
        // NullPointerException. Both reach the caller.
        intTranslatorId = Integer.parseInt(strTranslatorId[0][0]);
        return intTranslatorId;
    }
    
    
    //Doubles single quotes so a value can be embedded safely in an SQL string literal.
    private String escapeSql(String argValue){
        // A null name stays null and then concatenates as the text null, so the query searches for
        // the literal 'null'.
        return argValue == null ? null : argValue.replace("'", "''");
    }
    
    
    /**
     * getLineId - This method accepts 2 ints containing hexagram number
     * and line position. It returns an integer with the line key id from the 
     * tbl_lines table.
     * @param argHexagramNo - hexagram no as int.
     * @param argLineNo hexagram line no as int.
     * @return int containing line key id.
     * @throws ClassNotFoundException - Thrown if ConnectTo class definition cannot be found.
     * @throws InstantiationException - Thrown if an application tries to create an 
     * instance of a class using the newInstance method in class 
     * Class, but the specified class object cannot be instantiated 
     * because it is an interface or is an abstract class. 
     * @throws IllegalAccessException - An IllegalAccessException is thrown when an application tries to reflectively create an instance (other than an array), set or get a field, or invoke a method, but the currently executing method does not have access to the definition of the specified class, field, method or constructor.
     * @throws SQLException   An exception that provides information on a database access error or other errors.
     * Each SQLException provides several kinds of information:
     * a string describing the error. This is used as the Java Exception message, available via the methodgetMesage.
     * a "SQLstate" string, which follows the XOPEN SQLstate conventions. The values of the SQL state are defined in the SQL specification.
     * an integer error code that is specific to each vendor. Normally this will be the actual error code returned by the underlying database.
     * a chain to a next SQL Exception.
     */
    public int getLineId(int argHexagramNo, int argLineNo) throws ClassNotFoundException, InstantiationException, IllegalAccessException, SQLException{
        
        int intLineId = 0;
        String[][] strLineId = new String[1][1];
        // The ints are concatenated without quotes. Lookup failures behave as in getTranslatorId.
        String strSQL = "SELECT LINE_ID_PK FROM TBL_LINES WHERE HEXAGRAM_ID_FK = "+argHexagramNo+""
                + "AND LINE_POSITION = "+argLineNo;
        strLineId = retrieveData(strSQL);
        intLineId = Integer.parseInt(strLineId[0][0]);
        return intLineId;       
    }
    
    
    /**
     * queryDatabase - a utility method to manually query the
     * database and print the results to the console.
     * @param argSQL - variable to contain SQL statement for query.
     * @throws ClassNotFoundException - Thrown if ConnectTo class definition cannot be found.
     * @throws InstantiationException - Thrown if an application tries to create an 
     * instance of a class using the newInstance method in class 
     * Class, but the specified class object cannot be instantiated 
     * because it is an interface or is an abstract class. 
     * @throws IllegalAccessException - An IllegalAccessException is thrown when an application tries to reflectively create an instance (other than an array), set or get a field, or invoke a method, but the currently executing method does not have access to the definition of the specified class, field, method or constructor.
     * @throws SQLException   An exception that provides information on a database access error or other errors.
     * Each SQLException provides several kinds of information:
     * a string describing the error. This is used as the Java Exception message, available via the methodgetMesage.
     * a "SQLstate" string, which follows the XOPEN SQLstate conventions. The values of the SQL state are defined in the SQL specification.
     * an integer error code that is specific to each vendor. Normally this will be the actual error code returned by the underlying database.
     * a chain to a next SQL Exception.
     */
    public void queryDatabase(String argSQL) throws ClassNotFoundException, InstantiationException, IllegalAccessException, SQLException{
        
        String[][] strQuery = retrieveData(argSQL);
        // Prints each value on its own line, with a row of asterisks after every row. No rows
        // prints nothing, and a failed query throws NullPointerException at length.
        for(int iRows = 0; iRows<= strQuery.length-1; iRows++){
            for(int iCols = 0; iCols <= strQuery[0].length-1; iCols++){
                System.out.println(strQuery[iRows][iCols]);
            }    
            System.out.println("********");
        }
    } 
}
