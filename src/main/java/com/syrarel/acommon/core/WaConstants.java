package com.syrarel.acommon.core;

/**
 * Constants shared by the acommon base activities.
 */
public interface WaConstants
{
}
