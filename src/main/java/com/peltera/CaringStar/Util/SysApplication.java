/*
 * Application that stores itself in a static field when it starts, so getInstance reaches it
 * without a Context. It registers the saved user ID as the push alias.
 */
package com.peltera.CaringStar.Util;

import android.app.Application;

import com.umeng.message.PushAgent;

/**
 * Application
 */
public class SysApplication extends Application {

	private static SysApplication instance;

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
	}

	public static SysApplication getInstance() {
		return instance;
	}

	/** 以用户ID为别名注册推送 */
	public void setPush() {
		// With no saved UserID, the default -1 is used and the alias becomes "-1".
		int userID = getSharedPreferences("globalvariable", MODE_PRIVATE)
				.getInt("UserID", -1);
		PushAgent.getInstance(this).setAlias(String.valueOf(userID));
	}
}
