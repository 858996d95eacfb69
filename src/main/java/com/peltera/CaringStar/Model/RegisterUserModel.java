/*
 * Reply that RegisterDAL parses with Gson: each field name must match a JSON key, and keys missing
 * from the reply leave 0 or null.
 */
package com.peltera.CaringStar.Model;

/**
 * 注册返回
 */
public class RegisterUserModel {
	public int State;
	public UserModel User;
	public String AccessToken;

	public static class UserModel {
		public int UserId;
		public String Username;
		public String LoginName;
		public String Avatar;
		public String Email;
		public String Timezone;
	}
}
