/*
 * Wraps the BelveToApi request calls and the UI reactions around them for the event app. Each
 * request builds a DTO and hands it to doActionAsync, doActionWithoutLoginAsync or doLogin. These
 * store the DTO (and, for actions, a sync key) on the listener before sending the DTO's bytes. The
 * listener callbacks parse the JSON reply with GsonKit and write the results into LoginUser,
 * Setting, EventApplication flags and the DAO tables. Other helpers load images through
 * ImageLoader, drive the footer and mode of pull-to-refresh lists, check the server version,
 * download the APK under one shared progress dialog and play a notification cue. Login and the
 * version check set application-wide flags (logged in, first login, executable) that the message
 * and alarm requests read before sending anything.
 */
package belveto.event.api;

import BelveTo.Common.BelveToApi;

import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Vibrator;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.syrarel.acommon.core.kits.CollectionKit;
import com.syrarel.acommon.core.kits.DeviceKit;
import com.syrarel.acommon.core.kits.StringKit;
import com.syrarel.acommon.disklrucache.FileCacheManager;
import com.syrarel.acommon.gson.GsonKit;
import com.syrarel.acommon.message.MessageKit;
import com.syrarel.acommon.network.NetworkKit;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import belveto.event.EventApplication;
import belveto.event.R;
import belveto.event.api.requestdto.GetAlarmEventListRequestDto;
import belveto.event.api.requestdto.GetMyMessageRequestDto;
import belveto.event.api.requestdto.GetVersionRequestDto;
import belveto.event.api.requestdto.LoginRequestDto;
import belveto.event.api.responsedto.GetAlarmEventListResponseDto;
import belveto.event.api.responsedto.GetMyMessageResponseDto;
import belveto.event.api.responsedto.GetVersionResponseDto;
import belveto.event.api.responsedto.LoginResponseDto;
import belveto.event.common.BaseActivity;
import belveto.event.common.CallBackListener;
import belveto.event.common.Const;
import belveto.event.common.DownloadFilesTask;
import belveto.event.common.Util;
import belveto.event.common.ui.LoadingProgressDialog;
import belveto.event.dao.EventAlarmDao;
import belveto.event.dao.SystemMessageDao;
import belveto.event.library.kits.CommonKit;
import belveto.event.library.ui.dialog.ConfirmDialog;
import belveto.event.model.EventAlarm;
import belveto.event.model.SystemMessage;
import belveto.event.sharedpref.LoginUser;
import belveto.event.sharedpref.Setting;
import belveto.event.ui.EventAlarmReceiver;

/**
 * All members are static; the only state the class keeps between calls is the shared progress
 * dialog mProgressBar.
 */
public class ApiKit {
	/**
	 * Timeout handed to every BelveToApi call in this class, in whatever unit BelveToApi expects.
	 */
	public static final int DEFAULT_TIME_OUT = 30;

	/**
	 * Primes the listener with the request DTO and the sync key for this action code, then sends
	 * the DTO's bytes with DEFAULT_TIME_OUT. doActionWithoutLoginAsync differs only in calling the
	 * BelveToApi variant without login, which GetVersion uses.
	 */
	public static void doActionAsync(int actionCode , RequestDto requestDto , BaseActionListener actionListener){
		actionListener.setRequestDto(requestDto);

		// Both setters run before the request goes out, so the listener already holds them when
		// BelveToApi calls it back.
		actionListener.setSyncKey(actionListener.getSyncKey(actionCode));
		BelveToApi.DoActionAsyn(actionCode, requestDto.toBytes(), actionListener, DEFAULT_TIME_OUT);
	}

	public static void doActionWithoutLoginAsync(int actionCode , RequestDto requestDto , BaseActionListener actionListener){
		actionListener.setRequestDto(requestDto);

		actionListener.setSyncKey(actionListener.getSyncKey(actionCode));
		BelveToApi.DoActionWithouLoginAsyn(actionCode, requestDto.toBytes(), actionListener, DEFAULT_TIME_OUT);
	}

