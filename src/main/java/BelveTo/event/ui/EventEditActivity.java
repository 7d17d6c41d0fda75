/*
 * Runs the screen for creating or editing an event: it fills a form from a local draft row or from
 * the server, lets the user set category, limits, location, times and a thumbnail through child
 * screens and dialogs, and edits the detail text with a rich-text editor driven by RTManager. The
 * selected* fields, mEventId and mEventThumbnailPath hold the form state that preview, local draft
 * save, validation and server submit all read, and that updateEventInfo and doActivityResultEvent
 * write. The activity registers itself with RTManager as the RTToolbar, forwarding calls to the
 * inflated editorToolbar while mirroring bold and font color onto a docked and a floating set of
 * buttons. initView must run before any load, because loading writes straight into the views it
 * looks up.
 */
package belveto.event.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.Layout;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.onegravity.rteditor.RTEditText;
import com.onegravity.rteditor.RTManager;
import com.onegravity.rteditor.RTToolbar;
import com.onegravity.rteditor.RTToolbarListener;
import com.onegravity.rteditor.api.RTApi;
import com.onegravity.rteditor.api.RTMediaFactoryImpl;
import com.onegravity.rteditor.api.RTProxyImpl;
import com.onegravity.rteditor.api.format.RTFormat;
import com.onegravity.rteditor.effects.Effects;
import com.onegravity.rteditor.fonts.RTTypeface;
import com.onegravity.rteditor.toolbar.RTToolbarImageButton;
import com.syrarel.acommon.app.ApplicationKit;
import com.syrarel.acommon.core.kits.DensityKit;
import com.syrarel.acommon.core.kits.ImageKit;
import com.syrarel.acommon.core.kits.MediaKit;
import com.syrarel.acommon.core.kits.StringKit;
import com.syrarel.acommon.gson.GsonKit;
import com.syrarel.acommon.message.MessageKit;
import com.syrarel.acommon.ui.layout.ResizeLinearLayout;

import java.util.Calendar;
import java.util.Date;
import java.util.UUID;

import belveto.event.EventApplication;
import belveto.event.R;
import belveto.event.api.ActionCode;
import belveto.event.api.ApiKit;
import belveto.event.api.BaseActionListener;
import belveto.event.api.requestdto.DeleteEventRequestDto;
import belveto.event.api.requestdto.GetPublishDetailRequestDto;
import belveto.event.api.requestdto.GetPublishInfoRequestDto;
import belveto.event.api.requestdto.SaveEventDraftRequestDto;
import belveto.event.api.responsedto.DeleteEventResponseDto;
import belveto.event.api.responsedto.GetPublishDetailResponseDto;
import belveto.event.api.responsedto.GetPublishInfoResponseDto;
import belveto.event.api.responsedto.SaveEventDraftResponseDto;
import belveto.event.common.BaseActivity;
import belveto.event.common.Const;
import belveto.event.common.TitleBar;
import belveto.event.common.Util;
import belveto.event.dao.EventDraftDao;
import belveto.event.dto.EventDto;
import belveto.event.library.ui.dialog.ConfirmDialog;
import belveto.event.library.ui.dialog.DateTimeDialog;
import belveto.event.library.ui.popupwindow.MenuPopupWindow;
import belveto.event.library.ui.popupwindow.MenuPopupWindowAsDropDown;
import belveto.event.logic.CityLogic;
import belveto.event.logic.EventLogic;
import belveto.event.model.EventDraft;
import belveto.event.sharedpref.LoginUser;
import belveto.event.ui.paramdto.EventEditParamDto;

/**
 * 
 * 活动编辑
 */
public class EventEditActivity extends BaseActivity implements RTToolbar {

	/**
	 * Request code handed to ImageKit.pickImage for the thumbnail; the result reaches
	 * doActivityResultEvent and is handled there only after RTManager declines it.
	 */
	public static final int REQUEST_CODE_PICK_THUMBNAIL = 1;

	private TitleBar titleBar;
	private boolean hasChanged = false;
	private RadioButton chxAgree;
	private TextView ServiceAgreement = null;
	/**
	 * Holds either a local file path picked on this screen or the thumbnail value loaded from a
	 * draft or the server; preview, both save paths and validation read it, and validation rejects
	 * the event while it is empty.
	 */
	private String mEventThumbnailPath = null;
	private ResizeLinearLayout vRootLayout;
	ViewGroup editorToolbarContainer = null;
	/**
	 * Placeholder shown in place of the docked toolbar while the floating toolbar is visible, and
	 * hidden again when the docked toolbar returns.
	 */
	View editorToolbarContainerFillSpace = null;

	/**
	 * Taken from mParamDto in doCreateEvent; its event status decides where the form is loaded
	 * from, whether the menu offers delete, the publish prompt text, how delete works and how the
	 * thumbnail is sent.
	 */
	EventEditParamDto mEventEditParamDto;
	/**
	 * Null or empty for a brand-new event until the first local save assigns a random UUID;
	 * afterwards it is the key for the local draft row and the id sent when deleting on the
	 * server.
	 */
	private String mEventId;

	// 活动标题
	private TextView txtEventName = null;

	// 分类信息
	private int mSelectedCategory1 = 0;
	/**
	 * Zero means nothing chosen at that level; validation passes when any of the three is above
	 * zero, and a category result with a missing extra falls back to zero.
	 */
	private int mSelectedCategory2 = 0;
	private int mSelectedCategory3 = 0;

	// 限制信息
	private int selectedFreeFlag = 0;
	private int selectedReserveFlag = 0;
	/**
	 * All three limit values default to zero and are replaced together from the limit screen's
	 * result or from a loaded draft, then rendered into txtEventLimit by EventLogic.makeLimitInfo.
	 */
	private int selectedMemberLimit = 0;

	// 地址信息
	private int selectedOnlineFlag = 0;
	/**
	 * Starts at 1; an online location result sets it to -1 and clears selectedLocationDetail, and
	 * the server submit sends it as a string, so an online event goes out with "-1".
	 */
	private int selectedCity = 1;
	/**
	 * Free-text address; validation requires it only while selectedOnlineFlag is 0.
	 */
	private String selectedLocationDetail = "";

	// 活动缩略图
	private ImageView imgEventThumbnail;

	// 富文本编辑相关
	RTEditText txtEventDetailContent;
	/**
	 * Buttons of the docked toolbar; toolbarBold is toggled by click and also set from setBold so
	 * it follows the bold state of the current selection.
	 */
	RTToolbarImageButton iconToolbarImage, toolbarBold;
	/**
	 * Floating twin of toolbarBold; every change to one bold button is copied onto the other.
	 */
	private RTToolbarImageButton floatToolbarBold;
	ImageView iconToolbarColor;
	private ImageView floatIconToolbarColor;
	/**
	 * The inflated RTToolbar view that every RTToolbar method of this activity forwards to.
	 */
	RTToolbar editorToolbar;
	/**
	 * Hidden at start and made visible only by onSizeChanged while the editor is focused and the
	 * root layout has shrunk.
	 */
	private HorizontalScrollView floatEditorToolbarContainer;
	/**
	 * Facade built in initView over a proxy and a media factory for this activity; RTManager is
	 * constructed on top of it.
	 */
	private RTApi mRTApi;
	/**
	 * Created in initView with savedInstanceState; receives toolbar actions and activity results,
	 * and is released in doDestroyEvent.
	 */
	private RTManager mRTManager;

