/*
 * Binds comment records into list rows: author name, a reply line built as HTML, a formatted
 * creation time and an avatar. Each row also has a reply icon, and taps on it go out through the
 * optional OnViewClickListener together with that row's comment.
 */
package belveto.event.adapter;

import android.app.Activity;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syrarel.acommon.core.kits.StringKit;
import com.syrarel.acommon.ui.widget.WaBaseAdapter;

import java.util.List;

import belveto.event.R;
import belveto.event.api.ApiKit;
import belveto.event.common.Const;
import belveto.event.dto.CommentDto;
import belveto.event.library.ui.view.CircleImageView;
import belveto.event.logic.EventLogic;

public class EventCommentAdapter extends WaBaseAdapter<CommentDto, EventCommentAdapter.ViewHolder> {
	/**
	 * Receiver of reply taps. It is null until setOnViewClickListener is called and is read at tap
	 * time, so it may be set after rows are bound.
	 */
	OnViewClickListener mOnViewClickListener;

	public EventCommentAdapter(Activity context, List<CommentDto> dataList) {
		super(context, dataList);
	}

	public void setOnViewClickListener(OnViewClickListener l) {
		mOnViewClickListener = l;
	}

	@Override
	protected int getViewLayoutId(int position) {
		return R.layout.event_comment_list_item;
	}

	@Override
	protected ViewHolder newViewHolder(View view) {
		return new ViewHolder(view);
	}

	@Override
	protected void setDataToViewHolder(int position, ViewHolder viewHolder) {
		final CommentDto commentDto = getItem(position);
		viewHolder.txtAuthor.setText(commentDto.getFromusername());
		// When the comment names an addressee, the text starts with the reply prefix and that name
		// in #ff7800 plus a colon; otherwise it is the content alone. For example, addressee A and
		// content ok give 回复 A:ok.
		StringBuilder sb = new StringBuilder();
		if (StringKit.isNotEmpty(commentDto.getTousername())) {
			sb.append("回复 ").append("<font  color=\"#ff7800\">").append(commentDto.getTousername()).append(":").append("</font>");
		}
		sb.append(commentDto.getContent());
		// Html.fromHtml turns the font tag into a colored span.
		viewHolder.txtCommentContent.setText(Html.fromHtml(sb.toString()));
		viewHolder.txtCommentTime.setText(EventLogic.i().formatTime(commentDto.getCreatetime(), Const.DATE_FORMAT_COMMENT));
		ApiKit.showAvatar(viewHolder.imgAvatar, commentDto.getFromuserpic());
		// A fresh listener is attached on every bind, so a recycled row reports the comment it now
		// shows rather than the one it was first built for.
		viewHolder.imgReplyComment.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mOnViewClickListener != null) {
					mOnViewClickListener.onReplyClick(v, commentDto);
				}
			}
		});

	}

	/**
	 * Looks up each child view of a row once by id; the casts must match the widget types in
	 * event_comment_list_item, or construction throws ClassCastException.
	 */
	protected class ViewHolder {
		RelativeLayout vEvent;
		RelativeLayout vIcon;
		CircleImageView imgAvatar;
		TextView txtAuthor;
		TextView txtCommentTime;
		TextView txtCommentContent;
		LinearLayout vCommentContent;
		TextView txtSupportCount;
		ImageView imgSupport;
		ImageView imgReplyComment;

		public ViewHolder(View convertView) {
			vEvent = (RelativeLayout) convertView.findViewById(R.id.vEvent);
			vIcon = (RelativeLayout) convertView.findViewById(R.id.vIcon);
			imgAvatar = (CircleImageView) convertView.findViewById(R.id.imgAvatar);
			txtAuthor = (TextView) convertView.findViewById(R.id.txtAuthor);
			txtCommentTime = (TextView) convertView.findViewById(R.id.txtCommentTime);
			txtCommentContent = (TextView) convertView.findViewById(R.id.txtCommentContent);
			vCommentContent = (LinearLayout) convertView.findViewById(R.id.vCommentContent);
			txtSupportCount = (TextView) convertView.findViewById(R.id.txtSupportCount);
			imgSupport = (ImageView) convertView.findViewById(R.id.imgSupport);
			imgReplyComment = (ImageView) convertView.findViewById(R.id.imgReplyComment);
		}
	}
	/**
	 * Callback for the reply icon, given the tapped view and that row's comment.
	 */
	public interface OnViewClickListener {
		public void onReplyClick(View v, CommentDto commentDto);
	}

}