	/**
	 * Only the DTO is stored on the listener here; unlike the two action paths, no sync key is
	 * set.
	 */
	public static void doLogin(LoginRequestDto requestDto , BaseLoginListener loginListener){

		loginListener.setRequestDto(requestDto);

		BelveToApi.Login(requestDto.toBytes(), loginListener, DEFAULT_TIME_OUT);
	}

	public static void processError(int result) {
		// Shorthand that always asks for the toast.
		processError(result, true);
	}

	/**
	 * With no mobile-data or Wi-Fi connection, one toast is shown whatever result and showToast
	 * are. Otherwise a debug line is logged for codes -1 to -15, and any other value goes to
	 * default. After that the toast is shown if showToast is set.
	 */
	public static void processError(int result, boolean showToast) {
		if (!NetworkKit.isGPRSOrWIFIConnected(EventApplication.i())) {
			Toast.makeText(EventApplication.i(), "\u7f51\u7edc\u72b6\u51b5\u4e0d\u4f73\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5", Toast.LENGTH_SHORT).show();

		} else {
			switch (result) {

				case -1: {
					Log.d("Action\u9519\u8bef", "\u5904\u7406\u5931\u8d25\u3002[\u539f\u56e0]\u53d1\u73b0\u672a\u77e5\u9519\u8bef\uff0c\u8bf7\u8054\u7cfb\u5ba2\u670d\u3002");
					break;
				}
				case -2: {
					Log.d("Action\u9519\u8bef", "\u670d\u52a1\u5668\u5904\u7406\u5f02\u5e38\u3002\u8bf7\u8054\u7cfb\u5ba2\u670d\u3002");
					break;
				}
				case -3: {
					Log.d("Action\u9519\u8bef", "\u670d\u52a1\u5668\u4e0d\u80fd\u5904\u7406\u8be5\u8bf7\u6c42\u3002\u8bf7\u8054\u7cfb\u5ba2\u670d\u3002");
					break;
				}
				case -4: {
					Log.d("Action\u9519\u8bef", "\u5904\u7406\u5931\u8d25\u3002[\u539f\u56e0]\u53c2\u6570\u9519\u8bef\u3002");
					break;
				}
				case -5: {
					Log.d("Action\u9519\u8bef", "\u5904\u7406\u5931\u8d25\u3002[\u539f\u56e0]\u5185\u5b58\u4e0d\u8db3\u3002");
					break;
				}

				case -6: {
					Log.d("Action\u9519\u8bef", "\u5904\u7406\u5931\u8d25\u3002[\u539f\u56e0]\u5185\u5b58\u4e0d\u8db3\u3002");
					break;
				}

				case -7: {
					Log.d("Action\u9519\u8bef", "\u5904\u7406\u5931\u8d25\u3002[\u539f\u56e0]\u8d85\u65f6\u3002");
					break;
				}

				case -8: {
					Log.d("Action\u9519\u8bef", "\u5904\u7406\u5931\u8d25\u3002[\u539f\u56e0]\u672a\u767b\u9646\u3002");
					break;
				}

				case -9: {
					Log.d("Action\u9519\u8bef", "\u5904\u7406\u5931\u8d25\u3002[\u539f\u56e0]\u6ca1\u6709\u5efa\u7acb\u8fde\u63a5\u3002");
					if (showToast) {
						Toast.makeText(EventApplication.i(), "\u7f51\u7edc\u72b6\u51b5\u4e0d\u4f73\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5", Toast.LENGTH_SHORT).show();
					}
					// Returning here skips the shared toast below, which would otherwise appear a
					// second time for this code.
					return;
				}

				case -10: {
					Log.d("Action\u9519\u8bef", "\u5904\u7406\u5931\u8d25\u3002[\u539f\u56e0]\u8d85\u4e0a\u9650\u3002");
					break;
				}

				case -11: {
					Log.d("Action\u9519\u8bef", "\u5904\u7406\u5931\u8d25\u3002[\u539f\u56e0]\u5bf9\u8c61\u4e0d\u5b58\u5728\u3002");
					break;
				}

				case -12: {
					Log.d("Action\u9519\u8bef", "\u5904\u7406\u5931\u8d25\u3002[\u539f\u56e0]\u5bf9\u8c61\u5df2\u7ecf\u5b58\u5728\u3002");
					break;
				}

				case -13: {
					Log.d("Action\u9519\u8bef", "\u5904\u7406\u5931\u8d25\u3002[\u539f\u56e0]\u62d2\u7edd\u8bbf\u95ee\u3002");
					break;
				}

				case -14: {
					Log.d("Action\u9519\u8bef", "\u5904\u7406\u5931\u8d25\u3002[\u539f\u56e0]\u672a\u521d\u59cb\u5316\u3002");
					break;
				}

				case -15: {
					Log.d("Action\u9519\u8bef", "\u5904\u7406\u5931\u8d25\u3002[\u539f\u56e0]\u4e0d\u652f\u6301\u3002");
					break;
				}
				default: {
					Log.d("Action\u9519\u8bef", "\u5904\u7406\u5931\u8d25\u3002[\u539f\u56e0]\u672a\u77e5\u3002\u8bf7\u8054\u7cfb\u5ba2\u670d\u3002");
					break;
				}
			}
			// Reached by every code except -9, including unknown codes handled by default.
			if (showToast) {
				Toast.makeText(EventApplication.i(), "\u7f51\u7edc\u72b6\u51b5\u4e0d\u4f73\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5", Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * @param fromActivity 调用者界面, 登陆成功且无用户信息时更新其新消息提示圈
	 * @param callBackListener 回调监听器
	 */
	public static void login(final BaseActivity fromActivity, final CallBackListener callBackListener) {
		// 获取之前登陆成功后存储的token, 若为空, 则采用guest登陆
		String token = LoginUser.i().getToken();

		LoginRequestDto requestDto = new LoginRequestDto();
		if (StringKit.isNotEmpty(token)) {
			// Login Type ( 0=GUEST登陆 2=TOKEN登陆 )
			requestDto.setType(Const.LoginType.ByUserToken);
			requestDto.setToken(LoginUser.i().getToken());
		} else {
			requestDto.setType(Const.LoginType.Guest);
		}

		// The device id is sent in both guest and token mode.
		requestDto.setEquipment(DeviceKit.getDeviceId(EventApplication.i()));

		ApiKit.doLogin(requestDto, new BaseLoginListener() {
			@Override
			public void doLoginComplete(String userId, String responseText) {
				// On result 0 with user info, this stores the user's id, avatar, name and token
				// and marks the app logged in. On result 0 without user info, it stores only the
				// userId passed to the callback and refreshes the caller's message circle, and the
				// logged-in flag is not set. Any other result is only logged. callBackListener is
				// then called with null in every case, but doLoginError never calls it.
				LoginResponseDto responseDto = GsonKit.fromJson(responseText, LoginResponseDto.class);
				if(responseDto.getResult() == 0) {
					if (responseDto.getUserinfo() != null) {
						LoginUser.i().setUserId(responseDto.getUserinfo().getUserid());
						LoginUser.i().setAvatar(responseDto.getUserinfo().getThumbnail());
						LoginUser.i().setUsername(responseDto.getUserinfo().getUsername());
						responseDto.getUserinfo().getLastequipment();
						// Storing the token makes the next login() call take the ByUserToken
						// branch instead of the guest one.
						LoginUser.i().setToken(responseDto.getUserinfo().getToken());

						// This is the only place here that sets the logged-in flag.
						// loadAlarmEventListFromServer and getMyMessageFromServer send nothing
						// until it is true.
						EventApplication.i().setLogined(true);

						Log.d("login \u6210\u529f:", LoginUser.i().getUserId());
					} else {
						LoginUser.i().setUserId(userId);
						Log.d("login \u6210\u529f:", LoginUser.i().getUserId());
						//登录成功，更新未读消息提示圈
						if (fromActivity != null) {
							fromActivity.updateNewMessageCircle();
						}
					}

					// Both success branches clear the first-login flag; a failed result leaves it
					// as it was.
					EventApplication.i().setFirstLogin(false);
				} else {
					Log.d("login \u5931\u8d25:","\u51c6\u5907\u7528GUEST\u767b\u9646");
				}

				if (callBackListener != null) {
					callBackListener.doCallback(null);
				}
			}

			@Override
			public void doLoginError(int result) {
				super.doLoginError(result);
				// The first-login flag is cleared on error as well, so it does not stay set after
				// a failed attempt.
				EventApplication.i().setFirstLogin(false);
				// The toast is shown only while the shown-message flag is unset, and then the flag
				// is set, so later login errors skip the toast while it stays set.
				if (!EventApplication.i().isMessageShowed()) {
					EventApplication.i().setMessageShowed(true);
					Toast.makeText(EventApplication.i(), "\u7f51\u7edc\u72b6\u51b5\u4e0d\u4f73\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	/**
	 * Avatars bypass both the memory and the disk cache. An empty address shows header_hui
	 * directly through showImage's empty check, without going through the loader, and a failed
	 * load falls back to the same drawable.
	 */
	public static void showAvatar(ImageView imgOfHeadPic , String avatar){
		DisplayImageOptions options = new DisplayImageOptions.Builder()
			.bitmapConfig(Bitmap.Config.RGB_565)
			.cacheInMemory(false)
			.cacheOnDisk(false)
			.resetViewBeforeLoading(false)
			.showImageForEmptyUri(R.drawable.header_hui)
			.showImageOnFail(R.drawable.header_hui)
			.build();

		showImage(imgOfHeadPic ,avatar ,  options );
	}

	public static void showImage(ImageView imageView , String imageAddress ) {
		// The opaque light-gray drawable serves as the placeholder for both an empty address and a
		// failed load, and images loaded this way are cached in memory and on disk.
		Drawable drawable = new ColorDrawable(0xFFE6E6E6);
		DisplayImageOptions options = new DisplayImageOptions.Builder()
			.bitmapConfig(Bitmap.Config.RGB_565)
			.cacheInMemory(true)
			.cacheOnDisk(true)
			.resetViewBeforeLoading(false)
			.showImageForEmptyUri(drawable)
			.showImageOnFail(drawable)
			.build();

		showImage(imageView, imageAddress, options);
	}

	public static void showImage(ImageView imageView , String imageAddress ,  DisplayImageOptions options) {
		// An empty address never reaches ImageLoader. The options' empty-URI image is used if one
		// is set; otherwise the bitmap is cleared and a gray background is set. Both overloads
		// above always set an empty-URI image, so only options passed in directly can reach the
		// gray branch.
		if(StringKit.isEmpty(imageAddress)){
			if (options.shouldShowImageForEmptyUri()) {
				imageView.setImageDrawable(options.getImageForEmptyUri(EventApplication.i().getResources()));
			} else {
				imageView.setImageBitmap(null);
				imageView.setBackgroundDrawable(new ColorDrawable(Color.GRAY));
			}
		}else {
			ImageLoader.getInstance().displayImage(imageAddress, imageView, options);
		}
	}

	public static void downloadFile(String tag ,  BaseDownloadListener downloadListener){
		// 已缓存的文件不再下载
		if(!FileCacheManager.i().containsKey(tag)){
			BelveToApi.DownloadFile(tag,  1024, downloadListener);
		}
	}

	/**
	 * 从服务器加载事件提醒
	 */
	public static void loadAlarmEventListFromServer(final BaseActivity activity) {
		// If the user is not logged in or BelveToApi reports a disconnect, nothing is sent, so
		// onActionEnd does not run and the system alarms are not refreshed either.
		if (EventApplication.i().IsLogined() && !BelveToApi.IsDisconnected()) {
			GetAlarmEventListRequestDto requestDto = new GetAlarmEventListRequestDto();
			requestDto.setUserid(LoginUser.i().getUserId());
			// The request always starts at index 0, so the reply is treated as the full list.
			requestDto.setBeginindex(0);
			requestDto.setTrafficflag(EventApplication.i().getTrafficFlag());
			ApiKit.doActionAsync(ActionCode.GetMyAlarm, requestDto, new BaseActionListener() {
				@Override
				public void doActionComplete(String responseText) {
					GetAlarmEventListResponseDto responseDto = GsonKit.fromJson(responseText, GetAlarmEventListResponseDto.class);
					// On result 0 the user's stored alarms are replaced: all rows are deleted
					// first and each returned alarm is then saved, so an empty list clears them.
					// Any other result leaves the stored rows as they were.
					if (responseDto.getResult() == 0) {
						EventAlarmDao.i().deleteAllByUserId(LoginUser.i().getUserId());
						List<EventAlarm> list = responseDto.getAlarmlist();

						if (CollectionKit.isNotEmpty(list)) {
							for (EventAlarm eventAlarm : list) {
								EventAlarmDao.i().save(eventAlarm);
							}
						}
					}
				}

				@Override
				public void onActionEnd(int result, byte[] response, boolean isValidResponse) {
					super.onActionEnd(result, response, isValidResponse);
					// Runs after super's end handling, once the response has been processed, so
					// the system alarms are updated after the table is rewritten.
					EventAlarmReceiver.updateSystemAlarm(activity);
				}
			});
		}
	}

	/**
	 * Codes 0, 1 and 2 count as success, and noMoreData is the subset 1 and 2. For example, result
	 * 2 passes both checks, while result 0 passes only this one.
	 */
	public static boolean isSuccessResponse(int result){
		return (result == 0) // 无错误
			|| (result == 1)
			|| (result == 2); // 无更多数据
	}

	public static boolean noMoreData(int result) {
		return (result == 1)
				|| (result == 2); // 无更多数据
	}

	public static void showMessageForNoMoreData(int result) {
		// Only codes 1 and 2 produce the toast; 0 and the error codes stay silent.
		if (noMoreData(result)) {
			MessageKit.showToast(EventApplication.i().getApplicationContext(), "\u6ca1\u6709\u66f4\u591a\u4e86");
		}
	}

	/**
	 * 当不需要获取数据， 使用这个
     */
	public static void initForNoMoreData(final PullToRefreshListView listView)  {
		// Removes the footer but leaves the list's mode as it is; initMessageForNoMoreData also
		// resets the mode.
		listView.removeNoMoreFootView();
	}

	public static void showMessageForNoMoreData(final int result , final PullToRefreshListView listView) {
		// The work is posted to the main looper, so callers on any thread, such as network
		// callbacks, end up touching the list on the main thread.
		Handler handler = new Handler(Looper.getMainLooper());
		handler.post(new Runnable() {
			@Override
			public void run() {
				View footer = listView.getNoMoreFootView();
				// The footer is inflated and attached only when the list has none, so later calls
				// reuse the same view.
				if (footer == null) {
					LayoutInflater mInflater = (LayoutInflater) EventApplication.i().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					footer = mInflater.inflate(R.layout.no_more_footer_view, null);
					listView.setNoMoreFooterView(footer);
				}

				TextView txtMoreData = (TextView) footer.findViewById(R.id.txtMoreData);
				// Result 0 sets one fixed text and leaves the mode alone. Results 1 or 2 set the
				// other text and narrow the mode: BOTH or PULL_FROM_START becomes PULL_FROM_START,
				// and anything else becomes DISABLED. For example, BOTH with result 2 keeps only
				// pull-from-start. Error codes leave both the text and the mode unchanged.
				if (result == 0) {
					txtMoreData.setText("\u4e0a\u62c9\u52a0\u8f7d\u66f4\u591a");
				} else if (noMoreData(result)) {
					txtMoreData.setText("\u6ca1\u6709\u66f4\u591a\u4e86");
					PullToRefreshBase.Mode mode = listView.getMode();
					if (mode == PullToRefreshBase.Mode.BOTH || mode == PullToRefreshBase.Mode.PULL_FROM_START) {
						listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
					} else {
						listView.setMode(PullToRefreshBase.Mode.DISABLED);
					}
				}
			}
		});

	}

	/**
	 * Uses the same footer and mode-narrowing steps with the caller's text, but runs directly on
	 * the calling thread with no Handler, so it must be called on the main thread.
	 */
	public static void showSpecialMessageForNoMoreData(final PullToRefreshListView listView , String message){
		View footer = listView.getNoMoreFootView();
		if (footer == null) {
			LayoutInflater mInflater = (LayoutInflater) EventApplication.i().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			footer = mInflater.inflate(R.layout.no_more_footer_view, null);
			listView.setNoMoreFooterView(footer);
		}

		TextView txtMoreData = (TextView) footer.findViewById(R.id.txtMoreData);
		txtMoreData.setText(message);
		PullToRefreshBase.Mode mode = listView.getMode();
		if (mode == PullToRefreshBase.Mode.BOTH || mode == PullToRefreshBase.Mode.PULL_FROM_START) {
			listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		} else {
			listView.setMode(PullToRefreshBase.Mode.DISABLED);
		}
	}

	/**
	 * @param defaultMode listView初始模式
     */
	public static void initMessageForNoMoreData(final PullToRefreshListView listView , final PullToRefreshBase.Mode defaultMode)  {
		// Undoes any narrowing by the no-more-data helpers by restoring the caller's starting
		// mode.
		listView.removeNoMoreFootView();
		listView.setMode(defaultMode);
	}

	public static void getMyMessageFromServer(final String userId){
		// Returns silently when the user is not logged in, the connection is down or the version
		// check has blocked the app. In that case the message circle update in onActionEnd is
		// skipped as well.
		if( !EventApplication.i().IsLogined() || BelveToApi.IsDisconnected()  || !EventApplication.i().isExecutable())return;

		GetMyMessageRequestDto requestDto = new GetMyMessageRequestDto();
		requestDto.setUserid(userId);
		requestDto.setCity(EventApplication.i().getCityId());
		// 没有数据时使用当前系统时间转换的数字， 进行请求
		if(StringKit.isEmpty(Setting.i().getLastMessageId(userId))){
			SimpleDateFormat myFmt = new SimpleDateFormat("yyyyMMdd");
			Date now = new Date();
			requestDto.setLastmessageid(myFmt.format(now));
			Setting.i().setLastMessageId(LoginUser.i().getUserId(), myFmt.format(now));
		}else {
			requestDto.setLastmessageid(Setting.i().getLastMessageId(userId));
		}
		doActionAsync(ActionCode.GetMyMessage, requestDto, new BaseActionListener() {
			// These fields are initialised when the listener is built, which happens after the
			// date may have been stored above, so maxMessageIdBefore equals the id just sent.
			String maxMessageIdBefore = Setting.i().getLastMessageId(userId);
			String maxMessageId = maxMessageIdBefore;

			@Override
			public void doActionComplete(String responseText) {
				GetMyMessageResponseDto responseDto = GsonKit.fromJson(responseText, GetMyMessageResponseDto.class);

				// Codes 1 and 2 also count as success, so the messages on a last page are still
				// processed.
				if (isSuccessResponse(responseDto.getResult())) {
					List<GetMyMessageResponseDto.SystemmessagelistDto> systemmessagelist = responseDto.getSystemmessagelist();
					if (!CollectionKit.isEmpty(systemmessagelist)) {
						boolean hasNewMessage = false;
						// 有数据的时候继续执行
						for (GetMyMessageResponseDto.SystemmessagelistDto systemMessageDto : systemmessagelist) {
							// 判断插入还是累加
							SystemMessage systemMessage = null;
							// Comment messages are merged per user and event: an existing row's
							// unread count grows by the counter, so a stored 3 plus a counter of 2
							// becomes 5. Without an existing row, a new message starts at the
							// counter.
							if (systemMessageDto.getType() == Const.MessageType.EventComment) {
								systemMessage = SystemMessageDao.i().getOneWhere(
										"user_id = ? and message_type = ? and event_id = ?",
										LoginUser.i().getUserId(),
										Const.MessageType.EventComment,
										systemMessageDto.getEventid()
								);
								if (systemMessage != null) {
									systemMessage.setUnreadCount(systemMessage.getUnreadCount() + systemMessageDto.getCounter());
								}
							}

							if(systemMessage == null){
								// 划转成model
								systemMessage = new SystemMessage();
								systemMessage.setUnreadCount(systemMessageDto.getCounter());
							}

							// The remaining fields are overwritten from the DTO for both new and
							// merged rows, so a merged comment row shows the latest content.
							systemMessage.setUserId(LoginUser.i().getUserId());
							systemMessage.setContent(systemMessageDto.getInfo());
							systemMessage.setEventId(systemMessageDto.getEventid());
							systemMessage.setCityId(systemMessageDto.getCityid());
							systemMessage.setCreateTime(CommonKit.parseDate(systemMessageDto.getCreatetime()));
							systemMessage.setMessageAvatar(systemMessageDto.getPic());
							systemMessage.setMessageId(systemMessageDto.getMessageid());
							systemMessage.setMessageType(systemMessageDto.getType());
							systemMessage.setPublisherId(systemMessageDto.getPublisherid());
							systemMessage.setTitle(systemMessageDto.getTitle());

							// Recommend and Notification messages are saved only when their id
							// compares greater than the id sent, so a message equal to
							// maxMessageIdBefore is not stored twice.
							if(systemMessageDto.getType() == Const.MessageType.Recommend
									||  systemMessageDto.getType() == Const.MessageType.Notification){
								// 只保存比上次最大消息ID更新的消息
								if(Util.compareMessageid(systemMessageDto.getMessageid() , maxMessageIdBefore)>0){
									SystemMessageDao.i().save(userId, systemMessage);
									hasNewMessage = true;
								}

								// The highest id is tracked even for messages that were not saved,
								// and it becomes the starting id of the next request.
								if(Util.compareMessageid(maxMessageId, systemMessageDto.getMessageid()) < 0){
									maxMessageId = systemMessageDto.getMessageid();
								}

							}else {
								// All other types are stored on every response and mark new
								// messages. Comment rows go through insertOrUpdate so that a
								// merged row is updated instead of duplicated.
								if (systemMessageDto.getType() == Const.MessageType.EventComment) {
									SystemMessageDao.i().insertOrUpdate(systemMessage);
								} else {
									SystemMessageDao.i().save(userId, systemMessage);
								}
								hasNewMessage = true;
							}
						}

						// The stored last id is overwritten only with a non-empty value;
						// maxMessageId starts from the stored value and only moves to larger ids.
						if(maxMessageId.length() != 0){
							Setting.i().setLastMessageId(userId , maxMessageId);
						}

						// The sound or vibration plays at most once per response, however many new
						// messages arrived.
						if(hasNewMessage){
							notifyAudioPlay(EventApplication.i());
						}
					}
				}
			}

			@Override
			public void onActionEnd(int result, byte[] response, boolean isValidResponse) {
				// Unlike the alarm and version listeners, this override does not call
				// super.onActionEnd; it only refreshes the new-message circle.
				EventApplication.i().updateCurrentNewMessageCircle();
			}
		});
	}

	/**
	 * 获取服务器version
	 *
	 * @param checkListener
     */
	public static void GetVersion(final BaseActivity context, final CallBackListener checkListener) {

		GetVersionRequestDto requestDto = new GetVersionRequestDto();
		requestDto.setType((short) 1);

		// The version check uses the variant without login, so it can run before login has
		// finished.
		doActionWithoutLoginAsync(ActionCode.GetVersion, requestDto, new BaseActionListener() {
			@Override
			public void doActionComplete(String responseText) {
				GetVersionResponseDto responseDto = GsonKit.fromJson(responseText, GetVersionResponseDto.class);

				if (responseDto.getResult() == 0) {

					// app version
					PackageManager manager = EventApplication.i().getPackageManager();
					try {
						PackageInfo info = manager.getPackageInfo(EventApplication.i().getPackageName(), 0);
						String curVersion = info.versionName;
						//客户端版本   <=   版本控制最小版本
						if (StringKit.isNotEmpty(responseDto.getDrop()) && Util.compareVersion(responseDto.getDrop(), curVersion) >= 0) {
							//必须更新或退出
							ConfirmDialog verUpdateDialog = new ConfirmDialog.Builder(context)
								.setTitle("\u7248\u672c\u5df2\u8fc7\u671f")
								.setMessage(responseDto.getNotice().replace("\\n", "\n"))
								.setRightButton("\u9a6c\u4e0a\u66f4\u65b0", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialogInterface, int i) {
										downloadApk(context, responseDto.getDownloadurl(), responseDto.getMd5());
									}
								})
								.setLeftButton("\u9000\u51fa\u7a0b\u5e8f", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialogInterface, int i) {
										//退出
										EventApplication.i().Exit();
									}
								})
								.setRightButtonDefault()
								.create();

							// Neither the back key nor an outside touch dismisses the dialog, so
							// only its two buttons can close it.
							verUpdateDialog.setCancelable(false);
							verUpdateDialog.setCanceledOnTouchOutside(false);
							verUpdateDialog.show();
							// While this flag is false, getMyMessageFromServer sends nothing.
							EventApplication.i().setExecutable(false);

						} else {
							// The callback runs before the optional update prompt, so the caller
							// carries on whether or not the user accepts the update.
							EventApplication.i().setExecutable(true);
							if (checkListener != null) {
								checkListener.doCallback(null);
							}
							//客户端版本   <=   服务器版本
							if (Util.compareVersion(responseDto.getChange(), curVersion) >= 0) {
								//建议升级
								ConfirmDialog verUpdateDialog = new ConfirmDialog.Builder(context)
									.setTitle("\u7248\u672c\u66f4\u65b0")
									.setMessage(responseDto.getNotice().replace("\\n", "\n"))
									.setRightButton("\u9a6c\u4e0a\u66f4\u65b0", new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialogInterface, int i) {
											//下载新版本
											downloadApk(context, responseDto.getDownloadurl(), responseDto.getMd5());
										}
									})
									.setLeftButton("\u4ee5\u540e\u518d\u8bf4", new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialogInterface, int i) {
										}
									})
									.setRightButtonDefault()
									.create();

								verUpdateDialog.show();
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					// For a non-zero result, the server's own message is shown instead of a
					// dialog.
					MessageKit.showToast(context, responseDto.getMessage());
				}
			}

			@Override
			public void onActionEnd(int result, byte[] response, boolean isValidResponse) {
				// Only delegates to super, so it behaves the same as not overriding the method.
				super.onActionEnd(result, response, isValidResponse);
			}

			@Override
			public void doActionError(int result) {
				super.doActionError(result);
				// Shows the fixed toast through MessageKit after the base error handling.
				MessageKit.showToast(context, "\u7f51\u7edc\u72b6\u51b5\u4e0d\u4f73\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5");
			}

		});
	}

	/**
	 * 下载apk
	 * @param context
	 * @param url 地址
	 * @param md5code md5码
     */
	public static void downloadApk(final BaseActivity context, String url, String md5code) {
		// One dialog is shared statically. It is created again when another activity asks; later
		// calls from the same activity only reset and reshow it.
		if (mProgressBar == null || mProgressBar.getOwnerActivity() != context) {
			mProgressBar = new LoadingProgressDialog(context);
			mProgressBar.setOwnerActivity(context);
		}
		mProgressBar.setTitle("\u7248\u672c\u5347\u7ea7");
		mProgressBar.setMessage("\u6b63\u5728\u4e0b\u8f7d\u6700\u65b0\u7248\u672c\n\u8bf7\u4e0d\u8981\u5173\u95ed\u7a0b\u5e8f...");
		mProgressBar.setCancelable(false);
		mProgressBar.setCanceledOnTouchOutside(false);
		// Resetting the progress to 0 keeps a reused dialog from showing the previous download's
		// progress.
		mProgressBar.setProgress(0);
		mProgressBar.show();

		// The task is given the dialog that was just shown, and it is started only after the
		// dialog is visible.
		new DownloadFilesTask(url, md5code, true, mProgressBar).execute();
	}

	/**
	 * Holds the dialog across calls; downloadApk compares its owner activity with the caller to
	 * decide between reuse and a new dialog.
	 */
	public static LoadingProgressDialog mProgressBar = null;

	/**
	 * 提示音
	 * @param context
	 */
	public static void notifyAudioPlay(Context context) {

		// Every reminder setting except NO_VOICE_AND_NO_VIBRATE produces a cue. Whether the cue is
		// sound or vibration depends only on whether a default notification sound exists. Without
		// one, the device vibrates for 500 milliseconds; otherwise that ringtone plays once.
		if(Setting.i().getReminder() != Const.SettingReminder.NO_VOICE_AND_NO_VIBRATE){
			Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
			if(notification == null){
				Vibrator vib = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
				if(vib != null){
					vib.vibrate(500);
				}
			}else {
				Ringtone r = RingtoneManager.getRingtone(context, notification);
				r.play();
			}
		}
	}
}
