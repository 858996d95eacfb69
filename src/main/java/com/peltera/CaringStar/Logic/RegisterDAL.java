/*
 * Posts a registration to the server as JSON and keeps the parsed reply for the accessor methods.
 * Register must run first, and off the main thread, because it blocks on the network. The
 * accessors then read the reply it stored.
 */
package com.peltera.CaringStar.Logic;

import com.google.gson.Gson;
import com.peltera.CaringStar.Model.RegisterModel;
import com.peltera.CaringStar.Model.RegisterUserModel;
import com.peltera.CaringStar.Util.Constant;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * 注册
 */
public class RegisterDAL {

	/**
	 * The last reply that was parsed; it stays null until Register gets one.
	 */
	private RegisterUserModel registerUserModel;

	public String Register(RegisterModel registerModel) {
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(
					Constant.ServerURL + "Register").openConnection();
			connection.setRequestMethod("POST");
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type",
					"application/json; charset=utf-8");
			OutputStream outputStream = connection.getOutputStream();
			outputStream.write(new Gson().toJson(registerModel).getBytes(
					StandardCharsets.UTF_8));
			outputStream.close();
			// A 4xx or 5xx status makes getInputStream throw IOException, so such replies also end
			// in the catch below.
			String resultString = new String(connection.getInputStream()
					.readAllBytes(), StandardCharsets.UTF_8);
			registerUserModel = new Gson().fromJson(resultString,
					RegisterUserModel.class);
			return resultString;
		} catch (IOException e) {
			// Any I/O failure returns the marker string "NetworkError" and leaves the stored reply
			// as it was.
			return "NetworkError";
		}
	}

	public int returnState() {
		return registerUserModel.State;
	}

	public RegisterUserModel returnRegisterUserModel() {
		return registerUserModel;
	}

	public String returnAccessToken() {
		return registerUserModel.AccessToken;
	}
}
