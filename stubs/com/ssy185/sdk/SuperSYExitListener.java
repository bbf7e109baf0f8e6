// Stand-in for the channel SDK's listener that hands the exit back to the game.
package com.ssy185.sdk;

public interface SuperSYExitListener {
	void onGameExit();
}
