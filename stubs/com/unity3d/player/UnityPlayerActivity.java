// Stand-in for Unity's UnityPlayerActivity: the engine can't run here, so a plain Activity.
package com.unity3d.player;

import android.app.Activity;

/**
 * Empty here; Unity's class hosts the running player view.
 */
public class UnityPlayerActivity extends Activity {
}
