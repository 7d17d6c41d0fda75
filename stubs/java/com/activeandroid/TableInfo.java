// Stand-in for ActiveAndroid's TableInfo (com.activeandroid): a model class's table, id column and @Column fields.
package com.activeandroid;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class TableInfo {
	private final Class<? extends Model> mType;
	private final String mTableName;
	private final List<Field> mFields = new ArrayList<Field>();

	TableInfo(Class<? extends Model> type) {
		mType = type;
		Table table = type.getAnnotation(Table.class);
		mTableName = table != null ? table.name() : type.getSimpleName();
		// 子类到 Model 之间每一层声明的 @Column 字段（含 private）
		for (Class<?> c = type; c != null && c != Model.class; c = c.getSuperclass()) {
			for (Field field : c.getDeclaredFields()) {
				if (field.isAnnotationPresent(Column.class)) {
					field.setAccessible(true);
					mFields.add(field);
				}
			}
		}
	}

	public Class<? extends Model> getType() {
		return mType;
	}

	public String getTableName() {
		return mTableName;
	}

	public String getIdName() {
		// Always "Id" here; the library takes it from the @Table id attribute, which defaults to
		// "Id".
		return "Id";
	}

	public List<Field> getFields() {
		return Collections.unmodifiableList(mFields);
	}

	public String getColumnName(Field field) {
		return field.getAnnotation(Column.class).name();
	}
}
