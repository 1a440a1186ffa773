/*
 * Turns a file path into a DOM Document through a default JAXP builder and catches every
 * exception, so a missing or malformed file yields null, which callers must check.
 */
package ObbeBex;

import java.io.File;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;

/**
 * Parses an XML file into a DOM Document that the YijingContent readers walk by position.
 */
public class XML_DocumentBuilder {

    /**
     * Returns null when the file cannot be read or parsed; the error is printed.
     */
    public Document getDocument(String strPath) {
        Document doc = null;
        try {
            DocumentBuilder db = DocumentBuilderFactory.newInstance().newDocumentBuilder();
            doc = db.parse(new File(strPath));
        } catch (Exception ex) {
            System.err.println("Error at XML_DocumentBuilder.getDocument: " + ex);
        }
        return doc;
    }
}
