/*
 * Null-safe emptiness checks. A null collection counts as empty, so isNotEmpty(null) is false.
 */
package com.syrarel.acommon.core.kits;

import java.util.Collection;

/**
 * Null-safe collection checks.
 */
public class CollectionKit {

	public static boolean isEmpty(Collection<?> collection) {
		return collection == null || collection.isEmpty();
	}

	public static boolean isNotEmpty(Collection<?> collection) {
		return !isEmpty(collection);
	}
}
