package com.syrarel.acommon.core.kits;

/**
 * Class loading helpers.
 */
public class ClassKit {

	/**
	 * The named class, or null when it cannot be loaded.
	 */
	public static Class<?> forName(String className) {
		try {
			return Class.forName(className);
		} catch (Throwable e) {
			return null;
		}
	}
}
