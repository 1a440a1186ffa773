/*
 * Adds one glossary entry to the journal database and ties it to the surrounding data, all through
 * one data-access object opened in the constructor. createGlossaryEntry must run first, because
 * its returned entry ID is what addFormattingToEntry, createHyperlinkForEntry and
 * updateExistingHyperlinksToRepublishedEntry write against. Each method catches and prints its own
 * errors, so a failing step never stops the caller from running the next one.
 */
package WelraZo.UpdateOnePointFour;

import WelraZo.DataAccessClass;
import WelraZo.JournalUpdater;

/**
 * This class contains methods that relate the new glossary entry to the text
 * already in entries.
 *
 */
public class GlossaryUpdate {

    /**
     * Shared by every method; if its construction throws it stays null, and each later method then
     * fails inside its own catch block.
     */
    DataAccessClass dac;
    String strPathToRJFolder;
    JournalUpdater ju;

    public GlossaryUpdate(String strPathToRJFolderIn, JournalUpdater juIn) {
        try {
            ju = juIn;
            strPathToRJFolder = strPathToRJFolderIn;
            dac = new DataAccessClass(strPathToRJFolder, ju);
            // The server is started here, once, before any method queries the database, so callers
            // only need to construct the object before using it.
            dac.startNetworkServer();

        } catch (Exception ex) {
            System.out.println("Error at TestGlossaryUpdate constructor: " + ex);
        }
    }

    /**
     * Creates a new glossary entry in the database
     *
     * @return the ID of the new entry, or -1 if it could not be created
     */
    public int createGlossaryEntry() {
        // Stays -1 whenever any step below throws, which is the value the caller checks before
        // running the dependent steps.
        int intEntryId = -1;
        try {
            // The earlier copy is deleted first so that the title lookup after the insert finds
            // only the new row; its LIKE pattern also matches the full title inserted below.
            try {
                //remove any earlier copy of the entry
                dac.runSQL("DELETE FROM TBL_ENTRIES WHERE TITLE LIKE 'The king assumes his "
                        + "place%' AND ENTRY_TYPE_FK LIKE 'Glossary'");
                //retrieveParentEntryId
                String[][] strParentId = dac.retrieveData("SELECT ENTRY_ID_PK FROM "
                        + "TBL_ENTRIES WHERE TITLE LIKE 'The King:%' AND ENTRY_TYPE_FK "
                        + "LIKE 'Glossary'");
                //create updated entry as string for new glossary entry
                String strEntryText = "Occurs in\n"
                        + "\n"
                        + "37.5, 45.0, 55.0 and 59.0\n"
                        + "\n"
                        + "Literally\n"
                        + "\n"
                        + "This expression is usually translated as ‘the king approaches’ or ‘enters’. However, the literal meaning of jia is to borrow, assume, suppose, substitute or act in the place of. The ancient character shows a person and a second skin. It was used in Zhou times to describe the king’s presence in a sacred place, ready to conduct a ceremony.\n"
                        + "\n"
                        + "Related English phrases\n"
                        + "\n"
                        + "	●	Assume responsibility\n"
                        + "	●	Take something on\n"
                        + "	●	Step into a role\n"
                        + "	●	Enter into the service of\n"
                        + "	●	Represent\n"
                        + "\n"
                        + "Ideas for interpretation\n"
                        + "\n"
                        + "When you take up your role like a king, you embody the power of free choice within a situation. This is not the same as being in control: rather, it means you let yourself become a representative and conduit for a greater power. You step into a huge role, and the full power inherent in that role flows through you. It sets the whole situation in a larger context, where greater things are possible. 37.5, 45.0 and 59.0 imply that the king’s assumption makes the very existence of the home and temple possible.\n"
                        + "\n"
                        + "The king’s part is to be the one most deeply committed, most responsible, and most in accord with reality: sometimes this means a deliberate choice to step into your place and ‘put on’ your role and responsibility, like a garment. Any action or attitude of stepping back, trying to examine or fix the situation from the outside, would be untimely. (See also  .)\n"
                        + "\n"
                        + "Example applications\n"
                        + "\n"
                        + "	●	Becoming a conduit for the flow of spiritual support\n"
                        + "	●	Fulfilling a responsibility as the boss of a department\n"
                        + "	●	Leading a group with a shared goal\n"
                        + "	●	Being the one responsible for preparing Christmas dinner\n";
                // The parent ID is concatenated without quotes, so it goes into CHILD_OF as a
                // number, while the title and the entry text are inserted as quoted string
                // literals.
                dac.runSQL("INSERT INTO TBL_ENTRIES (TITLE, ENTRY_DATE, ENTRY_TYPE_FK, "
                        + "CHILD_OF, ENTRY) VALUES ('The king assumes his place, 王假 , "
                        + "wang jia', '2014-11-01', 'Glossary', " + strParentId[0][0] + ", "
                        + "'" + strEntryText + "')");
                //return new entry ID
                String[][] strEntryId = dac.retrieveData("SELECT ENTRY_ID_PK FROM TBL_ENTRIES WHERE TITLE LIKE 'The king assumes his place, 王假 , wang jia'");
                // The ID is taken from the first row of a lookup by exact title, which is
                // unambiguous only because the delete above removed any row with the same title
                // prefix.
                intEntryId = Integer.valueOf(strEntryId[0][0]);
            } catch (Exception ex) {
                System.err.println("Error at TestGlossaryUpdate.createGlossaryEntry: " + ex);
            }
        } finally {
            // Returning from finally discards any throwable not caught above, so this method
            // always returns a value: the new ID, or -1.
            return intEntryId;
        }
    }

