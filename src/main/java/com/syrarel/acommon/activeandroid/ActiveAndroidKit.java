/*
 * Logs the CREATE TABLE statement that ActiveAndroid builds for every table in its cache, one log
 * entry per table, using this class's simple name as the tag.
 */
package com.syrarel.acommon.activeandroid;

import android.util.Log;

import com.activeandroid.Cache;
import com.activeandroid.TableInfo;
import com.activeandroid.util.SQLiteUtils;

public class ActiveAndroidKit
{

	/**
	 * 打印数据表的建表SQL语句
	 */
	public static void printCreateTableSql()
	{
		for (TableInfo tableInfo : Cache.getTableInfos()) {
			Log.d(ActiveAndroidKit.class.getSimpleName(), SQLiteUtils.createTableDefinition(tableInfo));
		}
	}
}
