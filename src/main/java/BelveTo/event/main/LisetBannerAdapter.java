/*
 * Supplies ViewPager pages for a banner of topics, each page an ImageView showing a TopicInfo's
 * bitmap. instantiateItem builds the view, adds it to the pager and returns that same view as the
 * page key. This is why isViewFromObject compares by identity and destroyItem removes the key
 * directly. Tapping a page opens a topic or event screen through the hosting BaseActivity.
 */
package belveto.event.main;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

import belveto.event.bean.TopicInfo;
import belveto.event.common.BaseActivity;
import belveto.event.common.BundleObject;
import belveto.event.common.Const;
import belveto.event.ui.EventDetailActivity;
import belveto.event.ui.TopicActivity;

public class LisetBannerAdapter extends PagerAdapter {

	private List<TopicInfo> list;
	private  BaseActivity context=null;
	/**
	 * The list is kept by reference. After it changes, the pager must be told through
	 * notifyDataSetChanged before getCount can be relied on.
	 */
	public LisetBannerAdapter(BaseActivity context,List<TopicInfo> list){
		this.context=context;
		this.list=list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object obj) {
      return view==obj;		
	}

	@Override
	public void destroyItem(View view, int position, Object object) {	
		((ViewPager) view).removeView((View) object);
	}

	@Override
	public void finishUpdate(View container) {
	}

	@Override
	public Object instantiateItem(View view, int position) {
		TopicInfo topic= list.get(position);		
		ImageView imgview=new ImageView(context);
		imgview.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
		// Passing the activity's resources lets the drawable scale by screen density. FIT_START
		// and adjustViewBounds, under a WRAP_CONTENT height, make the page follow the bitmap's
		// aspect ratio and pin it to the top left.
		imgview.setImageDrawable(new BitmapDrawable(context.getResources(),topic.getPicBitmap()));
		imgview.setScaleType(ImageView.ScaleType.FIT_START);
		imgview.setAdjustViewBounds(true);
		((ViewPager) view).addView(imgview);
		// The topic is stored in the view's tag, so the click handler reads it from the tapped
		// view rather than from a captured local.
		imgview.setTag(topic);
		imgview.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				TopicInfo topic=(TopicInfo)v.getTag();
				// Type 1 passes the whole topic, plus its bitmap through BundleObject. Any other
				// type passes only the id as "eventid".
				if(topic.getTopictype()==Const.TopicType.MultiEvent){
					Bundle bundle=new Bundle();
					bundle.putSerializable("topic", topic);
					BundleObject.setBitmap(topic.getPicBitmap());
					context.StartActivityWithBack(TopicActivity.class, bundle);
                }
				else{
					Bundle bundle=new Bundle();
					bundle.putLong("eventid", topic.getTopicid());
					context.StartActivityWithBack(EventDetailActivity.class, bundle);
				}
			}
		});
		return imgview;
	}

	@Override
	public void restoreState(Parcelable state, ClassLoader loader) {
		
	}

	@Override
	public Parcelable saveState() {		
		// With null here and an empty restoreState, no adapter state survives a pager save and
		// restore.
		return null;
	}

	@Override
	public void startUpdate(View container) {		
	}
}
