// The start: plays Unity's part. Run with mvn -q test -Dtest=UnityHostExample -Dcalls=<file>;
// each line of the file is "method" or "method argument", called on the activity by name.
package com.vallanex.ssy185;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UnityHostExample {

	@Test
	public void run() throws Exception {
		// Every Android log line goes to standard output, so the run shows what the game and the
		// SDK received after each call.
		ShadowLog.stream = System.out;
		Context context = RuntimeEnvironment.getApplication();
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		// The launcher's class is resolved by name, so the host drives whichever activity is the
		// launch entry.
		Class<? extends Activity> type = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
		ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, launch).setup();
		Activity activity = controller.get();
		int toasts = 0;
		AlertDialog dialog = null;
		for (String line : Files.readAllLines(Paths.get(System.getProperty("calls")))) {
			if (line.isBlank()) {continue;}
			System.out.println("> " + line);
			// Splitting at the first space only keeps the argument whole, so "pay {a:1, b:2}"
			// calls pay(String) with "{a:1, b:2}". getMethod finds only public methods, and an
			// unknown name throws and ends the run.
			String[] call = line.trim().split(" ", 2);
			if (call.length == 1) {
				type.getMethod(call[0]).invoke(activity);
			} else {
				type.getMethod(call[0], String.class).invoke(activity, call[1]);
			}
			// The looper is idled after each call, so queued toasts and dialogs appear before they
			// are checked.
			shadowOf(Looper.getMainLooper()).idle();
			// Comparing with the last count prints each new toast once. If one call shows several,
			// only the newest text is printed.
			if (ShadowToast.shownToastCount() > toasts) {
				toasts = ShadowToast.shownToastCount();
				System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
			}
			// A dialog is printed only when a different object becomes the latest one.
			if (ShadowAlertDialog.getLatestAlertDialog() != dialog) {
				dialog = ShadowAlertDialog.getLatestAlertDialog();
				ShadowAlertDialog shown = shadowOf(dialog);
				System.out.println("dialog: " + shown.getTitle() + ": " + shown.getMessage());
			}
		}
		// Tearing the activity down also runs its pause, stop and destroy.
		controller.pause().stop().destroy();
	}
}
