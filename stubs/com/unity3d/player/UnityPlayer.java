// Stand-in for Unity's UnityPlayer: the game's scripts can't run here, so each message is logged.
package com.unity3d.player;

import android.util.Log;

public class UnityPlayer {

	/**
	 * Only logs, under the tag UnityPlayer; Unity delivers the message to that GameObject's
	 * method.
	 */
	public static void UnitySendMessage(String gameObject, String method, String message) {
		Log.i("UnityPlayer", gameObject + " " + method + " " + message);
	}
}
