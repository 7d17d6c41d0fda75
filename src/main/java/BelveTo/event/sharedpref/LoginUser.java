/*
 * Keeps the logged-in user's login id, user id, avatar address, username and token as string
 * entries in the preference store named "login_user", reached through the shared instance from
 * i(). Each setter writes one fixed key and the matching getter reads that same key back, so the
 * key spelling in each pair must stay identical.
 */
package belveto.event.sharedpref;

import com.syrarel.acommon.core.BaseSharedPreferences;

import belveto.event.EventApplication;

public class LoginUser extends BaseSharedPreferences{
	public static LoginUser instance = null;
	/**
	 * Creates the instance on the first call and returns that same object on every later call.
	 */
	public static LoginUser i(){
		if(instance == null){
			instance = new LoginUser();
		}
		return instance;
	}
	
	protected LoginUser() {
		super(EventApplication.i(), "login_user");
	}

	/**
	 * 用户登陆id
	 * 
	 * @param loginId
	 */
	public void setLoginId(String loginId) {
		setValue("login_id", loginId); 
	}

	public String getLoginId() {
		return this.getString("login_id");
	}

	/**
	 * 用户ID
	 * 
	 * @param userId
	 */
	public void setUserId(String userId) {
		setValue("user_id", userId); 
	}

	public String getUserId() {
		return this.getString("user_id");
	}

	/**
	 * 用户头像地址
	 * 
	 * @param avatar
	 */
	public void setAvatar(String avatar) {
		setValue("avatar", avatar); 
	}

	public String getAvatar() {
		return this.getString("avatar");
	}

	/**
	 * 用户名
	 * 
	 * @param username
	 */
	public void setUsername(String username) {
		setValue("username", username); 
	}

	public String getUsername() {
		return this.getString("username");
	}

	/**
	 * 登录令牌
	 * 
	 * @param token
	 */
	public void setToken(String token) {
		setValue("token", token); 
	}

	public String getToken() {
		return this.getString("token");
	}

}
