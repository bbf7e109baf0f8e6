// Stand-in for the channel's sign-in and billing SDK, which can't be had here: it answers as the
// SDK does, pay unpaid, and logs what it got.
package com.ssy185.sdk;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.util.Log;

import java.util.UUID;

public class SuperSYSDK {

	private static final String TAG = "SuperSYSDK_STUB";
	private static final SuperSYSDK instance = new SuperSYSDK();

	//应答码，只由测试设置，测试后放回
	public int initCode = 1;
	public int payCode = 11;
	//init得到的监听，测试用它模拟SDK自己的事件
	public SuperSYInitListener listener;
	private int logins = 0;

	public static SuperSYSDK getInstance() {
		return instance;
	}

	public void init(Activity activity, SuperSYInitListener listener) {
		this.listener = listener;
		listener.onInitResult(initCode, "init");
	}

	public void login(Activity activity) {
		logins++;
		String userID = "user" + logins;
		String token = UUID.randomUUID().toString();
		Log.d(TAG, "login " + userID + " " + token);
		listener.onLoginResult(4, userID, token);
	}

	public void logout() {
		listener.onLogout();
	}

	public void pay(Activity activity, PayParams params) {
		Log.d(TAG, "pay " + params);
		listener.onPayResult(payCode, "pay");
	}

	public void submitExtraData(UserExtraData data) {
		Log.d(TAG, "submitExtraData " + data);
	}

	//没有自己的退出框，退出交回游戏
	public void exitSDK(SuperSYExitListener listener) {
		listener.onGameExit();
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.d(TAG, "onActivityResult " + requestCode + " " + resultCode);
	}

	public void onBackPressed() {Log.d(TAG, "onBackPressed");}
	public void onStart() {Log.d(TAG, "onStart");}
	public void onPause() {Log.d(TAG, "onPause");}
	public void onResume() {Log.d(TAG, "onResume");}
	public void onStop() {Log.d(TAG, "onStop");}
	public void onDestroy() {Log.d(TAG, "onDestroy");}
	public void onRestart() {Log.d(TAG, "onRestart");}

	public void onNewIntent(Intent intent) {Log.d(TAG, "onNewIntent");}
	public void onConfigurationChanged(Configuration newConfig) {Log.d(TAG, "onConfigurationChanged");}

	public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
		Log.d(TAG, "onRequestPermissionResult " + requestCode);
	}
}
