// Stand-in for ActiveAndroid's Cache (com.activeandroid): the context, the open database and the table infos.
package com.activeandroid;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Bundle;

import com.activeandroid.util.SQLiteUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public final class Cache {
	private static Context sContext;
	private static SQLiteOpenHelper sOpenHelper;
	private static final Map<Class<? extends Model>, TableInfo> sTableInfos = new LinkedHashMap<Class<? extends Model>, TableInfo>();
	/** 本次打开的数据库里已确认建好的表 */
	private static final Set<String> sCreatedTables = Collections.synchronizedSet(new HashSet<String>());

	private Cache() {
	}

	static synchronized void initialize(Context context) {
		// Calling initialize again closes the open database first, whereas ActiveAndroid ignores a
		// repeated initialize.
		dispose();
		sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
	}

	static synchronized void dispose() {
		if (sOpenHelper != null) {
			sOpenHelper.close();
			sOpenHelper = null;
		}
		sCreatedTables.clear();
	}

	public static Context getContext() {
		return sContext;
	}

	public static synchronized Collection<TableInfo> getTableInfos() {
		return new ArrayList<TableInfo>(sTableInfos.values());
	}

	/** 模型类在第一次用到时登记 */
	public static synchronized TableInfo getTableInfo(Class<? extends Model> type) {
		TableInfo tableInfo = sTableInfos.get(type);
		if (tableInfo == null) {
			tableInfo = new TableInfo(type);
			sTableInfos.put(type, tableInfo);
		}
		return tableInfo;
	}

	/** 确保该模型的表已在数据库里建好，返回数据库（建表不占用本类的锁，免得与另一线程的事务互等） */
	public static SQLiteDatabase openDatabase(TableInfo tableInfo) {
		SQLiteDatabase db = openDatabase();
		if (!sCreatedTables.contains(tableInfo.getTableName())) {
			db.execSQL(SQLiteUtils.createTableDefinition(tableInfo));
			for (String sql : SQLiteUtils.createIndexDefinitions(tableInfo)) {
				db.execSQL(sql);
			}
			sCreatedTables.add(tableInfo.getTableName());
		}
		return db;
	}

	/** 打开数据库：库名和版本取自清单的 AA_DB_NAME / AA_DB_VERSION；dispose 之后再用会重新打开 */
	static synchronized SQLiteDatabase openDatabase() {
		if (sContext == null) {
			throw new IllegalStateException("ActiveAndroid.initialize(Context) has not been called");
		}
		if (sOpenHelper == null) {
			String name = "Application.db";
			int version = 1;
			try {
				ApplicationInfo ai = sContext.getPackageManager().getApplicationInfo(sContext.getPackageName(), PackageManager.GET_META_DATA);
				Bundle meta = ai.metaData;
				if (meta != null) {
					name = meta.getString("AA_DB_NAME", name);
					version = meta.getInt("AA_DB_VERSION", version);
				}
			} catch (PackageManager.NameNotFoundException e) {
				// 用默认的库名和版本
			}
			sOpenHelper = new SQLiteOpenHelper(sContext, name, null, version) {
				@Override
				public void onCreate(SQLiteDatabase db) {
					// 表在模型第一次使用时创建
				}

				@Override
				public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
				}
			};
		}
		return sOpenHelper.getWritableDatabase();
	}
}
