// Stand-in for ActiveAndroid's SQLiteUtils (com.activeandroid.util): table SQL, column types and typed bind values.
package com.activeandroid.util;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteCursorDriver;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQuery;

import com.activeandroid.TableInfo;
import com.activeandroid.annotation.Column;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public final class SQLiteUtils {
	private SQLiteUtils() {
	}

	public static String createTableDefinition(TableInfo tableInfo) {
		StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(tableInfo.getTableName())
				.append(" (").append(tableInfo.getIdName()).append(" INTEGER PRIMARY KEY AUTOINCREMENT");
		for (Field field : tableInfo.getFields()) {
			// Each column gets only its name and type; ActiveAndroid's own table definition also
			// writes the constraints from @Column, such as NOT NULL and UNIQUE.
			sql.append(", ").append(tableInfo.getColumnName(field)).append(' ').append(getSqlType(field.getType()));
		}
		return sql.append(");").toString();
	}

	/** @Column(index = true) 的列各建一个索引 */
	public static List<String> createIndexDefinitions(TableInfo tableInfo) {
		List<String> list = new ArrayList<String>();
		for (Field field : tableInfo.getFields()) {
			if (field.getAnnotation(Column.class).index()) {
				String column = tableInfo.getColumnName(field);
				list.add("CREATE INDEX IF NOT EXISTS index_" + tableInfo.getTableName() + "_" + column
						+ " ON " + tableInfo.getTableName() + " (" + column + ");");
			}
		}
		return list;
	}

	/** Java 字段类型对应的 SQLite 类型；Date 存毫秒数，boolean 存 0/1 */
	public static String getSqlType(Class<?> type) {
		if (type == String.class) {
			return "TEXT";
		}
		if (type == int.class || type == Integer.class || type == long.class || type == Long.class
				|| type == short.class || type == Short.class || type == byte.class || type == Byte.class
				|| type == boolean.class || type == Boolean.class || type == Date.class) {
			return "INTEGER";
		}
		if (type == double.class || type == Double.class || type == float.class || type == Float.class) {
			return "REAL";
		}
		// Enums, byte arrays and model-reference fields end up here and throw; ActiveAndroid
		// stores them as TEXT, BLOB and INTEGER columns.
		throw new IllegalArgumentException("Unsupported column type: " + type.getName());
	}

	/** 绑定参数统一成 SQLite 的值：Date → 毫秒数，Boolean → 1/0 */
	public static Object toSqlValue(Object value) {
		if (value instanceof Date) {
			return ((Date) value).getTime();
		}
		if (value instanceof Boolean) {
			return ((Boolean) value) ? 1L : 0L;
		}
		return value;
	}

	public static void putValue(ContentValues values, String column, Object value) {
		value = toSqlValue(value);
		if (value == null) {
			values.putNull(column);
		} else if (value instanceof Double || value instanceof Float) {
			values.put(column, ((Number) value).doubleValue());
		} else if (value instanceof Number) {
			values.put(column, ((Number) value).longValue());
		} else {
			values.put(column, value.toString());
		}
	}

	/** 读出一列并转成字段类型；SQL NULL 读作 null */
	public static Object readValue(Cursor cursor, int index, Class<?> type) {
		if (cursor.isNull(index)) {
			return null;
		}
		if (type == String.class) {
			return cursor.getString(index);
		} else if (type == int.class || type == Integer.class) {
			return cursor.getInt(index);
		} else if (type == long.class || type == Long.class) {
			return cursor.getLong(index);
		} else if (type == short.class || type == Short.class) {
			return cursor.getShort(index);
		} else if (type == byte.class || type == Byte.class) {
			return (byte) cursor.getInt(index);
		} else if (type == boolean.class || type == Boolean.class) {
			return cursor.getInt(index) != 0;
		} else if (type == Date.class) {
			return new Date(cursor.getLong(index));
		} else if (type == double.class || type == Double.class) {
			return cursor.getDouble(index);
		} else if (type == float.class || type == Float.class) {
			return cursor.getFloat(index);
		}
		throw new IllegalArgumentException("Unsupported column type: " + type.getName());
	}

	public static void execSql(SQLiteDatabase db, String sql, Object[] args) {
		Object[] bindArgs = new Object[args.length];
		for (int i = 0; i < args.length; i++) {
			bindArgs[i] = toSqlValue(args[i]);
		}
		db.execSQL(sql, bindArgs);
	}

	/** 参数按类型绑定（数字作数字、null 作 NULL），不拼进 SQL */
	public static Cursor rawQuery(SQLiteDatabase db, String sql, final Object[] args) {
		return db.rawQueryWithFactory(new SQLiteDatabase.CursorFactory() {
			@Override
			public Cursor newCursor(SQLiteDatabase database, SQLiteCursorDriver driver, String editTable, SQLiteQuery query) {
				for (int i = 0; i < args.length; i++) {
					DatabaseUtils.bindObjectToProgram(query, i + 1, toSqlValue(args[i]));
				}
				return new SQLiteCursor(driver, editTable, query);
			}
		}, sql, null, null);
	}
}
