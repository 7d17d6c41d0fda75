/*
 * Collects the app's shared codes as compile-time constants: event lifecycle states, menu ids with
 * their labels, comment filters, login modes, message and flag codes, screen names and date
 * patterns. It also holds two enums whose numeric values map to Chinese labels. Nothing here holds
 * state. Callers compare stored or received numbers against these names. Several groups reuse the
 * same small numbers, for example DraftFlag and the top-level Draftflag constants, or MessageType
 * and SystemMessageType. A value therefore only has meaning together with the group it is checked
 * against.
 */
package belveto.event.common;

public interface Const
{
	/**
	 * These have the same values as DraftFlag.Event and DraftFlag.EventDraft below, so changing
	 * one pair without the other makes the two sets disagree.
	 */
	public static final int Draftflag_Event = 1;

	public static final int Draftflag_Event_Draft = 2;

	/**
	 * Says how an image is carried: 1 for a URL reference, 2 for inline Base64 data.
	 */
	public interface ImageType
	{
		public static final int URL = 1;
		public static final int Base64 = 2;
	}

	/**
	 * Each menu action has an int id with its label declared next to it. The ids run uniquely from
	 * 1 to 11 but not in declaration order (Publish is 3, Delete is 2), so a new item needs a
	 * fresh id, not one based on its position.
	 */
	public interface MenuItem
	{
		public static final int Save = 1;
		public static final String	SaveText	= "保存";

		public static final int Publish = 3;
		public static final String	PublishText	= "发布";

		public static final int Delete = 2;
		public static final String	DeleteText	= "删除";

		public static final int DownLine = 4;
		public static final String	DownLineText	= "下线";

		public static final int EventSpread = 5;
		public static final String	EventSpreadText	= "推广";

		public static final int Home = 6;
		public static final String	HomeText	= "首页";

		public static final int MyMessage = 7;
		public static final String	MyMessageText	= "消息";

		public static final int Search = 8;
		public static final String	SearchText	= "搜索";

		public static final int EventEdit = 9;
		public static final String	EventEditText	= "编辑活动";

		public static final int Claim = 10;
		public static final String	ClaimText	= "投诉";

		public static final int ShowEventDraft = 11;
		public static final String	ShowEventDraftText	= "查看";

	}

	/**
	 * 活动状态
	 *
	 */
	public interface EventStatus
	{
		/**
		 * 新建保存草稿
		 */
		public static final int Create = 0;
		/**
		 * 提交发布中
		 */
		public static final int Publishing = 1;
		/**
		 * 提交发布待审核
		 */
		public static final int PublishChecking = 2;
		/**
		 * 修改状态提交审核
		 */
		public static final int ModifyChecking = 3;
		/**
		 * 下线待审核状态
		 */
		public static final int OfflineChecking = 4;
		/**
		 * 已下线
		 */
		public static final int Offline = 5;
		/**
		 * 创建活动审核不通过
		 */
		public static final int PublishNotAllowed = 6;
		/**
		 * 修改活动审核不通过
		 */
		public static final int ModifyNotAllowed = 7;
		/**
		 * 活动过期
		 */
		public static final int Finished = 8;
		/**
		 * 活动被删除
		 */
		public static final int Deleted = 9;
	}

	public interface EditorColor
	{
		/**
		 * 偏深红
		 */
		public static final int ColorRed = 0xffc10100;
		/**
		 * 偏深蓝
		 */
		public static final int ColorBlue = 0xff0070bc;
		/**
		 * 偏深绿
		 */
		public static final int ColorGreen = 0xff00af4a;
		/**
		 * 偏深紫
		 */
		public static final int ColorViolet = 0xff501281;
		/**
		 * 偏深黄
		 */
		public static final int ColorYellow = 0xffff9c00;
		/**
		 * 偏深黑
		 */
		public static final int ColorBlack = 0xff222222;
	}

