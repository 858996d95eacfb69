/*
 * Runs the sign-up screen. When the tick button is tapped, the fields are checked in order and a
 * toast names the first problem. If all checks pass, AsyncTaskRegister runs on a new cached thread
 * pool and a cancellable loading dialog is shown; cancelling the dialog cancels the task. The
 * background step copies the fields into a RegisterModel and calls RegisterDAL.Register.
 * onPostExecute then branches first on the returned string and then on the DAL state. On success
 * it stores the account, the returned user data and the access token in the "globalvariable"
 * preferences, opens AddDeviceActivity and calls setPush.
 */
package com.peltera.CaringStar.Activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.peltera.CaringStar.Logic.RegisterDAL;
import com.peltera.CaringStar.Model.RegisterModel;
import com.peltera.CaringStar.Util.Constant;
import com.peltera.CaringStar.Util.SwipeBackActivity;
import com.peltera.CaringStar.Util.SysApplication;
import com.peltera.CaringStar.Util.ToolsClass;
import com.peltera.CaringStar_JiuKang.R;

import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 用户注册
 */
public class RegisterActivity extends SwipeBackActivity {

	private Context context;
	private SharedPreferences globalVariablesp;

	private Dialog progressDialog;

	private ImageView BackImageView;
	private TextView TitleText;
	private ImageView RightImageView;

	private EditText UserName_EditText;
	private EditText Password_EditText;
	private EditText PasswordAgain_EditText;
	private EditText Email_EditText;

	private RegisterDAL registerDAL;
	private RegisterModel registerModel;

	/**
	 * An AsyncTask can run only once, so the submit handler creates a new instance for every
	 * attempt. The cancel listener always acts on whichever instance is currently stored here.
	 */
	private AsyncTaskRegister asyncTaskRegister;
	
