/*
 * Shows the add-device screen, which holds only the shared title bar. The left button gets a back
 * arrow and closes the screen, and the title text is set. A swipe to the right, handled in
 * SwipeBackActivity, also closes it.
 */
package com.peltera.CaringStar.Activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.peltera.CaringStar.Util.SwipeBackActivity;
import com.peltera.CaringStar_JiuKang.R;

/**
 * 添加设备
 */
public class AddDeviceActivity extends SwipeBackActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_title);

		ImageView BackImageView = (ImageView) findViewById(R.id.main_title_button_left);
		BackImageView.setImageResource(R.drawable.app_back);
		BackImageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		TextView TitleText = (TextView) findViewById(R.id.main_title_textview_left);
		TitleText.setText(R.string.AddDevice_Title);
	}
}
