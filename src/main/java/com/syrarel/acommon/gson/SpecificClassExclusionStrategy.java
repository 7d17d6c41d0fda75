package com.syrarel.acommon.gson;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;

/**
 * Skips one class entirely, and the fields declared by another (e.g. the bookkeeping fields of a
 * model base class). Either may be null.
 */
public class SpecificClassExclusionStrategy implements ExclusionStrategy {

	private final Class<?> excludedThisClass;
	private final Class<?> excludedThisClassFields;

	public SpecificClassExclusionStrategy(Class<?> excludedThisClass, Class<?> excludedThisClassFields) {
		this.excludedThisClass = excludedThisClass;
		this.excludedThisClassFields = excludedThisClassFields;
	}

	@Override
	public boolean shouldSkipClass(Class<?> clazz) {
		return excludedThisClass != null && excludedThisClass.equals(clazz);
	}

	@Override
	public boolean shouldSkipField(FieldAttributes f) {
		return excludedThisClassFields != null && excludedThisClassFields.equals(f.getDeclaringClass());
	}
}