	/**
	 * Static handle to the live activity, set in onCreate and cleared in onDestroy.
	 */
	public static RegisterActivity instance =null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register_view);
		instance =this;
		context = this;
		globalVariablesp = getSharedPreferences("globalvariable",
				Context.MODE_PRIVATE);

		// An initial task is created here so that the dialog's cancel listener has an object to
		// cancel even before the first submit.
		asyncTaskRegister = new AsyncTaskRegister();
		registerModel = new RegisterModel();
		registerDAL = new RegisterDAL();

		getView();
	}

	public void getView() {
		progressDialog = (new ToolsClass()).createLoadingDialog(context,
				context.getResources().getString(R.string.app_Loding));
		progressDialog.setCancelable(true);
		progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				// cancel(true) also interrupts the running request. A cancelled AsyncTask does not
				// call onPostExecute, and the dialog has already closed through cancellation.
				asyncTaskRegister.cancel(true);
			}
		});

		BackImageView = (ImageView) findViewById(R.id.main_title_button_left);
		BackImageView.setImageResource(R.drawable.app_back);
		BackImageView.setVisibility(View.VISIBLE);
		BackImageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		TitleText = (TextView) findViewById(R.id.main_title_textview_left);
		TitleText.setVisibility(View.VISIBLE);
		TitleText.setText(context.getResources().getString(
				R.string.Register_Title));

		RightImageView = (ImageView) findViewById(R.id.main_title_button_right);
		RightImageView.setImageResource(R.drawable.app_tick);
		RightImageView.setVisibility(View.VISIBLE);
		RightImageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Checks run in a fixed order: username empty, password empty, repeat empty, then
				// password and repeat must match. Only the first failure is reported. The email
				// field is not checked here.
				if (UserName_EditText.getText().toString().equals("")) {
					Toast.makeText(context,
							context.getString(R.string.Register_UserName_Empty),
							Toast.LENGTH_SHORT).show();
				} else if (Password_EditText.getText().toString().equals("")) {
					Toast.makeText(context,
							context.getString(R.string.Register_Password_Empty),
							Toast.LENGTH_SHORT).show();
				} else if (PasswordAgain_EditText.getText().toString()
						.equals("")) {
					Toast.makeText(
							context,
							context.getString(R.string.Register_PasswordAgain_Empty),
							Toast.LENGTH_SHORT).show();
				} else if (!Password_EditText.getText().toString()
						.equals(PasswordAgain_EditText.getText().toString())) {
					Toast.makeText(
							context,
							context.getString(R.string.Register_PasswordError_Tips),
							Toast.LENGTH_SHORT).show();
				} 
				else {
					asyncTaskRegister = new AsyncTaskRegister();
					// Each submit creates its own cached thread pool to run the task.
					asyncTaskRegister.executeOnExecutor(Executors
							.newCachedThreadPool());
					progressDialog.show();
				}
			}
		});

		UserName_EditText = (EditText) findViewById(R.id.UserName_EditText);
		Password_EditText = (EditText) findViewById(R.id.Password_EditText);
		PasswordAgain_EditText = (EditText) findViewById(R.id.PasswordAgain_EditText);
		Email_EditText = (EditText) findViewById(R.id.Email_EditText);
	}

	/**
	 * 验证邮箱合法性
	 * @param email 邮箱
	 * @return 验证结果
	 */
	public boolean isEmail(String email) {
		String emailRegex = "^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}"
				+ "\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))"
				+ "([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$";
		Pattern pattern = Pattern.compile(emailRegex);
		Matcher matcher = pattern.matcher(email);
		return matcher.matches();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the handle only if it still points to this activity, so a newer instance set by
		// its own onCreate is not erased.
		if (instance == this) {
			instance = null;
		}
	}

	class AsyncTaskRegister extends AsyncTask<Integer, Integer, String> {

		@Override
		protected String doInBackground(Integer... params) {

			// A fresh DAL and model are created for each run. The fields are replaced so that
			// onPostExecute reads the state and user of the request that just finished.
			registerDAL = new RegisterDAL();
			registerModel = new RegisterModel();

			// The username field fills both Username and LoginName.
			registerModel.Username = UserName_EditText.getText().toString();
			registerModel.LoginName = UserName_EditText.getText().toString();
			registerModel.Password = Password_EditText.getText().toString();
			registerModel.Email = Email_EditText.getText().toString();

			return registerDAL.Register(registerModel);
		}

		@Override
		protected void onPostExecute(String resultString) {
			// "NetworkError" marks a network failure. Any other string means the server answered,
			// and returnState() decides the outcome: State_0 is success, State_1001 means the user
			// name is taken, State_3800 has its own message, and anything else is a generic error.
			if (!resultString.equals("NetworkError")) {
				if (registerDAL.returnState() == Constant.State_0) {

					Toast.makeText(context, R.string.Register_Success,
							Toast.LENGTH_SHORT).show();

					// The entered credentials are stored together with the server's user record
					// and token. The form marks are set to "Register", DeviceCount and LoginType
					// to 0, and ThirdType to -1. commit() writes synchronously, so the next screen
					// reads the stored values.
					globalVariablesp
							.edit()
							.putString("LoginAccount",
									UserName_EditText.getText().toString())
							.putString("LoginPassword",
									Password_EditText.getText().toString())
							.putInt("UserID",
									registerDAL.returnRegisterUserModel().User.UserId)
							.putString(
									"UserName",
									registerDAL.returnRegisterUserModel().User.Username)
							.putString(
									"LoginName",
									registerDAL.returnRegisterUserModel().User.LoginName)
							.putString(
									"UserHeadImage",
									registerDAL.returnRegisterUserModel().User.Avatar)
							.putString("UserEmail",
									registerDAL.returnRegisterUserModel().User.Email)
							.putString("TimeZone",
									registerDAL.returnRegisterUserModel().User.Timezone)
							.putString("RoleFormMark", "Register")
							.putString("DeviceInformationFormMark", "Register")
							.putInt("DeviceCount", 0)
							.putInt("LoginType", 0)
							.putString("Access_Token",
									registerDAL.returnAccessToken())
							.putInt("ThirdType",-1)
							.commit();

					// AddDeviceActivity is opened first, and push setup follows.
					ToolsClass.startNewActivity(context,
							AddDeviceActivity.class);
					
					SysApplication.getInstance().setPush();
				} else if (registerDAL.returnState() == Constant.State_1001) {
					Toast.makeText(
							context,
							context.getResources().getString(
									R.string.Register_UserNameExist),
							Toast.LENGTH_SHORT).show();
				} else if (registerDAL.returnState() == Constant.State_3800) {
					Toast.makeText(
							context,
							context.getResources().getString(
									R.string.app_State_3800),
							Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(
							context,
							context.getResources().getString(
									R.string.Register_Error), Toast.LENGTH_SHORT)
							.show();
				}
			} else {
				Toast.makeText(
						context,
						context.getResources()
								.getString(R.string.app_NetworkError),
						Toast.LENGTH_SHORT).show();
			}

			// Reached on every branch, so the loading dialog always closes after a response.
			progressDialog.dismiss();
		}

	}

}
