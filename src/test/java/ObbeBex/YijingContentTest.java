/*
 * Runs YijingContent's loaders against one journal made for the whole class, with the XML
 * translations copied into its support_files. Each test then reads the results back with SQL
 * through data access served fresh before it. Rows added by one test stay for the later ones. The
 * Bradford test answers the confirm dialog through JournalRun's shared answer and message list, so
 * the order of its steps matters.
 */
package ObbeBex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import WelraZo.DataAccessClass;
import WelraZo.JournalRun;

import java.io.File;
import java.nio.file.Files;

import javax.swing.JOptionPane;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.w3c.dom.Document;

public class YijingContentTest {

    private static File journal;
    private DataAccessClass dac;
    private YijingContent yc;

    @BeforeClass
    public static void makeJournal() throws Exception {
        journal = JournalRun.makeJournal("content");
        for (String strFile : new String[]{"HilarysTranslation.xml", "HilarysTranslation.dtd",
                "LiseYijingTranslation.xml", "BradfordTranslation.xml", "BradfordTranslation.dtd"}) {
            Files.copy(new File("FilesToCopy", strFile).toPath(), new File(journal, "support_files/" + strFile).toPath());
        }
    }

    @Before
    public void serve() throws Exception {
        dac = JournalRun.serve(journal);
        // The YijingContent gets the updater held by JournalRun.shared, which runs the full update
        // on a separate journal the first time it is called.
        yc = new YijingContent(journal.getPath(), JournalRun.shared().ju);
    }

    private String value(String strSQL) throws Exception {
        // First column of the first row; a query with no rows gives an empty array, so this throws
        // rather than returning null.
        return dac.retrieveData(strSQL)[0][0];
    }

    @Test
    public void insertLineNumbersAddsSixLinesEachAndASeventhForTheFirstTwo() throws Exception {
        int intBefore = Integer.parseInt(value("SELECT COUNT(*) FROM TBL_LINES"));
        yc.insertLineNumbers();
        // 386 is 64 hexagrams times six lines, plus a seventh line for hexagrams 1 and 2.
        assertEquals(intBefore + 386, Integer.parseInt(value("SELECT COUNT(*) FROM TBL_LINES")));
        // Four rows at position 7 are the two seventh lines the journal already held plus the two
        // just added.
        assertEquals("4", value("SELECT COUNT(*) FROM TBL_LINES WHERE LINE_POSITION = 7"));
    }

    @Test
    public void enterTrigramNamesAddsEightTrigramsUnderTheFirstTranslator() throws Exception {
        assertTrue(yc.enterTrigramNames());
        assertEquals("8", value("SELECT COUNT(*) FROM TBL_TRIGRAMS"));
        assertEquals("8", value("SELECT COUNT(*) FROM TBL_TRIGRAM_TRANSLATIONS WHERE TRANSLATOR_ID_FK = 1"
                + " AND TRIGRAM_TITLE = TRIGRAM_FK"));
    }

    @Test
    public void createHexagramTagsAddsOneTagPerHexagram() throws Exception {
        // Removing the tags first makes the count below measure only what the call creates.
        dac.runSQL("DELETE FROM TBL_TAGS WHERE TAG_NAME_PK LIKE '# hexagram%'");
        yc.createHexagramTags();
        dac = JournalRun.serve(journal);
        // The space after "hexagram" keeps the count to numbered tags, and the exact match on 64
        // shows the numbering reaches the last hexagram.
        assertEquals("64", value("SELECT COUNT(*) FROM TBL_TAGS WHERE TAG_NAME_PK LIKE '# hexagram %'"));
        assertEquals("1", value("SELECT COUNT(*) FROM TBL_TAGS WHERE TAG_NAME_PK = '# hexagram 64'"));
    }

