/*
 * Builds the logged-in user's message inbox from locally stored messages and lets the user open or
 * delete them. updateNewMessageCircle reads every stored message for the user. It folds all
 * editor-recommend rows into one summary row and all system-notification rows into another, and
 * pins these above the remaining messages; a pull-down calls it again. Tapping a summary row opens
 * MyMessageSpecificActivity for that type, while tapping any other row may open the event; either
 * way the unread count is cleared in the database. A long press raises a context menu whose delete
 * item goes through deleteMessage, which removes the rows from the database and from the adapter.
 */
package belveto.event.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.activeandroid.query.Update;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.syrarel.acommon.core.kits.DateKit;
import com.syrarel.acommon.core.kits.StringKit;
import com.syrarel.acommon.ui.widget.WaBaseAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import belveto.event.EventApplication;
import belveto.event.R;
import belveto.event.api.ApiKit;
import belveto.event.common.Const;
import belveto.event.common.Util;
import belveto.event.common.ui.BaseLayoutActivity;
import belveto.event.dao.SystemMessageDao;
import belveto.event.library.kits.CommonKit;
import belveto.event.library.ui.view.CircleImageView;
import belveto.event.library.ui.view.ViewKit;
import belveto.event.model.SystemMessage;
import belveto.event.sharedpref.LoginUser;

/**
 * 我的消息界面
 */
public class MyMessageActivity extends BaseLayoutActivity {
	/**
	 * Pull-to-refresh wrapper whose inner ListView carries a header row ahead of the adapter data,
	 * which is why list positions are shifted by one below.
	 */
	private PullToRefreshListView lstMessage;
	MyMessageListItemAdapter myMessageListItemAdapter;
	/**
	 * Item id of the single context-menu entry; onContextItemSelected matches on it.
	 */
	final int MENU_ITEM_DELETE = 1001;
	
	@Override
	protected String getScreenId() {
		return "mymessage";
	}

	/**
	 * Users who are not logged in get the login screen with FORWARD_MY_MESSAGE instead of this
	 * screen.
	 */
	public static void openActivity(Activity activity) {
		if (EventApplication.i().IsLogined()) {
			Intent intent = new Intent(activity, MyMessageActivity.class);
			activity.startActivity(intent);
		} else {
			LoginActivity.openActivity(activity, LoginActivity.FORWARD_MY_MESSAGE);
		}

	}

	@Override
	public int getContentLayoutId() {
		return R.layout.my_message_activity;
	}

	@Override
	protected void doCreateEvent(Bundle savedInstanceState) {
		super.doCreateEvent(savedInstanceState);
		setTitle("我的消息");
		initView(savedInstanceState); 
	}

