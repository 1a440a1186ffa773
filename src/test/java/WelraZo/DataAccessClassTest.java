/*
 * Checks DataAccessClass on a journal made once and served anew before each test. It covers how
 * result cells become text, how combo lists match their id index, translator and line lookups, and
 * a database made by create.
 */
package WelraZo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

public class DataAccessClassTest {

    private static File journal;
    private DataAccessClass dac;

    @BeforeClass
    public static void makeJournal() throws Exception {
        journal = JournalRun.makeJournal("data");
    }

    @Before
    public void serve() throws Exception {
        dac = JournalRun.serve(journal);
    }

    @Test
    public void retrieveDataTurnsEachColumnTypeIntoText() throws Exception {
        // A SQL NULL stays null, a date prints as year-month-day, a boolean as "true", and a
        // BIGINT gets the unsupported-type message in place of its value.
        assertArrayEquals(new String[][]{{"1", "The King: words about the king", null, "2013-06-01", "true",
                "Glossary entries about the king.", "Database data-type not yet supported"}},
                dac.retrieveData("SELECT ENTRY_ID_PK, TITLE, CAST(NULL AS VARCHAR(5)), ENTRY_DATE, PRE_LOADED, ENTRY,"
                        + " CAST(ENTRY_ID_PK AS BIGINT) FROM TBL_ENTRIES, TBL_TRANSLATORS WHERE TRANSLATOR_ID_PK = 1"));
        // No rows gives an empty array, not null.
        assertEquals(0, dac.retrieveData("SELECT TAG_NAME_PK FROM TBL_TAGS WHERE TAG_NAME_PK = 'none'").length);
    }

    @Test
    public void comboListsMirrorTheirIdColumn() throws Exception {
        String strSQL = "SELECT TRANSLATOR_ID_PK, SURNAME, FIRST_NAME FROM TBL_TRANSLATORS ORDER BY TRANSLATOR_ID_PK";
        assertArrayEquals(new String[]{"1", "2"}, dac.retrieveComboList(strSQL));
        // The other columns follow in order, each with a trailing space when false, or as
        // "surname, first name" when true.
        assertArrayEquals(new String[]{"Transcription Pinyin ", "Reader Journal "},
                dac.retrieveComboList(strSQL, 0, false));
        assertArrayEquals(new String[]{"Transcription, Pinyin", "Reader, Journal"},
                dac.retrieveComboList(strSQL, 0, true));
        // The index holds the ids of the last combo list built, so a list position maps back to
        // its row id.
        String[] strIndex = dac.getComboListIndex();
        assertArrayEquals(new String[]{"1", "2"}, strIndex);
        assertEquals(1, dac.getComboIndexFromId(2, strIndex));
        // An id missing from the index gives -1, and position -1 gives an empty id.
        assertEquals(-1, dac.getComboIndexFromId(7, strIndex));
        assertEquals("2", dac.getIdFromComboIndex(1, strIndex));
        assertEquals("", dac.getIdFromComboIndex(-1, strIndex));
    }

    @Test
    public void looksUpTranslatorAndLineIds() throws Exception {
        dac.runSQL("INSERT INTO TBL_TRANSLATORS (SURNAME, FIRST_NAME) VALUES ('O''Hara', 'Mary')");
        // The name is stored with its quote doubled for SQL but looked up as plain text, so
        // getTranslatorId handles the quote itself.
        assertEquals(Integer.parseInt(dac.retrieveData("SELECT MAX(TRANSLATOR_ID_PK) FROM TBL_TRANSLATORS")[0][0]),
                dac.getTranslatorId("O'Hara", "Mary"));
        assertEquals(386, dac.getLineId(2, 7));
        try {
            dac.getLineId(3, 7);
            // Thrown outside the catch, so the test fails if the lookup returns instead of
            // throwing.
            throw new AssertionError("hexagram 3 has no line 7");
        } catch (ArrayIndexOutOfBoundsException ex) {
            // no such line
        }
    }

    @Test
    public void createMakesADatabaseThatLaterCallsUse() throws Exception {
        File folder = JournalRun.emptyFolder("created");
        new DataAccessClass(folder.getPath(), JournalRun.shared().ju).create();
        assertTrue(new File(folder, "Journal_Database").isDirectory());
        DataAccessClass created = new DataAccessClass(folder.getPath(), JournalRun.shared().ju);
        created.runSQL("CREATE TABLE TBL_NEW (ID INTEGER)");
        created.runSQL("INSERT INTO TBL_NEW VALUES (5)");
        assertArrayEquals(new String[][]{{"5"}}, created.retrieveData("SELECT ID FROM TBL_NEW"));
    }
}
