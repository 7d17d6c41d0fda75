/*
 * Lists the messages of one type, editor recommends or system notifications, chosen by the int
 * extra that openActivity stores under KEY_MESSAGE_TYPE. Notifications are read from the local
 * database and converted into the same response-row objects the server returns. Recommends are
 * fetched from the server using the message ids stored locally. Both paths run on create and again
 * on each pull-down. The adapter renders those rows and, when a link title is present, a detail
 * row that opens the linked event; a long press asks for confirmation, then deletes the message
 * from the database and the adapter.
 */
package belveto.event.ui;

import BelveTo.Common.BelveToApi;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.syrarel.acommon.core.kits.CollectionKit;
import com.syrarel.acommon.core.kits.StringKit;
import com.syrarel.acommon.gson.GsonKit;
import com.syrarel.acommon.ui.widget.WaBaseAdapter;
import com.syrarel.acommon.universalimageloader.UniversalImageLoaderKit;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import belveto.event.EventApplication;
import belveto.event.R;
import belveto.event.api.ActionCode;
import belveto.event.api.ApiKit;
import belveto.event.api.BaseActionListener;
import belveto.event.api.requestdto.GetMessageListRequestDto;
import belveto.event.api.responsedto.GetMessageListResponseDto;
import belveto.event.bean.MyMessageInfo;
import belveto.event.common.Const;
import belveto.event.common.Util;
import belveto.event.common.ui.BaseLayoutActivity;
import belveto.event.dao.SystemMessageDao;
import belveto.event.library.kits.CommonKit;
import belveto.event.library.ui.dialog.ConfirmDialog;
import belveto.event.library.ui.view.ViewKit;
import belveto.event.menu.BaseMenu;
import belveto.event.model.SystemMessage;
import belveto.event.sharedpref.LoginUser;

/**
 * 某消息列表界面（从我的消息页面点击编辑推荐、系统消息）
 */
public class MyMessageSpecificActivity extends BaseLayoutActivity {
	/**
	 * Intent extra key shared by openActivity and doCreateEvent.
	 */
	static final String KEY_MESSAGE_TYPE = "KEY_MESSAGE_TYPE";
	
	private PullToRefreshListView listMyMessageSpecific = null;
	private MyMessageSpecificListItemAdapter listItemAdapter =null;
	private List<MyMessageInfo> ListMessageData =new ArrayList<>();
	private TextView AllLoaded=null;
	private float MenuX=0, MenuY=0;
	private BaseMenu DeleteMenu=null;
	/**
	 * Message type taken from the launching intent; it selects the local or the server loading
	 * path here and on every pull-down.
	 */
	private int mMessageType;

	@Override
	protected String getScreenId() {
		return "message";
	}
		
	public static void openActivity(Activity activity, int messageType) {
		Intent intent = new Intent(activity, MyMessageSpecificActivity.class);
		intent.putExtra(KEY_MESSAGE_TYPE, messageType);
		activity.startActivity(intent);
	}
	
	@Override
	public int getContentLayoutId() {
		return R.layout.my_message_specific_activity;
	}
	
	@Override
	protected void doCreateEvent(Bundle savedInstanceState) {
		super.doCreateEvent(savedInstanceState);
		mMessageType = mBundle.getInt(KEY_MESSAGE_TYPE);
		initView();
		if (mMessageType == Const.MessageType.Notification) {
			getMessageListFromLocal();
		} else {
			getMessageListFromServer();
		}
	}
	
