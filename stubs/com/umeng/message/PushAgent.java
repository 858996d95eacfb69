/* Stand-in for the umeng push service (not served): it keeps the alias it is given. */
package com.umeng.message;

import android.content.Context;

public class PushAgent {

	private static final PushAgent instance = new PushAgent();

	public String alias;

	public static PushAgent getInstance(Context context) {
		return instance;
	}

	public void setAlias(String alias) {
		// Only stores the alias; unlike umeng's agent, it registers nothing remotely.
		this.alias = alias;
	}
}
