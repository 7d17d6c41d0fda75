package com.syrarel.acommon.core.kits;

/**
 * Array helpers.
 */
public class ArrayKit {

	/**
	 * Index of the first element equal to value, or -1.
	 */
	public static <T> int indexOf(T[] array, T value) {
		if (array != null) {
			for (int i = 0; i < array.length; i++) {
				if (value == null ? array[i] == null : value.equals(array[i])) {
					return i;
				}
			}
		}
		return -1;
	}
}
