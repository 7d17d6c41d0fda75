/*
 * Base data-access class for one ActiveAndroid model type, which subclasses supply through
 * getModelClass. Queries, deletes and updates use ActiveAndroid's Select, Delete and Update
 * builders against that class's table. The id column name comes from the cached table metadata,
 * and per-user methods filter on the column named by getColumnNameOfUserId. The transaction
 * methods pass straight to ActiveAndroid, so callers must pair begin, setTransactionSuccessful and
 * end themselves.
 */
package com.syrarel.acommon.activeandroid;

import android.util.Log;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.Cache;
import com.activeandroid.Model;
import com.activeandroid.content.ContentProvider;
import com.activeandroid.query.Delete;
import com.activeandroid.query.From;
import com.activeandroid.query.Select;
import com.activeandroid.query.Update;
import com.syrarel.acommon.BuildConfig;
import com.syrarel.acommon.gson.GsonKit;

import java.util.List;

public abstract class ActiveAndroidDao<T extends Model>
{
	// ------------------------------------初始化
	protected final String TAG = getClass().getSimpleName();

	// ------------------------------------数据操作
	public Long insertOrUpdate(T model)
	{
		// A null model skips the save and returns null; otherwise the id returned by save is
		// passed back. A null id on the model marks a new row, but that only changes the debug log
		// label.
		Long result = null;
		if (model != null) {
			if(BuildConfig.DEBUG) {
				if (model.getId() == null) {
					Log.d(TAG, "INSERT (" + model.getClass().getSimpleName() + "): " + GsonKit.toJson(model));
				} else {
					Log.d(TAG, "UPDATE (" + model.getClass().getSimpleName() + "): " + GsonKit.toJson(model));
				}
			}
			result = model.save();
		}
		return result;
	}

	public void deleteById(Long id)
	{
		if (id != null) {
			// A null id does nothing, so no unfiltered delete can happen here.
			new Delete().from(getModelClass()).where(getColumnNameOfId() + " = ?", id).execute();
		}
	}

	public void delete(T model)
	{
		if (model != null) {
			if (BuildConfig.DEBUG) {
				Log.d(TAG, "DELETE (" + model.getClass().getSimpleName() + "): " + GsonKit.toJson(model));
			}
			model.delete();
		}
	}

	public void deleteWhere(String condition, Object... args)
	{
		new Delete().from(getModelClass()).where(condition, args).execute();
	}

	// ------------------------------------数据查询
	public T getOneById(long id)
	{
		return Model.load(getModelClass(), id);
	}

	public T getOneWhere(String where, Object... args)
	{
		return new Select().from(getModelClass()).where(where, args).executeSingle();
	}

	public List<T> getListWhere(String where, Object... args)
	{
		// Rows come back in ascending id order, as they do for getAll and getAllByUserId.
		return new Select().from(getModelClass()).where(where, args).orderBy(getColumnNameOfId()).execute();
	}

	public List<T> getListWhereOrderBy(String orderBy, String where, Object... args)
	{
		return new Select().from(getModelClass()).where(where, args).orderBy(orderBy).execute();
	}

	public List<T> getAll()
	{
		return new Select().from(getModelClass()).orderBy(getColumnNameOfId()).execute();
	}

	public List<T> getAllByUserId(String userId)
	{
		return new Select().from(getModelClass()).where(getConditionOfUserId(), userId).orderBy(getColumnNameOfId()).execute();
	}

	public void deleteAll()
	{
		new Delete().from(getModelClass()).execute();
	}

	public void deleteAllByUserId(String userId)
	{
		new Delete().from(getModelClass()).where(getConditionOfUserId(), userId).execute();
	}

	public int countAll()
	{
		return new Select().from(getModelClass()).count();
	}

	public int countAllByUserId(String userId)
	{
		return new Select().from(getModelClass()).where(getConditionOfUserId(), userId).count();
	}

	public void updateById(Long id, String setStr, Object... objects)
	{
		updateById(true, id, setStr, objects);
	}

	/**
	 * Runs an UPDATE with setStr (e.g. "name = ?") and its arguments on the row whose id matches.
	 * When mustNotified is set, it then notifies content observers on the model's provider URI;
	 * the overload without the flag always notifies.
	 */
	public void updateById(boolean mustNotified, Long id, String setStr, Object... objects)
	{
		new Update(getModelClass()).set(setStr, objects).where(getColumnNameOfId() + " = ?", id).execute();
		if (mustNotified) {
			Cache.getContext().getContentResolver().notifyChange(ContentProvider.createUri(getModelClass(), null), null);
		}
	}

	/**
	 * Pages by id in descending order, at most top rows. With no lastId it returns the highest
	 * ids. If isLastIdInTop is true it takes ids above lastId, otherwise ids below it. For
	 * example, lastId 50, false and top 10 return up to ten rows with ids under 50, highest first.
	 */
	public List<T> page(Long lastId, boolean isLastIdInTop, int top)
	{
		final From select = new Select().from(getModelClass());
		if (lastId != null) {
			if (isLastIdInTop) {
				select.where(getColumnNameOfId() + " > ?", lastId);
			} else {
				select.where(getColumnNameOfId() + " < ?", lastId);
			}
		}

		select.orderBy(getColumnNameOfId() + " DESC").limit(top);
		return select.execute();
	}

	// ------------------------------------工具方法
	private String getColumnNameOfId()
	{
		return Cache.getTableInfo(getModelClass()).getIdName();
	}

	private String getConditionOfUserId()
	{
		return getColumnNameOfUserId() + " = ?";
	}

	/**
	 * Every ByUserId method builds its "= ?" filter from this name, so a subclass whose table uses
	 * another column can override it.
	 */
	public String getColumnNameOfUserId()
	{
		return "user_id";
	}

	public abstract Class<T> getModelClass();

	// ------------------------------------事务管理
	public void beginTransaction()
	{
		ActiveAndroid.beginTransaction();
	}

	public void setTransactionSuccessful()
	{
		ActiveAndroid.setTransactionSuccessful();
	}

	public void endTransaction()
	{
		ActiveAndroid.endTransaction();
	}

}
