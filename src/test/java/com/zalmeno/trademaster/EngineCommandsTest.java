package com.zalmeno.trademaster;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.os.Process;
import android.os.Vibrator;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;

import com.lanrilix.dxplatform.DXScriptActivity;
import com.lanrilix.dxplatform.SettingInfo;
import com.lanrilix.dxplatform.control.DXBase;
import com.lanrilix.gdata.GlobalDefine;
import com.lanrilix.observer.ObserverManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;

import stubs.launcher.Start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The getRawData commands PlatformTest leaves, the DXLuaEngine table and dxFrame.getUserPath. */
public class EngineCommandsTest extends AppTest
{
	Application app()
	{
		return RuntimeEnvironment.getApplication();
	}

	View view(String expr)
	{
		try
		{
			// Returns the Android view that the DXBase object wraps; the pop in finally keeps the
			// stack balanced even when this fails.
			lua().LloadString("return " + expr);
			lua().pcall(0, 1, 0);
			return ((DXBase) lua().toJavaObject(-1)).GetObject();
		}
		catch (Exception e) { throw new AssertionError(e); }
		finally { lua().pop(1); }
	}

	@Test
	public void flagsSettingsDeviceAndLog() throws Exception
	{
		startApp();
		GlobalDefine.DEBUG_MODE = true;
		GlobalDefine.TEST_MODE_PROD = true;
		// DEBUG_MODE and TEST_MODE_PROD are on but TEST_MODE is not, so code 2 is true while 20
		// and 28 are still false.
		assertEquals("true false false", run("return tostring(dxFrame.getRawData(2)) .. ' ' .. tostring(dxFrame.getRawData(20)) .. ' ' .. tostring(dxFrame.getRawData(28))"));
		GlobalDefine.TEST_MODE = true;
		// Setting TEST_MODE turns both 20 and 28 true.
		assertEquals("true true", run("return tostring(dxFrame.getRawData(20)) .. ' ' .. tostring(dxFrame.getRawData(28))"));

		run("dxFrame.getRawData(8, true)");
		// The keep-screen-on choice is also stored in the SETTING preferences.
		assertTrue(app().getSharedPreferences("SETTING", 0).getBoolean("bScreenAlways", false));
		assertTrue(SettingInfo.GetInstance().IsAlwaysScreen());
		assertTrue((screen.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
		run("dxFrame.getRawData(8, false)");
		assertEquals(0, screen.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		run("dxFrame.getRawData(14)");
		// Code 14 vibrates for 1000 ms.
		assertEquals(1000, shadowOf((Vibrator) app().getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());

		List<MediaPlayer> players = new ArrayList<>();
		// Players are collected as they are made; the media info lets the notification sound's
		// data source be played for 60000 ms.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app(), RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)),
			new ShadowMediaPlayer.MediaInfo(60000, 0));
		run("dxFrame.getRawData(15)");
		assertTrue(players.get(0).isPlaying());

		// Code 18 with 2 asks for landscape and with 0 asks for portrait.
		run("dxFrame.getRawData(18, 2)");
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, screen.getRequestedOrientation());
		run("dxFrame.getRawData(18, 0)");
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, screen.getRequestedOrientation());
		Settings.System.putInt(app().getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 1);
		run("dxFrame.getRawData(18, 0)");
		// With auto-rotate on, 0 gives the sensor orientation.
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR, screen.getRequestedOrientation());

		// A UUID, the same on every call.
		String adid = run("return dxFrame.getRawData(31)");
		assertTrue(adid, adid.matches("[0-9a-f]{8}-[0-9a-f]{4}-[0-9a-f]{4}-[0-9a-f]{4}-[0-9a-f]{12}"));
		assertEquals(adid, run("return dxFrame.getRawData(31)"));
		// The user path is the files folder with a trailing slash.
		assertEquals(app().getFilesDir().getAbsolutePath() + "/", run("return dxFrame.getUserPath()"));

		run("DXLuaEngine.DebugPrint('hello') DXLuaEngine.LogStack(7, 'x')");
		assertEquals("Called DebugPrint:hello", ShadowLog.getLogsForTag("CXLog").get(0).msg);
		List<String> stack = new ArrayList<>();
		ShadowLog.getLogsForTag("Lanrilix").forEach(l -> stack.add(l.msg));
		// The number argument is logged as 7.0 at stack index 2, and the string at index 3.
		assertTrue(stack.toString(), stack.toString().contains("index = 2/number:7.0, 타입 확인 index = 3/string:x"));
	}

