/*
 * Loads I Ching reference data from XML files in the folder's support_files directory into
 * database tables through DataAccessClass. It covers hexagram structure, pinyin titles,
 * hexagram-to-trigram links, line slots, trigram names, three translator texts with their line
 * texts, and one tag per hexagram. Each reader walks the DOM by fixed child positions, builds an
 * SQL string for each record, and runs it right away, so a failure partway leaves the earlier rows
 * in place. The folder path and JournalUpdater are the only shared state, and each method passes
 * them to its own DataAccessClass. Line translations look up line rows by hexagram and position,
 * so the TBL_LINES rows written by insertLineNumbers must already exist.
 */
package ObbeBex;

import WelraZo.DataAccessClass;
import WelraZo.JournalUpdater;

import java.sql.SQLException;

import javax.swing.JOptionPane;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class YijingContent {
    //FIELDS
    String strPathToRJFolder;
    /**
     * Not used directly here. It is only handed to each new DataAccessClass alongside the folder
     * path.
     */
    JournalUpdater ju;

    //CONSTRUCTORS
    public YijingContent(String strPathToRJFolderIn, JournalUpdater juIn){
        // Neither argument is checked. A null folder path only shows up later, as the text "null"
        // at the start of every built file path.
        this.strPathToRJFolder = strPathToRJFolderIn;
        this.ju = juIn;
    }

    //METHODS
    public Document getXMLDoc(String argFile)throws ClassNotFoundException, InstantiationException,
            IllegalAccessException, SQLException {
        //CALL XML Document Builder
        XML_DocumentBuilder docBuilder = new XML_DocumentBuilder();

        //Build path to file and parse it
        String strPath = strPathToRJFolder+"/support_files/"+argFile;
        // The path is plain concatenation with a forward slash. For example, a base of "base" and
        // argFile "hexagrams.xml" give "base/support_files/hexagrams.xml". Whatever the builder
        // returns or throws for a missing file reaches the caller unchanged.
        Document doc=docBuilder.getDocument(strPath);

        doc.getDocumentElement();
        return doc;
    }

    /**
     * Writes one TBL_HEXAGRAMS row per hexagram, holding its number, name and the numbers of its
     * nuclear, contrasting and opposite hexagrams. It expects exactly 64 hexagram elements under
     * the root and uses no translator record.
     */
    private void readYiJingStructure(Document argDoc) throws ClassNotFoundException, InstantiationException,
             IllegalAccessException, SQLException {
        //Initialise objects
        int[] intHNumber = new int[65];
        // All four arrays have 65 slots so that indices 1 to 64 match hexagram numbers. Slot 0 is
        // never written.
        String[] strHName = new String[65];
        int[] intNuclear = new int [65];
        int[] intContrasting = new int [65];
        int[] intOpposite = new int [65];

        //Loop through xml tree
        Element root = argDoc.getDocumentElement(); // Hexagrams
        // The first hexagram is read before the loop with i = 1. The loop below repeats the same
        // steps for i = 2 to 64.
        int i = 1;

        //Instanciate DataAccess Class
        DataAccessClass dac = new DataAccessClass(this.strPathToRJFolder, this.ju);

        // The walk uses getFirstChild and getNextSibling only. It works only if no whitespace or
        // comment nodes sit between the elements; otherwise a text node is taken as an element and
        // the positions shift.
        Node ndeHexagram = root.getFirstChild(); //Hexagram

        // Fixed child order inside each hexagram: number, name, nuclear, contrasting, opposite.
        // Each value is the first child, which is the text node of that element.
        Node ndeHNumber = ndeHexagram.getFirstChild();
        Node ndeHNumberTxt = ndeHNumber.getFirstChild();

        Node ndeHName = ndeHNumber.getNextSibling();
        Node ndeHNameTxt = ndeHName.getFirstChild();

        Node ndeNuclear = ndeHName.getNextSibling();
        Node ndeNuclearTxt = ndeNuclear.getFirstChild();

        Node ndeContrasting = ndeNuclear.getNextSibling();
        Node ndeContrastingTxt = ndeContrasting.getFirstChild();

        Node ndeOpposite = ndeContrasting.getNextSibling();
        Node ndeOppositeTxt = ndeOpposite.getFirstChild();

        // parseInt rejects surrounding spaces or non-digits with NumberFormatException. An empty
        // element has no first child, so getNodeValue fails with a NullPointerException.
        intHNumber[i] = Integer.parseInt(ndeHNumberTxt.getNodeValue());
        strHName[i] = ndeHNameTxt.getNodeValue();
        intNuclear[i] = Integer.parseInt(ndeNuclearTxt.getNodeValue());
        intContrasting[i] = Integer.parseInt(ndeContrastingTxt.getNodeValue());
        intOpposite[i] = Integer.parseInt(ndeOppositeTxt.getNodeValue());

        System.out.println("Hexagram Number = " + intHNumber[i]+";\tHexagram Name = "+strHName[i]+";\tNuclear = "+
                intNuclear[i]+";\tContrasting = "+intContrasting[i]+";\tOpposite = "+intOpposite[i]+";" );

        //Save Data
        String strSQL = "INSERT INTO TBL_HEXAGRAMS (HEXAGRAM_ID_PK, HEXAGRAM_NAME, NUCLEAR, CONTRASTING, OPPOSITE)" +
                " VALUES ("+intHNumber[i]+",'"+sqlText(strHName[i])+"', "+intNuclear[i]+", "+intContrasting[i]+", "+intOpposite[i]+")";
        // Each row is inserted as soon as it is read. An exception from runSQL goes to the caller
        // and leaves the rows already inserted in place.
        dac.runSQL(strSQL);

        // Moves one sibling per step. If the document holds fewer than 64 hexagram elements,
        // getNextSibling returns null and the next getFirstChild throws.
        for (i=2;i<=64;i++){
            ndeHexagram = ndeHexagram.getNextSibling(); //Hexagram

            ndeHNumber = ndeHexagram.getFirstChild();
            ndeHNumberTxt = ndeHNumber.getFirstChild();

            ndeHName = ndeHNumber.getNextSibling();
            ndeHNameTxt = ndeHName.getFirstChild();

            ndeNuclear = ndeHName.getNextSibling();
            ndeNuclearTxt = ndeNuclear.getFirstChild();

            ndeContrasting = ndeNuclear.getNextSibling();
            ndeContrastingTxt = ndeContrasting.getFirstChild();

            ndeOpposite = ndeContrasting.getNextSibling();
            ndeOppositeTxt = ndeOpposite.getFirstChild();

            intHNumber[i] = Integer.parseInt(ndeHNumberTxt.getNodeValue());
            strHName[i] = ndeHNameTxt.getNodeValue();
            intNuclear[i] = Integer.parseInt(ndeNuclearTxt.getNodeValue());
            intContrasting[i] = Integer.parseInt(ndeContrastingTxt.getNodeValue());
            intOpposite[i] = Integer.parseInt(ndeOppositeTxt.getNodeValue());

            System.out.println("Hexagram Number = " + intHNumber[i]+";\tHexagram Name = "+strHName[i]+";\tNuclear = "+
                    intNuclear[i]+";\tContrasting = "+intContrasting[i]+";\tOpposite = "+intOpposite[i]+";" );

            //Save Data
            strSQL = "INSERT INTO TBL_HEXAGRAMS (HEXAGRAM_ID_PK, HEXAGRAM_NAME, NUCLEAR, CONTRASTING, OPPOSITE)" +
                    " VALUES ("+intHNumber[i]+",'"+sqlText(strHName[i])+"', "+intNuclear[i]+", "+intContrasting[i]+", "+intOpposite[i]+")";
            dac.runSQL(strSQL);
        }
    }
    /**
     * Inserts one translator row for the pinyin transcription, then one TBL_HEXAGRAM_TRANSLATIONS
     * row per hexagram. The row's title is the name and its text is the pinyin, both read from
     * three children per hexagram element.
     */
    private void readYijingPinyin(Document argDoc) throws ClassNotFoundException,
            InstantiationException, IllegalAccessException, SQLException {
        //Initialise objects
        int[] intHNumber = new int[65];
        String[] strHName = new String[65];
        String[] strPinyin = new String [65];

        //Loop through xml tree
        Element root = argDoc.getDocumentElement(); // Hexagrams
        int i = 1;

        //Instanciate DataAccess Class
        DataAccessClass dac = new DataAccessClass(this.strPathToRJFolder, this.ju);

        Node ndeHexagram = root.getFirstChild(); //Hexagram

        Node ndeHNumber = ndeHexagram.getFirstChild();
        Node ndeHNumberTxt = ndeHNumber.getFirstChild();

        Node ndeHName = ndeHNumber.getNextSibling();
        Node ndeHNameTxt = ndeHName.getFirstChild();

        // Third child after number and name. There is no nuclear, contrasting or opposite data in
        // this file layout.
        Node ndePinyin = ndeHName.getNextSibling();
        Node ndePinyinTxt = ndePinyin.getFirstChild();

        intHNumber[i] = Integer.parseInt(ndeHNumberTxt.getNodeValue());
        strHName[i] = ndeHNameTxt.getNodeValue();
        strPinyin[i] = ndePinyinTxt.getNodeValue();

        System.out.println("Hexagram Number = " + intHNumber[i] + ";\tHexagram Name = " + strHName[i] + ";\tPinyin = " +
                strPinyin[i] + ";");

        //Save Translator
        System.out.println("Entering translator record for Pinyin Transcription");
        // Inserted once, before any translation row. Calling the method again adds another
        // translator row.
        String strSQL = "INSERT INTO TBL_TRANSLATORS (SURNAME, FIRST_NAME, PRE_LOADED, RECYCLE_BIN)" +
                " VALUES ('Transcription', 'Pinyin', TRUE, FALSE)";
        dac.runSQL(strSQL);

        //Save Data
        System.out.println("Entering Pinyin Transcription in TBL_HEXAGRAM_TRANSLATIONS");
        // The translator key is the literal 1, not a looked-up id. This ties these rows to
        // whatever translator has id 1.
        strSQL = "INSERT INTO TBL_HEXAGRAM_TRANSLATIONS (TRANSLATOR_ID_FK, HEXAGRAM_ID_FK, HEXAGRAM_TITLE," +
                " HEXAGRAM_TEXT) VALUES (1, "+intHNumber[i]+",'"+sqlText(strHName[i])+"', '"+sqlText(strPinyin[i])+"')";
        dac.runSQL(strSQL);

        // Same walk as the first hexagram for hexagrams 2 to 64. Each row again uses translator id
        // 1.
        for (i=2;i<=64;i++){
            ndeHexagram = ndeHexagram.getNextSibling(); //Hexagram

            ndeHNumber = ndeHexagram.getFirstChild();
            ndeHNumberTxt = ndeHNumber.getFirstChild();

            ndeHName = ndeHNumber.getNextSibling();
            ndeHNameTxt = ndeHName.getFirstChild();

            ndePinyin = ndeHName.getNextSibling();
            ndePinyinTxt = ndePinyin.getFirstChild();

            intHNumber[i] = Integer.parseInt(ndeHNumberTxt.getNodeValue());
            strHName[i] = ndeHNameTxt.getNodeValue();
            strPinyin[i] = ndePinyinTxt.getNodeValue();

            System.out.println("Hexagram Number = " + intHNumber[i]+";\tHexagram Name = "+strHName[i]+";\tPinyin = "+
                    strPinyin[i]+";" );

            //Save Data
            System.out.println("Entering Pinyin Transcription in TBL_HEXAGRAM_TRANSLATIONS");
            strSQL = "INSERT INTO TBL_HEXAGRAM_TRANSLATIONS (TRANSLATOR_ID_FK, HEXAGRAM_ID_FK, HEXAGRAM_TITLE," +
                    " HEXAGRAM_TEXT) VALUES (1 , "+intHNumber[i]+",'"+sqlText(strHName[i])+"', '"+sqlText(strPinyin[i])+"')";
            dac.runSQL(strSQL);
        }
    }
    /**
     * Creates every line slot that line translations refer to. Six positions for each of the 64
     * hexagrams give 384 rows, and two extra rows give 386 in all.
     */
    public void insertLineNumbers() throws ClassNotFoundException, InstantiationException, IllegalAccessException,
            SQLException, Exception{
        //Instanciate DataAccess Class
        DataAccessClass dac = new DataAccessClass(this.strPathToRJFolder, this.ju);

        String strSQL = "";

        System.out.println("Inserting line numbers into TBL_LINES ... ");

        for (int iHexagrams = 1; iHexagrams <= 64; iHexagrams++){
            for (int iLines=1; iLines<=6; iLines++){
                // Prints each hexagram and position pair before its insert, so the last printed
                // pair shows where a failure stopped.
                System.out.println(iHexagrams+";\t"+iLines);
                strSQL= "INSERT INTO TBL_LINES (HEXAGRAM_ID_FK, LINE_POSITION) VALUES ("+iHexagrams+", "
                        +iLines+")";
                dac.runSQL(strSQL);
            }
        }

        //Insert line 7 for hexagrams 1 & 2
        for (int iHexagrams=1; iHexagrams <= 2; iHexagrams++){
            System.out.println(iHexagrams+";\t"+7);
            // Position 7 exists only for hexagrams 1 and 2. The translation readers rely on this
            // when they give those two hexagrams seven lines.
            strSQL = "INSERT INTO TBL_LINES (HEXAGRAM_ID_FK, LINE_POSITION) VALUES ("+iHexagrams+", "
                    +7+")";
            dac.runSQL(strSQL);
        }
    }
    /**
     * Inserts the eight trigram keys and a title row for each under translator id 1. It returns
     * false instead of throwing if any insert fails, and rows inserted before the failure stay.
     */
    public boolean enterTrigramNames(){
        boolean blnHasWorked = true;
        //Instanciate DataAccess Class
        DataAccessClass dac = new DataAccessClass(this.strPathToRJFolder, this.ju);

        String strSQL = null;

        try {
            // Each name is used both as the TRIGRAM_PK key and as its title text.
            // readHexagramTrigramStructure later writes trigram names into JNK_HEXAGRAMS_TRIGRAMS.
            String[] strTrigrams = new String[]{"Dui", "Gen", "Kan", "Kun", "Li", "Qian", "Xun", "Zhen"};
            // The bound 7 matches the eight-entry array. Adding a name means raising it.
            for (int i = 0; i <= 7; i++) {
                //enter trigram name into TBL_TRIGRAMS
                strSQL = "INSERT INTO TBL_TRIGRAMS (TRIGRAM_PK) VALUES ('" + strTrigrams[i] + "')";
                dac.runSQL(strSQL);

                //enter trigram name into TBL_TRIGRAM_TRANSLATIONS
                strSQL = "INSERT INTO TBL_TRIGRAM_TRANSLATIONS (TRANSLATOR_ID_FK, TRIGRAM_FK, TRIGRAM_TITLE," +
                        " RECYCLE_BIN) VALUES (1, '"+strTrigrams[i]+"', '" + strTrigrams[i] + "', FALSE)";
                dac.runSQL(strSQL);
            }
        }catch (Exception ex){
            // Only the message is printed. The failing SQL in strSQL is not shown.
            blnHasWorked = false;
            System.out.println(ex.getMessage());
        }finally {
            // A return inside finally ends the method normally in every case, so any Throwable
            // thrown in the try, not only an Exception, is discarded and only the flag is
            // reported.
            return blnHasWorked;
        }
    }
    /**
     * Reads 128 entries, two per hexagram, and writes one JNK_HEXAGRAMS_TRIGRAMS row for each. A
     * row links a hexagram number to a trigram name and a position value.
     */
    private void readHexagramTrigramStructure(Document argDoc) throws ClassNotFoundException, InstantiationException,
            IllegalAccessException, SQLException{
        //get hexagrams and trigrams root
        Element root = argDoc.getDocumentElement(); // Hexagrams and trigrams

        //Initialise arrays
        int[] intHNumber = new int[129];
        // Slots 1 to 128 are used and slot 0 is left empty, matching the loop counter.
        String[] strTName = new String[129];
        String[] strPos= new String[129];

        Node ndeHT = null;

        //read values and save to variables
       for (int i=1; i<=128;i++){
           //Instanciate DataAccess Class
           DataAccessClass dac = new DataAccessClass(this.strPathToRJFolder, this.ju);

           // The first pass takes the root's first child and later passes take the next sibling.
           // The same whitespace-free layout is required as in the other readers.
           if (i==1) {
               ndeHT = root.getFirstChild(); //HexagramTrigram
           }else{
               ndeHT = ndeHT.getNextSibling();
           }

           // Child order: hexagram id, trigram name, position. Both text values go through sqlText
           // so that quotes stay inside their SQL literals.
           Node ndeID = ndeHT.getFirstChild();
           Node ndeIDTxt = ndeID.getFirstChild();

           Node ndeTName = ndeID.getNextSibling();
           Node ndeTNameTxt = ndeTName.getFirstChild();

           Node ndePos = ndeTName.getNextSibling();
           Node ndePosTxt = ndePos.getFirstChild();

           intHNumber[i] = Integer.parseInt(ndeIDTxt.getNodeValue());
           strTName[i] = ndeTNameTxt.getNodeValue();
           strPos[i] = ndePosTxt.getNodeValue();

           System.out.println("Hexagram Number = " + intHNumber[i] + ";\tTrigram Name = " + strTName[i] +
                   ";\tTrigram Position = " + strPos[i] + ";");

           //Save Data
           System.out.println("Entering HexagramTrigram record in JNK_HEXAGRAMS_TRIGRAMS");
           // A new DataAccessClass is built on every one of the 128 passes, not once per call.
           String strSQL = "INSERT INTO JNK_HEXAGRAMS_TRIGRAMS (HEXAGRAM_ID_FK, TRIGRAM_FK, TRIGRAM_POSITION_FK)" +
                   " VALUES ("+intHNumber[i]+",'"+sqlText(strTName[i])+"', '"+sqlText(strPos[i])+"')";
           dac.runSQL(strSQL);
       }
    }
    /**
     * Inserts a translator row, then for each of 64 hexagrams one hexagram translation and six or
     * seven line translations. The text is stored as HTML fragments and quotes are escaped with
     * sqlText.
     */
    public void readLiseTranslation(Document argDoc)throws ClassNotFoundException, InstantiationException,
            IllegalAccessException, SQLException{
        //get root
        Element root = argDoc.getDocumentElement(); // Exegesis

        //Initialise variables
        int intHNumber = 0;
        int intTranslatorId = 0;
        String strTitle = null;
        String strHText = null;
        String strText = null;
        String strImage = null;
        String strCom = null;
        String strLine = null;
        String strLineCom = null;
        int intLineTotal = 0;
        Node ndeHexagram = null;

        //Instanciate DataAccess Class
        DataAccessClass dac = new DataAccessClass(this.strPathToRJFolder, this.ju);

        //Save Translator
        System.out.println("Entering translator record for Lise");
        // Inserted before the loop. The id is looked up again by name in each pass, so the lookup
        // must find this row.
        String strSQL = "INSERT INTO TBL_TRANSLATORS (SURNAME, FIRST_NAME, PRE_LOADED, RECYCLE_BIN)" +
                " VALUES ('Heyboer', 'LiSe', TRUE, FALSE)";
        dac.runSQL(strSQL);

        //read values and save to variables
        for (int i=1; i<=64;i++){

            // Hexagram elements are consecutive children of the root. Each one holds number,
            // title, judgement, image and commentary, then the line elements.
            if (i==1) {
                ndeHexagram = root.getFirstChild(); //Exegesis
            }else{
                ndeHexagram = ndeHexagram.getNextSibling();
            }

            //Get Number
            Node ndeHNumber = ndeHexagram.getFirstChild();
            // The first child of the number element holds its text, which is parsed as the
            // hexagram number below.
            Node ndeHNumberTxt = ndeHNumber.getFirstChild();

            //Get title
            Node ndeTitle = ndeHNumber.getNextSibling();
            Node ndeTitleTxt = ndeTitle.getFirstChild();

            //Get Text
            Node ndeHText= ndeTitle.getNextSibling();
            Node ndeHTextTxt = ndeHText.getFirstChild();

            //Get image
            Node ndeImage = ndeHText.getNextSibling();
            Node ndeImageTxt = ndeImage.getFirstChild();

            //Get Commentary
            Node ndeCom = ndeImage.getNextSibling();
            Node ndeComTxt = ndeCom.getFirstChild();

            //Get values
            intHNumber = Integer.parseInt(ndeHNumberTxt.getNodeValue());
            strTitle = ndeTitleTxt.getNodeValue();
            strHText = ndeHTextTxt.getNodeValue();
            strImage = ndeImageTxt.getNodeValue();
            strCom = ndeComTxt.getNodeValue();
            // The same name lookup runs in all 64 passes, and the result is used for the hexagram
            // row and for every line row.
            intTranslatorId = dac.getTranslatorId("Heyboer", "LiSe"); //TODO: getTranslator ID in method!

            System.out.println("Hexagram Number = " + intHNumber +"\nHexagram Title: " + strTitle +
                    "\nHexagram Text: " + strHText +
                    "\nImage:"+strImage+
                    "\nCommentary: "+ strCom );

            //Concatenate text
            strText = "<b><u>Judgement:</u></b><br/><br/><i>" + strHText +"</i><br/><br/>" +
                    "<br/><b><u>Image:</u></b><br/><br/><i>" + strImage +"</i><br/><br/>" +
                    "<br/><b><u>Commentary:</u></b><br/><br/>" + strCom + "<br/><br/>";

            //Save Data
            strSQL = "INSERT INTO TBL_HEXAGRAM_TRANSLATIONS (TRANSLATOR_ID_FK, HEXAGRAM_ID_FK, HEXAGRAM_TITLE," +
                    " HEXAGRAM_TEXT) VALUES ("+intTranslatorId+", "+intHNumber+",'"+sqlText(strTitle)+"', '"+sqlText(strText)+"')";
            // HEXAGRAM_TEXT holds the concatenated HTML: bold, underlined Judgement, Image and
            // Commentary headings, with judgement and image in italics.
            dac.runSQL(strSQL);

            //Read lines and enter data (hexagrams 1 and 2 have a seventh line)
            if (intHNumber != 1 && intHNumber != 2) {
                intLineTotal = 6;
            }else if (intHNumber ==1 || intHNumber==2){
                intLineTotal = 7;
            }

            // The row count follows the hexagram number read from the file, not the loop counter.
            // Hexagram 1 gets 7 rows and hexagram 3 gets 6. Each row holds four nodes.
            Node[][] ndeLine = new Node[intLineTotal][4];
            // The lines follow the commentary as alternating siblings: a line element, then its
            // commentary element. Seven lines therefore take fourteen elements.
            for (int iLine=0; iLine <= intLineTotal-1; iLine++){
                if (iLine == 0) {
                    ndeLine[iLine][0] = ndeCom.getNextSibling();
                } else {
                    // The next line starts after the previous line's commentary element in slot 2,
                    // not after its line element.
                    ndeLine[iLine][0] = ndeLine[iLine - 1][2].getNextSibling();
                }

                // Slots: 0 is the line element, 1 its text, 2 the commentary element that follows
                // it, and 3 that commentary's text.
                ndeLine[iLine][1]=ndeLine[iLine][0].getFirstChild();
                ndeLine[iLine][2]=ndeLine[iLine][0].getNextSibling();
                ndeLine[iLine][3]=ndeLine[iLine][2].getFirstChild();

                strLine = ndeLine[iLine][1].getNodeValue();
                strLineCom= ndeLine[iLine][3].getNodeValue();

                //Concatenate text
                String strLineText = "<i>"+strLine+"</i><br/><br/>"+strLineCom+"<br/><br/>";

                System.out.println("Line "+(iLine+1)+": "+strLine+"\n"+ strLineCom);
                // Uses the 1-based position, so the first line in the file maps to position 1 of
                // this hexagram in the rows insertLineNumbers writes.
                int intLineId = dac.getLineId(intHNumber, iLine+1);
                //enter into db
                strSQL = "INSERT INTO TBL_LINE_TRANSLATIONS (TRANSLATOR_ID_FK, LINE_ID_FK, LINE_TEXT) VALUES ("+intTranslatorId+
                        ", "+intLineId+",'"+sqlText(strLineText)+"')";
                dac.runSQL(strSQL);
            }
        }
    }
    /**
     * Inserts a translator row, then for each of 64 hexagrams one combined HTML text and six or
     * seven line texts. Each hexagram holds a fixed sequence of ten content elements before its
     * lines.
     */
    public void readHilarysTranslation(Document argDoc)throws ClassNotFoundException,
            InstantiationException, IllegalAccessException, SQLException{
        //get root
        Element root = argDoc.getDocumentElement(); // Exegesis

        //Initialise variables
        int intHNumber = 0;
        int intTranslatorId = 0;
        String strTitle = null;
        String strKeyQuestions = null;
        String strHText = null;
        String strHTextCom = null;
        String strText = null;
        String strImage = null;
        String strImageCom = null;
        String strSequence = null;
        String strSeqCom = null;
        String strPairCom1=null;
        String strPair = null;
        String strPairCom2 = null;
        String strLine = null;
        String strLineCom = null;
        int intLineTotal = 0;
        Node ndeHexagram = null;

        //Instanciate DataAccess Class and start server
        DataAccessClass dac = new DataAccessClass(this.strPathToRJFolder, this.ju);
        dac.startNetworkServer();

        //Save Translator
        System.out.println("Entering translator record for Hilary");
        // The name lookup in the loop must find this row. Each call to the method inserts another
        // one.
        String strSQL = "INSERT INTO TBL_TRANSLATORS (SURNAME, FIRST_NAME, PRE_LOADED, RECYCLE_BIN)" +
                " VALUES ('Barrett', 'Hilary', TRUE, FALSE)";
        dac.runSQL(strSQL);

        //read values and save to variables
        for (int i=1; i<=64;i++){

            if (i==1) {
                ndeHexagram = root.getFirstChild(); //Exegesis
            }else{
                ndeHexagram = ndeHexagram.getNextSibling();
            }

            //Get hexagram number node
            Node ndeHNumber = ndeHexagram.getFirstChild();
            Node ndeHNumberTxt = ndeHNumber.getFirstChild();

            //Get title node
            Node ndeTitle = ndeHNumber.getNextSibling();
            Node ndeTitleTxt = ndeTitle.getFirstChild();

            //Get Key Questions node
            Node ndeKeyQuestions = ndeTitle.getNextSibling();
            Node ndeKeyQuestionsTxt = ndeKeyQuestions.getFirstChild();

            //Get Main Text node
            Node ndeHText= ndeKeyQuestions.getNextSibling();
            Node ndeHTextTxt = ndeHText.getFirstChild();

            //Get Main Text Commentary node
            Node ndeHTextCom = ndeHText.getNextSibling();
            Node ndeHTextComTxt = ndeHTextCom.getFirstChild();

            //Get Image node
            Node ndeImage = ndeHTextCom.getNextSibling();
            Node ndeImageTxt = ndeImage.getFirstChild();

            //Get Image commentary node
            Node ndeImageCom = ndeImage.getNextSibling();
            Node ndeImageComTxt = ndeImageCom.getFirstChild();

            //Get sequence node
            Node ndeSequence = ndeImageCom.getNextSibling();
            Node ndeSequenceTxt = ndeSequence.getFirstChild();

            //Get sequence commentary
            Node ndeSeqCom = ndeSequence.getNextSibling();
            Node ndeSeqComTxt = ndeSeqCom.getFirstChild();

            //Get Pair node
            Node ndePairCom1 = ndeSeqCom.getNextSibling();
            // The pair section is three consecutive elements: text before the pair, the pair
            // itself, and text after it. The last of these is where the lines begin.
            Node ndePairCom1Txt = ndePairCom1.getFirstChild();
            Node ndePair= ndePairCom1.getNextSibling();
            Node ndePairTxt= ndePair.getFirstChild();
            Node ndePairCom2 = ndePair.getNextSibling();
            Node ndePairCom2Txt = ndePairCom2.getFirstChild();

            //Get values
            intHNumber = Integer.parseInt(ndeHNumberTxt.getNodeValue());
            strTitle = ndeTitleTxt.getNodeValue();
            strKeyQuestions = ndeKeyQuestionsTxt.getNodeValue();
            strHText = ndeHTextTxt.getNodeValue();
            strHTextCom = ndeHTextComTxt.getNodeValue();
            strImage = ndeImageTxt.getNodeValue();
            strImageCom = ndeImageComTxt.getNodeValue();
            // An empty sequence or sequence-commentary element has no text child, so getNodeValue
            // on null throws. Both values then become "Not applicable", even if only the
            // commentary was empty.
            try {
                strSequence = ndeSequenceTxt.getNodeValue();
                strSeqCom = ndeSeqComTxt.getNodeValue();
            }catch (Exception ex){
                strSequence="Not applicable";
                strSeqCom="Not applicable";
            }

            strPairCom1=ndePairCom1Txt.getNodeValue();
            strPair=ndePairTxt.getNodeValue();
            strPairCom2=ndePairCom2Txt.getNodeValue();

            intTranslatorId = dac.getTranslatorId("Barrett", "Hilary"); //TODO: getTranslator ID in method!

            System.out.println("Hexagram Number = " + intHNumber +"\nHexagram Title: " + strTitle +
                    "\nKeyQuestins: "+ strKeyQuestions+
                    "\nHexagram Text: " + strHText +"\nHexagram Text Commentary: "+strHTextCom +
                    "\nImage:"+strImage+
                    "\nImage Commentary: "+ strImageCom+
                    "\nSequence: "+strSequence+
                    "\nSequence Commentary: "+strSeqCom+
                    "\nPair: "+strPairCom1+"\n\t\t"+strPair+"\n\t\t"+strPairCom2);

            //Concatenate text
            strText = "<b><u>Key Questions:</u></b><br/><br/>"+strKeyQuestions+
                    "<br/><br/><b><u>Oracle:</u></b><br/><br/><i>"+strHText+"</i><br/><br/>"+strHTextCom+
                    "<br/><br/><b><u>Image:</u></b><br/><br/><i>"+strImage+"</i><br/><br/>"+
                    strImageCom+"<br/><br/><b><u>Sequence:</u></b><br/><br/><i>"+strSequence+
                    "</i><br/><br/>"+strSeqCom+
                    "<br/><br/><b><u>Pair:</u></b>" +
                    "<br/><br/>"+strPairCom1+"<br/><br/><i>"+strPair+"</i><br/><br/>"+strPairCom2+"<br/><br/>";

            //Save Data
            strSQL = "INSERT INTO TBL_HEXAGRAM_TRANSLATIONS (TRANSLATOR_ID_FK, HEXAGRAM_ID_FK, HEXAGRAM_TITLE," +
                    " HEXAGRAM_TEXT) VALUES ("+intTranslatorId+", "+intHNumber+",'"+strTitle.replace("'", "´")+
                    "', '"+strText.replace("'","´")+"')";
            // Quotes are not doubled here. Each ' becomes the acute accent ´, so the stored text
            // differs from the file wherever an apostrophe appeared.
            dac.runSQL(strSQL);

            //Read lines and enter data (hexagrams 1 and 2 have a seventh line)
            if (intHNumber != 1 && intHNumber != 2) {
                intLineTotal = 6;
            }else if (intHNumber ==1 || intHNumber==2){
                intLineTotal = 7;
            }

            // Same alternating line and commentary walk as the other reader, starting after the
            // closing pair element.
            Node[][] ndeLine = new Node[intLineTotal][4];
            for (int iLine=0; iLine <= intLineTotal-1; iLine++){
                if (iLine == 0) {
                    ndeLine[iLine][0] = ndePairCom2.getNextSibling();
                } else {
                    ndeLine[iLine][0] = ndeLine[iLine - 1][2].getNextSibling();
                }

                ndeLine[iLine][1]=ndeLine[iLine][0].getFirstChild();
                ndeLine[iLine][2]=ndeLine[iLine][0].getNextSibling();
                ndeLine[iLine][3]=ndeLine[iLine][2].getFirstChild();

                strLine = ndeLine[iLine][1].getNodeValue();
                strLineCom= ndeLine[iLine][3].getNodeValue();

                //Concatenate text
                String strLineText = "<i>"+strLine+"</i><br/><br/>"+strLineCom+"<br/><br/>";

                System.out.println("Line "+(iLine+1)+": "+strLine+"\n"+ strLineCom);
                int intLineId = dac.getLineId(intHNumber, iLine+1);
                int intLinePosition = iLine+1;
                //enter into db
                strSQL = "INSERT INTO TBL_LINE_TRANSLATIONS (TRANSLATOR_ID_FK, LINE_ID_FK, LINE_TEXT)" +
                        " VALUES ("+intTranslatorId+", "+intLineId+", 'Line "+intLinePosition+": "+strLineText.replace("'","´")+"')";
                dac.runSQL(strSQL);
            }
        }
    }
    /**
     * Expects 64 hexagram elements, each holding number, title and translation, then 6 line
     * elements (7 for hexagrams 1 and 2), each with one text child. Every exception is printed and
     * passed on to the caller. Rows inserted before a failure stay in place.
     */
    public void readBradfordTranslation(Document argDoc) throws ClassNotFoundException, InstantiationException,
            IllegalAccessException, SQLException{
        try {
            //get root
            Element root = argDoc.getDocumentElement(); // Translation

            //Initialise variables
            int intHNumber = 0;
            int intTranslatorId = 0;
            String strTitle = null;
            String strTranslation = null;
            int intLineTotal = 0;
            Node ndeHexagram = null;

            //Instanciate DataAccess Class and start server
            DataAccessClass dac = new DataAccessClass(this.strPathToRJFolder, this.ju);
            // The translator id is looked up once after its insert further down, not in every pass
            // as in the other two readers.
            dac.startNetworkServer();

            //Check for existing Bradford record
            String[][] strGetBradfordTranslatorRecord = dac.retrieveData("SELECT TRANSLATOR_ID_PK FROM TBL_TRANSLATORS " +
                    "WHERE UPPER(SURNAME) LIKE UPPER('HATCHER')  " +
                    "AND UPPER(FIRST_NAME) LIKE UPPER('BRADFORD') ");

            //If records exists, ask user to allow deletion
            if (strGetBradfordTranslatorRecord.length > 0) {

                // LIKE with no wildcards acts as a case-insensitive equality test here, so any
                // capitalisation of the stored name counts as existing.
                int intDelete = JOptionPane.showConfirmDialog(null,
                        "Delete existing Bradford Translation? ",
                        "Existing Translation for Bradford Hatcher",
                        JOptionPane.YES_NO_CANCEL_OPTION,
                        JOptionPane.QUESTION_MESSAGE);

                // Only Yes deletes and only No renames. Cancel and closing the dialog end the import.
                if (intDelete == JOptionPane.YES_OPTION) {
                    //Delete existing records
                    for (int i = 0; i <= strGetBradfordTranslatorRecord.length - 1; i++) {
                        //delete entries in TBl_ENTRIES for record IDs
                        this.deleteUserTranslationEntries(Integer.valueOf(strGetBradfordTranslatorRecord[i][0]), dac);
                        // For each matching translator, the linked TBL_ENTRIES rows are removed
                        // first, then the translator row. Failures inside the entry clean-up are
                        // only printed.
                        dac.runSQL("DELETE FROM TBL_TRANSLATORS WHERE TRANSLATOR_ID_PK = " +
                                strGetBradfordTranslatorRecord[i][0]);
                    }
                } else if (intDelete == JOptionPane.NO_OPTION) {
                    //Modify existing record & proceed
                    for (int i = 0; i <= strGetBradfordTranslatorRecord.length - 1; i++) {
                        //Update surname field
                        dac.runSQL("UPDATE TBL_TRANSLATORS SET SURNAME = 'Hatcher" + Integer.toString(i + 1) +
                                "' WHERE TRANSLATOR_ID_PK = " + dac.getTranslatorId("Hatcher", "Bradford"));
                    }
                } else {
                    // Cancel or closing the dialog ends the method before any insert, with nothing
                    // changed.
                    return;
                }
            }

            //Save Translator
            System.out.println("Entering translator record for Bradford");
            String strSQL = "INSERT INTO TBL_TRANSLATORS (SURNAME, FIRST_NAME, PRE_LOADED, RECYCLE_BIN)" +
                    " VALUES ('Hatcher', 'Bradford', TRUE, FALSE)";
            dac.runSQL(strSQL);
            // Looked up right after the insert and reused for all 64 hexagrams and their lines.
            intTranslatorId = dac.getTranslatorId("Hatcher", "Bradford");


            //read values and save to variables
            for (int i = 1; i <= 64; i++) {

                if (i == 1) {
                    // Hexagram elements are consecutive root children. Each holds number, title
                    // and translation, then one element per line.
                    ndeHexagram = root.getFirstChild(); //Exegesis
                } else {
                    ndeHexagram = ndeHexagram.getNextSibling();
                }

                //Get hexagram number node
                Node ndeHNumber = ndeHexagram.getFirstChild();
                Node ndeHNumberTxt = ndeHNumber.getFirstChild();

                //Get title node
                Node ndeTitle = ndeHNumber.getNextSibling();
                Node ndeTitleTxt = ndeTitle.getFirstChild();

                //Get Translation Text node
                Node ndeTranslation = ndeTitle.getNextSibling();
                // The translation text is stored as read, apart from the quote replacement, and no
                // HTML is added.
                Node ndeTranslationTxt = ndeTranslation.getFirstChild();

                //Get values
                intHNumber = Integer.parseInt(ndeHNumberTxt.getNodeValue());
                strTitle = ndeTitleTxt.getNodeValue();
                strTranslation = ndeTranslationTxt.getNodeValue();

                System.out.println("Hexagram Number = " + intHNumber + "\nHexagram Title: " + strTitle +
                        "\nTranslation: " + strTranslation);

                //Save Data
                strSQL = "INSERT INTO TBL_HEXAGRAM_TRANSLATIONS (TRANSLATOR_ID_FK, HEXAGRAM_ID_FK, HEXAGRAM_TITLE," +
                        " HEXAGRAM_TEXT) VALUES (" + intTranslatorId + ", " + intHNumber + ",'" + strTitle.replace("'",
                        "´") + "', '" + strTranslation.replace("'", "´") + "')";
                dac.runSQL(strSQL);

                //Read lines and enter data (hexagrams 1 and 2 have a seventh line)
                if (intHNumber != 1 && intHNumber != 2) {
                    intLineTotal = 6;
                } else if (intHNumber == 1 || intHNumber == 2) {
                    intLineTotal = 7;
                }
                // Two slots per line: the line element and its text node. Unlike the other readers
                // there is no separate commentary element.
                Node[][] ndeLine = new Node[intLineTotal][2];
                for (int iLine = 0; iLine <= intLineTotal - 1; iLine++) {
                    if (iLine == 0) {
                        ndeLine[iLine][0] = ndeTranslation.getNextSibling();
                    } else {
                        // Lines are consecutive siblings, so each one follows the previous line
                        // element directly.
                        ndeLine[iLine][0] = ndeLine[iLine - 1][0].getNextSibling();
                    }

                    ndeLine[iLine][1] = ndeLine[iLine][0].getFirstChild();

                    //retrieve line text
                    String strLineText = ndeLine[iLine][1].getNodeValue();

                    System.out.println("Line " + (iLine + 1) + ": " + strLineText + "\n");
                    // Looks up the line row created by insertLineNumbers for this hexagram and
                    // 1-based position.
                    int intLineId = dac.getLineId(intHNumber, iLine + 1);
                    int intLinePosition = iLine + 1;
                    //enter into db
                    strSQL = "INSERT INTO TBL_LINE_TRANSLATIONS (TRANSLATOR_ID_FK, LINE_ID_FK, LINE_TEXT) VALUES (" +
                            intTranslatorId +
                            ", " + intLineId + ", '" + strLineText.replace("'", "´") + "')";
                    dac.runSQL(strSQL);
                }
            }
        }catch(Exception ex){
            System.err.println("Error at YijingContent.ReadBradfordsTranslation: " +ex);
            // Rethrown after printing. Precise rethrow lets this compile with only the declared
            // checked exceptions.
            throw ex;
        }
    }
    /**
     * Removes the TBL_ENTRIES rows that the given translator's hexagram and line translations
     * point to through ENTRY_ID_CROSS_REF. It reports nothing to the caller, and any exception is
     * only printed.
     */
    private void deleteUserTranslationEntries(int intTranslatorRecordId, DataAccessClass dac) {
        //Delete entries in TBL_ENTRIES linked to the translations of a translator
        try {
            //Retrieve record IDs for entires in TBL_HEXAGRAM_TRANSLATION
            String strSQLHexagramTranslationIds = "SELECT ENTRY_ID_CROSS_REF FROM TBL_HEXAGRAM_TRANSLATIONS " +
                    "WHERE TRANSLATOR_ID_FK = " + intTranslatorRecordId;
            // Both id lists are read before any delete runs. Each result row's first column holds
            // the cross-reference id as text.
            String[][] strIdsFromHexagramTranslationRecords = dac.retrieveData(strSQLHexagramTranslationIds);

            //Retrieve record IDs for entires in TBL_LINE_TRANSLATION
            String strSQLLineTranslationIds = "SELECT ENTRY_ID_CROSS_REF FROM TBL_LINE_TRANSLATIONS " +
                    "WHERE TRANSLATOR_ID_FK = " + intTranslatorRecordId;
            String[][] strIdsFromLineTranslationRecords = dac.retrieveData(strSQLLineTranslationIds);

            //Delete records for hexagram and line record IDs of the translator
            for (int i = 0; i <= strIdsFromHexagramTranslationRecords.length - 1; i++) {
                // Integer.valueOf turns the text into a number before concatenation. A null or
                // non-numeric id throws, and the catch below stops all remaining deletes.
                dac.runSQL("DELETE FROM TBL_ENTRIES WHERE ENTRY_ID_PK = " + Integer.valueOf
                        (strIdsFromHexagramTranslationRecords[i][0]));
            }
            for (int i = 0; i <= strIdsFromLineTranslationRecords.length - 1; i++) {
                dac.runSQL("DELETE FROM TBL_ENTRIES WHERE ENTRY_ID_PK = " + Integer.valueOf
                        (strIdsFromLineTranslationRecords[i][0]));
            }
        }catch(Exception ex){
            // The error is printed and swallowed, so the calling code goes on to delete the
            // translator row anyway.
            System.err.println("Error at YijingContent.deleteUserTranslationEntries: "+ex);
        }
    }
    /**
     * Example: It's becomes It''s, which the database reads back as It's. A null input returns
     * null, which concatenation then writes as the text null.
     */
    private static String sqlText(String strValue) {
        //Double single quotes so the value stays inside its SQL string literal
        return strValue == null ? null : strValue.replace("'", "''");
    }
    /**
     * Inserts 64 TBL_TAGS rows, one per hexagram number. Any exception is printed and not passed
     * on.
     */
    public void createHexagramTags(){
        //Create a Tag for each unique hexagram
        try {
            DataAccessClass dac = new DataAccessClass(strPathToRJFolder, ju);
            dac.startNetworkServer();

            //Insert Tags per hexagram
            for (int i = 1; i <= 64; i++){
                // The tag name is the text "# hexagram " followed by the number, so hexagram 7
                // gives "# hexagram 7".
                dac.runSQL("INSERT INTO TBL_TAGS (TAG_NAME_PK) VALUES '# hexagram "+i+"'");
            }
            // Reached only when all 64 inserts succeed, because an exception jumps straight to the
            // catch.
            dac.shutdownNetworkServer();
        }catch(Exception ex){
            System.err.println("Error at YijingContent.createHexagramTags: "+ex);
        }
    }


}
