// Stand-in for ActiveAndroid's From (com.activeandroid.query): the mutable WHERE / ORDER BY / LIMIT part of a Select or Delete.
package com.activeandroid.query;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.activeandroid.Cache;
import com.activeandroid.Model;
import com.activeandroid.TableInfo;
import com.activeandroid.util.SQLiteUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class From {
	private final Class<? extends Model> mType;
	private final boolean mDelete;
	private String mWhere;
	private final List<Object> mArgs = new ArrayList<Object>();
	private String mOrderBy;
	private Integer mLimit;

	From(Class<? extends Model> type, boolean delete) {
		mType = type;
		mDelete = delete;
	}

	/** 多次调用时条件用 AND 连接；参数作为绑定值 */
	public From where(String clause, Object... args) {
		mWhere = mWhere == null ? clause : "(" + mWhere + ") AND (" + clause + ")";
		if (args != null) {
			mArgs.addAll(Arrays.asList(args));
		}
		return this;
	}

	public From orderBy(String orderBy) {
		mOrderBy = orderBy;
		return this;
	}

	public From limit(int limit) {
		mLimit = limit;
		return this;
	}

	/** Select 返回结果列表（无结果时为空列表）；Delete 执行删除 */
	public <T extends Model> List<T> execute() {
		TableInfo tableInfo = Cache.getTableInfo(mType);
		SQLiteDatabase db = Cache.openDatabase(tableInfo);
		List<T> list = new ArrayList<T>();
		if (mDelete) {
			SQLiteUtils.execSql(db, "DELETE FROM " + tableInfo.getTableName() + whereSql(), mArgs.toArray());
			// A delete returns an empty list here, whereas ActiveAndroid's From.execute returns
			// null for a delete and notifies the table's content Uri.
			return list;
		}
		String sql = "SELECT * FROM " + tableInfo.getTableName() + whereSql()
				+ (mOrderBy != null ? " ORDER BY " + mOrderBy : "")
				+ (mLimit != null ? " LIMIT " + mLimit : "");
		Cursor cursor = SQLiteUtils.rawQuery(db, sql, mArgs.toArray());
		try {
			while (cursor.moveToNext()) {
				@SuppressWarnings("unchecked")
				T model = (T) mType.getDeclaredConstructor().newInstance();
				model.loadFromCursor(cursor);
				list.add(model);
			}
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException(e);
		} finally {
			cursor.close();
		}
		return list;
	}

	/** 第一条结果，没有时为 null */
	public <T extends Model> T executeSingle() {
		Integer limit = mLimit;
		mLimit = 1;
		List<T> list = execute();
		mLimit = limit;
		return list.isEmpty() ? null : list.get(0);
	}

	public int count() {
		TableInfo tableInfo = Cache.getTableInfo(mType);
		Cursor cursor = SQLiteUtils.rawQuery(Cache.openDatabase(tableInfo),
				"SELECT COUNT(*) FROM " + tableInfo.getTableName() + whereSql(), mArgs.toArray());
		try {
			return cursor.moveToFirst() ? cursor.getInt(0) : 0;
		} finally {
			cursor.close();
		}
	}

	private String whereSql() {
		return mWhere != null ? " WHERE " + mWhere : "";
	}
}
