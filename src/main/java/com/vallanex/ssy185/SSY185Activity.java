/*
 * Bridges a Unity game to the SuperSY SDK: the activity initializes the SDK in onCreate, Unity
 * calls login, logout, pay, submitExtraData and exit, and SDK results are sent back to Unity as
 * UnitySendMessage calls with JSON strings. The init listener is the only place isInit turns true
 * and the usual place isLogin changes, so login waits for a successful init and pay waits for a
 * login. Every lifecycle callback is forwarded to the SDK singleton.
 */
package com.vallanex.ssy185;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.ssy185.sdk.PayParams;
import com.ssy185.sdk.SuperSYExitListener;
import com.ssy185.sdk.SuperSYInitListener;
import com.ssy185.sdk.SuperSYSDK;
import com.ssy185.sdk.UserExtraData;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class SSY185Activity extends UnityPlayerActivity {

	/**
	 * Unity GameObject that receives every callback; the CALLBACK_* values are method names that
	 * must exist on that object.
	 */
	public static final String CALLBACK_GAMEOBJECT_NAME = "(SuperSYSDK_callback)";
	public static final String CALLBACK_INIT = "OnInitSuc";
	public static final String CALLBACK_LOGIN = "OnLoginSuc";
	public static final String CALLBACK_LOGOUT = "OnLogout";
	public static final String CALLBACK_PAY = "OnPaySuc";

	//记录登录状态
	private boolean isLogin = false;
	//记录是否初始化
	private boolean isInit = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//初始化SDK
		initSDK();
	}

	//初始化SDK
	private void initSDK() {
		// All SDK results arrive through this one listener, which updates the two flags before
		// notifying Unity.
		SuperSYSDK.getInstance().init(this, new SuperSYInitListener() {
			@Override
			public void onSwitchAccount(String userID, String token) {
				// A switched account counts as a login, so Unity gets the same OnLoginSuc message
				// with isSwitchAccount true.
				isLogin = true;
				//这里添加切换账号的回调
				sendLoginResult(userID, token, true, true);
			}

			@Override
			public void onPayResult(int code, String msg) {
				// Stays -1 for any code other than 10, 11, 33 or 34; for example code 11 becomes
				// payCode 2 and Unity receives {"payCode":2}.
				int payCode = -1;
				Log.d("SuperSYSDK", "pay result. code:" + code + ";msg:" + msg);
				switch (code) {
					case 10:
						payCode = 1;
						tip("支付成功");
						break;
					case 11:
						payCode = 2;
						tip("支付失败");
						break;
					case 33:
						payCode = 3;
						tip("支付取消");
						break;
					case 34:
						payCode = 4;
						tip("未知错误");
						break;
				}
				JSONObject json = new JSONObject();
				try {
					json.put("payCode", payCode);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				sendCallback(CALLBACK_PAY, json.toString());
			}

			@Override
			public void onLogout() {
				isLogin = false;
				//这里添加退出登录的回调
				sendCallback(CALLBACK_LOGOUT, null);
			}

			@Override
			public void onLoginResult(int code, String userID, String token) {
				// Only code 4 reaches Unity; code 5 shows a toast and nothing is sent, and any
				// other code leaves isLogin unchanged.
				switch (code) {
					case 4:
						isLogin = true;
						sendLoginResult(userID, token, false, true);
						break;
					case 5:
						isLogin = false;
						tip("登录失败");
						break;
				}
			}

			@Override
			public void onInitResult(int code, String msg) {
				Log.d("SuperSYSDK", "init result.code:" + code + ";msg:" + msg);
				switch (code) {
					case 1:
						// Only this case sets isInit, which login checks; on code 2 the flag stays
						// false and Unity is not told.
						isInit = true;
						//这里添加初始化成功回调
						sendCallback(CALLBACK_INIT, null);
						break;
					case 2:
						tip("初始化失败");
						break;
				}
			}
		});
	}

	//sdk的登录成功回调
	public void sendLoginResult(String userID, String token, boolean isSwitchAccount, boolean isSuc) {
		// Builds the OnLoginSuc payload with isSuc, isSwitchAccount, userID and token, shared by
		// normal login and account switch.
		JSONObject json = new JSONObject();
		try {
			json.put("isSuc", isSuc);
			json.put("isSwitchAccount", isSwitchAccount);
			json.put("userID", userID);
			json.put("token", token);
		} catch (Exception e) {
			e.printStackTrace();
		}
		sendCallback(CALLBACK_LOGIN, json.toString());
	}

	public void nativeLog(String msg) {
		Log.d("SuperSYSDK_LOG_UNITY", msg);
	}

	//登录
	public void login() {
		// A second call while logged in does nothing and shows no message.
		if (this.isLogin) {return;}
		if (!isInit) {
			tip("未初始化");
			return;
		}
		SuperSYSDK.getInstance().login(this);
	}

	//登出
	public void logout() {
		if (!this.isLogin) {return;}
		// Cleared before the SDK call so repeated calls return early; the SDK's onLogout clears it
		// again and sends OnLogout to Unity.
		this.isLogin = false;
		SuperSYSDK.getInstance().logout();
	}

	//上报数据
	public void submitExtraData(String jsonStr) {
		UserExtraData data = new UserExtraData();
		try {
			// All ten keys are required with the shown types; a missing key or a non-numeric value
			// for an int or long field throws, shows a toast, and nothing is submitted.
			JSONObject json = new JSONObject(jsonStr);
			data.setDataType(json.getInt("dataType"));
			data.setRoleID(json.getString("roleID"));
			data.setRoleName(json.getString("roleName"));
			data.setRoleLevel(json.getString("roleLevel"));
			data.setServerID(json.getInt("serverID"));
			data.setServerName(json.getString("serverName"));
			data.setMoneyNum(json.getInt("moneyNum"));
			data.setRoleCreateTime(json.getLong("roleCreateTime"));
			data.setRoleLevelUpTime(json.getLong("roleLevelUpTime"));
			data.setVip(json.getString("vip"));
			SuperSYSDK.getInstance().submitExtraData(data);
		} catch (JSONException e) {
			e.printStackTrace();
			tip("上报数据参数异常");
		}
	}

	// 退出
	public void exit() {
		SuperSYSDK.getInstance().exitSDK(new SuperSYExitListener() {
			@Override
			public void onGameExit() {
				// Built only once the SDK hands exit back to the game through onGameExit.
				AlertDialog.Builder builder = new AlertDialog.Builder(SSY185Activity.this);
				builder.setTitle("退出确认");
				builder.setMessage("主公，现在还早，要不要再玩一会？");
				builder.setCancelable(true);
				builder.setPositiveButton("好吧", new DialogInterface.OnClickListener() {
					// Dismisses the dialog and the game keeps running.
					public void onClick(DialogInterface dialog, int whichButton) {}
				});
				builder.setNeutralButton("一会再玩", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						// Finishes the activity and then ends the whole process.
						finish();
						System.exit(0);
					}
				});
				builder.show();
			}
		});
	}

	//支付
	public void pay(String jsonStr) {
		// jsonStr must not be null, since it is dereferenced below outside the try block.
		if (!isLogin) {
			tip("尚未登录");
			return;
		}
		Log.d("SuperSYSDK", jsonStr.toString());
		PayParams params = new PayParams();
		try {
			// Thirteen keys are read; any missing or mistyped one stops the order before SDK pay
			// is called.
			JSONObject json = new JSONObject(jsonStr);
			params.setBuyNum(json.getInt("buyNum")); // 购买商品数量
			params.setCoinNum(json.getInt("coinNum")); // 返回的游戏货币
			params.setPrice(json.getInt("price")); // 支付金额
			params.setProductId(json.getString("productId")); // 商品ID
			params.setProductName(json.getString("productName")); // 商品名称
			params.setProductDesc(json.getString("productDesc")); // 商品描述
			params.setRoleId(json.getString("roleId")); // 角色ID
			params.setRoleName(json.getString("roleName")); // 角色名称
			params.setRoleLevel(json.getInt("roleLevel")); // 角色等级
			params.setServerId(json.getString("serverId")); // 区服ID
			params.setServerName(json.getString("serverName")); // 区服名称
			params.setVip(json.getString("vip")); // VIP等级
			params.setExtension(json.getString("extension")); // 透传参数
			SuperSYSDK.getInstance().pay(this, params);
		} catch (Exception e) {
			e.printStackTrace();
			tip("支付参数异常");
		}
	}

	//unity回调
	public void sendCallback(String name, String jsonParams) {
		// An empty string replaces null so UnitySendMessage always gets a string argument.
		if (jsonParams == null) {
			jsonParams = "";
		}
		UnityPlayer.UnitySendMessage(CALLBACK_GAMEOBJECT_NAME, name, jsonParams);
	}

	public void tip(final String tip) {
		// Toasts are posted to the UI thread because tip is reached from Unity calls and SDK
		// listener callbacks.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(SSY185Activity.this, tip, Toast.LENGTH_SHORT).show();
			}
		});
	}

	// --------------------------------生命周期方法--------------------------------

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Each lifecycle method gives the SDK the event before calling the superclass.
		SuperSYSDK.getInstance().onActivityResult(requestCode, resultCode, data);
		super.onActivityResult(requestCode, resultCode, data);
	}

	public void onBackPressed() {
		// The back press goes only to the SDK; the superclass handler is not called here.
		SuperSYSDK.getInstance().onBackPressed();
	}

	@Override
	public void onStart() {
		SuperSYSDK.getInstance().onStart();
		super.onStart();
	}

	@Override
	public void onPause() {
		SuperSYSDK.getInstance().onPause();
		super.onPause();
	}

	@Override
	public void onResume() {
		SuperSYSDK.getInstance().onResume();
		super.onResume();
	}

	@Override
	public void onNewIntent(Intent newIntent) {
		SuperSYSDK.getInstance().onNewIntent(newIntent);
		super.onNewIntent(newIntent);
	}

	@Override
	public void onStop() {
		SuperSYSDK.getInstance().onStop();
		super.onStop();
	}

	@Override
	public void onDestroy() {
		SuperSYSDK.getInstance().onDestroy();
		super.onDestroy();
	}

	@Override
	public void onRestart() {
		SuperSYSDK.getInstance().onRestart();
		super.onRestart();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		SuperSYSDK.getInstance().onConfigurationChanged(newConfig);
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		SuperSYSDK.getInstance().onRequestPermissionResult(requestCode, permissions, grantResults);
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

}