	/**
	 * 弹出提醒方式
	 *
	 */
	public interface SettingReminder
	{
		/**
		 * 响铃+振动
		 */
		public static final int VOICE_AND_VIBRATE = 0;
		/**
		 * 无声音无震动
		 */
		public static final int NO_VOICE_AND_NO_VIBRATE = 1;
		/**
		 * 不提醒
		 */
		public static final int NO_REMINDER = 2;
	}

	/**
	 * Selects which subset of comments a list shows; the values 1 to 4 are plain distinct codes,
	 * not bits.
	 */
	public interface CommentDisplayFilter
	{
		public static final int EventDetailBottom = 1;// 活动底部评论
		public static final int AllComment = 2;// 显示所有评论
		public static final int AllMyComment = 3;// 显示我的所有评论
		public static final int AllHostComment = 4;// 显示活动主办方回复
	}

	public interface DraftFlag
	{
		public static final int Event = 1; // 正式活动
		public static final int EventDraft = 2; // 活动草稿本地
	}

	/**
	 * Ids in this group must stay unique so each result can be matched to its request; EventAlarm
	 * sits apart at 1001, away from the sequential 1 to 6.
	 */
	public interface RequestCode
	{
		public static final int SelectCity = 1;
		public static final int SelectCategory = 2;
		public static final int SelectLimit = 3;
		public static final int SelectLocation = 4;
		public static final int Login = 5;
		public static final int EventEdit = 6;
		public static final int EventAlarm = 1001;
	}

	/**
	 * Two-state switch where 1 means do not save and 2 means save; 0 is not defined in this group.
	 */
	public interface TrafficFlag
	{
		public static final int NOT_SAVE = 1;
		public static final int SAVE = 2;
	}

	/**
	 * Runs from guest (0) through user id or token to manager id or token (4); because Guest is 0,
	 * an int field left at Java's default value reads as guest.
	 */
	public interface LoginType
	{
		/**
		 * 游客状态
		 */
		public static final int Guest = 0;
		/**
		 * 用户id登录
		 */
		public static final int ByUserId = 1;
		/**
		 * 用户Token登录
		 */
		public static final int ByUserToken = 2;
		/**
		 * 管理员id登录
		 */
		public static final int ByManagerId = 3;
		/**
		 * 管理员Token登录
		 */
		public static final int ByManagerToken = 4;
	}

	/**
	 * City ids double as indexes into Name, so Name[ALL] is "全国" and Name[DALIAN] is "大连".
	 */
	public interface City
	{
		public static final int ALL = 0;
		public static final int DALIAN = 1;

		/**
		 * Keep this array aligned with the ids above: a new city constant must equal its position
		 * here, or a lookup by id returns the wrong name or goes out of bounds.
		 */
		public static final String[] Name = { "全国", "大连" };

	}

	/**
	 * Each category carries an explicit value separate from its ordinal; Other is 99 while its
	 * ordinal is 8, so store and compare getValue(), never ordinal().
	 */
	public static enum Category
	{
		All(0),
		BusinessArea(1),
		ParentChild(2),
		Public(3),
		Culture(4),
		Live(5),
		Outdoors(6),
		Online(7),
		Other(99);

		private int value = 0;
		private String text;

		private Category(int value)
		{
			this.value = value;
		}

		public int getValue()
		{
			return value;
		}
		/**
		 * Compares against a raw int, so a stored code can be tested without converting it to the
		 * enum first.
		 */
		public boolean equalsValue(int value)
		{
			return this.value == value;
		}
		public String getText()
		{
			return getText(value);
		}

		/**
		 * Tests each constant in turn; for example getText(4) passes All through Public, matches
		 * Culture and returns "文化". Any unmatched code, including 99 and unknown ones such as 42,
		 * falls through to "其他". A new category needs its own branch here or it is labelled "其他".
		 */
		public static String getText(int value)
		{
			return All.equalsValue(value) ? "全部" : BusinessArea.equalsValue(value) ? "商圈" : ParentChild.equalsValue(value) ? "亲子" : Public.equalsValue(value) ? "公共"
					: Culture.equalsValue(value) ? "文化" : Live.equalsValue(value) ? "生活" : Outdoors.equalsValue(value) ? "户外"
							: Online.equalsValue(value) ? "线上" : "其他";
		}
	}

