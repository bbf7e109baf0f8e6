/*
 * Drives SSY185Activity under Robolectric and checks what reaches the game, the SDK and the user.
 * Messages for the game are read back from the UnityPlayer log tag, and calls that reached the SDK
 * from the SuperSYSDK_STUB tag. Toasts and dialogs are read through Robolectric's shadows. The
 * tests steer the SDK's answers by setting its public initCode and payCode before the call they
 * affect. They play the SDK's own events by calling the listener it kept from init. Because that
 * SDK object is a shared singleton, putBack restores both codes after every test.
 */
package com.vallanex.ssy185;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Looper;

import com.ssy185.sdk.SuperSYSDK;

import org.junit.After;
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
public class SSY185ActivityTest {

	/**
	 * The pay test removes "price:6," from this request to make one with a missing key, which must
	 * be refused with a toast before it reaches the SDK.
	 */
	private static final String PAY = "{buyNum:1,coinNum:60,price:6,productId:p1,productName:Gems,productDesc:d,roleId:r1,"
			+ "roleName:Hero,roleLevel:10,serverId:3,serverName:S3,vip:1,extension:x}";
	/**
	 * getInstance always returns the same object, so fields set in one test, and its login
	 * counter, carry into the next.
	 */
	private final SuperSYSDK sdk = SuperSYSDK.getInstance();
	private ActivityController<SSY185Activity> controller;
	private SSY185Activity activity;

	@After
	public void putBack() {
		// These are the field values the SDK class starts with. Without this reset, a test that
		// changes them would leave its codes for the tests after it.
		sdk.initCode = 1;
		sdk.payCode = 11;
	}

	//启动并清空日志，login为真时先登录
	private void start(boolean login) {
		// setup() takes the activity through create, start and resume. By then the tests expect
		// init to have answered.
		controller = Robolectric.buildActivity(SSY185Activity.class).setup();
		activity = controller.get();
		if (login) {activity.login();}
		// Clearing the log after the optional login means later assertions see only what the test
		// itself triggers, not the init message or the login line.
		ShadowLog.clear();
	}

