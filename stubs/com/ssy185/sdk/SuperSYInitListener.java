// Stand-in for the channel SDK's listener of its answers and its own events.
package com.ssy185.sdk;

public interface SuperSYInitListener {
	void onInitResult(int code, String msg);
	void onLoginResult(int code, String userID, String token);
	void onSwitchAccount(String userID, String token);
	void onLogout();
	void onPayResult(int code, String msg);
}