	public static enum TimeId
	{
		All(0),
		ThisWeekend(1),
		Recent2Days(2),
		Recent7Days(3),
		Recent2Month(4);

		private int value = 0;
		private String text;

		private TimeId(int value)
		{
			this.value = value;
		}
		public int getValue()
		{
			return value;
		}
		public boolean equalsValue(int value)
		{
			return this.value == value;
		}
		public String getText()
		{
			return getText(value);
		}
		/**
		 * Uses the same lookup chain as Category.getText, but the fallback is "不限", the same as
		 * All's label, so an unknown code like 7 displays exactly as no time limit.
		 */
		public static String getText(int value)
		{
			return All.equalsValue(value) ? "不限" : ThisWeekend.equalsValue(value) ? "本周末" : Recent2Days.equalsValue(value) ? "最近两天" : Recent7Days
					.equalsValue(value) ? "最近七天" : Recent2Month.equalsValue(value) ? "最近一个月" : "不限";
		}
	}

	/**
	 * 消息类型
	 *
	 */
	public interface MessageType
	{
		/**
		 * 推荐
		 */
		public static final short Recommend = 1;
		/**
		 * 官网消息
		 */
		public static final short Notification = 2;
		/**
		 * 活动评论回复
		 */
		public static final short EventComment = 3;
		/**
		 * 活动更新
		 */
		public static final short EventUpdate = 4;
		/**
		 * 活动取消
		 */
		public static final short EventOffline = 5;
	}

	/**
	 * SystemMessageType
	 *
	 */
	public interface SystemMessageType
	{
		/**
		 * 编辑推荐
		 */
		public static final int EDITOR_RECOMMEND = 1;
		/**
		 * 系统消息
		 */
		public static final int SYSTEM_MESSAGE = 2;

		/**
		 * 活动评论
		 */
		public static final int EVENT_COMMENT = 3;
		/**
		 * 活动更新
		 */
		public static final int EVENT_CHANGED = 4;

		/**
		 * 活动取消
		 */
		public static final int EVENT_CANCEL = 5;

	}

	/**
	 * 系统消息 是否已读
	 *
	 */
	public static class MessageRead
	{
		/**
		 * Read state is coded as 99 and 100, values that do not coincide with Flag.TRUE or
		 * Flag.FALSE.
		 */
		public static final int No = 99;
		public static final int Yes = 100;
	}

	/**
	 * 消息是否过期
	 *
	 */
	public static class OutDateFlag
	{
		/**
		 * OutDateFlag, MessageWeight and MyFavourFlag use the single-bit values 16 to 512, all
		 * distinct, so a combination such as 16 | 128 | 256 = 400 still shows every flag chosen.
		 */
		public static final int Yes = 16;
		public static final int No = 32;
	}

	/**
	 * 消息是否重要
	 *
	 */
	public static class MessageWeight
	{
		public static final int Important = 64;
		public static final int Normal = 128;
	}

	/**
	 * 我的喜爱
	 *
	 */
	public static class MyFavourFlag
	{
		public static final int Add = 256;
		public static final int Cancel = 512;
	}

	/**
	 * 是否付费，电子票状态
	 *
	 */
	public static class ETicketStatus
	{
		/**
		 * 可以预约
		 */
		public static final int Appointmentable = 1;
		/**
		 * 可以现场买票
		 */
		public static final int Ticketable = 2;
		/**
		 * 已经预约
		 */
		public static final int Appointmented = 4;
		/**
		 * 已经买票
		 */
		public static final int Ticketed = 8;
	}

	/**
	 * 通过广播关闭或重登录所有Activity
	 *
	 */
	public static class BroadcastCode
	{
		public static final int Exit = 0;
		public static final int Relogin = 1;
	}

	public interface TopicType
	{
		/**
		 * 多活动
		 */
		public static final int MultiEvent = 1;
		/**
		 * 单活动
		 */
		public static final int SingleEvent = 2;
	}

