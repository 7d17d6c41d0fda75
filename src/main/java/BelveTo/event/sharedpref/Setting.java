/*
 * Stores app settings in the "setting" preference store: a reminder integer that reads as 0 until
 * set, and per-user last-seen message ids under keys built from the user id plus
 * ".LAST_MESSAGE_ID" (user "42" maps to "42.LAST_MESSAGE_ID"), which read as an empty string until
 * set.
 */
package belveto.event.sharedpref;

import com.syrarel.acommon.core.BaseSharedPreferences;

import belveto.event.EventApplication;

public class Setting extends BaseSharedPreferences{
	private static Setting instance = null;
	public static Setting i(){
		if(instance == null){
			instance = new Setting();
		}
		return instance;
	}
	
	protected Setting() {
		super(EventApplication.i(), "setting");
	}
	
	/**
	 * 提醒信息
	 * @return
	 */
	public int getReminder() {
		return this.getInt("REMINDER", 0);
	}

	public void setReminder(int value) {
		setValue("REMINDER", value);
	}
	
	/**
	 * 各个相关人最后看到的消息ID
	 * @return
	 */
	public String getLastMessageId(String userid) {
		return getString(userid+".LAST_MESSAGE_ID", "");
	}

	public void setLastMessageId(String userid, String value) {
		setValue(userid+".LAST_MESSAGE_ID", value);
	}
}
