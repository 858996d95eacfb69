/*
 * Activity base that closes itself when a touch ends far enough to the right of where it began. It
 * sees every event before the views do.
 */
package com.peltera.CaringStar.Util;

import android.app.Activity;
import android.view.MotionEvent;

/**
 * 向右滑动关闭界面
 */
public class SwipeBackActivity extends Activity {

	private float downX;
	private float downY;

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			downX = ev.getX();
			downY = ev.getY();
		} else if (ev.getAction() == MotionEvent.ACTION_UP) {
			float dx = ev.getX() - downX;
			// The right move must exceed a third of the window width and the vertical drift. In a
			// 480 px window, a move from 10 to 300 with 10 px drift closes it (290 > 160).
			if (dx > getWindow().getDecorView().getWidth() / 3
					&& dx > Math.abs(ev.getY() - downY)) {
				finish();
				return true;
			}
		}
		return super.dispatchTouchEvent(ev);
	}
}
