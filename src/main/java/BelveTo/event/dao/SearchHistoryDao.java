/*
 * Keeps a short search history without duplicates. save removes earlier rows with the same text,
 * trims the table and inserts the new entry, all in one transaction. get lists the entries newest
 * first.
 */
package belveto.event.dao;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.syrarel.acommon.activeandroid.ActiveAndroidDao;

import java.util.List;

import belveto.event.model.SearchHistoryModel;

public class SearchHistoryDao extends ActiveAndroidDao<SearchHistoryModel> {
    private static SearchHistoryDao instance = null;


    public static SearchHistoryDao i() {
        if (instance == null) {
            instance = new SearchHistoryDao();
        }
        return instance;
    }

    public List<SearchHistoryModel> get() {
        return new Select().from(getModelClass()).orderBy("search_time DESC").execute();
    }

    public Long save(String searchContent) {
        Long ret;
        beginTransaction();
        try {
            SearchHistoryModel model = new SearchHistoryModel();
            model.setSearchContent(searchContent);
            model.setSearchTime(System.currentTimeMillis());

            // Removing an equal entry first means that repeating a search moves it to the newest
            // position instead of adding a duplicate.
            delete(model.getSearchContent());
            // keep only the most recent entries
            List<SearchHistoryModel> all = getAll();
            // Deletes the first size-14 rows so that 14 remain before the insert. With 20 rows,
            // indices 0 to 5 are deleted and the insert brings the count to 15. With 14 rows or
            // fewer the bound is not positive, so nothing is deleted.
            for (int i = 0; i < all.size() - 14; i++) {
                deleteById(all.get(i).getId());
            }
            ret = insertOrUpdate(model);
            // Without this mark, endTransaction in the finally block rolls back the deletes and
            // the insert, which is what happens when any step throws.
            ActiveAndroid.setTransactionSuccessful();
        } finally {
            ActiveAndroid.endTransaction();
        }
        return ret;
    }

    public void delete(String searchContent) {
        new Delete().from(getModelClass()).where("search_content = ?", searchContent).execute();
    }

    @Override
    public Class<SearchHistoryModel> getModelClass() {
        return SearchHistoryModel.class;
    }

}
