/*
 * Keeps app-wide state for one running instance: it registers the framework initializers, sets up
 * the BelveToApi connection, tracks the foreground activity and reacts to screen, network and
 * server push events. beforeCreateEvent queues the initializers. doCreateEvent publishes the
 * singleton and loads the saved city. initApplication configures the social keys and the
 * connection, and attaches the notify listener only once setup succeeds. Losing the network or
 * turning the screen off logs out and resets messageShowed, while a restored network logs in again
 * and refreshes the current activity. Pushed messages are parsed, filtered by login state and, for
 * two types, by a per-user last message id, then stored through SystemMessageDao and announced by
 * sound and the activity's new-message circle.
 */
package belveto.event;

import BelveTo.Bean.BelveToNetOption;
import BelveTo.Common.BelveToApi;

import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.support.multidex.MultiDex;
import android.util.Log;
import android.widget.Toast;

import com.activeandroid.Model;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.socialize.PlatformConfig;
import com.syrarel.acommon.activeandroid.ActiveAndroidApplicationInitializer;
import com.syrarel.acommon.app.ApplicationKit;
import com.syrarel.acommon.app.WaApplication;
import com.syrarel.acommon.disklrucache.DiskLruCacheApplicationInitializer;
import com.syrarel.acommon.gson.GsonKit;
import com.syrarel.acommon.gson.SpecificClassExclusionStrategy;
import com.syrarel.acommon.network.NetworkApplicationInitializer;
import com.syrarel.acommon.network.NetworkKit;
import com.syrarel.acommon.network.NetworkManager;
import com.syrarel.acommon.network.NetworkObservable;
import com.syrarel.acommon.universalimageloader.UniversalImageLoaderApplicationInitializer;

import belveto.event.api.ApiKit;
import belveto.event.api.BaseNotifyListener;
import belveto.event.api.responsedto.GetMyMessageResponseDto;
import belveto.event.common.BaseActivity;
import belveto.event.common.CallBackListener;
import belveto.event.common.Const;
import belveto.event.common.Util;
import belveto.event.dao.SystemMessageDao;
import belveto.event.library.kits.CommonKit;
import belveto.event.library.ui.dialog.ConfirmDialog;
import belveto.event.model.SystemMessage;
import belveto.event.sharedpref.LoginUser;
import belveto.event.sharedpref.Setting;
import belveto.event.ui.HomeActivity;

/**
 * Application entry point. It registers the shared initializers, keeps the current activity and
 * handles push notifications from BelveToApi.
 */
public class EventApplication extends WaApplication implements NetworkObservable.NetworkObserver {
	/**
	 * Assigned in doCreateEvent, so i() returns null until then; the listeners below reach shared
	 * state through it.
	 */
	static EventApplication instance;

	public static EventApplication i() {
		return instance;
	}

	/**
	 * Set by SetCurrentActivity and may be null; the UI calls below check it before using it.
	 */
	private BaseActivity currentActivity = null;

	protected final String TAG = getClass().getSimpleName();
	private ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * Gates push handling: notifications other than codes -1 and -2 are dropped while this is
	 * false. Code -2 clears it.
	 */
	private boolean logined = false;
	private boolean firstLogin = true;
	private boolean executable = false;
	/**
	 * Reset to false on every logout path here: network loss, screen off, and push codes -1 and
	 * -2.
	 */
	private boolean messageShowed = false;
	/**
	 * Starts at 1 until doCreateEvent reads the saved "cityid" setting, which also falls back to
	 * 1.
	 */
	private int cityId = 1;

	public boolean isMessageShowed() {
		return messageShowed;
	}

	public void setMessageShowed(boolean messageShowed) {
		this.messageShowed = messageShowed;
	}

	public boolean isFirstLogin() {
		return firstLogin;
	}

	public void setFirstLogin(boolean firstLogin) {
		this.firstLogin = firstLogin;
	}

	public boolean isExecutable() {
		return executable;
	}

	public void setExecutable(boolean executable) {
		this.executable = executable;
	}

	/**
	 * Does nothing when no activity is registered; it is called after each stored push message.
	 */
	public void updateCurrentNewMessageCircle() {
		if (currentActivity != null) {
			currentActivity.updateNewMessageCircle();
		}
	}

	private ContentResolver mContentResolver;

