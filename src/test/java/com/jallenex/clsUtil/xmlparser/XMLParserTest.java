/*
 * Tests XMLParser's SAX mode: a document parsed from a string or a file gives a flat array of
 * elements in the order their end tags close. Each element has its name, attributes, text and
 * sub-elements, and the sub-elements are the same objects as in the array. Further tests cover an
 * unknown parser type, malformed input, mixed text and reuse of one parser.
 */
package com.jallenex.clsUtil.xmlparser;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.xml.sax.SAXException;

class XMLParserTest {

	/**
	 * The name text mixes a plain run with a CDATA section; both are expected to join into one
	 * value.
	 */
	private static final String XML = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
			+ "<member id=\"M1\" tier=\"gold\">\n"
			+ "  <name lang=\"zh\">\u9673 <![CDATA[Tai]]> Man</name>\n"
			+ "  <miles>1200</miles>\n"
			+ "</member>\n";

	/** children end first, so the root is the last element */
	private static void assertMember(ParsedElementIF[] pElements) {
		// Three elements: name, then miles, then member, by end-tag order.
		assertEquals(3, pElements.length);
		ParsedElementIF member = pElements[2];
		assertEquals("member", member.getName());
		assertEquals(2, member.getAttributeListLength());
		assertEquals("gold", member.getAttributeValueByName("tier"));
		ParsedElementIF[] children = member.getSubElements();
		assertEquals(2, children.length);
		// A sub-element is the very object in the flat array, not a copy.
		assertSame(pElements[0], children[0]);
		assertEquals("name", children[0].getName());
		assertEquals("zh", children[0].getAttributeValueByName("lang"));
		assertEquals("\u9673 Tai Man", children[0].getValue());
		assertEquals("1200", children[1].getValue());
		// Only whitespace sits between member's children, and its value is expected to be empty.
		assertEquals("", member.getValue());
		assertEquals(0, children[1].getSubElements().length);
	}

	@Test
	void parsesXmlFromAStringAndAFile(@TempDir Path pDir) throws Exception {
		XMLParser parser = XMLParser.getInstance(XMLParser.SAX_PARSER);
		parser.parseXml(XML);
		assertMember(parser.getParsedElements());

		File file = pDir.resolve("member.xml").toFile();
		Files.write(file.toPath(), XML.getBytes(StandardCharsets.UTF_8));
		// A separate parser, so the file result cannot come from the string parse.
		XMLParser fileParser = XMLParser.getInstance(XMLParser.SAX_PARSER);
		fileParser.parseXmlFromFile(file.getPath());
		assertMember(fileParser.getParsedElements());
	}

	@Test
	void parserRules() throws Exception {
		// Only SAX_PARSER is a known type; 2 is expected to throw IOException.
		assertThrows(IOException.class, () -> XMLParser.getInstance(2));
		// Each call builds a new parser.
		assertNotSame(XMLParser.getInstance(XMLParser.SAX_PARSER), XMLParser.getInstance(XMLParser.SAX_PARSER));

		XMLParser parser = XMLParser.getInstance(XMLParser.SAX_PARSER);
		assertThrows(SAXException.class, () -> parser.parseXml("<a><b></a>"));
		// The same parser is expected still to work after the failed parse above.
		parser.parseXml("<a>x <b k=\"1\">y</b> z</a>");
		ParsedElementIF[] first = parser.getParsedElements();
		// Repeated calls return the same array, not a rebuilt one.
		assertSame(first, parser.getParsedElements());
		// text after a child's end tag is the parent's
		assertEquals("y", first[0].getValue());
		// Trace: "x " and " z" join around the child, keeping both spaces.
		assertEquals("x  z", first[1].getValue());
		assertFalse(((ParsedElement) first[0]).hasSubElement());
		assertTrue(((ParsedElement) first[1]).hasSubElement());
		// A new parse replaces the earlier results.
		parser.parseXml("<c/>");
		assertEquals("c", parser.getParsedElements()[0].getName());
	}
}
