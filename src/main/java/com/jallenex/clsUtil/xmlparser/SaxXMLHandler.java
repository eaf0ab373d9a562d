package com.jallenex.clsUtil.xmlparser;

import java.io.IOException;
import java.io.StringReader;
import java.util.Enumeration;
import java.util.Stack;
import java.util.Vector;

import javax.xml.parsers.FactoryConfigurationError;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.helpers.AttributesImpl;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Builds ParsedElement trees from SAX events. Results live in the instance, so one handler serves
 * one parse at a time.
 */
public class SaxXMLHandler extends DefaultHandler {
	private static SaxXMLHandler handler;
	private SAXParser saxParser;

	private ParsedElement currentElement;
	private Stack peStack;
	private Vector vectParsedElements;
	private ParsedElementIF[] parsedElements;

	private boolean wasGotBefore = false;

	private Attributes myAttList;

	/** A default constructor **/
	private SaxXMLHandler() {
		// If configuration fails, saxParser stays null and a later parse throws
		// NullPointerException.
		try {
			// get the default implementation of the factory object.
			SAXParserFactory factory = SAXParserFactory.newInstance();
			// do not resolve external entities or DTDs
			disableFeature(factory, "http://xml.org/sax/features/external-general-entities");
			disableFeature(factory, "http://xml.org/sax/features/external-parameter-entities");
			disableFeature(factory, "http://apache.org/xml/features/nonvalidating/load-external-dtd");
			saxParser = factory.newSAXParser();
		} catch (ParserConfigurationException e) {
			System.out.println("SaxXMLHandler ParserConfigurationException: "
					+ e);
		} catch (SAXException e) {
			System.out.println("SaxXMLHandler SAXException: " + e);
		} catch (FactoryConfigurationError e) {
			System.out.println("SaxXMLHandler FactoryConfigurationError: " + e);
		}
	}

	/** Turns a parser feature off, ignoring parsers that do not support it **/
	private static void disableFeature(SAXParserFactory factory, String feature) {
		try {
			factory.setFeature(feature, false);
		} catch (Exception e) {
			// feature not supported by this parser
		}
	}

	/** Creates a new handler on every call **/
	public static SaxXMLHandler getInstance() {
		// Each call replaces the static handler with a new instance.
		handler = new SaxXMLHandler();
		return handler;
	}

	/**
	 * Parse XML from the given content string
	 */
	public void parseXml(String xmlContent) throws SAXException, IOException {

		InputSource inputSource = new InputSource(new StringReader(xmlContent));

		doParse(inputSource);
	}

	/**
	 * Parse XML from the given file name
	 */
	public void parseXmlFromFile(String xmlFile) throws SAXException,
			IOException {

		InputSource inputSource = new InputSource(xmlFile);

		doParse(inputSource);
	}

	/**
	 * Get the Parsed Elements **
	 */
	public ParsedElementIF[] getParsedElements() {

		if (wasGotBefore == false) {
			// Elements are in end-tag order, so children come before their parent and the root is
			// last: <a><b/></a> gives [b, a].
			parsedElements = new ParsedElementIF[vectParsedElements.size()];
			Enumeration e = vectParsedElements.elements();
			int count = 0;
			while (e.hasMoreElements()) {
				parsedElements[count] = (ParsedElementIF) e.nextElement();
				count++;
			}
			// The list is dropped after the first call, so later calls return the same array until
			// the next parse.
			vectParsedElements = null;
		}
		wasGotBefore = true;
		return parsedElements;
	}

	/**
	 * Implementation of startElement() of DefaultHandler class
	 * 
	 * The method identifies the name of element and creates ParsedElement
	 * object
	 */
	public void startElement(String namespaceURI, String sName, // simple name
			String qName, // qualified name
			Attributes attributes) throws SAXException {

		currentElement = new ParsedElement();
		currentElement.setName(qName);
		
		//Make a copy of myAttList, since attributes will be changed.
		myAttList = new AttributesImpl(attributes) ; 
		currentElement.setAttributeList(myAttList);
		peStack.push(currentElement);
	}
	
	
	/**
	 * Implementation of endElement() of DefaultHandler class.
	 * 
	 *  Sets the structural relationship between a Parsed Element and its child  element.
	 */
	public void endElement(String namespaceURI, String localName, String qName)
			throws SAXException {

		// The closed element is attached to the parent under it. Popping and pushing back keeps
		// the parent on top.
		currentElement = (ParsedElement) peStack.pop();
		if (!peStack.empty()) {
			ParsedElement parentElement = (ParsedElement) peStack.pop();
			parentElement.addSubElement(currentElement);
			peStack.push(parentElement);
		}
		vectParsedElements.addElement(currentElement);
	}

	
	/**
	 * Implementation of characters() of DefaultHandler class
	 *
	 * Appends the text to the value of the element still open, the top of the stack;
	 * the text of an element may arrive in several chunks, and is trimmed as a whole when read.
	 */
	public void characters(char ch[], int start, int length)
	throws SAXException {

		String s = new String(ch, start, length);
		if(s!=null && !s.equals("")) {
			((ParsedElement) peStack.peek()).setValue(s);
		}
	}
	
	

	// Parser errors and warnings are ignored
	public void error(SAXParseException e) throws SAXException {
	}

	public void warning(SAXParseException e) throws SAXException {
	}
	

	private void doParse(InputSource inputSource) throws SAXException,
			IOException {
		// A fresh stack and list per parse, so results of an earlier parse are discarded.
		peStack = new Stack();
		vectParsedElements = new Vector();
		// the next getParsedElements call builds its array again, even if this parse fails
		wasGotBefore = false;

		saxParser.parse(inputSource, this);
		peStack = null;
		currentElement = null;
	}
}
