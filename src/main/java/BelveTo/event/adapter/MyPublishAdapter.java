/*
 * Binds each of the user's published events to one list row and routes row taps to the editor or
 * to the detail screen, depending on the event's status. The three overrides give the base adapter
 * the row layout, a ViewHolder built from that layout, and the binding for one position. Binding
 * reads one PublishListDto and sets the click target, the thumbnail source, the promotion badge,
 * one colored status label, the tag chips, location and time, four counters and the trailing
 * spacer. The two private helpers format counters and pick a status color. Every visual state is
 * set explicitly in both branches, so a recycled row keeps nothing from the item it showed before.
 */
package belveto.event.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syrarel.acommon.core.kits.ImageKit;
import com.syrarel.acommon.core.kits.StringKit;
import com.syrarel.acommon.ui.widget.WaBaseAdapter;

import java.util.List;

import belveto.event.R;
import belveto.event.api.ApiKit;
import belveto.event.api.responsedto.GetMyPublishResponseDto;
import belveto.event.common.Const;
import belveto.event.logic.EventLogic;
import belveto.event.ui.EventDetailActivity;
import belveto.event.ui.EventEditActivity;

public class MyPublishAdapter extends
        WaBaseAdapter<GetMyPublishResponseDto.PublishListDto, MyPublishAdapter.ViewHolder> {

    /**
     * The list is untyped, but each item must be a PublishListDto, because setDataToViewHolder
     * reads every position as one.
     */
    public MyPublishAdapter(Activity context, List dataList) {
        super(context, dataList);
    }

    @Override
    protected int getViewLayoutId(int position) {
        return R.layout.my_publish_list_item;
    }

    @Override
    protected ViewHolder newViewHolder(View convertView) {
        return new ViewHolder(convertView);
    }

    @Override
    protected void setDataToViewHolder(int position, ViewHolder holder) {
        // The item is final so the click listener below can capture it. The listener is replaced
        // on every bind, so a recycled row opens the event it currently shows.
        final GetMyPublishResponseDto.PublishListDto publish = getItem(position);

        holder.vEvent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only draft events (status Create) open the editor. Every other status opens the
                // detail screen in publish mode, and the status is passed along to it.
                if (publish.getStatus() == Const.EventStatus.Create) {
                    EventEditActivity.openActivity(mContext,
                            publish.getEventid(), publish.getStatus());
                } else {
                    EventDetailActivity.openActivity(mContext,
                            publish.getEventid(), EventDetailActivity.SCREEN_TYPE_EVENT_PUBLISH, publish.getStatus());
                }
            }
        });

        // 名称
        holder.txtEventName.setText(publish.getEventname());

        // 图标
        // 未发布时从本地路径读取缩略图
        if (publish.getStatus() == Const.EventStatus.Create) {
            // For drafts the thumbnail field holds a local file path. An empty path clears the
            // image, so a recycled row does not keep the previous row's picture.
            String picturePath = publish.getThumbnail();
            if (StringKit.isEmpty(picturePath)) {
                holder.imgIcon.setImageBitmap(null);
            } else {
                holder.imgIcon.setImageBitmap(ImageKit
                        .getThumbnail(picturePath));
            }
        } else {
            // For any status other than Create, the thumbnail value is handed to ApiKit to load
            // into the icon.
            ApiKit.showImage(holder.imgIcon, publish.getThumbnail());
        }

        // 推广标记 buyflag--购买标记(购买推广:1)
        if (publish.getBuyflag() != null && 1 == publish.getBuyflag()) {
            // buyflag is boxed and checked for null first. Only a value of exactly 1 shows the
            // promotion badge; null or any other value hides it.
            holder.imgTuiguang.setVisibility(View.VISIBLE);
        } else {
            holder.imgTuiguang.setVisibility(View.GONE);
        }

        // 活动状态
        // 红色：未发布、修改未通过、发布未通过
        // 黑色：发布中、修改审核中、发布审核中、下线审核中
        // 灰色：已下线、已删除
        if (publish.getStatus() == Const.EventStatus.Create) {
            // Each known status fills exactly one of the red, black or gray slots. Finished shares
            // the gray "已下线" text with Offline, and an unrecognized status hides all three labels.
            showStatus(holder, "未发布", "", "");
        } else if (publish.getStatus() == Const.EventStatus.Publishing) {
            showStatus(holder, "", "发布中", "");
        } else if (publish.getStatus() == Const.EventStatus.PublishChecking) {
            showStatus(holder, "", "发布审核中", "");
        } else if (publish.getStatus() == Const.EventStatus.ModifyChecking) {
            showStatus(holder, "", "修改审核中", "");
        } else if (publish.getStatus() == Const.EventStatus.OfflineChecking) {
            showStatus(holder, "", "下线审核中", "");
        } else if (publish.getStatus() == Const.EventStatus.Offline) {
            showStatus(holder, "", "", "已下线");
        } else if (publish.getStatus() == Const.EventStatus.PublishNotAllowed) {
            showStatus(holder, "发布未通过", "", "");
        } else if (publish.getStatus() == Const.EventStatus.ModifyNotAllowed) {
            showStatus(holder, "修改未通过", "", "");
        } else if (publish.getStatus() == Const.EventStatus.Finished) {
            showStatus(holder, "", "", "已下线");
        } else if (publish.getStatus() == Const.EventStatus.Deleted) {
            showStatus(holder, "", "", "已删除");
        } else {
            showStatus(holder, "", "", "");
        }

        // 标签
        if (1 == publish.getFreeflag()) {
            // The free tag is shown only when freeflag is exactly 1.
            holder.txtTagFree.setVisibility(View.VISIBLE);
        } else {
            holder.txtTagFree.setVisibility(View.GONE);
        }

        if (1 == publish.getReserveflag()) {
            holder.txtTagReserve.setVisibility(View.GONE);
        } else {
            holder.txtTagReserve.setVisibility(View.VISIBLE);
        }

        // A member limit of 0 hides the chip. Any other value is shown, for example 30 becomes
        // "限30人".
        if (publish.getMemberlimit() == 0) {
            holder.txtTagMemberLimit.setVisibility(View.GONE);
        } else {
            holder.txtTagMemberLimit.setVisibility(View.VISIBLE);
            holder.txtTagMemberLimit.setText(String.format("限%s人",
                    publish.getMemberlimit()));
        }

        // 地址时间
        holder.txtLocation.setText(publish.getEventlocation());
        // EventLogic turns the begin and end times into the text shown in txtTime.
        EventLogic.i().showTime(holder.txtTime, publish.getBegintime(),
                publish.getEndtime());

        // 点击量
        showNumber(holder.txtClickNumber, publish.getClicknumber());

        // 兴趣量
        showNumber(holder.txtInterestNumber, publish.getInterestnumber());

        // 评论量
        showNumber(holder.txtCommentNumber, publish.getCommentnumber());

        // 转发量
        showNumber(holder.txtSpreadNumber, publish.getSpreadnumber());

        // 最后的空白块
        if (position == getCount() - 1) {
            // Only the last row hides its trailing spacer, so blank space appears between rows but
            // not after the final one.
            holder.vBlank.setVisibility(View.GONE);
        } else {
            holder.vBlank.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 显示数量。
     */
    private void showNumber(TextView textView, Long number) {
        // Null shows "0", and values below 100000 are printed in full. From 100000 up, integer
        // division by 10000 is used, so 123456 shows "12万", while 99999 still shows "99999".
        if (number == null) {
            textView.setText("0");
        } else if (number < 100000) {
            textView.setText(number + "");
        } else {
            textView.setText((number / 10000) + "万");
        }
    }

    /**
     * 显示活动状态。
     */
    private void showStatus(ViewHolder holder, String red, String black,
            String gray) {
        // The first non-empty argument, checked in the order red, black, gray, wins: only that
        // label gets the text and is made visible. Every branch sets all three visibilities, and
        // if all arguments are empty, all three labels are hidden.
        if (StringKit.isNotEmpty(red)) {
            holder.txtStatusRed.setText(red);
            holder.txtStatusRed.setVisibility(View.VISIBLE);
            holder.txtStatusBlack.setVisibility(View.GONE);
            holder.txtStatusGray.setVisibility(View.GONE);
        } else if (StringKit.isNotEmpty(black)) {
            holder.txtStatusBlack.setText(black);
            holder.txtStatusRed.setVisibility(View.GONE);
            holder.txtStatusBlack.setVisibility(View.VISIBLE);
            holder.txtStatusGray.setVisibility(View.GONE);
        } else if (StringKit.isNotEmpty(gray)) {
            holder.txtStatusGray.setText(gray);
            holder.txtStatusRed.setVisibility(View.GONE);
            holder.txtStatusBlack.setVisibility(View.GONE);
            holder.txtStatusGray.setVisibility(View.VISIBLE);
        } else {
            holder.txtStatusRed.setVisibility(View.GONE);
            holder.txtStatusBlack.setVisibility(View.GONE);
            holder.txtStatusGray.setVisibility(View.GONE);
        }
    }

    /**
     * Caches the child views of one row view, so each bind reuses these fields instead of
     * searching the view tree again.
     */
    class ViewHolder {
        RelativeLayout vEvent;
        RelativeLayout vIcon;
        ImageView imgIcon;
        ImageView imgTuiguang;
        TextView txtStatusRed;
        TextView txtStatusBlack;
        TextView txtStatusGray;
        TextView txtEventName;
        LinearLayout vTags;
        TextView txtTagFree;
        TextView txtTagReserve;
        TextView txtTagMemberLimit;
        LinearLayout vLocation;
        ImageView imgLocation;
        TextView txtLocation;
        LinearLayout vTime;
        ImageView imgTime;
        TextView txtTime;
        TextView txtClickNumber;
        TextView txtInterestNumber;
        TextView txtCommentNumber;
        TextView txtSpreadNumber;
        View vBlank;

        /**
         * Every id must exist in my_publish_list_item, and each cast must match the widget type
         * declared there; otherwise construction fails with a ClassCastException.
         */
        public ViewHolder(View convertView) {
            vEvent = (RelativeLayout) convertView.findViewById(R.id.vEvent);
            vIcon = (RelativeLayout) convertView.findViewById(R.id.vIcon);
            imgIcon = (ImageView) convertView.findViewById(R.id.imgIcon);
            imgTuiguang = (ImageView) convertView.findViewById(R.id.imgTuiguang);
            txtStatusRed = (TextView) convertView.findViewById(R.id.txtStatusRed);
            txtStatusBlack = (TextView) convertView
                    .findViewById(R.id.txtStatusBlack);
            txtStatusGray = (TextView) convertView
                    .findViewById(R.id.txtStatusGray);
            txtEventName = (TextView) convertView
                    .findViewById(R.id.txtEventName);
            vTags = (LinearLayout) convertView.findViewById(R.id.vTags);
            txtTagFree = (TextView) convertView.findViewById(R.id.txtTagFree);
            txtTagReserve = (TextView) convertView
                    .findViewById(R.id.txtTagReserve);
            txtTagMemberLimit = (TextView) convertView
                    .findViewById(R.id.txtTagMemberLimit);
            vLocation = (LinearLayout) convertView
                    .findViewById(R.id.vLocation);
            imgLocation = (ImageView) convertView
                    .findViewById(R.id.imgLocation);
            txtLocation = (TextView) convertView
                    .findViewById(R.id.txtLocation);
            vTime = (LinearLayout) convertView.findViewById(R.id.vTime);
            imgTime = (ImageView) convertView.findViewById(R.id.imgTime);
            txtTime = (TextView) convertView.findViewById(R.id.txtTime);
            txtClickNumber = (TextView) convertView
                    .findViewById(R.id.txtClickNumber);
            txtInterestNumber = (TextView) convertView
                    .findViewById(R.id.txtInterestNumber);
            txtCommentNumber = (TextView) convertView
                    .findViewById(R.id.txtCommentNumber);
            txtSpreadNumber = (TextView) convertView
                    .findViewById(R.id.txtSpreadNumber);
            vBlank = convertView.findViewById(R.id.vBlank);
        }
    }
}
