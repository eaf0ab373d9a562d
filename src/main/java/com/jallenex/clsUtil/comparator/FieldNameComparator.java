package com.jallenex.clsUtil.comparator;

import java.util.Hashtable;

/**
 * This FieldNameComparator class orders record Hashtables by the value of a given field,
 * compared as String or, for type "INTEGER", as Integer.
 * 
 */
public class FieldNameComparator extends ComparatorAbstract {
	
	private String fieldName = "";
	private String fieldType = "";
	

	public FieldNameComparator(String pFieldName){
		this.fieldName = pFieldName;
	}
	
	public FieldNameComparator(String pFieldName,String pFieldType){
		this.fieldName = pFieldName;
		this.fieldType = pFieldType ;
	}
	
	public int compareNonNullObject(Object o1, Object o2){
		
		Hashtable h1 = (Hashtable)o1;
		Hashtable h2 = (Hashtable)o2;
		
		if ("INTEGER".equals(this.fieldType)){
			return compareIntField(h1.get(this.fieldName),h2.get(this.fieldName));
		}else{
			return compareField(h1.get(this.fieldName),h2.get(this.fieldName));
		}
		
	}

	

	public int compareField(Object o1,Object o2){
		if(o1 != null && o2 != null){
			String value1 = (String)o1;
			String value2 = (String)o2;
			return value1.compareTo(value2);
		}else{
			// at least one is null, so the base class's null order answers
			return compare(o1, o2);
		}
	}
	
	//Compare two Integer field values
	public int compareIntField(Object o1,Object o2){
		if(o1 != null && o2 != null){
			Integer value1 = (Integer)o1;
			Integer value2 = (Integer)o2;
			return value1.compareTo(value2);
		}else{
			// at least one is null, so the base class's null order answers
			return compare(o1, o2);
		}
	}
}
