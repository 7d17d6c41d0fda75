// Stand-in for ActiveAndroid's ContentProvider (com.activeandroid.content): only the Uri of a model's table.
package com.activeandroid.content;

import android.net.Uri;

import com.activeandroid.Cache;
import com.activeandroid.Model;

public final class ContentProvider {
	private ContentProvider() {
	}

	/** content://<包名>/<表名>[/<id>] */
	public static Uri createUri(Class<? extends Model> type, Long id) {
		Uri.Builder builder = new Uri.Builder().scheme("content")
				.authority(Cache.getContext().getPackageName())
				.appendPath(Cache.getTableInfo(type).getTableName());
		if (id != null) {
			builder.appendPath(String.valueOf(id));
		}
		return builder.build();
	}
}
