/*
 * Holds one XML element built by the SAX handler: its name, copied attributes, accumulated text
 * and child elements. Children collect in a Vector while parsing and become an array on the first
 * getSubElements call. That array is cached, so children added after it are not included.
 */
package com.jallenex.clsUtil.xmlparser;

import java.util.Enumeration;
import java.util.Vector;

import org.xml.sax.Attributes;

public class ParsedElement implements ParsedElementIF {
	private String name;
	/**
	 * It starts empty so that setValue can append to it.
	 */
	private String value ="";
	private Attributes attList;
	private ParsedElementIF[] subElements;
	private Vector vectSubElements = new Vector();


	/** A default constructor **/
	public ParsedElement() {
	}

	public String getName() {
		return name;
	}

	public String getValue() {
		return value.trim();
	}

	public String getAttributeValueByName(String attName) {
		return attList.getValue(attName);
	}

	public int getAttributeListLength() {
		return attList.getLength();
	}

	public ParsedElementIF[] getSubElements() {
		if (this.subElements == null) {
			this.subElements = new ParsedElementIF[vectSubElements.size()];
			Enumeration e = vectSubElements.elements();
			int count = 0;
			while (e.hasMoreElements()) {
				subElements[count] = (ParsedElementIF) e.nextElement();
				count++;
			}
		}
		return this.subElements;
	}

	public void addSubElement(ParsedElement subElement) {
		vectSubElements.addElement(subElement);
	}

	public boolean hasSubElement() {
		if (vectSubElements.size() > 0)
			return true;
		else
			return false;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setValue(String value) {
		// The text appends rather than replaces, because SAX may deliver an element's text in
		// several chunks.
		this.value += value; 
	}

	public void setAttributeList(Attributes attributes) {
		this.attList = attributes;
	}

}
