package com.jallenex.clsUtil.xmlparser;

import java.io.IOException;

import org.xml.sax.SAXException;

/**
 * Callers parse with parseXml or parseXmlFromFile, then read the results with getParsedElements.
 */
public abstract class XMLParser {

	public static final int SAX_PARSER = 1;

	/**
	 * Only SAX_PARSER (1) is accepted and each call returns a new parser. Any other type throws
	 * IOException.
	 */
	public static XMLParser getInstance(int type) throws IOException {
		if (type == SAX_PARSER)	return SaxXMLParser.getInstance();
		
		throw new IOException("XML Parser type not found!");	
	}

	/** Abstract Method to be implemented in the Subclasses **/

	/**
	 * Abstract method
	 * parseXml(String xmlContent)
	 * parse XML from String xmlContent
	 * @param xmlContent
	 */
	public abstract void parseXml(String xmlContent) throws SAXException,
			IOException;

	/**
	 * parseXmlFromFile(String xmlFile) 
	 * parse XML from file name
	 * @param xmlFile
	 */
	public abstract void parseXmlFromFile(String xmlFile) throws SAXException, IOException;

	/**
	 * getParsedElements()
	 * return the ParsedElementIF[] array
	 */
	public abstract ParsedElementIF[] getParsedElements();
}