	/**
	 * Registers, in this order, ActiveAndroid, network monitoring, the disk cache and the image
	 * loader. The image loader gets header_hui as the default avatar and editor_img_icon as the
	 * failure image. Gson is then set up with the default date-time format and an exclusion
	 * strategy built with Model.class.
	 */
	@Override
	protected void beforeCreateEvent() {
		super.beforeCreateEvent();
		// 添加注册ActiveAndroid
		registerApplicationInitializer(new ActiveAndroidApplicationInitializer());
		// 添加注册网络状态监控
		registerApplicationInitializer(new NetworkApplicationInitializer());
		// 添加注册通用缓存机制
		registerApplicationInitializer(new DiskLruCacheApplicationInitializer());
		// 添加注册UniversalImageLoader
		registerApplicationInitializer(new UniversalImageLoaderApplicationInitializer(R.drawable.header_hui, R.drawable.editor_img_icon));
		//注册Gson
		GsonKit.init(Const.DEFAULT_DATE_TIME_FORMAT,new SpecificClassExclusionStrategy(null,Model.class));
	}

	@Override
	public void doCreateEvent() {
		// Assigned before super.doCreateEvent so that code running inside it can already reach
		// i().
		instance = this;
		super.doCreateEvent();
		cityId = Setting.i().getInt("cityid", 1);

		// Only screen on and screen off broadcasts reach globalReceiver.
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction(Intent.ACTION_SCREEN_ON);
		myIntentFilter.addAction(Intent.ACTION_SCREEN_OFF);
		// 注册广播
		registerReceiver(globalReceiver, myIntentFilter);
	}