	public interface TopicPosition
	{
		/**
		 * Banner位置
		 */
		public static final int Banner = 1;
		/**
		 * 首页频道
		 */
		public static final int HomeChannel = 2;
		/**
		 * 首页
		 */
		public static final int HomePage = 3;
	}

	/**
	 * The sort numbers are not in declaration order: VERY_INTERESTING (2) sorts before
	 * SPEND_WEEKENDS (3).
	 */
	public interface TopicSortNo
	{
		/**
		 * 有便宜货可以捡
		 */
		public static final int HAVE_CHEAP_GOODS = 1;
		/**
		 * 周末我们这样去玩儿
		 */
		public static final int SPEND_WEEKENDS = 3;
		/**
		 * 超有趣，美好常驻
		 */
		public static final int VERY_INTERESTING = 2;
	}

	/**
	 * Each boolean is given as both a string ("1"/"0") and an int (1/0), so string and numeric
	 * fields can be checked against the same meaning.
	 */
	public interface Flag
	{
		public static final String STR_TRUE = "1";
		public static final int TRUE = 1;

		public static final String STR_FALSE = "0";
		public static final int FALSE = 0;
	}

	public static class SpreadType
	{
		public static final int Off = 89;
		public static final int On = 90;
	}

	public static class UserType
	{
		public static final int Business = 87;
		public static final int Personal = 88;
	}

	/**
	 * Fixed key names for passing a parameter object, the screen type and an event id; the sender
	 * and the receiver must use the same constant.
	 */
	public static final String KEY_PARAMETER_DTO = "KEY_PARAMETER_DTO";

	public static final String KEY_SCREEN_TYPE = "SCREEN_TYPE";

	public static final String KEY_EVENT_ID = "EVENT_ID";

	public interface ScreenName
	{
		public static final String home = "home";// 活动首页
		public static final String event = "event";// 活动详情
		public static final String search = "search";// 搜索
		public static final String searchresult = "searchresult";// 搜索结果
		public static final String location = "location";// 地点选择
		public static final String start = "start";
		public static final String topic = "topic";// 专题页面
		public static final String myalarm = "myalarm";// 我订阅的
		public static final String mymessage = "mymessage";// 我的消息列表
		public static final String message = "message";// 消息详情
		public static final String password = "password";// 密码
		public static final String mypublish = "mypublish";
		public static final String revision = "revision";// 个人中心修改昵称邮箱
		public static final String person = "person";// 个人中心
		public static final String claim = "claim";// 投诉
		public static final String publish = "publish";// 预览页发布活动
		public static final String mycomment = "mycomment";// 我的评论
		public static final String setting = "setting";// 设置
		public static final String comment = "comment";// 评论详情页
		public static final String aboutus = "aboutus";// 关于我们
		public static final String myinterest = "myinterest";// 我的兴趣
		public static final String edit = "edit";// 用户编辑页面
		public static final String preview = "preview";// 预览页面
		public static final String stopevent = "stopevent";// 终止活动
		public static final String login = "login";// 登陆
		public static final String pay = "pay";// 付费
		public static final String notice = "notice";// 公告
		public static final String agreement = "agreement";// 协议
		public static final String forget = "forget";// 忘记密码
		public static final String changepwd = "changepwd";// 修改密码
		public static final String changename = "changename";// 修改昵称
		public static final String city = "city";// 城市选择
		public static final String limit = "limit";// 关注列表
		public static final String category = "category";
		public static final String join = "join";// 注册
		public static final String selectcategory = "selectcategory";// 活动分类选择
}

	/**
	 * In the usual Java date-pattern letters this gives a two-digit year and unpadded month, day
	 * and hour, while minutes keep two digits.
	 */
	public static final String DATE_FORMAT_COMMENT = "yy-M-d H:mm";

	/**
	 * Four-digit year, zero-padded fields and a 24-hour clock.
	 */
	public static final String DEFAULT_DATE_TIME_FORMAT = "yyyy/MM/dd HH:mm:ss";

}
