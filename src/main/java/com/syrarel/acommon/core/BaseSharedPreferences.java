/*
 * Wraps one private SharedPreferences file that is opened once at construction. The getters fall
 * back to the caller's default, or to null. Each write uses its own editor and commit, so every
 * setValue or clear is written before it returns.
 */
package com.syrarel.acommon.core;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * One private SharedPreferences file. Subclasses name the file and add typed accessors.
 */
public class BaseSharedPreferences
{
	protected final SharedPreferences mPreferences;

	protected BaseSharedPreferences(Context context, String name)
	{
		mPreferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	/**
	 * null when the key is absent.
	 */
	public String getString(String key)
	{
		return mPreferences.getString(key, null);
	}

	public String getString(String key, String defValue)
	{
		return mPreferences.getString(key, defValue);
	}

	public int getInt(String key, int defValue)
	{
		return mPreferences.getInt(key, defValue);
	}

	public void setValue(String key, String value)
	{
		// commit writes synchronously and blocks the calling thread until the file is saved.
		mPreferences.edit().putString(key, value).commit();
	}

	public void setValue(String key, int value)
	{
		mPreferences.edit().putInt(key, value).commit();
	}

	/**
	 * 清除所有值
	 */
	public void clear()
	{
		mPreferences.edit().clear().commit();
	}
}
