/*
 * Fills a grid of home-screen category cells with a name and a local icon resource, and opens
 * EventCategoryActivity for the tapped category's id.
 */
package belveto.event.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.syrarel.acommon.ui.widget.WaBaseAdapter;

import java.util.List;

import belveto.event.R;
import belveto.event.dto.HomeEventCategoryDto;
import belveto.event.ui.EventCategoryActivity;

public class HomeEventCategoryGridAdapter extends WaBaseAdapter<HomeEventCategoryDto, HomeEventCategoryGridAdapter.ViewHolder> {
	/**
	 * Kept as Activity so the click handler can start the category screen from it.
	 */
	private Activity mActivity;

	public HomeEventCategoryGridAdapter(Activity context, List<HomeEventCategoryDto> dataList) {
		super(context, dataList);
		this.mActivity = context;
	}

	@Override
	protected int getViewLayoutId(int i) {
		return R.layout.home_category_gridview_item;
	}

	@Override
	protected ViewHolder newViewHolder(View view) {
		return new ViewHolder(view);
	}

	@Override
	protected void setDataToViewHolder(int i, ViewHolder viewHolder) {
		final HomeEventCategoryDto categoryDto = getItem(i);
		viewHolder.txtName.setText(categoryDto.getName());
		// The listener captures this cell's category, so a reused cell opens the category it
		// currently shows.
		viewHolder.vCategory.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				EventCategoryActivity.openActivity(mActivity, categoryDto.getCategoryId());
			}
		});
		viewHolder.imgIcon.setImageResource(categoryDto.getIconResourceId());
	}

	class ViewHolder {
		View vCategory;
		ImageView imgIcon;
		TextView txtName;

		ViewHolder(View view) {
			vCategory = view.findViewById(R.id.vCategory);
			imgIcon = (ImageView) view.findViewById(R.id.imgIcon);
			txtName = (TextView) view.findViewById(R.id.txtName);
		}
	}
}