	@Test
	public void footerLoadingDialogAndKeypad() throws Exception
	{
		startApp();
		// Three 300x100 footers at y 100, 200 and 300.
		run("gi.footer = {} for i = 1, 3 do gi.footer[i] = UI.newLayout{pid = UI.newRootLayout(), x = 0, y = 100 * i, width = 300, height = 100} end");
		// before the looper runs: a finished animation that doesn't fill after leaves its view
		lua().LloadString("dxFrame.getRawData(3, true, gi.footer[1], gi.footer[2], gi.footer[3])");
		// Called through pcall and not run(), so that the looper does not settle and end the
		// animations before they are read.
		lua().pcall(0, 0, 0);
		assertTrue(view("gi.footer[1]").getAnimation() instanceof TranslateAnimation);
		// Showing takes 500 ms; hiding takes 250 ms, as seen on the second footer.
		assertEquals(500, view("gi.footer[1]").getAnimation().getDuration());
		assertTrue(view("gi.footer[3]").getAnimation() instanceof AlphaAnimation);
		lua().LloadString("dxFrame.getRawData(3, false, gi.footer[1], gi.footer[2], gi.footer[3])");
		lua().pcall(0, 0, 0);
		assertEquals(250, view("gi.footer[2]").getAnimation().getDuration());

		// Code 19 shows the keypad for the edit, and false hides it.
		run("gi.edit = UI.newEditText{pid = UI.newRootLayout(), x = 0, y = 0, width = 200, height = 40} dxFrame.getRawData(19, gi.edit, true)");
		InputMethodManager imm = (InputMethodManager) screen.getSystemService(Context.INPUT_METHOD_SERVICE);
		assertTrue(shadowOf(imm).isSoftInputVisible());
		run("dxFrame.getRawData(19, gi.edit, false)");
		assertFalse(shadowOf(imm).isSoftInputVisible());

		// the dialog shows on LoadingDlg's own looper thread
		run("dxFrame.getRawData(5, true, 60)");
		waitOnOtherThreads();
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		// Code 22 is false while the dialog is up.
		assertEquals("false", run("return tostring(dxFrame.getRawData(22))"));
		run("dxFrame.getRawData(5, false)");
		waitOnOtherThreads();
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		// With 1 the dialog has already closed, with a time-out toast, by the end of the wait.
		run("dxFrame.getRawData(5, true, 1)");
		waitOnOtherThreads();
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertEquals("Request Time Out!", ShadowToast.getTextOfLatestToast());
		// After a time-out, code 22 is true once and false on the next call.
		assertEquals("true false", run("return tostring(dxFrame.getRawData(22)) .. ' ' .. tostring(dxFrame.getRawData(22))"));
	}

	static void waitOnOtherThreads() throws InterruptedException
	{
		// The fixed sleep gives the dialog's own thread time to act; settle then runs the main
		// looper.
		Thread.sleep(100);
		Start.settle();
	}

	@Test
	public void marketAndUrlOpenThenEndTheProcess()
	{
		Activity first = startApp();
		// Code 26 opens the store page for the given package, then finishes the screen and kills
		// the process.
		run("dxFrame.getRawData(26, 'com.zalmeno.trademaster')");
		assertEquals("market://details?id=com.zalmeno.trademaster", shadowOf(app()).getNextStartedActivity().getDataString());
		assertTrue(first.isFinishing());
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
		// Cleared so that the next check is not passed by the first kill.
		ShadowProcess.clearKilledProcesses();
		run("dxFrame.getRawData(30, 'https://example.com/app')");
		assertEquals("https://example.com/app", shadowOf(app()).getNextStartedActivity().getDataString());
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}

	@Test
	public void restartBringsFirstScreenBackThenExitEndsTheProcess()
	{
		Activity first = startApp();
		// gi.before shows that Lua globals do not survive the restart.
		run("gi.before = true dxFrame.getRawData(27)");
		assertTrue(first.isFinishing());
		Intent next = shadowOf(app()).getNextStartedActivity();
		assertEquals(DXScriptActivity.class.getName(), next.getComponent().getClassName());
		// Robolectric only records the restart intent, so the new activity is built from it.
		ActivityController<DXScriptActivity> again = Robolectric.buildActivity(DXScriptActivity.class, next).setup();
		// The new activity gets window focus and queued work runs before the script state is read.
		again.get().onWindowFocusChanged(true);
		Start.settle();
		assertNull(run("return gi.before"));
		assertEquals("TradeMaster", run("return _G['rscreen.rootBualuang.dxMain'].title:getText()"));

		// The main activity is taken before exit so that it can be checked as finishing too.
		Activity main = ObserverManager.getObserverMain();
		run("dxFrame.getRawData(1)");
		assertTrue(again.get().isFinishing() && main.isFinishing());
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}
}
