package com.jallenex.clsUtil.xmlparser;

/**
 * Read-only view of a parsed element; setters exist only on ParsedElement.
 */
public interface  ParsedElementIF {
	public String getName();
	public String getValue();
	
	/**
	 * use to get attribute by attribute name.
	 */
	public String getAttributeValueByName(String attName);
	
	/**
	 *  get the length of attribute list.
	 */
	public int  getAttributeListLength();
	
	/**
	 * get sub element.
	 */
	public ParsedElementIF[] getSubElements();
}
