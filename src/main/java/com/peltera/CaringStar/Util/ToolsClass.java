/*
 * Small helpers that build a progress dialog and start an activity by class.
 */
package com.peltera.CaringStar.Util;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;

/**
 * 工具类
 */
public class ToolsClass {

	public Dialog createLoadingDialog(Context context, String msg) {
		// The dialog is returned without being shown; the caller must call show().
		ProgressDialog loadingDialog = new ProgressDialog(context);
		loadingDialog.setMessage(msg);
		return loadingDialog;
	}

	public static void startNewActivity(Context context, Class<?> cls) {
		context.startActivity(new Intent(context, cls));
	}
}
