/*
 * Orders wish list Hashtables by "mileage", then "mpcAmount", then "endDate". The next key is used
 * only when the stored strings are exactly equal. Amounts sort ascending by numeric value and
 * dates newest first.
 */
package com.jallenex.clsUtil.comparator;

import java.util.Calendar;
import java.util.Hashtable;

/**
 * This WishListComparator class orders wish list Hashtables by mileage,
 * then amount, then end date.
 *
 */
public class WishListComparator extends ComparatorAbstract {
	
	public int compareNonNullObject(Object o1, Object o2){

		Hashtable pHash1 = (Hashtable)o1;
		Hashtable pHash2 = (Hashtable)o2;

		
		return compareRecords(pHash1 , pHash2);

	}

	public int compareRecords(Hashtable pHash1,Hashtable pHash2){
		
		// The tie test is string equality, not numeric, so "100" and "100.0" go to compareAmount,
		// which returns 0 and ends the comparison there.
		if( ((String)pHash1.get("mileage")).equals((String)pHash2.get("mileage")) ){
			
			if( ((String)pHash1.get("mpcAmount")).equals((String)pHash2.get("mpcAmount")) ){
				return compareDate(pHash1 , pHash2 , "endDate");			
			} else {
				return compareAmount(pHash1 , pHash2 , "mpcAmount");			
			}
			
		} else {
			return compareAmount(pHash1 , pHash2 , "mileage");	
		}
		
	}

	private int compareDate(Hashtable pHash1,Hashtable pHash2, String pName ){
		if(pHash1 != null){
			return (((Calendar)pHash1.get(pName)).after((Calendar)pHash2.get(pName))?-1:(((Calendar)pHash1.get(pName)).before((Calendar)pHash2.get(pName))?1:0));
		}else
			return -1;
	}

	
	private int compareAmount(Hashtable pHash1,Hashtable pHash2, String pName ){

		//Values are stored as Strings and compared numerically
		 String  obj1 = (String)pHash1.get(pName);
		 String  obj2 = (String)pHash2.get(pName);
		
		 // Double.parseDouble throws NumberFormatException for non-numeric text and
		 // NullPointerException for a null value.
		 double double1 = Double.parseDouble(obj1);
		 double double2 = Double.parseDouble(obj2);

		 return Double.compare(double1,double2);

	}
}
