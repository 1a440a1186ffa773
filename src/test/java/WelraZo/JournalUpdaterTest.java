/*
 * Drives the updater end to end through JournalRun. The first test checks the report and the data
 * and files of the journal that shared brings to 2.0. The second reruns on that same journal and
 * so relies on its being current. The third marks a journal 1.2 without support_files, to see a
 * failure stop the chain.
 */
package WelraZo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.sql.ResultSet;
import java.util.List;

import org.junit.Test;

public class JournalUpdaterTest {

    private static String count(DataAccessClass dac, String strSQL) throws Exception {
        // First cell of a COUNT over the rest of the FROM clause given, as text.
        return dac.retrieveData("SELECT COUNT(*) FROM " + strSQL)[0][0];
    }

    @Test
    public void updatesAnOldJournalToTwoPointZero() throws Exception {
        JournalRun run = JournalRun.shared();
        // The closing report is the only dialog, so no other dialog appeared during the steps.
        assertEquals("no dialog but the closing report: " + run.shown, 1, run.shown.size());
        String strReport = run.shown.get(0);
        for (String strStep : new String[]{"Update 0.1: Success", "Update 0.2: Success",
                "Paired Hexagram Data Correction: Success", "Update 1.1: Success", "Update 1.2: Success",
                "Update 1.3: Success", "Update 1.4: Success", "Update 1.41: Success", "Update 1.5: Success",
                "Update 1.52: Success", "Update 1.6: Success", "Update 1.61: Success", "Update 2.0: Success"}) {
            assertTrue(strStep + " in " + strReport, strReport.contains(strStep));
        }
        // A failing step reports as "Update 1.3: failed.", so lower-case "fail" catches any failed
        // step.
        assertFalse(strReport, strReport.contains("fail"));

        DataAccessClass dac = JournalRun.serve(run.folder);
        assertArrayEquals(new String[]{"2.0", "2"},
                dac.retrieveData("SELECT JOURNAL_VERSION, DEFAULT_TRANSLATOR FROM TBL_JOURNAL_SETTINGS")[0]);
        // The paired correction leaves each of these hexagrams naming its partner as contrasting,
        // in both directions.
        assertArrayEquals(new String[][]{{"1", "2"}, {"2", "1"}, {"27", "28"}, {"28", "27"}, {"29", "30"},
                {"30", "29"}, {"61", "62"}, {"62", "61"}}, dac.retrieveData("SELECT HEXAGRAM_ID_PK, CONTRASTING FROM "
                + "TBL_HEXAGRAMS WHERE HEXAGRAM_ID_PK IN (1, 2, 27, 28, 29, 30, 61, 62) ORDER BY HEXAGRAM_ID_PK"));
        for (String strTranslator : new String[]{"'Barrett' AND FIRST_NAME = 'Hilary'",
                "'Heyboer' AND FIRST_NAME = 'LiSe'", "'Hatcher' AND FIRST_NAME = 'Bradford'"}) {
            String strId = dac.retrieveData("SELECT TRANSLATOR_ID_PK FROM TBL_TRANSLATORS WHERE SURNAME = "
                    + strTranslator)[0][0];
            // Each of the three loaded translations covers 64 hexagrams and 386 lines.
            assertEquals("64", count(dac, "TBL_HEXAGRAM_TRANSLATIONS WHERE TRANSLATOR_ID_FK = " + strId));
            assertEquals("386", count(dac, "TBL_LINE_TRANSLATIONS WHERE TRANSLATOR_ID_FK = " + strId));
        }
        // The translator with first name Pinyin, "Transcription, Pinyin" in a newly made journal,
        // is gone after the update.
        assertEquals("0", count(dac, "TBL_TRANSLATORS WHERE FIRST_NAME = 'Pinyin'"));
        assertEquals("7", count(dac, "TBL_TAGS WHERE TAG_NAME_PK LIKE '# line%'"));

        String strEntryId = dac.retrieveData("SELECT ENTRY_ID_PK FROM TBL_ENTRIES WHERE TITLE = "
                + "'The king assumes his place, 王假 , wang jia' AND CHILD_OF = 1")[0][0];
        // The entry is the child of entry 1 with this title; five bold formatting rows belong to
        // it, and hyperlink 1 points at it.
        assertEquals("5", count(dac, "TBL_FORMATTING WHERE BOLD AND ENTRY_ID_FK = " + strEntryId));
        assertEquals(strEntryId, dac.retrieveData("SELECT ENTRY_LINK_CROSS_REF FROM TBL_HYPERLINKS "
                + "WHERE HYPERLINK_ID_PK = 1")[0][0]);

        assertArrayEquals(new String[]{"14", "SansSerif", "justified", "medium", "black", "SansSerif", "true"},
                dac.retrieveData("SELECT DEFAULT_FONT_SIZE, DEFAULT_FONT_NAME, DEFAULT_ALIGNMENT, LABEL_SIZE,"
                        + " DEFAULT_FOREGROUND, LABEL_FONT, TITLE_BOLD FROM TBL_JOURNAL_SETTINGS")[0]);
        assertNull(dac.retrieveData("SELECT INCLUDE_ENTRY_TEXT_IN_FILTER FROM TBL_JOURNAL_SETTINGS"));
        assertNull(dac.retrieveData("SELECT INCLUDE_TAGS_IN_FILTER FROM TBL_JOURNAL_SETTINGS"));
        ResultSet rst = dac.getResultSet("SELECT HEXAGRAM_TITLE FROM TBL_HEXAGRAM_TRANSLATIONS");
        assertEquals(250, rst.getMetaData().getPrecision(1));
        // The connection behind getResultSet is closed here by the caller, reached through the
        // result set's statement.
        rst.getStatement().getConnection().close();

        for (String strFile : new String[]{"jre8/bin/java.txt", "lib/javaclasses.jar", "support_files/zhong.PNG",
                "support_files/HilarysTranslation.xml", "support_files/LiseYijingTranslation.xml",
                "support_files/BradfordTranslation.xml", "version-history.txt", "Resonance_Journal.jar",
                "Resonance_Journal.exe", "Journal_RestorerJ8.exe", "LanguageOfChange.pdf", "UserGuide.pdf",
                "start-up.xml", "start-up.dtd"}) {
            // Every file listed must be in place after the update, with jre8 present and, below,
            // jre7 removed.
            assertTrue(strFile, new File(run.folder, strFile).isFile());
        }
        assertFalse(new File(run.folder, "jre7").exists());
    }

