package belveto.event.api;

/**
 * Action codes passed back to onActionComplete. getSyncKey turns them into stale-response keys, so
 * values must stay distinct.
 */
public interface ActionCode {
	final int ChangeLoginUser = 1; // 更换当前登录用户

	final int GetTopicList = 2; // 获取话题列表

	final int GetTopicEventList = 3; // 获取话题的活动列表

	final int GetCategoryEvent = 4; // 获取大类分类的活动列表

	final int GetEventDetail = 5; // 获取活动详情
	
	final int GetEventComment = 6; // 获取活动评论

	final int GetMyInterest = 7; // 获取我的兴趣列表

	final int GetMyAlarm = 8; // 获取我的提醒列表
	
	final int GetMyComment = 9; // 获取我的评论列表

	final int GetMyPublish = 10; // 获取我发起的活动列表

	final int GetPublishDetail = 11; // 获取我发起的活动详情

	final int SaveEventDraft = 12; // 保存/更新活动草稿

	final int EventApply = 13; // 活动申请

	final int AddAlarm = 14; // 添加我的提醒

	final int DeleteAlarm = 15; // 删除我的提醒

	final int AddInterest = 16; // 添加我的兴趣

	final int DeleteInterest = 17; // 删除我的兴趣

	final int SendSpread = 18; // 扩散转发

	final int SetUserPic = 19; // 设置用户头像

	final int SetUserName = 20; // 设置用户名称
	
	final int AddComment = 21; // 添加评论

	final int DeleteEvent = 22; // 删除活动

	final int GetMyMessage = 23; // 获取消息的内容
	
	final int GetMessageList = 24; // 获取消息列表
	
	final int SearchEvent = 25; // 活动搜索

	final int UpdatePwd = 26; // 修改密码
	
	final int Register = 27; // 注册

	final int ForgotPwd = 28; // 忘记密码
	
	final int SendPin = 29; // 发送短信验证码

	/**
	 * 99 stands apart from the sequential codes; new codes must not reuse it.
	 */
	final int GetVersion = 99; // 检查版本

}
