/*
 * Connects the channel's game SDK (LenovoGameApi) to the AccountAdapterBase account interface.
 * login starts the SDK auto-login and, on success, stores the returned value in
 * SdkConfigLenovo.LENOVO_LOGIN_TOKEN. saveLoginUserInfo reads the channel user id from the login
 * extra JSON into SdkConfigLenovo.LENOVO_THIRD_ID. indentifyUser sends that id to a balance-check
 * endpoint and reports the age the server returns. indentifyUser therefore relies on
 * saveLoginUserInfo having run first, because otherwise the request carries whatever
 * LENOVO_THIRD_ID currently holds.
 */
package com.drateno.sdk.account;

import android.app.Activity;

import com.lenovo.lsf.gamesdk.IAuthResult;
import com.lenovo.lsf.gamesdk.LenovoGameApi;
import com.drateno.android.ops.net.HttpListener;
import com.drateno.android.ops.net.Yodo1HttpManage;
import com.drateno.nohttp.NoHttp;
import com.drateno.nohttp.rest.Request;
import com.drateno.nohttp.rest.Response;
import com.drateno.sdk.adapter.callback.ChannelSDKIndentifyUserCallback;
import com.drateno.sdk.adapter.callback.ChannelSDKLoginCallback;
import com.drateno.sdk.adapter.entity.User;
import com.drateno.sdk.adapter.function.AccountAdapterBase;
import com.drateno.sdk.basic.SdkConfigLenovo;
import com.drateno.sdk.kit.YLog;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountAdapterlenovo extends AccountAdapterBase {

	@Override
	public boolean login(final Activity context, boolean isSwitchLogin, String loginExtra, final ChannelSDKLoginCallback callback) {
		YLog.e("lenovo   login");
		// The outcome is reported only through onFinished, and login itself returns false as soon
		// as the call has been started.
		LenovoGameApi.doAutoLogin(context, new IAuthResult() {

			@Override
			public void onFinished(boolean isLogin, String sinalValue) {
				if (isLogin) {
					YLog.i("lenovo  登陆成功 ： "+sinalValue);
					if (callback != null) {
						// The SDK's signed value goes in as both of the first two onLogin
						// arguments, with an empty third argument.
						callback.onLogin(sinalValue,sinalValue,"");
						SdkConfigLenovo.LENOVO_LOGIN_TOKEN = sinalValue;
					}
				} else {
					if (callback != null) {
						// Failure is reported with code 0 and an empty message.
						callback.onFailed(0,"");
					}
				}
			}
		});
		return false;
	}

	@Override
	public boolean saveLoginUserInfo(Activity context, User user, String loginExtra) {
		YLog.d("AccountAdapterlenovo " + "extra : "+ loginExtra);
		 try {
			// If loginExtra is not a JSON object or has no "Lenovo_uid", the JSONException is only
			// printed, LENOVO_THIRD_ID keeps its previous value, and the base save still runs.
			JSONObject jsonObject = new JSONObject(loginExtra);
			String Lenovo_uid = jsonObject.getString("Lenovo_uid");
			SdkConfigLenovo.LENOVO_THIRD_ID = Lenovo_uid;
		 } catch (JSONException e) {
			e.printStackTrace();
		 }
		return super.saveLoginUserInfo(context, user, loginExtra);
	}


	@Override
	public boolean hasSupport() {
		return true;
	}

	@Override
	public boolean indentifyUser(Activity context, String extra, final ChannelSDKIndentifyUserCallback callback) {

		// Builds a string request with c=checkBalance and the channel user id saved at login.
		Request<String> request = NoHttp.createStringRequest("https://vb.lenovo.com/mobile_check_balance.xhtml");
		request.add("c", "checkBalance");
		request.add("userId", SdkConfigLenovo.LENOVO_THIRD_ID);
		Yodo1HttpManage.getInstance().connect(0, request, new HttpListener<String>() {

			@Override
			public void onSucceed(int what, Response<String> response) {
				try {
					String responseStr = response.get();
					YLog.i("LENOVO indentifyUser onSucceed  response = "+responseStr);

					JSONObject json = new JSONObject(responseStr);
					// "code" is read as a string and then parsed, so a response code of "0"
					// selects the success branch.
					int code = Integer.parseInt(json.getString("code"));
					if(0==code) {
						int age = json.getInt("age");
						YLog.i("LENOVO indentifyUser onSucceed  json ： "+json.toString()+"  response ：  "+responseStr+"  age ："+age);
						if(callback!=null) {
							// A status of 1 carries the server's age, and every other outcome
							// below reports status 0 with an empty IndentifyUserInfo.
							callback.onResult(1,0,new ChannelSDKIndentifyUserCallback.IndentifyUserInfo(age));
						}
					} else {
						YLog.i("LENOVO indentifyUser onSucceed response  code = "+json.getString("code"));
						if(callback!=null) {
							callback.onResult(0,0,new ChannelSDKIndentifyUserCallback.IndentifyUserInfo());
						}
					}

				} catch (JSONException e) {
					// Malformed JSON, or a success response without "age", is reported the same
					// way as a non-zero code.
					YLog.i("LENOVO indentifyUser onSucceed JSONException："+e.getMessage());
					if(callback!=null) {
						callback.onResult(0, 0, new ChannelSDKIndentifyUserCallback.IndentifyUserInfo());
					}
				}
			}

			@Override
			public void onFailed(int what, Response<String> response) {
				YLog.i("LENOVO  indentifyUser onFailure, resultMsg = "+response.get());
				if(callback!=null) {
					callback.onResult(0, 0, new ChannelSDKIndentifyUserCallback.IndentifyUserInfo());
				}
			}

		}, false);

		// Returns true at once, and the result reaches the callback later from the HTTP listener.
		return true;
	}
}
