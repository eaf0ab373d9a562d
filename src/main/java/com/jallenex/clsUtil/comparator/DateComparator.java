/*
 * Orders Hashtable records by their "sortingDate" Calendar, latest first. The next date,
 * "sortingDate2", decides only when both first dates are equal and the first record has one.
 * compareNonNullObject casts both arguments, and the two-argument compareRecords picks the key for
 * the three-argument one.
 */
package com.jallenex.clsUtil.comparator;

import java.util.Calendar;
import java.util.Hashtable;

/**
 * This DateComparator class orders record Hashtables by "sortingDate",
 * falling back to "sortingDate2" when the first dates are equal.
 * 
 */
public class DateComparator extends ComparatorAbstract {
	
	public int compareNonNullObject(Object o1, Object o2){

		Hashtable pHash1 = (Hashtable)o1;
		Hashtable pHash2 = (Hashtable)o2;

		
		return compareRecords(pHash1 , pHash2);

	}

	public int compareRecords(Hashtable pHash1,Hashtable pHash2){
		if(pHash1 != null){
			if( (pHash1.get("sortingDate2") != null) && ((Calendar)pHash1.get("sortingDate")).equals((Calendar)pHash2.get("sortingDate")) ){
				return compareRecords(pHash1 , pHash2, "sortingDate2");
			} else {
				return compareRecords(pHash1 , pHash2, "sortingDate");
			}
		}
		else
			return -1;
	}

	public int compareRecords(Hashtable pHash1,Hashtable pHash2, String pName ){
		if(pHash1 != null){
			// A later first date gives -1 and an earlier one gives 1, so newer records sort ahead.
			return (((Calendar)pHash1.get(pName)).after((Calendar)pHash2.get(pName))?-1:(((Calendar)pHash1.get(pName)).before((Calendar)pHash2.get(pName))?1:0));
		}else
			return -1;
	}


}