	/**
	 * Its measured height is used as the vertical scroll offset when the editor gains focus, so
	 * everything above the editor scrolls out of view.
	 */
	private View vScrollHeight;
	private ScrollView vScrollView;

	/**
	 * Created lazily on the first color click and reused; the color cases in doClickEvent dismiss
	 * it, so it must exist before they run.
	 */
	private EventEditColorPopupWindow colorPopupWindow;

	/**
	 * Each dialog is built once on first click, initialised with the current time at that moment,
	 * and reused on later clicks.
	 */
	private DateTimeDialog startTimeDialog, endTimeDialog;

	private TextWatcher contentChangedTextWatcher;

	/**
	 * Applied as the editor's starting font color in initView and used by the black swatch;
	 * setFontColor maps it, and any color it does not recognise, to the black icon.
	 */
	public static final int DEFAULT_FONT_COLOR = 0xff222222;
	public static final int BIG_FONT_SIZE = 34;
	/**
	 * Starting font size applied to the editor in initView before any content is loaded.
	 */
	public static final int SMALL_FONT_SIZE = 30;

	private TextView txtEventStartTime, txtEventEndTime;

	// 分类、限制
	private TextView txtEventCategory, txtEventLimit;

	private TextView txtLocation, txtAgree, txtServiceTerm;
	/**
	 * Anchor for the drop-down menu; clicking it toggles mMenu between shown and dismissed.
	 */
	private RelativeLayout imgMoreTools;
	private MenuPopupWindow mMenu;

	/**
	 * Fixed identifier "edit" for this screen.
	 */
	protected String getScreenId() {
		return "edit";
	}

	/**
	 * 起动当前界面
	 * 
	 * @param activity
	 */
	public static void openActivity(Activity activity) {
		// Opens the screen for a new event: no id and Create status, so doCreateEvent skips
		// loading and shows an empty form.
		openActivity(activity, null, Const.EventStatus.Create);
	}

	/**
	 * 起动当前界面
	 * 
	 * @param activity
	 */
	public static void openActivity(Activity activity, String eventId,
			int eventStatus) {
		// Packs the id and status into an EventEditParamDto under KEY_PARAMETER_DTO and starts for
		// a result with Const.RequestCode.EventEdit, so the caller learns through RESULT_OK when
		// this screen saved, published or deleted.
		Intent intent = new Intent(activity, EventEditActivity.class);
		EventEditParamDto param = new EventEditParamDto();
		param.setEventId(eventId);
		param.setEventStatus(eventStatus);
		intent.putExtra("KEY_PARAMETER_DTO", param);
		activity.startActivityForResult(intent, Const.RequestCode.EventEdit);
	}

	@Override
	public int getContentLayoutId() {
		return R.layout.event_edit_activity;
	}

	@Override
	protected void doCreateEvent(Bundle savedInstanceState) {
		// The base class runs first; the parameter cast and initView must come before loading,
		// because both load paths write into views and read the status.
		super.doCreateEvent(savedInstanceState);

		mEventEditParamDto = (EventEditParamDto) mParamDto;
		mEventId = mEventEditParamDto.getEventId();

		initView(savedInstanceState);

		// An empty id leaves the blank form; otherwise the status picks the source: Create reads
		// the local draft table, Publishing asks the server with the Event flag, and every other
		// status asks the server with the EventDraft flag. Both server loads use the application's
		// current city id.
		if (StringKit.isNotEmpty(mEventId)) {
			if (mEventEditParamDto.getEventStatus() == Const.EventStatus.Create) {
				// 草稿，从本地加载活动数据
				loadEventDraftFromLocal(mEventId);
			} else if (mEventEditParamDto.getEventStatus() == Const.EventStatus.Publishing) {
				// 从服务器加载活动数据
				getPublishDetailFromServer(mEventId,
						Const.DraftFlag.Event, EventApplication.i()
								.getCityId());
			} else {
				// 从服务器加载编辑草稿数据
				getPublishDetailFromServer(mEventId,
						Const.DraftFlag.EventDraft, EventApplication
								.i().getCityId());
			}
		}

	}