    @Test
    public void liseKeepsQuotesWhileHilaryStoresAccents() throws Exception {
        yc.readHilarysTranslation(yc.getXMLDoc("HilarysTranslation.xml"));
        yc.readLiseTranslation(yc.getXMLDoc("LiseYijingTranslation.xml"));
        String strHilary = "SELECT HEXAGRAM_TEXT FROM TBL_HEXAGRAM_TRANSLATIONS, TBL_TRANSLATORS WHERE "
                + "TRANSLATOR_ID_FK = TRANSLATOR_ID_PK AND SURNAME = 'Barrett' AND HEXAGRAM_ID_FK = ";
        // Hilary's text is expected with an acute accent where LiSe's, below, keeps the
        // apostrophe, and the oracle text is wrapped in <i> tags.
        assertTrue(value(strHilary + 5).contains("<i>Hilary´s oracle 5</i>"));
        assertTrue(value(strHilary + 1).contains("<i>Not applicable</i><br/><br/>Not applicable"));
        // A line's text is "Line n: ", then the italic line text, two breaks, the commentary and
        // two more breaks.
        assertEquals("Line 3: <i>5.3</i><br/><br/>Commentary 5.3<br/><br/>", value("SELECT LINE_TEXT FROM "
                + "TBL_LINE_TRANSLATIONS, TBL_TRANSLATORS, TBL_LINES WHERE TRANSLATOR_ID_FK = TRANSLATOR_ID_PK "
                + "AND LINE_ID_FK = LINE_ID_PK AND SURNAME = 'Barrett' AND HEXAGRAM_ID_FK = 5 AND LINE_POSITION = 3"));
        assertTrue(value("SELECT HEXAGRAM_TEXT FROM TBL_HEXAGRAM_TRANSLATIONS, TBL_TRANSLATORS WHERE TRANSLATOR_ID_FK"
                + " = TRANSLATOR_ID_PK AND SURNAME = 'Heyboer' AND HEXAGRAM_ID_FK = 5").contains("<i>LiSe's judgement 5</i>"));
    }

    @Test
    public void bradfordRenamesOnNoAndDeletesOnYes() throws Exception {
        Document doc = yc.getXMLDoc("BradfordTranslation.xml");
        int intAsked = JournalRun.messages.size();
        yc.readBradfordTranslation(doc);
        // The first read asks nothing, since no Bradford translation exists yet, so no message is
        // added.
        assertEquals(intAsked, JournalRun.messages.size());
        String strOld = value("SELECT TRANSLATOR_ID_PK FROM TBL_TRANSLATORS WHERE SURNAME = 'Hatcher'");
        assertEquals("Bradford´s translation 5", value("SELECT HEXAGRAM_TEXT FROM TBL_HEXAGRAM_TRANSLATIONS WHERE "
                + "HEXAGRAM_ID_FK = 5 AND TRANSLATOR_ID_FK = " + strOld));

        // The dialog thread reads confirmAnswer, so it is set before the read whose dialog it
        // answers.
        JournalRun.confirmAnswer = JOptionPane.NO_OPTION;
        yc.readBradfordTranslation(doc);
        assertEquals("Delete existing Bradford Translation? ", JournalRun.messages.get(intAsked));
        // Answering No keeps the old translator under its id but renamed Hatcher1, and loads a
        // fresh Hatcher translator with all 64 hexagrams.
        assertEquals(strOld, value("SELECT TRANSLATOR_ID_PK FROM TBL_TRANSLATORS WHERE SURNAME = 'Hatcher1'"));
        String strNew = value("SELECT TRANSLATOR_ID_PK FROM TBL_TRANSLATORS WHERE SURNAME = 'Hatcher'");
        assertEquals("64", value("SELECT COUNT(*) FROM TBL_HEXAGRAM_TRANSLATIONS WHERE TRANSLATOR_ID_FK = " + strNew));

        // A user's entry linked to the translation that Yes replaces goes with it.
        dac.runSQL("INSERT INTO TBL_ENTRIES (TITLE) VALUES ('Reading of 5')");
        // Every line translation of the newer Hatcher now points at the entry just added, whose id
        // is the highest.
        dac.runSQL("UPDATE TBL_LINE_TRANSLATIONS SET ENTRY_ID_CROSS_REF = (SELECT MAX(ENTRY_ID_PK) FROM TBL_ENTRIES)"
                + " WHERE TRANSLATOR_ID_FK = " + strNew);
        JournalRun.confirmAnswer = JOptionPane.YES_OPTION;
        yc.readBradfordTranslation(doc);
        assertEquals("0", value("SELECT COUNT(*) FROM TBL_TRANSLATORS WHERE TRANSLATOR_ID_PK = " + strNew));
        assertEquals("0", value("SELECT COUNT(*) FROM TBL_ENTRIES WHERE TITLE = 'Reading of 5'"));
        // After Yes, one Hatcher remains, loaded again under a new id, beside the Hatcher1 kept
        // from the No step.
        assertEquals("1", value("SELECT COUNT(*) FROM TBL_TRANSLATORS WHERE SURNAME = 'Hatcher'"));
        assertEquals("1", value("SELECT COUNT(*) FROM TBL_TRANSLATORS WHERE SURNAME = 'Hatcher1'"));
    }
}