	// 用来监听锁屏事件的BroadcastReceiver
	protected BroadcastReceiver globalReceiver = new BroadcastReceiver() {

		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			switch (action) {
			case Intent.ACTION_SCREEN_ON: // 开屏
				onScreenOn();
				break;
			case Intent.ACTION_SCREEN_OFF: // 锁屏
				onScreenOff();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Returns false when an initializer fails, or after showing a toast and exiting when
	 * BelveToApi.Setup returns non-zero.
	 * The network observer is registered before Setup, the notify listener only after a successful
	 * setup.
	 */
	public boolean initApplication() {
		if (!super.initApplication()) {
			return false;
		}

		// WeChat and QQ Zone keys come from string resources and are set only after the base
		// initializers succeed.
		PlatformConfig.setWeixin(getString(R.string.umeng_weixin_appid), getString(R.string.umeng_weixin_appsecret));
		PlatformConfig.setQQZone(getString(R.string.umeng_qq_zone_appid), getString(R.string.umeng_qq_zone_appkey));

		// 初始化聯網部件
		BelveToNetOption netOption = new BelveToNetOption();
		netOption.setServerName("BelveToMainServer");

		// The server address is taken from the belveto.server.ip system property when it is set,
		// otherwise from the built-in fallback.
		netOption.setServerIp(System.getProperty("belveto.server.ip", "203.0.113.10")); // 公网地址，可由 belveto.server.ip 指向本机

		// Ports are narrowed to short; all four values are below 32767, so the casts leave them
		// unchanged.
		netOption.setServerTcpPort((short) 9191);
		netOption.setServerUdpPort((short) 9192);
		netOption.setTcpPort((short) 9898);
		netOption.setUdpPort((short) 9899);
		// 注册网络改变事件
		NetworkManager.i().registerNetworkObserver(this);
		// Any non-zero result counts as failure. The user sees a short toast, and Exit finishes
		// every activity and the application.
		if (BelveToApi.Setup(this, netOption) != 0) {
			Toast.makeText(this, "与服务器连接失败。请检查网络设置。", Toast.LENGTH_SHORT).show();
			Exit();
			return false;
		} else {
			BelveToApi.RegisterNofifyListener(EventNotifyListener);
		}
		return true;
	}

	@Override
	protected void doTerminateEvent() {
		// Base teardown runs first, then this observer and the push listener are unregistered.
		super.doTerminateEvent();
		// 取消注册网络改变事件
		NetworkManager.i().unregisterNetworkObserver(this);
		// 取消注册通知事件
		BelveToApi.UnRegisterNofifyListener();
	}

	@Override
	public void onNetworkStatusChange(boolean isNetWorkActive) {
		// When the network returns, the client logs in again. The callback ignores its data and
		// reloads the current activity only if BelveToApi reports a live connection and an
		// activity is registered.
		if (isNetWorkActive) {
			Log.d(TAG, "该开始同步数据了。");
			ApiKit.login(currentActivity, new CallBackListener() {
				@Override
				public void doCallback(Object data) {
					// 如果不是断网的。直接刷新数据。
					if (!BelveToApi.IsDisconnected() && EventApplication.i().currentActivity != null) {
						EventApplication.i().currentActivity.RefreshData();
					}
				}
			});
		} else {
			Log.d(TAG, "网络关了？");
			BelveToApi.LogOut();
			EventApplication.i().setMessageShowed(false);
		}
	}

	/**
	 * 屏幕锁屏处理事件
	 */
	protected void onScreenOff() {
		BelveToApi.LogOut();
		EventApplication.i().setMessageShowed(false);
		Log.d(TAG, "锁屏退出。");
	}

	/**
	 * 屏幕开启处理事件
	 */
	protected void onScreenOn() {
		Log.d(TAG, "锁屏打开。");
	}

	/**
	 * 启动另外一个应用
	 * 
	 * @param ctx
	 * @param pkName
	 */
	protected void startApplication(Context ctx, String pkName) {
		// FLAG_ACTIVITY_NEW_TASK is added because ctx may be a non-activity context such as this
		// Application.
		PackageManager packageManager = ctx.getPackageManager();
		Intent intent = packageManager.getLaunchIntentForPackage(pkName);
		// 应用未安装时没有启动Intent
		if (intent == null) {
			return;
		}
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		ctx.startActivity(intent);
	}

	public void SetCurrentActivity(BaseActivity currentActivity) {
		this.currentActivity = currentActivity;
	}

	public BaseActivity GetCurrentActivity() {
		return currentActivity;
	}

	/**
	 * Runs onTerminate on the singleton first, then finishes all activities and the application.
	 */
	public void Exit() {
		EventApplication.i().onTerminate();
		ApplicationKit.finishAllActivities();
		ApplicationKit.finishApplication();
	}

	/**
	 * Registered only after a successful Setup. Codes -1 and -2 are control signals; any other
	 * code carries a message JSON that is handled only while logged in.
	 */
	protected BaseNotifyListener EventNotifyListener = new BaseNotifyListener() {
		@Override
		public void doNotification(int notifyCode, String json) {
			switch (notifyCode) {
			case -1:
				EventApplication.i().setMessageShowed(false);
				/** 网络故障 :自动连接 **/
				if (NetworkKit.isGPRSOrWIFIConnected(EventApplication.i().GetCurrentActivity())) {
					ApiKit.login(currentActivity, null);
				}
				break;
			case -2:
				/** 在其它地方登录:用户登出 **/
				LoginUser.i().clear();
				EventApplication.i().setLogined(false);
				EventApplication.i().setMessageShowed(false);
				ApiKit.login(currentActivity, new CallBackListener() {
					@Override
					public void doCallback(Object data) {
						if (currentActivity != null) {
							currentActivity.RedirectToActivity(HomeActivity.class);
						}
					}
				});
				// The alert is shown at once and does not wait for the login callback.
				if (currentActivity != null) {
					ConfirmDialog.showAlert(EventApplication.i().GetCurrentActivity(), "用户在其它地方登录");
				}
				break;
			default:
				// Pushes that arrive while logged out are dropped before the JSON is parsed.
				if (!EventApplication.i().IsLogined()) break;
				GetMyMessageResponseDto.SystemmessagelistDto systemMessageDto = GsonKit.fromJson(json, GetMyMessageResponseDto.SystemmessagelistDto.class);

				// 判断是否是新消息，针对系统消息和个人消息
				String maxMessageId = Setting.i().getLastMessageId(LoginUser.i().getUserId());
				// 系统消息和个人消息需要处理最大ID
				if (systemMessageDto.getType() == Const.MessageType.Recommend || systemMessageDto.getType() == Const.MessageType.Notification) {
					// A result below zero stores the incoming id as the new maximum and lets
					// processing continue. Zero or above breaks out of the outer switch, so the
					// message is neither stored nor announced.
					if (Util.compareMessageid(maxMessageId, systemMessageDto.getMessageid()) < 0) {
						Setting.i().setLastMessageId(LoginUser.i().getUserId(), systemMessageDto.getMessageid());
					} else {
						break;
					}
				}

				// EventComment, EventUpdate and EventOffline skip the id check above; unknown
				// types are parsed and then dropped.
				switch (systemMessageDto.getType()) {
				// 系统消息(1)或者个人消息(2)
				case Const.MessageType.Recommend: {

					// Each message is a new row; the owner is passed to save with the row instead
					// of being set on it.
					SystemMessage systemMessage = new SystemMessage();
					systemMessage.setContent(systemMessageDto.getInfo());
					systemMessage.setEventId(systemMessageDto.getEventid());
					systemMessage.setCityId(systemMessageDto.getCityid());
					systemMessage.setCreateTime(CommonKit.parseDate(systemMessageDto.getCreatetime()));
					systemMessage.setMessageAvatar(systemMessageDto.getPic());
					systemMessage.setMessageId(systemMessageDto.getMessageid());
					systemMessage.setMessageType(systemMessageDto.getType());
					systemMessage.setPublisherId(systemMessageDto.getPublisherid());
					systemMessage.setTitle(systemMessageDto.getTitle());
					systemMessage.setUnreadCount(systemMessageDto.getCounter());

					SystemMessageDao.i().save(LoginUser.i().getUserId(), systemMessage);

					//提示响铃
					ApiKit.notifyAudioPlay(EventApplication.this);

					//更新顶部状态栏
					EventApplication.i().updateCurrentNewMessageCircle();
				}
					break;
				case Const.MessageType.Notification: {
					SystemMessage systemMessage = new SystemMessage();
					systemMessage.setContent(systemMessageDto.getInfo());
					systemMessage.setCityId(systemMessageDto.getCityid());
					systemMessage.setEventId(systemMessageDto.getEventid());
					systemMessage.setCreateTime(CommonKit.parseDate(systemMessageDto.getCreatetime()));
					systemMessage.setMessageAvatar(systemMessageDto.getPic());
					systemMessage.setMessageId(systemMessageDto.getMessageid());
					systemMessage.setMessageType(systemMessageDto.getType());
					systemMessage.setPublisherId(systemMessageDto.getPublisherid());
					systemMessage.setTitle(systemMessageDto.getTitle());
					systemMessage.setUnreadCount(systemMessageDto.getCounter());

					SystemMessageDao.i().save(LoginUser.i().getUserId(), systemMessage);

					//提示响铃
					ApiKit.notifyAudioPlay(EventApplication.this);

					//更新顶部状态栏
					EventApplication.i().updateCurrentNewMessageCircle();

				}
					break;
				// Keeps one row per user and event. The lookup by user, type and event id decides
				// whether a new row is inserted or the existing one is updated in place.
				case Const.MessageType.EventComment: {
					//活动聊天消息

					SystemMessage systemMessage = SystemMessageDao.i().getOneWhere("user_id = ? and message_type = ? and event_id = ?", LoginUser.i().getUserId(),
							Const.MessageType.EventComment, systemMessageDto.getEventid());
					//不存在则直接存储
					if (systemMessage == null) {
						systemMessage = new SystemMessage();
						systemMessage.setContent(systemMessageDto.getInfo());
						systemMessage.setEventId(systemMessageDto.getEventid());
						systemMessage.setCityId(systemMessageDto.getCityid());
						systemMessage.setCreateTime(CommonKit.parseDate(systemMessageDto.getCreatetime()));
						systemMessage.setMessageAvatar(systemMessageDto.getPic());
						systemMessage.setMessageId(systemMessageDto.getMessageid());
						systemMessage.setMessageType(systemMessageDto.getType());
						systemMessage.setPublisherId(systemMessageDto.getPublisherid());
						systemMessage.setTitle(systemMessageDto.getTitle());
						systemMessage.setUnreadCount(systemMessageDto.getCounter());
						// The user id is set on the row here because insertOrUpdate, unlike save,
						// takes no user argument.
						systemMessage.setUserId(LoginUser.i().getUserId());

						SystemMessageDao.i().insertOrUpdate(systemMessage);
					} else {
						//存在则更新
						systemMessage.setCreateTime(CommonKit.parseDate(systemMessageDto.getCreatetime()));
						systemMessage.setMessageAvatar(systemMessageDto.getPic());
						systemMessage.setMessageType(systemMessageDto.getType());
						systemMessage.setPublisherId(systemMessageDto.getPublisherid());
						systemMessage.setMessageId(systemMessageDto.getMessageid());
						systemMessage.setTitle(systemMessageDto.getTitle());
						systemMessage.setContent(systemMessageDto.getInfo());
						// Unread counts accumulate: a stored 3 plus an incoming counter of 2 gives
						// 5. City id and event id keep their stored values.
						systemMessage.setUnreadCount(systemMessage.getUnreadCount() + systemMessageDto.getCounter());

						SystemMessageDao.i().insertOrUpdate(systemMessage);
					}

					//提示响铃，更新顶部状态栏
					ApiKit.notifyAudioPlay(EventApplication.this);
					EventApplication.i().updateCurrentNewMessageCircle();
				}

					break;
				// Fills the same fields as the Recommend case, but is saved without the message id
				// check.
				case Const.MessageType.EventUpdate: {
					SystemMessage systemMessage = new SystemMessage();
					systemMessage.setContent(systemMessageDto.getInfo());
					systemMessage.setEventId(systemMessageDto.getEventid());
					systemMessage.setCityId(systemMessageDto.getCityid());
					systemMessage.setCreateTime(CommonKit.parseDate(systemMessageDto.getCreatetime()));
					systemMessage.setMessageAvatar(systemMessageDto.getPic());
					systemMessage.setMessageId(systemMessageDto.getMessageid());
					systemMessage.setMessageType(systemMessageDto.getType());
					systemMessage.setPublisherId(systemMessageDto.getPublisherid());
					systemMessage.setTitle(systemMessageDto.getTitle());
					systemMessage.setUnreadCount(systemMessageDto.getCounter());

					SystemMessageDao.i().save(LoginUser.i().getUserId(), systemMessage);

					//提示响铃
					ApiKit.notifyAudioPlay(EventApplication.this);

					//更新顶部状态栏
					EventApplication.i().updateCurrentNewMessageCircle();

				}
					break;
				// Stored and announced like EventUpdate.
				case Const.MessageType.EventOffline: {

					SystemMessage systemMessage = new SystemMessage();
					systemMessage.setContent(systemMessageDto.getInfo());
					systemMessage.setEventId(systemMessageDto.getEventid());
					systemMessage.setCityId(systemMessageDto.getCityid());
					systemMessage.setCreateTime(CommonKit.parseDate(systemMessageDto.getCreatetime()));
					systemMessage.setMessageAvatar(systemMessageDto.getPic());
					systemMessage.setMessageId(systemMessageDto.getMessageid());
					systemMessage.setMessageType(systemMessageDto.getType());
					systemMessage.setPublisherId(systemMessageDto.getPublisherid());
					systemMessage.setTitle(systemMessageDto.getTitle());
					systemMessage.setUnreadCount(systemMessageDto.getCounter());

					SystemMessageDao.i().save(LoginUser.i().getUserId(), systemMessage);
					//提示响铃
					ApiKit.notifyAudioPlay(EventApplication.this);

					//更新顶部状态栏
					EventApplication.i().updateCurrentNewMessageCircle();
				}
					break;
				default:
					break;
				}
				break;
			}
		}
	};

	public boolean IsLogined() {
		return logined;
	}

	public void setLogined(boolean logined) {
		this.logined = logined;
	}

	public int getCityId() {
		return cityId;
	}

	/**
	 * Persists to the same "cityid" key that doCreateEvent reads, so the choice survives restarts.
	 */
	public void setCityId(int cityId) {
		this.cityId = cityId;
		Setting.i().setValue("cityid", this.cityId);
	}

	/**
	 * Returns SAVE only when mobile data is the connection; any other state, including no
	 * connection, gives NOT_SAVE.
	 */
	public int getTrafficFlag() {
		if (NetworkKit.isGPRSConnected(this)) {
			return Const.TrafficFlag.SAVE; // GPRS
		} else {
			return Const.TrafficFlag.NOT_SAVE; // WIFI
		}
	}

	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		// MultiDex.install runs here, before onCreate, so classes in secondary dex files are
		// loadable before any initializer touches them.
		MultiDex.install(this);
	}
}
