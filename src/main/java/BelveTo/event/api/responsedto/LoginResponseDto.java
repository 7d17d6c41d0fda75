/*
 * Adds one nested UserinfoDto to the shared result fields. The nested bean holds the account id,
 * display name, picture, session token and last device, all as strings.
 */
package belveto.event.api.responsedto;

import belveto.event.api.ResponseDto;

/**
 * Answer to a login. userinfo may be null (guest login).
 */
public class LoginResponseDto extends ResponseDto {
	/**
	 * userinfo starts null and stays null until set, so check it before reading any nested field.
	 */
	private UserinfoDto userinfo;

	public UserinfoDto getUserinfo() {
		return userinfo;
	}

	public void setUserinfo(UserinfoDto userinfo) {
		this.userinfo = userinfo;
	}

	public static class UserinfoDto {
		private String userid;
		private String username;
		private String thumbnail;
		/**
		 * token is stored as given and never checked by this class.
		 */
		private String token;
		private String lastequipment;

		public String getUserid() {
			return userid;
		}

		public void setUserid(String userid) {
			this.userid = userid;
		}

		public String getUsername() {
			return username;
		}

		public void setUsername(String username) {
			this.username = username;
		}

		public String getThumbnail() {
			return thumbnail;
		}

		public void setThumbnail(String thumbnail) {
			this.thumbnail = thumbnail;
		}

		public String getToken() {
			return token;
		}

		public void setToken(String token) {
			this.token = token;
		}

		public String getLastequipment() {
			return lastequipment;
		}

		public void setLastequipment(String lastequipment) {
			this.lastequipment = lastequipment;
		}
	}
}
