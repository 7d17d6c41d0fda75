/*
 * Compiles the pattern again on every call and returns a fresh Matcher over the input.
 */
package com.syrarel.acommon.core.kits;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Regular expression helpers.
 */
public class RegexKit {

	public static Matcher matcher(String regex, String input) {
		return Pattern.compile(regex).matcher(input);
	}
}
