/*
 * Lists comments involving the logged-in user, each showing the event name, comment time, the
 * author's image and a text whose prefix says who replied to whom. Tapping a row opens
 * EventDetailActivity for the comment's event, in publish mode when the user published that event
 * and in detail mode otherwise.
 */
package belveto.event.adapter;

import android.app.Activity;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.syrarel.acommon.core.kits.StringKit;
import com.syrarel.acommon.ui.widget.WaBaseAdapter;

import java.util.List;

import belveto.event.R;
import belveto.event.api.ApiKit;
import belveto.event.api.responsedto.GetMyCommentResponseDto;
import belveto.event.logic.EventLogic;
import belveto.event.sharedpref.LoginUser;
import belveto.event.ui.EventDetailActivity;

public class MyCommentAdapter extends WaBaseAdapter<GetMyCommentResponseDto.CommentlistDto, MyCommentAdapter.ViewHolder> {

	public MyCommentAdapter(Activity context, List<GetMyCommentResponseDto.CommentlistDto> dataList) {
		super(context, dataList);
	}

	@Override
	protected int getViewLayoutId(int i) {
		return R.layout.my_comment_list_item;
	}

	@Override
	protected ViewHolder newViewHolder(View convertView) {
		return new ViewHolder(convertView);
	}

	@Override
	protected void setDataToViewHolder(int position, ViewHolder viewHolder) {
		final GetMyCommentResponseDto.CommentlistDto comment = getItem(position);
		StringBuilder sb = new StringBuilder();
		// When the user wrote the comment, the prefix is 你回复 plus the addressee in #ff7800 and a
		// full-width colon, or nothing if there is no addressee. When someone else wrote it, the
		// prefix is the author's name in #ff7800 followed by 回复你：.
		if (StringKit.equals(LoginUser.i().getUserId(), comment.getFromuserid())) {
			if (StringKit.isNotEmpty(comment.getTousername())) {
				sb.append("你回复 ").append("<font  color=\"#ff7800\">").append(comment.getTousername()).append("：").append("</font>");
			}
		} else {
			sb.append("<font  color=\"#ff7800\">").append(comment.getFromusername()).append("</font> 回复你：");
		}
		sb.append(comment.getContent());
		viewHolder.txtEventName.setText(comment.getEventname());
		EventLogic.i().showCommentTime(viewHolder.txtCommentTime, comment.getCreatetime());
		// Html.fromHtml turns the font tags into colored spans.
		viewHolder.txtCommentContent.setText(Html.fromHtml(sb.toString()));
		ApiKit.showImage(viewHolder.imgAvatar, comment.getFromuserimg());
		// The listener captures this row's comment, so a recycled row opens the event it now
		// shows.
		viewHolder.vEvent.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A null or empty publisher id never counts as the user's own event; the status is
				// passed on as a short.
				if (StringKit.isNotEmpty(comment.getPublisherid()) && comment.getPublisherid().equals(LoginUser.i().getUserId())) {
					EventDetailActivity.openActivity(mContext, comment.getEventid(), EventDetailActivity.SCREEN_TYPE_EVENT_PUBLISH, comment.getStatus().shortValue());
				} else {
					EventDetailActivity.openActivity(mContext, comment.getEventid(), EventDetailActivity.SCREEN_TYPE_EVENT_DETAIL, comment.getStatus().shortValue());
				}
			}
		});
	}
	
	class ViewHolder{
		private View vEvent;
		private ImageView imgAvatar;
		private TextView txtEventName;
		private TextView txtCommentTime;
		private TextView txtCommentContent;

		public ViewHolder(View convertView) {
			vEvent = convertView.findViewById(R.id.vEvent);
			imgAvatar = (ImageView) convertView.findViewById(R.id.imgAvatar);
			txtEventName = (TextView) convertView.findViewById(R.id.txtEventName);
			txtCommentTime = (TextView) convertView.findViewById(R.id.txtCommentTime);
			txtCommentContent = (TextView) convertView.findViewById(R.id.txtCommentContent);
		}
	}

}
