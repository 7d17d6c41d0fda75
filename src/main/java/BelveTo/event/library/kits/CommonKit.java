/*
 * Small UI helpers: pull-to-refresh setup that picks a pull mode and then applies the same
 * string-resource labels, an unread badge formatter, and lenient date parsing that accepts several
 * patterns.
 */
package belveto.event.library.kits;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.IPullToRefresh;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.syrarel.acommon.core.kits.DateKit;
import com.syrarel.acommon.core.kits.StringKit;

import java.util.Date;

import belveto.event.library.R;

public class CommonKit {
	public static void setPullLabelFromBoth(Context context,
			PullToRefreshListView listView) {
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		setPullLabel(context, listView);
	}

	public static void setPullLabelFromEnd(Context context,
			IPullToRefresh<?> listView) {
		listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		setPullLabel(context, listView);
	}

	public static void setPullLabelFromStart(Context context,
			IPullToRefresh<?> listView) {
		listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		setPullLabel(context, listView);
	}

	/**
	 * Sets the pull, refreshing and release texts on both the start-side proxy and the end-side
	 * proxy, whatever mode was just chosen, so all three public setters share one set of labels.
	 */
	private static void setPullLabel(Context context, IPullToRefresh<?> listView) {
		Resources resources = context.getResources();
		// Add Pull Up Label
		listView.getLoadingLayoutProxy(true, false).setPullLabel(
				resources.getString(R.string.pull_up_label));
		listView.getLoadingLayoutProxy(true, false).setRefreshingLabel(
				resources.getString(R.string.pull_up_refreshing_label));
		listView.getLoadingLayoutProxy(true, false).setReleaseLabel(
				resources.getString(R.string.pull_up_release_label));

		// Add Pull Down Label
		listView.getLoadingLayoutProxy(false, true).setPullLabel(
				resources.getString(R.string.pull_down_label));
		listView.getLoadingLayoutProxy(false, true).setRefreshingLabel(
				resources.getString(R.string.pull_down_refreshing_label));
		listView.getLoadingLayoutProxy(false, true).setReleaseLabel(
				resources.getString(R.string.pull_down_release_label));
	}
	
	/**
	 * A count of zero or less clears and hides the badge, 1 to 99 shows the number, and anything
	 * larger shows an ellipsis, so 120 is displayed as an ellipsis.
	 */
	public static void showMessageCount(TextView txtMyMessageCount,int count){
		if(count<=0){
			txtMyMessageCount.setText("");
			txtMyMessageCount.setVisibility(View.GONE);
		}else if(count<=99){
			txtMyMessageCount.setText(String.valueOf(count));
			txtMyMessageCount.setVisibility(View.VISIBLE);
		}else{
			txtMyMessageCount.setText("…");
			txtMyMessageCount.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Returns null for null or empty input. Otherwise DateKit.parse gets four patterns covering
	 * slash and dash dates, each with and without seconds.
	 */
	public static Date parseDate(String str){
		if(StringKit.isEmpty(str))return null;
		return DateKit.parse(str, new String[]{"yyyy/MM/dd HH:mm:ss",
				"yyyy-MM-dd HH:mm", "yyyy-MM-dd HH:mm:ss", "yyyy/MM/dd HH:mm"}) ;
	}
	
	/**
	 * Gives milliseconds since the epoch, or 0 when parseDate returns null, so callers cannot tell
	 * a failed parse from the epoch itself.
	 */
	public static long parseDateAndGetTime(String str){
		Date date = parseDate(str);
		return null==date? 0 : date.getTime();
	}
}
