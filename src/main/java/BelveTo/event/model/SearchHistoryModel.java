/*
 * ActiveAndroid model for one saved search in the search_history table, holding the searched text
 * and a long search time, with a shallow clone. Unlike the other models, it is not Serializable.
 */
package belveto.event.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

@Table(name = "search_history")
public class SearchHistoryModel extends Model implements Cloneable {

	@Column(name = "search_content")
	private String searchContent;

	@Column(name = "search_time")
	private long searchTime;

	public String getSearchContent() {
		return searchContent;
	}

	public void setSearchContent(String searchContent) {
		this.searchContent = searchContent;
	}

	public long getSearchTime() {
		return searchTime;
	}

	public void setSearchTime(long searchTime) {
		this.searchTime = searchTime;
	}

	/**
	 * Returns null if Object.clone throws. Otherwise it returns a shallow copy that includes the
	 * fields inherited from Model.
	 */
	@Override
	public SearchHistoryModel clone() {
		SearchHistoryModel searchHistory = null;
		try {
			searchHistory = (SearchHistoryModel) super.clone();
		} catch (CloneNotSupportedException e) {

		}

		return searchHistory;
	}
}
