/*
 * Registration request; Gson turns its field names into the JSON keys RegisterDAL sends.
 */
package com.peltera.CaringStar.Model;

/**
 * 注册
 */
public class RegisterModel {
	public String Username;
	public String LoginName;
	public String Password;
	public String Email;
}