	/**
	 * Looks up every view, builds the rich-text editor stack, wires clicks and the menu, and
	 * applies the editor's starting font; it runs once from doCreateEvent before any data is
	 * loaded.
	 */
	protected void initView(Bundle savedInstanceState) {
		// ---------------------------title---------------------------
		titleBar = new TitleBar(this);
		titleBar.setBackButtonVisibility();
		titleBar.setBackButtonListener();

		txtEventName = getViewById(R.id.txtEventName);

		setOnClickListener(R.id.vEventCategory);
		setOnClickListener(R.id.vEventLimit);
		txtEventCategory = getViewById(R.id.txtEventCategory);

		vScrollView = getViewById(R.id.vScrollView);
		vScrollHeight = getViewById(R.id.vScrollHeight);
		txtEventLimit = getViewById(R.id.txtEventLimit);

		// 活动时间
		txtEventStartTime = getViewById(R.id.txtEventStartTime);
		txtEventStartTime.setOnClickListener(this);
		txtEventEndTime = getViewById(R.id.txtEventEndTime);
		txtEventEndTime.setOnClickListener(this);

		// 活动地点、同意协议
		txtLocation = getViewById(R.id.txtLocation);

		// Agreement checkbox; validation refuses to publish while it is unchecked.
		chxAgree = (RadioButton) findViewById(R.id.chxAgree);
		txtAgree = (TextView) findViewById(R.id.txtAgree);

		// 简介图片选择器
		imgEventThumbnail = getViewById(R.id.imgEventThumbnail);
		imgEventThumbnail.setOnClickListener(this);

		// ---------------------------富文本编辑器---------------------------
		iconToolbarImage = (RTToolbarImageButton) findViewById(R.id.iconToolbarImage);
		iconToolbarColor = (ImageView) findViewById(R.id.iconToolbarColor);
		toolbarBold = (RTToolbarImageButton) findViewById(R.id.toolbarBold);

		// the RTApi is a facade that let's you perform all the actions on the
		// RTEditText objects that a user can perform on them via UI elements
		mRTApi = new RTApi(this, new RTProxyImpl(this),
				new RTMediaFactoryImpl(this, true));

		// RTManager manages all EditText controls (receives the actions from
		// the RTToolbar and performs them on the RTEditText)
		mRTManager = new RTManager(mRTApi, savedInstanceState);

		// Docked toolbar container and its filler; onSizeChanged toggles them against the floating
		// container.
		editorToolbarContainer = (ViewGroup) findViewById(R.id.editorToolbarContainer);
		editorToolbarContainerFillSpace = findViewById(R.id.editorToolbarContainerFillSpace);
		floatEditorToolbarContainer = (HorizontalScrollView) findViewById(R.id.floatEditorToolbarContainer);
		// The floating toolbar starts hidden so only the docked toolbar shows until the keyboard
		// shrinks the layout.
		floatEditorToolbarContainer.setVisibility(View.GONE);
		editorToolbar = (RTToolbar) findViewById(R.id.editorToolbar);

		// register toolbar
		mRTManager.registerToolbar(editorToolbarContainer, this);

		// Passes this activity as the toolbar, so RTManager reports formatting state through the
		// RTToolbar methods at the end of this class.
		mRTManager.setToolbarVisibility(RTManager.ToolbarVisibility.SHOW);

		// register RTEditText
		txtEventDetailContent = (RTEditText) findViewById(R.id.txtEventDetailContent);
		// Registers the detail field with RTManager as a rich-text editor so toolbar effects apply
		// to it.
		mRTManager.registerEditor(txtEventDetailContent, true);
		
		// When the editor gains focus, a scroll to the bottom of vScrollHeight is posted 200 ms
		// later rather than run immediately.
		txtEventDetailContent.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus){
					// 延时滚动到编辑区
					mHandler.postDelayed(new Runnable() {
						@Override
						public void run() {
							vScrollView.scrollTo(0, vScrollHeight.getMeasuredHeight());
						}
					}, 200);
				}
			}
		});

		// Floating twins of the docked color and bold controls; doClickEvent, setBold and
		// setFontColor keep both sets showing the same state.
		floatEditorToolbarContainer = (HorizontalScrollView) findViewById(R.id.floatEditorToolbarContainer);
		floatIconToolbarColor = (ImageView) findViewById(R.id.floatIconToolbarColor);
		floatToolbarBold = (RTToolbarImageButton) findViewById(R.id.floatToolbarBold);

		// 注册事件
		setOnClickListener(R.id.iconToolbarFontSizeIncrease);
		setOnClickListener(R.id.iconToolbarFontSizeDecrease);
		setOnClickListener(R.id.toolbarBold);

		setOnClickListener(R.id.floatIconToolbarFontSizeIncrease);
		setOnClickListener(R.id.floatIconToolbarFontSizeDecrease);
		setOnClickListener(R.id.floatToolbarBold);

		setOnClickListener(R.id.btnPreview);
		setOnClickListener(R.id.btnPublish);
		setOnClickListener(R.id.vEventLocation);

		vRootLayout = (ResizeLinearLayout) findViewById(R.id.vRootLayout);
		// Resize events of the root layout arrive in onSizeChanged, which uses the height change
		// to choose between docked and floating toolbars.
		vRootLayout.setOnResizeListener(this);

		// 默认字体
		txtEventDetailContent.applyEffect(Effects.FONTCOLOR, DEFAULT_FONT_COLOR);
		txtEventDetailContent.applyEffect(Effects.FONTSIZE, SMALL_FONT_SIZE);

		ImageView imgShare = getViewById(R.id.imgShare);
		imgShare.setVisibility(View.VISIBLE);

		// Home, search, message and save are always present; delete is added only for Create or
		// ModifyNotAllowed status.
		mMenu = new MenuPopupWindowAsDropDown(this);
		mMenu.addItem("首页", Const.MenuItem.Home, null);
		mMenu.addItem("搜索", Const.MenuItem.Search, null);
		mMenu.addItem("消息", Const.MenuItem.MyMessage, null);
		mMenu.addItem("保存", Const.MenuItem.Save, null);
		// 状态为 0 或 7 时，显示删除菜单项
		if (mEventEditParamDto.getEventStatus() == Const.EventStatus.Create
				|| mEventEditParamDto.getEventStatus() == Const.EventStatus.ModifyNotAllowed) {
			mMenu.addItem("删除", Const.MenuItem.Delete, null);
		}

		mMenu.setOnItemSelectedListener(new MenuPopupWindow.OnItemSelectedListener() {
			@Override
			public void onItemSelected(View view,
					MenuPopupWindow.Item item, int position) {
				// Dispatches on the item id given at addItem time, not on the position.
				switch (item.getId()) {
				case Const.MenuItem.Home: // 首页
					goBack(R.layout.home_activity);
					break;
				case Const.MenuItem.MyMessage: // 消息
					MyMessageActivity.openActivity(EventEditActivity.this);
					break;
				case Const.MenuItem.Search: // 搜索
					SearchContentActivity.openActivity(EventEditActivity.this);
					break;
				case Const.MenuItem.Save:
					// Writes the local draft and then confirms with a toast; for a new event this
					// first save also assigns mEventId.
					saveEventDraftToLocal();
					MessageKit.showToast(EventEditActivity.this,
							R.string.msg_already_saved);
					break;
				case Const.MenuItem.Delete:
					ConfirmDialog.showConfirm(EventEditActivity.this,
							"是否删除本活动",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									// Status 0 exists only locally, so only the draft row is
									// removed. Other statuses go through the asynchronous server
									// delete, which closes the screen once it succeeds.
									if (mEventEditParamDto.getEventStatus() == Const.EventStatus.Create) {
										// 只是删除草稿
										deleteEventDraftFromLocal();
										MessageKit.showToast(
												EventEditActivity.this, "已删除");
										setResult(RESULT_OK);
										ApplicationKit
												.finish(EventEditActivity.this);
									} else {
										deleteEventFromServer();
									}
								}
							});
					break;
				}
			}
		});
		// The menu is anchored to this view and opened or closed from doClickEvent.
		imgMoreTools = getViewById(R.id.imgMoreTools);
		imgMoreTools.setVisibility(View.VISIBLE);
		imgMoreTools.setOnClickListener(this);

		// 服务协议
		txtServiceTerm = getViewById(R.id.txtServiceTerm);
		// Html.fromHtml wraps the agreement name in an underline span; clicking it opens
		// ServiceTermActivity.
		txtServiceTerm
				.setText(Html.fromHtml("<u>" + "《凑热闹服务协议》" + "</u>"));
		txtServiceTerm.setOnClickListener(this);
	}

	/**
	 * 预览
	 */
	private void Preview() {
		// Builds an EventDto from the current form without saving anything: name, location detail,
		// time texts, limits, thumbnail and HTML content come from the screen, the publisher comes
		// from LoginUser, and hot, alarm and interest flags are 0 with an empty URL and Create
		// status. Categories and city are not set on it.
		EventDto event = new EventDto();

		event.setThumbnail(mEventThumbnailPath);
		event.setEventname(txtEventName.getText().toString());
		event.setEventlocation(selectedLocationDetail);

		event.setBegintime(txtEventStartTime.getText().toString());
		event.setEndtime(txtEventEndTime.getText().toString());

		event.setFreeflag(selectedFreeFlag);
		event.setReserveflag(selectedReserveFlag);
		event.setMemberlimit(selectedMemberLimit);

		event.setHotflag(0);

		event.setPublisherid(LoginUser.i().getLoginId());
		event.setPublishername(LoginUser.i().getUsername());
		event.setPublisherhead(LoginUser.i().getAvatar());

		event.setContent(txtEventDetailContent.getText(RTFormat.HTML));

		event.setAlarmflag(0);
		event.setInterestflag(0);
		event.setEventurl("");
		event.setStatus(Const.EventStatus.Create);

		EventDetailActivity.openActivity(EventEditActivity.this, event);
	}

	// 保存草稿
	private void saveEventDraftToLocal() {
		// Marks the result as OK first, so the caller sees a change even when the user later
		// leaves through the back confirmation.
		setResult(RESULT_OK);

		EventDraft dataModel = null;
		// Three cases: no id creates a row with a new UUID that is kept in mEventId, so later
		// saves update the same row; an id with a stored row reuses that row; an id with no row,
		// as after a server load, creates a row under that id.
		if (StringKit.isEmpty(mEventId)) {
			// 新建活动草稿
			dataModel = new EventDraft();

			// 内部使用，分配一个id
			mEventId = UUID.randomUUID().toString();
			dataModel.setEventid(mEventId);
		} else {
			// 编辑草稿
			dataModel = EventDraftDao.i().getByBusinessKey(mEventId);
			if (dataModel == null) {
				dataModel = new EventDraft();
				dataModel.setEventid(mEventId);
			}
		}
		// Every form field overwrites the row on each save; keywords are always reset to an empty
		// string and the publisher is the login id.
		dataModel.setThumbnail(mEventThumbnailPath);
		dataModel.setEventname(txtEventName.getText().toString());
		dataModel.setEventlocation(selectedLocationDetail);

		dataModel.setBegintime(txtEventStartTime.getText().toString());
		dataModel.setEndtime(txtEventEndTime.getText().toString());

		dataModel.setCategory1(mSelectedCategory1);
		dataModel.setCategory2(mSelectedCategory2);
		dataModel.setCategory3(mSelectedCategory3);
		dataModel.setCityid(selectedCity);

		dataModel.setFreeflag(selectedFreeFlag);
		dataModel.setReserveflag(selectedReserveFlag);
		dataModel.setMemberlimit(selectedMemberLimit);
		dataModel.setKeywords("");
		dataModel.setPublisherid(LoginUser.i().getLoginId());
		dataModel.setContent(txtEventDetailContent.getText(RTFormat.HTML));

		// Stamped on every save, so it records the latest save rather than the first.
		dataModel.setLocalCreateTime(new Date());

		// 草稿存到本地
		EventDraftDao.i().insertOrUpdate(dataModel);
	}

	/**
	 * 用草稿信息更新页面
	 */
	private void updateEventInfo(EventDraft eventDraft) {
		// Does nothing for a null draft or one without an event id; otherwise it copies every
		// stored field into both the views and the selection fields, so server and local loads
		// share one path into the form.
		if (eventDraft != null && !StringKit.isEmpty(eventDraft.getEventid())) {
			txtEventName.setText(eventDraft.getEventname());
			mEventThumbnailPath = eventDraft.getThumbnail();
			imgEventThumbnail.setImageBitmap(ImageKit
					.getThumbnail(mEventThumbnailPath));

			txtEventStartTime.setText(eventDraft.getBegintime());
			txtEventEndTime.setText(eventDraft.getEndtime());

			mSelectedCategory1 = eventDraft.getCategory1();
			mSelectedCategory2 = eventDraft.getCategory2();
			mSelectedCategory3 = eventDraft.getCategory3();
			txtEventCategory.setText(EventLogic.i().makeCategoryName(
					mSelectedCategory1, mSelectedCategory2, mSelectedCategory3));

			selectedFreeFlag = eventDraft.getFreeflag();
			selectedReserveFlag = eventDraft.getReserveflag();
			selectedMemberLimit = eventDraft.getMemberlimit();
			txtEventLimit
					.setText(EventLogic.i().makeLimitInfo(selectedFreeFlag,
							selectedReserveFlag, selectedMemberLimit));

			// Loads the stored HTML as rich text, replacing the starting empty content.
			txtEventDetailContent.setRichTextEditing(true,
					eventDraft.getContent());

			selectedCity = eventDraft.getCityid();
			selectedLocationDetail = eventDraft.getEventlocation();

			// City and location detail are combined into the single location line by
			// CityLogic.makeCityLocation.
			txtLocation.setText(CityLogic.i().makeCityLocation(selectedCity,
					selectedLocationDetail));
		}
	}

	/**
	 * 加载本地草稿
	 * 
	 * @param eventId
	 */
	private void loadEventDraftFromLocal(String eventId) {
		// An empty id or a missing row leaves the form as it is, with no message.
		if (!StringKit.isEmpty(eventId)) {
			EventDraft eventDraft = EventDraftDao.i().getByBusinessKey(eventId);
			if (eventDraft != null) {
				updateEventInfo(eventDraft);
			}
		}
	}

	/**
	 * 从服务器获取编辑中或已发布活动的详情信息
	 */
	private void getPublishDetailFromServer(String eventId, int draftFlag,
			int cityId) {
		// Sends the id, draft flag and city to the GetPublishDetail action asynchronously;
		// draftFlag selects between the published event and its edit draft.
		GetPublishDetailRequestDto requestDto = new GetPublishDetailRequestDto();
		requestDto.setEventid(eventId);
		requestDto.setDraftflag(draftFlag);
		requestDto.setCity(cityId);

		ApiKit.doActionAsync(ActionCode.GetPublishDetail, requestDto,
				new BaseActionListener() {
					@Override
					public void doActionComplete(String response) {
						GetPublishDetailResponseDto responseDto = GsonKit
								.fromJson(response,
										GetPublishDetailResponseDto.class);
						// Only a result of 0 fills the form; any other result and any failure
						// leave the form blank with no message, since onActionEnd does nothing
						// here.
						if (responseDto.getResult() == 0) {
							GetPublishDetailResponseDto.Event eventDraft = responseDto
									.getEvent();
							responseDto.getBuylist();
							if (eventDraft != null) {
								// 将 GetPublishDetailResponseDto.Event 转为本地草稿模型，直接以本地模式更新页面
								EventDraft localEventDraft = new EventDraft();
								// The server event is copied field by field into an unsaved
								// EventDraft so updateEventInfo can fill the form the same way as
								// a local draft.
								localEventDraft.setEventid(eventDraft
										.getEventid());
								localEventDraft.setEventname(eventDraft
										.getEventname());
								localEventDraft.setEventlocation(eventDraft
										.getEventlocation());

								localEventDraft.setBegintime(eventDraft
										.getBegintime());
								localEventDraft.setEndtime(eventDraft
										.getEndtime());
								localEventDraft.setKeywords(eventDraft
										.getKeywords());
								localEventDraft.setStatus(eventDraft
										.getStatus());

								localEventDraft.setCategory1(eventDraft
										.getCategory1());
								localEventDraft.setCategory2(eventDraft
										.getCategory2());
								localEventDraft.setCategory3(eventDraft
										.getCategory3());
								localEventDraft.setCityid(eventDraft.getCityid());

								localEventDraft.setFreeflag(eventDraft
										.getFreeflag());
								localEventDraft.setReserveflag(eventDraft
										.getReserveflag());
								localEventDraft.setMemberlimit(eventDraft
										.getMemberlimit());

								localEventDraft.setPublisherid(eventDraft
										.getPublisherid());
								localEventDraft.setPublishername(eventDraft
										.getPublishername());
								localEventDraft.setPublisherhead(eventDraft
										.getPublisherhead());

								localEventDraft.setThumbnail(eventDraft
										.getThumbnail());

								// 采用 serverContent 作为服务器备份的详情信息
								localEventDraft.setContent(eventDraft
										.getContent());
								localEventDraft.setServerContent(eventDraft
										.getContent());

								updateEventInfo(localEventDraft);
							}
						}
					}

					@Override
					public void onActionEnd(int errorNo,
							byte[] data, boolean validResponse) {
					}
				});

	}

	// ----------------- EventListener -----------------
	@Override
	protected void doDestroyEvent() {
		// The null check covers a destroy before initView created the manager.
		super.doDestroyEvent();

		if (mRTManager != null) {
			mRTManager.onDestroy(true);
		}
	}

	/**
	 * Most branches clear focus from the detail editor before opening another screen or dialog;
	 * the default branch does the same for any id without a case.
	 */
	@Override
	protected void doClickEvent(int viewId) {
		super.doClickEvent(viewId);
		switch (viewId) {
		case R.id.vEventCategory:
			txtEventDetailContent.clearFocus();
			// 进入选择分类界面
			EventEditSelectCategoryActivity.openActivity(this,
					mSelectedCategory1, mSelectedCategory2, mSelectedCategory3);
			break;
		case R.id.vEventLimit:
			txtEventDetailContent.clearFocus();
			// 进入选择限制界面
			EventEditSelectLimitActivity.openActivity(this, selectedFreeFlag,
					selectedReserveFlag, selectedMemberLimit);
			break;
		case R.id.txtEventStartTime:
			txtEventDetailContent.clearFocus();
			// The callback writes the picked text straight into the start time view, which
			// validation later compares as a string against the end time.
			if (startTimeDialog == null) {
				startTimeDialog = new DateTimeDialog(this);
				startTimeDialog
						.setOnDateTimeChanged(new DateTimeDialog.DateTimeChange() {
							@Override
							public void onDateTimeChange(String dateTime) {
								txtEventStartTime.setText(dateTime);
							}
						});
				startTimeDialog.init(Calendar.getInstance());
			}
			startTimeDialog.show();
			break;
		case R.id.txtEventEndTime:
			txtEventDetailContent.clearFocus();
			// Same lazy build and reuse as the start dialog, writing into the end time view.
			if (endTimeDialog == null) {
				endTimeDialog = new DateTimeDialog(this);
				endTimeDialog
						.setOnDateTimeChanged(new DateTimeDialog.DateTimeChange() {
							@Override
							public void onDateTimeChange(String dateTime) {
								txtEventEndTime.setText(dateTime);
							}
						});
				endTimeDialog.init(Calendar.getInstance());
			}
			endTimeDialog.show();
			break;
		case R.id.vEventLocation:
			txtEventDetailContent.clearFocus();
			// Passes the current online flag, city and detail so the location screen can start
			// from them; its result is handled under SelectLocation.
			EventEditSelectLocationActivity.openActivity(this,
					selectedOnlineFlag, selectedCity, selectedLocationDetail);
			break;
		case R.id.imgEventThumbnail:
			txtEventDetailContent.clearFocus();
			// Starts the system image pick; the chosen image comes back as
			// REQUEST_CODE_PICK_THUMBNAIL.
			ImageKit.pickImage(this, REQUEST_CODE_PICK_THUMBNAIL);
			break;
		case R.id.iconToolbarImage:
		case R.id.floatIconToolbarImage:
			// pick an image
			mRTManager.onPickImage();
			break;
		case R.id.iconToolbarColor:
			showColorPopupWindow(iconToolbarColor);
		case R.id.floatIconToolbarColor:
			showColorPopupWindow(floatIconToolbarColor);
			break;
		case R.id.iconToolbarFontSizeIncrease:
		case R.id.floatIconToolbarFontSizeIncrease:
			// Applies FONTSIZE with the value DensityKit.sp2px returns for 17; the decrease case
			// uses 15, so these buttons switch between two fixed sizes rather than stepping.
			mRTManager.onEffectSelected(Effects.FONTSIZE,
					DensityKit.sp2px(this, 17));
			break;
		case R.id.iconToolbarFontSizeDecrease:
		case R.id.floatIconToolbarFontSizeDecrease:
			mRTManager.onEffectSelected(Effects.FONTSIZE,
					DensityKit.sp2px(this, 15));
			break;
		case R.id.toolbarBold:
			// Flips the docked button, applies bold with its new state, and copies the state to
			// the floating button so both stay in step.
			toolbarBold.setChecked(!toolbarBold.isChecked());
			mRTManager
					.onEffectSelected(Effects.BOLD, toolbarBold.isChecked());

			floatToolbarBold.setChecked(toolbarBold.isChecked());
			break;
		case R.id.txtServiceTerm:
			ServiceTermActivity.openActivity(EventEditActivity.this, "服务协议");
			break;
		case R.id.btnPreview:
			txtEventDetailContent.clearFocus();

			Preview();
			break;
		case R.id.btnPublish:
			// Only a form that passes every check reaches the confirm dialog; confirming submits
			// to the server.
			if (validPublish()) {
				String content = "是否发布活动";
				// Any status other than Create means an existing event, so the prompt asks about
				// modifying instead of publishing.
				if (mEventEditParamDto.getEventStatus() != Const.EventStatus.Create) {
					content = "是否修改活动内容";
				}
				ConfirmDialog.showConfirm(EventEditActivity.this, content,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								txtEventDetailContent.clearFocus();

								saveEventDraftToServer();

								dialog.dismiss();
							}
						});
			}
			break;
		case R.id.floatToolbarBold:
			// Mirror of the docked bold case, starting from the floating button.
			floatToolbarBold.setChecked(!floatToolbarBold.isChecked());
			mRTManager.onEffectSelected(Effects.BOLD,
					floatToolbarBold.isChecked());

			toolbarBold.setChecked(floatToolbarBold.isChecked());
			break;
		case R.id.vColorViolet:
			// These ids belong to views in colorPopupWindow; each case applies one color to the
			// selection, closes the popup and shows the matching swatch on both color icons.
			mRTManager.onEffectSelected(Effects.FONTCOLOR, Const.EditorColor.ColorViolet);
			colorPopupWindow.dismiss();

			iconToolbarColor.setImageResource(R.drawable.editor_fclolor_violet);
			floatIconToolbarColor
					.setImageResource(R.drawable.editor_fclolor_violet);
			break;
		case R.id.vColorBlue:
			mRTManager.onEffectSelected(Effects.FONTCOLOR, Const.EditorColor.ColorBlue);
			colorPopupWindow.dismiss();

			iconToolbarColor.setImageResource(R.drawable.editor_fclolor_blue);
			floatIconToolbarColor
					.setImageResource(R.drawable.editor_fclolor_blue);
			break;
		case R.id.vColorGreen:
			mRTManager.onEffectSelected(Effects.FONTCOLOR, Const.EditorColor.ColorGreen);
			colorPopupWindow.dismiss();

			iconToolbarColor.setImageResource(R.drawable.editor_fclolor_green);
			floatIconToolbarColor
					.setImageResource(R.drawable.editor_fclolor_green);
			break;
		case R.id.vColorYellow:
			mRTManager.onEffectSelected(Effects.FONTCOLOR, Const.EditorColor.ColorYellow);
			colorPopupWindow.dismiss();

			iconToolbarColor.setImageResource(R.drawable.editor_fclolor_yellow);
			floatIconToolbarColor
					.setImageResource(R.drawable.editor_fclolor_yellow);
			break;
		case R.id.vColorRed:
			mRTManager.onEffectSelected(Effects.FONTCOLOR, Const.EditorColor.ColorRed);
			colorPopupWindow.dismiss();

			iconToolbarColor.setImageResource(R.drawable.editor_fclolor_red);
			floatIconToolbarColor
					.setImageResource(R.drawable.editor_fclolor_red);
			break;
		case R.id.vColorBlack:
			// The black swatch uses DEFAULT_FONT_COLOR instead of a Const.EditorColor value.
			mRTManager.onEffectSelected(Effects.FONTCOLOR, DEFAULT_FONT_COLOR);
			colorPopupWindow.dismiss();

			iconToolbarColor.setImageResource(R.drawable.editor_fclolor_black);
			floatIconToolbarColor
					.setImageResource(R.drawable.editor_fclolor_black);
			break;
		case R.id.imgMoreTools:
			if (mMenu.isShowing()) {
				mMenu.dismiss();
			} else {
				mMenu.showAsDropDown(imgMoreTools);
			}
			break;
		default:
			// 其他点击时取消编辑框焦点
			txtEventDetailContent.clearFocus();
		}
	}

	/**
	 * Builds the popup on first use and places it at the anchor's on-screen x and 15 dp above its
	 * top. For an anchor at (100, 800) where dip2px returns 30 for 15, the popup is shown at (100,
	 * 770).
	 */
	private void showColorPopupWindow(ImageView anchorView) {
		if (colorPopupWindow == null) {
			colorPopupWindow = new EventEditColorPopupWindow(this, this);
		}

		int[] location = new int[2];
		anchorView.getLocationOnScreen(location);
		int xoff = location[0], yoff = location[1] - DensityKit.dip2px(this, 15);
		colorPopupWindow.showAtLocation(anchorView, Gravity.NO_GRAVITY, xoff,
				yoff);
	}

	/**
	 * RTManager sees every result first and consumes those it started, such as editor image picks;
	 * only when it returns false, or does not exist yet, are the base handler and this screen's
	 * own cases run.
	 */
	@Override
	protected void doActivityResultEvent(int requestCode, int resultCode,
			Intent data) {
		// 先交给 RTManager 处理，未处理时再处理本界面的结果
		if (mRTManager == null
				|| !mRTManager.onActivityResult(requestCode, resultCode, data)) {
			super.doActivityResultEvent(requestCode, resultCode, data);

			// Cancelled results are ignored, leaving the current selections as they were.
			if (resultCode == RESULT_OK) {
				if (requestCode == REQUEST_CODE_PICK_THUMBNAIL) {
					// Converts the returned content Uri to a file path, previews it, and flags the
					// thumbnail as changed so the server submit sends the image data instead of
					// the old value.
					Uri imageUri = data.getData();
					mEventThumbnailPath = MediaKit.getPathFromUri(this,
							imageUri);
					imgEventThumbnail.setImageBitmap(ImageKit
							.getThumbnail(mEventThumbnailPath));
					mEventThumbnailChanged = true;
				} else if (requestCode == Const.RequestCode.SelectCategory) {
					// Each category level falls back to 0 when its extra is missing.
					mSelectedCategory1 = data.getIntExtra("SELECTED_CATEGORY1",
							0);
					mSelectedCategory2 = data.getIntExtra("SELECTED_CATEGORY2",
							0);
					mSelectedCategory3 = data.getIntExtra("SELECTED_CATEGORY3",
							0);
					txtEventCategory.setText(EventLogic.i().makeCategoryName(
							mSelectedCategory1, mSelectedCategory2,
							mSelectedCategory3));
				} else if (requestCode == Const.RequestCode.SelectLimit) {
					selectedFreeFlag = data.getIntExtra("FREE", 0);
					selectedReserveFlag = data.getIntExtra("RESERVE", 0);
					selectedMemberLimit = data.getIntExtra("MEMBER_LIMIT", 0);

					txtEventLimit.setText(EventLogic.i().makeLimitInfo(
							selectedFreeFlag, selectedReserveFlag,
							selectedMemberLimit));
				} else if (requestCode == Const.RequestCode.SelectLocation) {
					// ONLINE equal to 1 replaces the address with the fixed online label, sets
					// city to -1 and clears the detail; any other value reads CITY, falling back
					// to 1, and LOCATION_DETAIL.
					selectedOnlineFlag = data.getIntExtra("ONLINE", 0);
					if (selectedOnlineFlag == 1) {
						selectedCity = -1;
						selectedLocationDetail = "";
						txtLocation.setText("线上活动");
					} else {
						selectedCity = data.getIntExtra("CITY", 1);
						selectedLocationDetail = data
								.getStringExtra("LOCATION_DETAIL");
						txtLocation.setText(CityLogic.i().makeCityLocation(
								selectedCity, selectedLocationDetail));
					}
				}
			}
		}
	}

	/**
	 * Requests GetPublishDetail with a GetPublishInfoRequestDto carrying the id and the EventDraft
	 * flag but no city, and on result 0 writes name, times, content, limits, city and location
	 * directly into the views and fields; categories and the thumbnail are left untouched.
	 */
	private void getPublishDetailFromServer(String eventId,
			EventDraft localModel) {
		// 构造参数表
		GetPublishInfoRequestDto requestDto = new GetPublishInfoRequestDto();
		requestDto.setEventid(eventId);
		requestDto.setDraftflag(Const.DraftFlag.EventDraft);

		ApiKit.doActionAsync(ActionCode.GetPublishDetail, requestDto,
				new BaseActionListener() {
					@Override
					public void doActionComplete(String response) {
						// 解析response
						GetPublishInfoResponseDto responseDto = GsonKit
								.fromJson(response,
										GetPublishInfoResponseDto.class);
						if (responseDto.getResult() == 0) {
							GetPublishInfoResponseDto.EventDto eventDto = responseDto
									.getEvent();
							if (eventDto != null) {
								// 更新页面显示信息
								txtEventName.setText(eventDto.getEventname());
								txtEventStartTime
										.setText(eventDto.getBegintime());
								txtEventEndTime.setText(eventDto.getEndtime());

								txtEventDetailContent.setRichTextEditing(true,
										eventDto.getContent());

								selectedFreeFlag = eventDto.getFreeflag();
								selectedReserveFlag = eventDto
										.getReserveflag();
								selectedMemberLimit = eventDto
										.getMemberlimit();
								txtEventLimit.setText(EventLogic.i()
										.makeLimitInfo(
												eventDto.getFreeflag(),
												eventDto.getReserveflag(),
												selectedMemberLimit));

								selectedCity = eventDto.getCity();
								selectedLocationDetail = eventDto
										.getEventlocation();

								txtLocation.setText(CityLogic.i()
										.makeCityLocation(selectedCity,
												selectedLocationDetail));
							}
						}
					}
				});
	}

	/**
	 * 校验
	 */
	private boolean validPublish() {

		// Checks run in a fixed order and stop at the first failure, which shows one toast and
		// returns false. For example, a form with a blank name and no category reports only the
		// name.
		if (StringKit.isBlank(txtEventName.getText().toString())) {
			MessageKit.showToast(EventEditActivity.this,
					R.string.msg_please_fill_in, "活动名称");
		} else if (mSelectedCategory1 <= 0 && mSelectedCategory2 <= 0
				&& mSelectedCategory3 <= 0) {
			MessageKit.showToast(EventEditActivity.this,
					R.string.msg_please_select, "分类");
		} else if (StringKit.isEmpty(txtEventLimit.getText().toString())) {
			MessageKit.showToast(EventEditActivity.this,
					R.string.msg_please_select, "限制信息");
		} else {
			String startTime = txtEventStartTime.getText().toString();
			if (StringKit.isEmpty(startTime)) {
				MessageKit.showToast(EventEditActivity.this,
						R.string.msg_please_select, "开始时间");
			} else {
				String endTime = txtEventEndTime.getText().toString();
				if (StringKit.isEmpty(endTime)) {
					MessageKit.showToast(EventEditActivity.this,
							R.string.msg_please_select, "结束时间");
				} else if (selectedOnlineFlag == 0
						&& StringKit.isEmpty(selectedLocationDetail)) {
					MessageKit.showToast(EventEditActivity.this,
							R.string.msg_please_fill_in, "活动地点");
				} else if (StringKit.isEmpty(mEventThumbnailPath)) {
					MessageKit.showToast(EventEditActivity.this,
							R.string.msg_please_select, "简介图片");
				} else {
					String detailContent = txtEventDetailContent
							.getText(RTFormat.HTML);
					if (StringKit.isEmpty(detailContent)) {
						MessageKit.showToast(EventEditActivity.this,
								R.string.msg_please_fill_in, "活动详情");
					} else {
						// Times are compared as strings character by character, so the check
						// follows the text written by the date dialog; equal start and end also
						// fail.
						if (startTime.compareTo(endTime) >= 0) {
							MessageKit.showToast(EventEditActivity.this,
									"结束时间需要晚于开始时间");
						} else if (!chxAgree.isChecked()) {
							MessageKit.showToast(EventEditActivity.this,
									"请同意《凑热闹服务协议》");
						} else {
							return true;
						}
					}
				}
			}
		}

		return false;
	}

	// 发布草稿
	private void saveEventDraftToServer() {
		// The progress dialog is shown before the request and hidden in onActionEnd.
		mProgressDialog.show();

		SaveEventDraftRequestDto requestDto = new SaveEventDraftRequestDto();
		requestDto.setUserid(LoginUser.i().getUserId());
		// A new event sends no id; the status is sent as received in either case.
		if (mEventEditParamDto.getEventStatus() != Const.EventStatus.Create) {
			requestDto.setEventid(mEventEditParamDto.getEventId());
		}

		// There are two thumbnail cases. A new event's thumbnail, or one picked on this screen, is
		// sent as "#" followed by a Base64 JPEG scaled with 160 and 160. Otherwise the stored path
		// from the loaded event is sent back unchanged.
		if (mEventThumbnailChanged || mEventEditParamDto.getEventStatus() == Const.EventStatus.Create
				&& StringKit.isNotEmpty(mEventThumbnailPath)) {
			// 缩略图有变更时以 "#" + base64 上传
			String base64Image = "#"
					+ Util.toBase64FromFile(mEventThumbnailPath,
							Bitmap.CompressFormat.JPEG, true, 160, 160);

			requestDto.setThumbnail(base64Image);
		} else {
			requestDto.setThumbnail(mEventThumbnailPath);
		}

		requestDto.setEventname(txtEventName.getText().toString());
		requestDto.setEventlocation(selectedLocationDetail);
		requestDto.setBegintime(txtEventStartTime.getText().toString());
		requestDto.setEndtime(txtEventEndTime.getText().toString());
		requestDto.setStatus(mEventEditParamDto.getEventStatus());
		requestDto.setCategory1(mSelectedCategory1);
		requestDto.setCategory2(mSelectedCategory2);
		requestDto.setCategory3(mSelectedCategory3);
		// The city goes out as text, so an online event's -1 becomes "-1".
		requestDto.setCity(String.valueOf(selectedCity));
		requestDto.setFreeflag(selectedFreeFlag);
		requestDto.setReserveflag(selectedReserveFlag);
		requestDto.setMemberlimit(selectedMemberLimit);
		// Both user id and publisher id use getUserId, whereas the local draft stores getLoginId
		// as publisher.
		requestDto.setPublisherid(LoginUser.i().getUserId());
		// HTML from the editor is passed through EventLogic.convertDetailContentToSave before
		// sending.
		requestDto.setContent(EventLogic.i().convertDetailContentToSave(
				txtEventDetailContent.getText(RTFormat.HTML)));

		sendRequest(ActionCode.SaveEventDraft, requestDto,
				new BaseActionListener() {
					@Override
					public void doActionComplete(String response) {
						SaveEventDraftResponseDto responseDto = GsonKit
								.fromJson(response,
										SaveEventDraftResponseDto.class);
						if (responseDto.getResult() == 0) {
							// On result 0 the local draft under mEventId is removed, RESULT_OK is
							// set and the screen closes; any other result shows the server's
							// message and keeps the screen open.
							MessageKit.showToast(EventApplication.i(), "已提交，请等待审核");
							// 删除本地草稿并关闭界面
							deleteEventDraftFromLocal();
							setResult(RESULT_OK);
							ApplicationKit.finish(EventEditActivity.this);
						} else {
							MessageKit.showToast(EventEditActivity.this,
									responseDto.getMessage());
						}
					}

					@Override
					public void onActionEnd(int errorNo,
							byte[] data, boolean validResponse) {
						super.onActionEnd(errorNo, data, validResponse);
						// onActionEnd runs after either outcome, so hiding the dialog here covers
						// both.
						mProgressDialog.hide();
					}
				});
	}

	/**
	 * 删除当前草稿
	 */
	private void deleteEventDraftFromLocal() {
		// An empty id means no local row was ever written, so nothing is deleted.
		if (StringKit.isNotEmpty(mEventId)) {
			EventDraftDao.i().deleteByEventId(mEventId);
		}
	}

	private void deleteEventFromServer() {
		// Sends mEventId with the application's city and the EventDraft flag; success closes with
		// RESULT_OK and failure shows the server's message.
		DeleteEventRequestDto requestDto = new DeleteEventRequestDto();
		requestDto.setEventid(mEventId);
		requestDto.setCity(EventApplication.i().getCityId());
		requestDto.setDraftflag(Const.DraftFlag.EventDraft);

		ApiKit.doActionAsync(ActionCode.DeleteEvent, requestDto,
				new BaseActionListener() {
					@Override
					public void doActionComplete(String response) {
						DeleteEventResponseDto responseDto = GsonKit
								.fromJson(response,
										DeleteEventResponseDto.class);
						if (responseDto.getResult() == 0) {
							MessageKit.showToast(EventEditActivity.this, "已删除");
							setResult(RESULT_OK);
							ApplicationKit.finish(EventEditActivity.this);
						} else {
							MessageKit.showToast(EventEditActivity.this,
									responseDto.getMessage());
						}
					}

					@Override
					public void onActionEnd(int errorNo,
							byte[] data, boolean validResponse) {
					}
				});
	}

	@Override
	public void goBack() {
		// Back always asks for confirmation, and confirming finishes without setting a result, so
		// the caller receives whatever result was set earlier, such as RESULT_OK after a local
		// save.
		ConfirmDialog.showConfirm(EventEditActivity.this, "放弃正在编辑的内容吗？",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						ApplicationKit.finish(EventEditActivity.this);
					}
				});
	}

	@Override
	public void setToolbarListener(RTToolbarListener toolbarListener) {
		// The RTToolbar methods below forward to editorToolbar because this activity, not that
		// view, is registered with RTManager as the toolbar.
		editorToolbar.setToolbarListener(toolbarListener);
	}

	@Override
	public void removeToolbarListener() {
		editorToolbar.removeToolbarListener();
	}

	@Override
	public int getId() {
		return editorToolbar.getId();
	}

	@Override
	public void setToolbarContainer(ViewGroup toolbarContainer) {
		editorToolbar.setToolbarContainer(toolbarContainer);
	}

	@Override
	public ViewGroup getToolbarContainer() {
		return editorToolbar.getToolbarContainer();
	}

	@Override
	public void setBold(boolean bold) {
		// Besides forwarding, both custom bold buttons are set so they reflect the bold state
		// reported for the selection.
		editorToolbar.setBold(bold);
		toolbarBold.setChecked(bold);
		floatToolbarBold.setChecked(bold);
	}

	@Override
	public void setItalic(boolean italic) {
		editorToolbar.setItalic(italic);
	}

	@Override
	public void setUnderline(boolean underline) {
		editorToolbar.setUnderline(underline);
	}

	@Override
	public void setStrikethrough(boolean strikethrough) {
		editorToolbar.setStrikethrough(strikethrough);
	}

	@Override
	public void setSuperscript(boolean superscript) {
		editorToolbar.setSuperscript(superscript);
	}

	@Override
	public void setSubscript(boolean subscript) {
		editorToolbar.setSubscript(subscript);
	}

	@Override
	public void setBullet(boolean bullet) {
		editorToolbar.setBullet(bullet);
	}

	@Override
	public void setNumber(boolean number) {
		editorToolbar.setNumber(number);
	}

	@Override
	public void setAlignment(Layout.Alignment alignment) {
		editorToolbar.setAlignment(alignment);
	}

	@Override
	public void setFont(RTTypeface typeface) {
		editorToolbar.setFont(typeface);
	}

	@Override
	public void setFontSize(int size) {
		// Logged before forwarding to editorToolbar.
		Log.d(TAG, "font size = " + size);
		editorToolbar.setFontSize(size);
	}

	@Override
	public void setFontColor(int color) {
		Log.d(TAG, "font color = " + color);
		editorToolbar.setFontColor(color);

		// Case labels must be compile-time constants, so each Const.EditorColor value is a
		// constant int. Known colors choose their swatch on both icons; DEFAULT_FONT_COLOR and any
		// other value show the black swatch.
		switch (color) {
		case Const.EditorColor.ColorViolet:
			iconToolbarColor.setImageResource(R.drawable.editor_fclolor_violet);
			floatIconToolbarColor
					.setImageResource(R.drawable.editor_fclolor_violet);
			break;
		case Const.EditorColor.ColorBlue:
			iconToolbarColor.setImageResource(R.drawable.editor_fclolor_blue);
			floatIconToolbarColor
					.setImageResource(R.drawable.editor_fclolor_blue);
			break;
		case Const.EditorColor.ColorGreen:
			iconToolbarColor.setImageResource(R.drawable.editor_fclolor_green);
			floatIconToolbarColor
					.setImageResource(R.drawable.editor_fclolor_green);
			break;
		case Const.EditorColor.ColorYellow:
			iconToolbarColor.setImageResource(R.drawable.editor_fclolor_yellow);
			floatIconToolbarColor
					.setImageResource(R.drawable.editor_fclolor_yellow);
			break;
		case Const.EditorColor.ColorRed:
			iconToolbarColor.setImageResource(R.drawable.editor_fclolor_red);
			floatIconToolbarColor
					.setImageResource(R.drawable.editor_fclolor_red);
			break;
		case DEFAULT_FONT_COLOR:
			iconToolbarColor.setImageResource(R.drawable.editor_fclolor_black);
			floatIconToolbarColor
					.setImageResource(R.drawable.editor_fclolor_black);
			break;
		default:
			iconToolbarColor.setImageResource(R.drawable.editor_fclolor_black);
			floatIconToolbarColor
					.setImageResource(R.drawable.editor_fclolor_black);
			break;
		}

	}

	@Override
	public void setBGColor(int color) {
		editorToolbar.setBGColor(color);
	}

	@Override
	public void removeFontColor() {
		editorToolbar.removeFontColor();
	}

	@Override
	public void removeBGColor() {
		editorToolbar.removeBGColor();
	}

	/**
	 * Set only after a thumbnail is picked on this screen; it makes the server submit send the
	 * picked image as Base64.
	 */
	private Boolean mEventThumbnailChanged = false;

	@Override
	public void onSizeChanged(final int w, final int h, final int oldw,
			final int oldh) {
		// The size change is handled in a Runnable posted to mHandler rather than inside the
		// resize callback.
		mHandler.post(new Runnable() {
			public void run() {
				// A shrink while the editor has focus is treated as the soft keyboard opening: the
				// docked toolbar is hidden, its filler shown, and the floating toolbar shown. For
				// example, h 1100 with oldh 1800 and focus selects the floating toolbar; any
				// growth, or a shrink without focus, restores the docked one.
				if (txtEventDetailContent.hasFocus() && h < oldh) {
					// 软键盘
					editorToolbarContainer.setVisibility(View.GONE);
					editorToolbarContainerFillSpace.setVisibility(View.VISIBLE);

					floatEditorToolbarContainer.setVisibility(View.VISIBLE);
				} else {
					editorToolbarContainer.setVisibility(View.VISIBLE);
					editorToolbarContainerFillSpace.setVisibility(View.GONE);

					floatEditorToolbarContainer.setVisibility(View.GONE);
				}
			}

		});
	}

}
