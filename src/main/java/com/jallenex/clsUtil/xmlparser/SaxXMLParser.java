package com.jallenex.clsUtil.xmlparser;

import java.io.IOException;

import org.xml.sax.SAXException;

public class SaxXMLParser extends XMLParser {
	/**
	 * Holds the last instance created; getInstance never hands back an earlier one.
	 */
	private static SaxXMLParser parser;

	/**
	 * Each parser gets its own handler, because SaxXMLHandler.getInstance creates a new one on
	 * every call.
	 */
	private SaxXMLHandler handler = SaxXMLHandler.getInstance();

	/** A default constructor **/
	private SaxXMLParser() {

	}

	/** Creates a new parser on every call **/
	public static SaxXMLParser getInstance() {
		parser = new SaxXMLParser();

		return parser;
	}

	/**
	 * Compulsory method --> implementation of parseXml() method
	 */
	public void parseXml(String xmlContent) throws SAXException, IOException {
		handler.parseXml(xmlContent);
	}

	/**
	 * Compulsory method --> implementation of parseXmlFromFile() method
	 */
	public void parseXmlFromFile(String xmlFile) throws SAXException,
			IOException {
		handler.parseXmlFromFile(xmlFile);
	}

	public ParsedElementIF[] getParsedElements() {
		return handler.getParsedElements();
	}
}
