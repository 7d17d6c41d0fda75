// Stand-in for ActiveAndroid's Model (com.activeandroid.Model): a row of the subclass's @Table, saved by its @Column fields.
package com.activeandroid;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.activeandroid.query.Select;
import com.activeandroid.util.SQLiteUtils;

import java.lang.reflect.Field;

public abstract class Model {
	/** 行 id，未保存时为 null；transient：不进 Gson/序列化 */
	private transient Long mId = null;

	public Model() {
	}

	public final Long getId() {
		return mId;
	}

	/** 无 id 时插入并记下新 id，有 id 时写回该行（行已不在则按原 id 重新插入）；返回 id */
	public final Long save() {
		TableInfo tableInfo = Cache.getTableInfo(getClass());
		SQLiteDatabase db = Cache.openDatabase(tableInfo);
		ContentValues values = new ContentValues();
		if (mId != null) {
			values.put(tableInfo.getIdName(), mId);
		}
		try {
			for (Field field : tableInfo.getFields()) {
				SQLiteUtils.putValue(values, tableInfo.getColumnName(field), field.get(this));
			}
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
		// Neither this write nor delete sends a change notice for the model's content Uri, which
		// ActiveAndroid's save and delete do.
		mId = db.insertWithOnConflict(tableInfo.getTableName(), null, values, SQLiteDatabase.CONFLICT_REPLACE);
		return mId;
	}

	public final void delete() {
		if (mId != null) {
			TableInfo tableInfo = Cache.getTableInfo(getClass());
			Cache.openDatabase(tableInfo).delete(tableInfo.getTableName(), tableInfo.getIdName() + " = ?", new String[]{String.valueOf(mId)});
		}
	}

	public static <T extends Model> T load(Class<T> type, long id) {
		return new Select().from(type).where(Cache.getTableInfo(type).getIdName() + " = ?", id).executeSingle();
	}

	/** 由查询结果的当前行填充 id 和各列字段 */
	public final void loadFromCursor(Cursor cursor) {
		TableInfo tableInfo = Cache.getTableInfo(getClass());
		mId = cursor.getLong(cursor.getColumnIndexOrThrow(tableInfo.getIdName()));
		try {
			for (Field field : tableInfo.getFields()) {
				int index = cursor.getColumnIndex(tableInfo.getColumnName(field));
				if (index < 0) {
					continue;
				}
				Object value = SQLiteUtils.readValue(cursor, index, field.getType());
				if (value != null || !field.getType().isPrimitive()) {
					field.set(this, value);
				}
			}
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}
}
