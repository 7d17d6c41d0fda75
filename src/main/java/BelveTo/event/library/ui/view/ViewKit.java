/*
 * Attaches an empty-state view to plain ListViews and to PullToRefreshListViews. The view comes
 * from the list_empty_view layout, and a message can be placed into it. Each method does nothing
 * if the list already has an empty view, so repeated calls never stack extra views. Each new view
 * starts GONE, and the list itself switches it on when its adapter is empty.
 */
package belveto.event.library.ui.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.syrarel.acommon.core.kits.StringKit;

import belveto.event.library.R;

/**
 * View控件操作工具类
 */
public class ViewKit {

    public static void initEmptyView(ListView listView) {
        initEmptyView(listView, "无任何数据");
    }

    public static void initEmptyView(ListView listView, String message) {
        if (listView.getEmptyView() == null) {
            LayoutInflater inflater = (LayoutInflater) listView.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // The list must already sit inside a ViewGroup parent. The empty view is inflated
            // against that parent, added to it as a sibling, and then registered with the list.
            View emptyView = inflater.inflate(R.layout.list_empty_view, ((ViewGroup) listView.getParent()), false);
            emptyView.setVisibility(View.GONE);

            // An empty or null message leaves the layout's own text in place.
            if (StringKit.isNotEmpty(message)) {
                TextView tv_message = (TextView) emptyView.findViewById(R.id.txtMessage);
                tv_message.setText(message);
            }

            ((ViewGroup) listView.getParent()).addView(emptyView);
            listView.setEmptyView(emptyView);
        }
    }

    public static void initEmptyView(PullToRefreshListView listView) {
        initEmptyView(listView, "无任何数据");
    }

    public static void initEmptyView(PullToRefreshListView listView, String message) {
        if (listView.getRefreshableView().getEmptyView() == null) {
            LayoutInflater inflater = (LayoutInflater) listView.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated with no parent and passed to the PullToRefreshListView's own setEmptyView,
            // which takes care of where it is placed.
            View emptyView = inflater.inflate(R.layout.list_empty_view, null);
            emptyView.setVisibility(View.GONE);

            if (StringKit.isNotEmpty(message)) {
                TextView tv_message = (TextView) emptyView.findViewById(R.id.txtMessage);
                tv_message.setText(message);
            }

            listView.setEmptyView(emptyView);
        }
    }
}
