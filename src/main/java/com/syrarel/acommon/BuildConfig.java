package com.syrarel.acommon;

/**
 * Constants of the acommon library module (what its build would generate); built as release.
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
}
