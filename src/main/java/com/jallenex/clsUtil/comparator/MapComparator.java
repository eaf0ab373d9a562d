/*
 * Orders Map.Entry objects, with the field chosen once in the constructor. datatype "LONG"
 * compares values as Long, "BYKEY" compares keys as String, and anything else, including the empty
 * default, compares values as String. sortByMin sets the direction for all three paths: MIN (true)
 * keeps natural ascending order, and MAX (false) swaps the operands to reverse it.
 */
package com.jallenex.clsUtil.comparator;

import java.util.Map;

/**
 * This MapComparator class orders Map entries by their String value, Long value ("LONG")
 * or String key ("BYKEY"), ascending (MIN) or descending (MAX).
 * 
 */
public class MapComparator extends ComparatorAbstract {
	
	private String datatype = "";
	/**
	 * Defaults to ascending, so the no-argument and one-argument constructors sort smallest first.
	 */
	private boolean sortByMin = true;
	public static final boolean MIN = true;
	public static final boolean MAX = false;
	//Constructer
	public MapComparator(){}
	public MapComparator(String pDataType){
		this.datatype = pDataType;
	}
	
	public MapComparator(String pDataType,boolean pSortType){
		this.datatype = pDataType;
		this.sortByMin = pSortType;
	}
	
	public int compareNonNullObject(Object o1, Object o2){
		
		Map.Entry me1 = (Map.Entry)o1;
		Map.Entry me2 = (Map.Entry)o2;
		
		if ("LONG".equals(this.datatype)){
			return compareLongRecords(me1,me2);
		}else if ("BYKEY".equals(this.datatype)) {
			return compareRecordKeys(me1,me2);
		}else{
			return compareRecords(me1,me2);
		}
	}

	

	public int compareRecords(Object o1,Object o2){
		if(o1 != null){
			Map.Entry me1 = (Map.Entry)o1;
			String value1 = (String)me1.getValue();
			Map.Entry me2 = (Map.Entry)o2;
			String value2 = (String)me2.getValue();
			
			// Swapping operands reverses the order: values "a" and "b" give a negative result
			// under MIN and a positive one under MAX.
			if(sortByMin)
				return value1.compareTo(value2);
			else
				return value2.compareTo(value1);
		}else{
			return -1;
		}
	}
	
	public int compareRecordKeys(Object o1,Object o2){
		if(o1 != null){
			Map.Entry me1 = (Map.Entry)o1;
			String value1 = (String)me1.getKey();
			Map.Entry me2 = (Map.Entry)o2;
			String value2 = (String)me2.getKey();
			
			if(sortByMin)
				return value1.compareTo(value2);
			else
				return value2.compareTo(value1);
		}else{
			return -1;
		}
	}
	
	
	//Compare the Long values of two key-value pairs
	public int compareLongRecords(Object o1,Object o2){
		if(o1 != null){
			Map.Entry me1 = (Map.Entry)o1;
			Long value1 = (Long)me1.getValue();
			Map.Entry me2 = (Map.Entry)o2;
			Long value2 = (Long)me2.getValue();
			
			if(sortByMin)
				return value1.compareTo(value2);
			else
				return value2.compareTo(value1);
				
		}else{
			return -1;
		}
	}
}