	private void initView() {
		listMyMessageSpecific = getViewById(R.id.listMyMessageSpecific);
		// The adapter starts empty; the loading call in doCreateEvent fills it.
		listItemAdapter = new MyMessageSpecificListItemAdapter(this, new ArrayList<GetMessageListResponseDto.MessagelistDto>());
		listMyMessageSpecific.setAdapter(listItemAdapter);
		CommonKit.setPullLabelFromStart(this, listMyMessageSpecific);
		ViewKit.initEmptyView(listMyMessageSpecific, "没有任何消息");

		listMyMessageSpecific.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long l) {
				// Minus one for the header row that the pull-to-refresh list places before the
				// data.
				final GetMessageListResponseDto.MessagelistDto message = listItemAdapter.getItem(position - 1);

				ConfirmDialog.showConfirm(MyMessageSpecificActivity.this, "是否删除该消息？", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialogInterface, int i) {
						// Deletion happens only on the confirm button; returning true below
						// consumes the long press.
						SystemMessageDao.i().deleteByMessageId(message.getMessageid());
						listItemAdapter.removeItem(message);
						listItemAdapter.notifyDataSetChanged();
					}
				});
				return true;
			}
		});
		listMyMessageSpecific.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> listViewPullToRefreshBase) {
				if (mMessageType == Const.MessageType.Notification) {
					getMessageListFromLocal();
				} else {
					getMessageListFromServer();
				}
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> listViewPullToRefreshBase) {
			}
		});
	}

	private void getMessageListFromLocal() {
		List<SystemMessage> systemMessagesList = SystemMessageDao.i().getByMessageType(Const.MessageType.Notification);
		if (CollectionKit.isEmpty(systemMessagesList)) {
			listItemAdapter.clearDataList();
			listMyMessageSpecific.onRefreshComplete();
		} else {
			List<GetMessageListResponseDto.MessagelistDto> messagelist = new ArrayList<>();
			// Each stored notification becomes a response-row object so one adapter serves both
			// paths; the time becomes text in yyyy/MM/dd HH:mm:ss and the event id becomes the
			// link target.
			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
			for (SystemMessage curMsg : systemMessagesList) {
				GetMessageListResponseDto.MessagelistDto message = new GetMessageListResponseDto.MessagelistDto();
				message.setMessageid(curMsg.getMessageId());
				message.setContent(curMsg.getContent());
				message.setCreatetime(dateFormat.format(curMsg.getCreateTime()));
				message.setTitle(curMsg.getTitle());
				// Every converted notification gets this link title, so its detail row always
				// shows; this conversion leaves the status unset, and the detail click passes that
				// status on.
				message.setLinktitle("查看活动详情");
				message.setLinkurl(curMsg.getEventId());
				message.setPublisherid(curMsg.getPublisherId());
				messagelist.add(message);
			}
			// Rows come in id order, the order they arrived in: newest first, as in the server path.
			Collections.reverse(messagelist);
			listMyMessageSpecific.onRefreshComplete();
			listItemAdapter.resetDataList(messagelist);
		}
	}

	//按本地保存的messageid向服务端获取消息，并按创建时间倒序排列
	private void getMessageListFromServer() {
		// With no connection only the spinner stops, and the current rows stay on screen.
		if (BelveToApi.IsDisconnected()) {
			listMyMessageSpecific.onRefreshComplete();
		} else {
			List<SystemMessage> messageList = SystemMessageDao.i().getByMessageType(Const.MessageType.Recommend);
			// With no recommend ids stored locally there is nothing to request, so the list is
			// cleared.
			if(CollectionKit.isEmpty(messageList)){
				listItemAdapter.clearDataList();
				listMyMessageSpecific.onRefreshComplete();
			}else{
				GetMessageListRequestDto requestDto = new GetMessageListRequestDto();
				List<String> messageIdList = new ArrayList<>();
				for(SystemMessage message : messageList){
					messageIdList.add(message.getMessageId());
				}
				// Sends every stored recommend id, together with the traffic flag and city taken
				// from the application object.
				requestDto.setMessageidlist(messageIdList.toArray(new String[0]));
				requestDto.setTrafficflag(EventApplication.i().getTrafficFlag());
				requestDto.setCity(EventApplication.i().getCityId());
				ApiKit.doActionAsync(ActionCode.GetMessageList, requestDto, new BaseActionListener(this) {
					@Override
					public void doActionComplete(String responseStr) {
						// A non-zero result changes nothing: the rows and the last-update time
						// stay as they were.
						GetMessageListResponseDto responseDto = GsonKit.fromJson(responseStr, GetMessageListResponseDto.class);
						if(responseDto.getResult() == 0) {//成功
							List<GetMessageListResponseDto.MessagelistDto> messagelist = responseDto.getMessagelist();
							if (CollectionKit.isNotEmpty(messagelist)) {
								// Sorts by the createtime text, not a parsed date, and flips the
								// sign of compareTo so larger strings come first; with fixed-width
								// text such as yyyy/MM/dd HH:mm:ss, a later time is the larger
								// string and is listed first.
								Collections.sort(messagelist, new Comparator<GetMessageListResponseDto.MessagelistDto>() {
									@Override
									public int compare(GetMessageListResponseDto.MessagelistDto lhs, GetMessageListResponseDto.MessagelistDto rhs) {
										int c = lhs.getCreatetime().compareTo(rhs.getCreatetime());
										return (c > 0) ? -1 : ((c < 0) ? 1 : 0);
									}
								});
								listItemAdapter.resetDataList(messagelist);
							} else {
								listItemAdapter.clearDataList();
							}
							listMyMessageSpecific.setlastUpdateTime(new Date(System.currentTimeMillis()));
						}
					}

					@Override
					public void onActionEnd(int errorNo, byte[] rawResponseData, boolean doActionSuccess) {
						// The spinner is stopped here rather than in doActionComplete, so it also
						// ends when the result is non-zero.
						listMyMessageSpecific.onRefreshComplete();
					}
				});
			}
		}

	}
	
	/**
	 * Renders response rows from either loading path; long-press deletion removes items from it
	 * directly.
	 */
	class MyMessageSpecificListItemAdapter extends WaBaseAdapter<GetMessageListResponseDto.MessagelistDto, MyMessageSpecificListItemAdapter.ViewHolder> {

		public MyMessageSpecificListItemAdapter(Activity context, List<GetMessageListResponseDto.MessagelistDto> dataList) {
			super(context, dataList);
		}

		@Override
		protected int getViewLayoutId(int position) {
			return R.layout.my_message_specific_list_item;
		}

		@Override
		protected ViewHolder newViewHolder(View view) {
			return new ViewHolder(view);
		}

		@Override
		protected void setDataToViewHolder(int position, ViewHolder viewHolder) {

			final GetMessageListResponseDto.MessagelistDto item = getItem(position);


			// The icon view is hidden when there is no picture, so the row collapses instead of
			// showing an empty image.
			if(StringKit.isNotEmpty(item.getPicture())) {
				viewHolder.imgIcon.setVisibility(View.VISIBLE);
				UniversalImageLoaderKit.showImage(viewHolder.imgIcon, item.getPicture());
			}else{
				viewHolder.imgIcon.setVisibility(View.GONE);
			}

			viewHolder.txtTitle.setText(item.getTitle());

			String content =item.getContent();

			// Content must be non-null here; literal backslash-n pairs become line breaks.
			viewHolder.txtDescription.setText(content.replace("\\n", "\n"));

			viewHolder.txtMessageTime.setText(Util.formatTime(item.getCreatetime(), null));

			// The detail row shows whenever a link title exists, and it is clickable only when a
			// link target is present too; both getters must return non-null.
			if(item.getLinktitle().length()>0){
				viewHolder.txtUrl.setText( item.getLinktitle());

				if(item.getLinkurl().length()>0){
					viewHolder.vShowDetail.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							// The publisher is matched against the user id here. A match opens
							// the detail screen with mode 2, otherwise mode 1, and both pass the
							// item status.
							if (StringKit.equals(item.getPublisherid(), LoginUser.i().getUserId())) {
								EventDetailActivity.openActivity(MyMessageSpecificActivity.this, item.getLinkurl(), EventDetailActivity.SCREEN_TYPE_EVENT_PUBLISH, item.getStatus());
							} else {
								EventDetailActivity.openActivity(MyMessageSpecificActivity.this, item.getLinkurl(), EventDetailActivity.SCREEN_TYPE_EVENT_DETAIL, item.getStatus());
							}
						}
					});
				} else {
					// Drops any click handler left on a reused row view by an earlier item.
					viewHolder.vShowDetail.setOnClickListener(null);
				}
				viewHolder.vShowDetail.setVisibility(View.VISIBLE);
			}else{
				viewHolder.vShowDetail.setVisibility(View.GONE);
			}

		}

		/**
		 * Holds the row's child views, looked up by id once per row view.
		 */
		protected class ViewHolder {
			private RelativeLayout vMessageTime;
			private RelativeLayout vShowDetail;
			private TextView txtMessageTime;
			private ImageView imgIcon;
			private TextView txtTitle;
			private TextView txtDescription;
			private TextView txtUrl;

			public ViewHolder(View view) {
				vMessageTime = (RelativeLayout) view.findViewById(R.id.vMessageTime);
				vShowDetail = (RelativeLayout) view.findViewById(R.id.vShowDetail);
				txtMessageTime = (TextView) view.findViewById(R.id.txtMessageTime);
				imgIcon = (ImageView) view.findViewById(R.id.imgIcon);
				txtTitle = (TextView) view.findViewById(R.id.txtTitle);
				txtDescription = (TextView) view.findViewById(R.id.txtDescription);
				txtUrl = (TextView) view.findViewById(R.id.txtUrl);
			}
		}
	}

}