	/**
	 * Wires up the list, its empty text, the tap handler, the context menu and the pull-down
	 * refresh; the adapter starts empty, so rows appear only once updateNewMessageCircle runs.
	 */
	private void initView(Bundle savedInstanceState) {

		lstMessage = getViewById(R.id.lstMessage);
		myMessageListItemAdapter = new MyMessageListItemAdapter(this, new ArrayList<SystemMessage>());
		lstMessage.setAdapter(myMessageListItemAdapter);
		CommonKit.setPullLabelFromStart(this, lstMessage);
		ViewKit.initEmptyView(lstMessage, "还未收到消息");
		lstMessage.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
				// Subtract one because the click position counts the list's header row: position 1
				// maps to adapter index 0.
				SystemMessage message = myMessageListItemAdapter.getItem(position - 1);
				if (message.getMessageType() == Const.MessageType.Recommend || message.getMessageType() == Const.MessageType.Notification) {
					MyMessageSpecificActivity.openActivity(MyMessageActivity.this, message.getMessageType());
					// A summary row stands for every stored row of its type, so the unread count
					// is zeroed with one bulk update over that message type rather than on this
					// object alone.
					new Update(SystemMessageDao.i().getModelClass())
							.set("unread_count = ?", 0)
							.where("message_type = ?", message.getMessageType())
							.execute();
				} else {
					// EventOffline messages open nothing but are still marked read below.
					if(message.getMessageType() != Const.MessageType.EventOffline) {
						// When the logged-in user is the event's publisher, the detail screen
						// opens in publish mode; otherwise it opens in plain detail mode.
						if(StringKit.isNotEmpty(message.getPublisherId()) && message.getPublisherId().equals(LoginUser.i().getUserId())) {
							EventDetailActivity.openActivity(MyMessageActivity.this, message.getEventId(), EventDetailActivity.SCREEN_TYPE_EVENT_PUBLISH, 1);
						}else{
							EventDetailActivity.openActivity(MyMessageActivity.this, message.getEventId(), EventDetailActivity.SCREEN_TYPE_EVENT_DETAIL, 1);
						}
					}
					// Only this one row is marked read and saved under the current user id.
					message.setUnreadCount(0);
					SystemMessageDao.i().save(LoginUser.i().getUserId(), message);
				}
			}
		});
		// Makes the activity the context-menu source for the inner ListView, so long presses reach
		// onCreateContextMenu below.
		lstMessage.getRefreshableView().setOnCreateContextMenuListener(this);
		lstMessage.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> listViewPullToRefreshBase) {
				// A pull-down rebuilds the whole list from the database; pull-up does nothing.
				updateNewMessageCircle();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> listViewPullToRefreshBase) {
			}
		});
	}

	private void deleteMessage(SystemMessage message) {
		//分两种类型：
		//一、编辑推荐和系统通知：
		//删除：直接删除message_type=1或2对应的数据记录
		//二、其他消息：
		//删除：删除当前messageid对应的数据记录
		switch (message.getMessageType()) {
			case Const.MessageType.Recommend:
				SystemMessageDao.i().deleteWhere("message_type = ?",Const.MessageType.Recommend);
				break;
			case Const.MessageType.Notification:
				SystemMessageDao.i().deleteWhere("message_type = ?",Const.MessageType.Notification);
				break;
			case Const.MessageType.EventComment:
				SystemMessageDao.i().deleteByMessageId(message.getMessageId());//消息更新本地DB
				break;
			case Const.MessageType.EventUpdate:
				SystemMessageDao.i().deleteByMessageId(message.getMessageId());
				break;
			case Const.MessageType.EventOffline:
				SystemMessageDao.i().deleteByMessageId(message.getMessageId());
				break;
			default:
				break;
		}
		// The row leaves the adapter for every type, including the default case where nothing is
		// deleted from the database.
		myMessageListItemAdapter.removeItem(message);
		myMessageListItemAdapter.notifyDataSetChanged();
	}

	@Override
	public void updateNewMessageCircle() {
		List<SystemMessage> messageList = SystemMessageDao.i().getAllByUserId(LoginUser.i().getUserId());
		SystemMessage maxRecommendMessage = null;
		SystemMessage maxSystemMessage = null;
		int recommendMessageCount = 0;
		int systemMessageCount = 0;
		
		List<SystemMessage> showMessageList = new ArrayList<>();
		for (SystemMessage msg : messageList) {
			if (msg.getMessageType() == Const.MessageType.Recommend) {
				// Example: Recommend rows with unread counts 1, 0 and 2 give a summary row showing
				// 3, carried on whichever of them has the highest id.
				recommendMessageCount += msg.getUnreadCount();
				if (maxRecommendMessage == null) {
					maxRecommendMessage = msg;
				} else {
					if (Util.compareMessageid(msg.getMessageId(), maxRecommendMessage.getMessageId()) > 0) {
						maxRecommendMessage = msg;
					}
				}
			} else if (msg.getMessageType() == Const.MessageType.Notification) {
				systemMessageCount += msg.getUnreadCount();
				if (maxSystemMessage == null) {
					maxSystemMessage = msg;
				} else {
					if (Util.compareMessageid(msg.getMessageId(), maxSystemMessage.getMessageId()) > 0) {
						maxSystemMessage = msg;
					}
				}
			} else {
				showMessageList.add(msg);
			}
		}

		// Newest first: comparing rhs to lhs reverses the natural Date order.
		Collections.sort(showMessageList, new Comparator<SystemMessage>() {
			@Override
			public int compare(SystemMessage lhs, SystemMessage rhs) {
				return rhs.getCreateTime().compareTo(lhs.getCreateTime());
			}
		});
		// The summary object's title and unread count are changed in memory only; nothing here
		// saves them.
		if (maxSystemMessage != null) {
			maxSystemMessage.setTitle("系统通知");
			maxSystemMessage.setUnreadCount(systemMessageCount);
			showMessageList.add(0, maxSystemMessage);
		}
		// Inserted at index 0 after the notification row, so the recommend row ends up on top,
		// then notifications, then the time-sorted messages.
		if (maxRecommendMessage != null) {
			maxRecommendMessage.setTitle("编辑推荐");
			maxRecommendMessage.setUnreadCount(recommendMessageCount);
			showMessageList.add(0, maxRecommendMessage);
		}

		// An empty result clears the adapter, so the list's empty view with its text is shown
		// instead.
		if (showMessageList.size() != 0) {
			myMessageListItemAdapter.resetDataList(showMessageList);
		} else {
			myMessageListItemAdapter.clearDataList();
		}
		// Stamps the refresh time and ends the refresh spinner on every call, including calls not
		// started by a pull.
		lstMessage.setlastUpdateTime(new Date(System.currentTimeMillis()));
		lstMessage.onRefreshComplete();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);

		menu.add(0, MENU_ITEM_DELETE, 101, "删除");
	}

	@Override
	public boolean onContextItemSelected(android.view.MenuItem item) {
		// The menu info comes from the inner ListView, so its position also counts the header row
		// and is shifted by one below.
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
		int position = info.position;
		switch (item.getItemId()) {
			case MENU_ITEM_DELETE:
				//ListView的第一个疑似是占位的项，若直接点击该项，则ListView的getSelectedItemPosition()为0
				SystemMessage message = myMessageListItemAdapter.getItem(position - 1);
				deleteMessage(message);
				break;
		}

		// The delete case still returns the base class result rather than true.
		return super.onContextItemSelected(item);
	}


	/**
	 * Renders SystemMessage rows; updateNewMessageCircle replaces its list wholesale and
	 * deleteMessage removes single items from it.
	 */
	class MyMessageListItemAdapter extends WaBaseAdapter<SystemMessage, MyMessageListItemAdapter.ViewHolder> {

		public MyMessageListItemAdapter(Activity context, List<SystemMessage> dataList) {
			super(context, dataList);
		}

		@Override
		protected int getViewLayoutId(int position) {
			return R.layout.my_message_list_item;
		}

		@Override
		protected ViewHolder newViewHolder(View view) {
			return new ViewHolder(view);
		}

		@Override
		protected void setDataToViewHolder(int position, ViewHolder viewHolder) {
			SystemMessage message = getItem(position);

			viewHolder.txtTitle.setText(message.getTitle());
			// Turns the two-character text backslash-n in stored content into real line breaks.
			viewHolder.txtMessageContent.setText(message.getContent().replace("\\n", "\n"));
			CommonKit.showMessageCount(viewHolder.txtMessageCount, message.getUnreadCount());
			// The two summary types show fixed local images; all others load the avatar named by
			// getMessageAvatar through ApiKit.
			if(message.getMessageType() == Const.MessageType.Recommend){
				viewHolder.imgAvatar.setImageResource(R.drawable.header_gril);
			} else if(message.getMessageType() == Const.MessageType.Notification){
				viewHolder.imgAvatar.setImageResource(R.drawable.setting_header_img);
			} else{
				ApiKit.showAvatar(viewHolder.imgAvatar, message.getMessageAvatar());
			}
			if(message.getCreateTime() != null) {
				// Today's messages show only hour and minute, such as 9:05 from pattern H:mm;
				// older ones show a short date with a two-digit year from yy/M/d.
				if (DateKit.isToday(message.getCreateTime().getTime())) {
					viewHolder.txtCreateTime.setText(DateKit.format(message.getCreateTime(), "H:mm"));
				} else {
					viewHolder.txtCreateTime.setText(DateKit.format(message.getCreateTime(), "yy/M/d"));
				}
			}else{
				// Clears any time text left on a reused row view when the message has no creation
				// time.
				viewHolder.txtCreateTime.setText("");
			}
		}

		/**
		 * Holds the row's child views, looked up by id once when the row view is created.
		 */
		protected class ViewHolder {
			private RelativeLayout vMessage;
			private RelativeLayout vIcon;
			private CircleImageView imgAvatar;
			private TextView txtMessageCount;
			private TextView txtTitle;
			private TextView txtCreateTime;
			private TextView txtMessageContent;

			public ViewHolder(View view) {
				vMessage = (RelativeLayout) view.findViewById(R.id.vMessage);
				vIcon = (RelativeLayout) view.findViewById(R.id.vIcon);
				imgAvatar = (CircleImageView) view.findViewById(R.id.imgAvatar);
				txtMessageCount = (TextView) view.findViewById(R.id.txtMessageCount);
				txtTitle = (TextView) view.findViewById(R.id.txtTitle);
				txtCreateTime = (TextView) view.findViewById(R.id.txtCreateTime);
				txtMessageContent = (TextView) view.findViewById(R.id.txtMessageContent);
			}
		}
	}

}