    /**
     * Prints each character of the entry together with its index
     */
    public void listEntryAsCharacters() {
        try {
            String[][] strRetrieve = dac.retrieveData("SELECT ENTRY FROM TBL_ENTRIES "
                    + "WHERE TITLE LIKE 'The king assumes his place, 王假 , wang jia'");
            // The printed indexes are char positions in the stored text, the same unit as the
            // START_INDEX and INDEX_POSITION values written by the methods below.
            char[] chr = strRetrieve[0][0].toCharArray();
            int i = 0;
            for (char c : chr) {
                System.out.println(i + ": " + c);
                i++;
            }
        } catch (Exception ex) {
            System.out.println("Error at TestGlossaryUpdate.listEntryAsCharacters: " + ex);
        }
    }

    /**
     * Needs the ID returned by createGlossaryEntry.
     */
    public void createHyperlinkForEntry(int intEntryId) {
        try {
            // Unlike addFormattingToEntry, nothing is deleted first, so each call adds another
            // hyperlink row at char position 1420.
            dac.runSQL("INSERT INTO TBL_HYPERLINKS (ENTRY_ID_FK, INDEX_POSITION, "
                    + "HYPERLINK_LABEL_TEXT, URL, ENTRY_LINK_CROSS_REF) VALUES "
                    + "(" + intEntryId + ", 1420, 'Offerings', '-1', 58)");
        } catch (Exception ex) {
            System.out.println("Error at TestGlossaryUpdate.createHyperlinkForEntry: " + ex);
        }
    }

    /**
     * Rewrites the bold ranges for the entry and needs the ID returned by createGlossaryEntry.
     */
    public void addFormattingToEntry(int intEntryId) {
        try {
            // Clearing the entry's formatting first means a second run replaces the rows instead
            // of adding duplicates.
            dac.runSQL("DELETE FROM TBL_FORMATTING WHERE ENTRY_ID_FK = " + intEntryId);
            // Each pair is {start index, block length}; for example, {38, 9} makes the nine
            // characters at positions 38 to 46 bold.
            int[][] intFormattingParameters = {{0, 9}, {38, 9}, {390, 23}, {524, 24},
            {1425, 20}};
            for (int[] intParam : intFormattingParameters) {
                dac.runSQL("INSERT INTO TBL_FORMATTING (ENTRY_ID_FK, TEXT_PANE, "
                        + "START_INDEX, BLOCK_LENGTH, BOLD) VALUES ("
                        + intEntryId + ", 'txpEntryText', " + intParam[0] + ", "
                        + intParam[1] + ", true)");

            }

        } catch (Exception ex) {
            System.out.println("Error at TestGlossaryUpdate.addFormattingToEntry: " + ex);
        }
    }

    /**
     * Points older hyperlinks at the newly inserted entry, whose ID changed when the previous copy
     * was deleted and reinserted.
     */
    public void updateExistingHyperlinksToRepublishedEntry(int intEntryId) {
        try {
            String[][] strHyperlinkRecords = dac.retrieveData("SELECT "
                    + "HYPERLINK_ID_PK FROM TBL_HYPERLINKS WHERE "
                    + "HYPERLINK_LABEL_TEXT LIKE 'The king assumes his place, 王假 , wang jia'");
            // Each row holds one hyperlink ID in its first column; when no label matches, the loop
            // runs zero times and nothing is updated.
            for (String[] strHyperlinkId : strHyperlinkRecords) {
                dac.runSQL("UPDATE TBL_HYPERLINKS SET ENTRY_LINK_CROSS_REF =  " + intEntryId + " WHERE HYPERLINK_ID_PK = " + strHyperlinkId[0]);
            }
        } catch (Exception ex) {
            System.out.println("Error at TestGlossaryUpdate.updateExistingHyperlinksToRepublishedEntry: " + ex);
        }

    }

}