	/**
	 * Joins the messages logged under the tag, each followed by a newline, so an empty log gives
	 * "" and one message gives "msg\n".
	 */
	private String log(String tag) {
		String text = "";
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			text += item.msg + "\n";
		}
		return text;
	}

	//游戏收到的消息
	private String game() {
		// The UnityPlayer log line is "gameObject method message". Removing the receiver prefix
		// leaves "method message", so a message with an empty body reads "OnInitSuc ".
		return log("UnityPlayer").replace("(SuperSYSDK_callback) ", "");
	}

	private String sdkLog() {
		return log("SuperSYSDK_STUB");
	}

	private String toast() {
		// Runs the queued main-looper work first, so any pending toast has been shown before the
		// newest one is read.
		shadowOf(Looper.getMainLooper()).idle();
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void startFromTheLauncherSendsInit() {
		Context app = RuntimeEnvironment.getApplication();
		// Resolving the launcher intent checks that SSY185Activity is the launch entry before it
		// is started with that intent.
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		assertEquals(SSY185Activity.class.getName(), launch.getComponent().getClassName());
		Robolectric.buildActivity(SSY185Activity.class, launch).setup();
		assertEquals("OnInitSuc \n", game());
	}

	@Test
	public void failedInitBlocksLogin() {
		// With initCode 2, init answers with something other than the default 1. After that, login
		// must neither reach the SDK nor tell the game.
		sdk.initCode = 2;
		start(false);
		assertEquals("初始化失败", toast());
		activity.login();
		assertEquals("未初始化", toast());
		assertEquals("", game() + sdkLog());
	}

	@Test
	public void loginSendsTheSdkUserOnce() {
		start(false);
		activity.login();
		activity.login();
		// The SDK logs "login userN token" with a random token, and N keeps counting across tests,
		// so both values are read back. Splitting on spaces and newlines puts the user at [1] and
		// the token at [2]. Two login calls must still give a single OnLoginSuc.
		String[] user = sdkLog().split("[ \n]");
		assertEquals("OnLoginSuc {\"isSuc\":true,\"isSwitchAccount\":false,\"userID\":\"" + user[1]
				+ "\",\"token\":\"" + user[2] + "\"}\n", game());
	}

	@Test
	public void failedLoginSendsNothingAndPayStaysRefused() {
		start(false);
		// Plays an SDK login answer of 5 with no user. The game must get nothing, and a pay
		// afterwards must be refused without reaching the SDK.
		sdk.listener.onLoginResult(5, null, null);
		assertEquals("登录失败", toast());
		activity.pay(PAY);
		assertEquals("尚未登录", toast());
		assertEquals("", game() + sdkLog());
	}

	@Test
	public void accountSwitchLogsIn() {
		start(false);
		// A switch-account event without an earlier login must count as a login. The pay that
		// follows goes through, and the default SDK code 11 gives the game payCode 2.
		sdk.listener.onSwitchAccount("u2", "t2");
		activity.pay(PAY);
		assertEquals("OnLoginSuc {\"isSuc\":true,\"isSwitchAccount\":true,\"userID\":\"u2\",\"token\":\"t2\"}\n"
				+ "OnPaySuc {\"payCode\":2}\n", game());
	}

	@Test
	public void logoutSendsOnceAndSdkLogoutBlocksPay() {
		start(true);
		// One logout call must send OnLogout to the game exactly once.
		activity.logout();
		assertEquals("OnLogout \n", game());
		activity.login();
		ShadowLog.clear();
		// After a new login, a logout raised by the SDK must also reach the game and leave the
		// activity logged out, so the pay is refused.
		sdk.listener.onLogout();
		activity.pay(PAY);
		assertEquals("尚未登录", toast());
		assertEquals("OnLogout \n", game());
	}

	@Test
	public void payCodesGiveGameCodesAndToastsAndAMissingKeyNoPay() {
		start(true);
		activity.pay(PAY.replace("price:6,", ""));
		assertEquals("支付参数异常", toast());
		// Each pair maps an SDK pay answer to the game's payCode: 11 gives 2, 10 gives 1, 33 gives
		// 3 and 34 gives 4. Any other code, such as 99, gives -1. The toasts array follows the
		// same order.
		int[][] codes = {{11, 2}, {10, 1}, {33, 3}, {34, 4}, {99, -1}};
		String[] toasts = {"支付失败", "支付成功", "支付取消", "未知错误", "未知错误"};
		String sent = "";
		for (int i = 0; i < codes.length; i++) {
			sdk.payCode = codes[i][0];
			activity.pay(PAY);
			assertEquals(toasts[i], toast());
			sent += "OnPaySuc {\"payCode\":" + codes[i][1] + "}\n";
		}
		assertEquals(5, ShadowToast.shownToastCount());
		assertEquals(sent, game());
		// The first SDK line is the complete request, which shows the one without price never got
		// there. The expected text also fixes the order in which the values were set.
		assertEquals("pay {buyNum=1, coinNum=60, price=6, productId=p1, productName=Gems, productDesc=d, roleId=r1, "
				+ "roleName=Hero, roleLevel=10, serverId=3, serverName=S3, vip=1, extension=x}", sdkLog().split("\n")[0]);
	}

	@Test
	public void roleDataReachesTheSdkOnlyWhenWhole() {
		start(false);
		// Quoted numbers such as '3' and '1700000000' must be accepted like bare ones. The second
		// call lacks most keys, so it must be refused and leave just one SDK line.
		activity.submitExtraData("{dataType:1,roleID:r1,roleName:Hero,roleLevel:10,serverID:'3',serverName:S3,"
				+ "moneyNum:100,roleCreateTime:'1700000000',roleLevelUpTime:1700000100,vip:1}");
		activity.submitExtraData("{dataType:1,roleID:r1}");
		assertEquals("上报数据参数异常", toast());
		assertEquals("submitExtraData {dataType=1, roleID=r1, roleName=Hero, roleLevel=10, serverID=3, serverName=S3, "
				+ "moneyNum=100, roleCreateTime=1700000000, roleLevelUpTime=1700000100, vip=1}\n", sdkLog());
	}

	@Test
	public void exitAsksAndStayKeepsPlaying() {
		start(false);
		activity.exit();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("退出确认", shadowOf(dialog).getTitle());
		assertEquals("主公，现在还早，要不要再玩一会？", shadowOf(dialog).getMessage());
		assertEquals("一会再玩", dialog.getButton(AlertDialog.BUTTON_NEUTRAL).getText());
		// Clicking the positive button must close the dialog and leave the activity running.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing() || activity.isFinishing());
	}

	@Test
	public void nativeLogUsesTheUnityTag() {
		start(false);
		// nativeLog writes under its own tag, so its output stays out of game() and sdkLog().
		activity.nativeLog("hi");
		assertEquals("hi\n", log("SuperSYSDK_LOG_UNITY"));
	}

	@Test
	public void lifecycleReachesTheSdkAndBackKeepsRunning() {
		start(false);
		controller.newIntent(new Intent());
		activity.onActivityResult(1, 2, null);
		activity.onConfigurationChanged(new Configuration());
		activity.onRequestPermissionsResult(3, new String[0], new int[0]);
		// Back must be passed to the SDK without finishing the activity.
		activity.onBackPressed();
		assertFalse(activity.isFinishing());
		controller.pause().stop().restart().resume().pause().stop().destroy();
		// Each forwarded callback appears once per occurrence, in call order, including onRestart
		// before the second onStart.
		assertEquals("onNewIntent\nonActivityResult 1 2\nonConfigurationChanged\nonRequestPermissionResult 3\nonBackPressed\n"
				+ "onPause\nonStop\nonRestart\nonStart\nonResume\nonPause\nonStop\nonDestroy\n", sdkLog());
	}
}
