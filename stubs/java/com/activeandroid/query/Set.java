// Stand-in for ActiveAndroid's Set (com.activeandroid.query): the SET / WHERE part of an Update.
package com.activeandroid.query;

import com.activeandroid.Cache;
import com.activeandroid.Model;
import com.activeandroid.TableInfo;
import com.activeandroid.util.SQLiteUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class Set {
	private final Class<? extends Model> mType;
	private final String mSet;
	private String mWhere;
	private final List<Object> mArgs = new ArrayList<Object>();

	Set(Class<? extends Model> type, String set, Object[] args) {
		mType = type;
		mSet = set;
		if (args != null) {
			mArgs.addAll(Arrays.asList(args));
		}
	}

	/** 多次调用时条件用 AND 连接 */
	public Set where(String where, Object... args) {
		// Unlike ActiveAndroid, whose Set.where replaces the earlier condition and clears its
		// arguments, this stub keeps the earlier condition and its arguments.
		mWhere = mWhere == null ? where : "(" + mWhere + ") AND (" + where + ")";
		if (args != null) {
			mArgs.addAll(Arrays.asList(args));
		}
		return this;
	}

	public void execute() {
		TableInfo tableInfo = Cache.getTableInfo(mType);
		SQLiteUtils.execSql(Cache.openDatabase(tableInfo), "UPDATE " + tableInfo.getTableName() + " SET " + mSet
				+ (mWhere != null ? " WHERE " + mWhere : ""), mArgs.toArray());
	}
}
