// Stand-in for ActiveAndroid's entry class (com.activeandroid.ActiveAndroid): start, stop and transactions on SQLite.
package com.activeandroid;

import android.content.Context;

public final class ActiveAndroid {
	private ActiveAndroid() {
	}

	/** 记下应用的 Context；数据库在第一次使用时打开，表在模型第一次使用时创建 */
	public static void initialize(Context context, boolean loggingEnabled) {
		Cache.initialize(context);
	}

	/** 关闭数据库；之后的调用会重新打开它 */
	public static void dispose() {
		Cache.dispose();
	}

	public static void beginTransaction() {
		Cache.openDatabase().beginTransaction();
	}

	public static void setTransactionSuccessful() {
		Cache.openDatabase().setTransactionSuccessful();
	}

	/** 未调用 setTransactionSuccessful 时回滚 */
	public static void endTransaction() {
		Cache.openDatabase().endTransaction();
	}
}
