/*
 * Orders statement record Hashtables oldest first by "creditDate", then "actDate", then the
 * "actDescLine1" text. Each later key is consulted only when every earlier one is equal. Dates are
 * compared as Calendar with before/after, and the text character by character.
 */
package com.jallenex.clsUtil.comparator;

import java.util.Calendar;
import java.util.Hashtable;

/**
 * This StatementComparator class orders record Hashtables by credit date,
 * then activity date, then the first description line.
 *
 */
public class StatementComparator extends ComparatorAbstract {
	
	public int compareNonNullObject(Object o1, Object o2){

		Hashtable pHash1 = (Hashtable)o1;
		Hashtable pHash2 = (Hashtable)o2;

		
		return compareRecords(pHash1 , pHash2);

	}

	public int compareRecords(Hashtable pHash1,Hashtable pHash2){
		
		if( ((Calendar)pHash1.get("creditDate")).equals((Calendar)pHash2.get("creditDate")) ){
			
			if( ((Calendar)pHash1.get("actDate")).equals((Calendar)pHash2.get("actDate")) ){
				return compareLine(pHash1 , pHash2 , "actDescLine1");			
			} else {
				return compareDate(pHash1 , pHash2 , "actDate");			
			}
			
		} else {
			return compareDate(pHash1 , pHash2 , "creditDate");			
		}
	}

	private int compareDate(Hashtable pHash1,Hashtable pHash2, String pName ){
		if(pHash1 != null){
			// An earlier date gives -1 and a later one gives 1, so the oldest records come first,
			// the reverse of the date order in the other comparators here.
			return (((Calendar)pHash1.get(pName)).before((Calendar)pHash2.get(pName))?-1:(((Calendar)pHash1.get(pName)).after((Calendar)pHash2.get(pName))?1:0));
		}else
			return -1;
	}

	
	private int compareLine(Hashtable pHash1,Hashtable pHash2, String pName ){
		
		//Two spaces are appended to each value before comparing character by character
		String str1 = (String)pHash1.get(pName)+"  ";
		String str2 = (String)pHash2.get(pName)+"  ";

		
		// Stops at the first differing character, so a shorter value's padding meets the longer
		// one's next character: "AB" against "ABC" returns ' ' minus 'C', i.e. -35.
		for(int i=0; i<str1.length() && i<str2.length(); i++){
			
			Character char1 = str1.charAt(i);
			Character char2 = str2.charAt(i);				
			if(char1.compareTo(char2) != 0){
				return char1.compareTo(char2);
			}

		}
		
		// Reached only when one padded string is a prefix of the other: "AB" against "AB " (padded
		// lengths 4 and 5) returns -1.
		return str1.length() - str2.length();
		
	}


}