    @Test
    public void rerunFindsItUpToDateAndRecreatesMissingHexagramTags() throws Exception {
        File folder = JournalRun.shared().folder;
        // The shared journal is already at 2.0, so a second run shows only that it is up to date.
        List<String> shown = JournalRun.update(folder).shown;
        assertEquals(List.of("Your journal is already up to date"), shown);

        // Deleting the hexagram tags makes the next run recreate them and report just that step.
        JournalRun.serve(folder).runSQL("DELETE FROM TBL_TAGS WHERE TAG_NAME_PK LIKE '# hexagram%'");
        shown = JournalRun.update(folder).shown;
        assertEquals(List.of("Recreating hexagram system tags: Success\n"), shown);
        DataAccessClass dac = JournalRun.serve(folder);
        assertEquals("64", count(dac, "TBL_TAGS WHERE TAG_NAME_PK LIKE '# hexagram %'"));
        assertEquals("1", count(dac, "TBL_TAGS WHERE TAG_NAME_PK = '# hexagram 64'"));
    }

    @Test
    public void failedCopyLeavesTheVersionAsItWas() throws Exception {
        // Without support_files the translation copies of update 1.3 fail.
        File folder = JournalRun.makeJournal("no-support-files-at-1.2",
                "ALTER TABLE TBL_JOURNAL_SETTINGS ADD COLUMN JOURNAL_VERSION VARCHAR(30)",
                "UPDATE TBL_JOURNAL_SETTINGS SET JOURNAL_VERSION = '1.2'");
        // The support_files folder that makeJournal made is still empty, so delete removes it;
        // File.delete returns false, without an error, on a folder that still holds files.
        new File(folder, "support_files").delete();
        List<String> shown = JournalRun.update(folder).shown;
        // The closing report is the last dialog shown.
        String strReport = shown.get(shown.size() - 1);
        assertTrue(strReport, strReport.contains("Update 1.3: failed."));
        // No step after the failed one runs, so 1.4 never appears.
        assertFalse(strReport, strReport.contains("Update 1.4"));
        // The version column still reads 1.2, since the failed step does not record its version.
        assertEquals("1.2", JournalRun.serve(folder).retrieveData("SELECT JOURNAL_VERSION FROM TBL_JOURNAL_SETTINGS")[0][0]);
    }
}
