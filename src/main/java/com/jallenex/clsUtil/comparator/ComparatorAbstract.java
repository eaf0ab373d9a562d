package com.jallenex.clsUtil.comparator;

import java.util.Comparator;

/**
 * Base of the record comparators: nulls are settled here, a null one sorting first,
 * and two non-null objects are handed to compareNonNullObject.
 *
 */
public abstract class ComparatorAbstract implements Comparator {

	public int compare(Object o1, Object o2){
		if (o1 == null && o2 == null) {
			return 0;
		} else if (o1 == null) {
			return -1;
		} else if (o2 == null) {
			return 1;
		}
		return compareNonNullObject(o1, o2);
	}

	public abstract int compareNonNullObject(Object o1, Object o2);
}
