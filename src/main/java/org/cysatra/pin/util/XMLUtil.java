/*
 * Reads and writes DOM documents with the default JAXP factories, creating a new factory on every
 * call. Parse errors surface as SAXException, and an unreadable file as IOException.
 */
package org.cysatra.pin.util;

import java.io.File;
import java.io.IOException;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.xml.sax.SAXException;

public class XMLUtil {

	/**
	 * Parses the file; a null name gives a new empty document.
	 */
	public static Document open(String fileName) throws ParserConfigurationException, SAXException, IOException {
		if (fileName == null) {
			// The new document has no root element, so the caller adds one before saving.
			return DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
		}
		return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File(fileName));
	}

	public static void save(Document doc, String fileName) throws TransformerException {
		Transformer transformer = TransformerFactory.newInstance().newTransformer();
		// INDENT only turns on line breaks and nesting; the indent width is left to the
		// transformer. The target file is created or overwritten.
		transformer.setOutputProperty(OutputKeys.INDENT, "yes");
		transformer.transform(new DOMSource(doc), new StreamResult(new File(fileName)));
	}
}
