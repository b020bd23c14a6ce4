// The host's part of starting the app (what Android's launcher and window manager do), run on Robolectric:
// starts the update server stand-in on 127.0.0.1 with the script sources, builds MainActivity, gives it
// window focus, runs the main looper, follows each activity it starts, and prints what the screen shows.
package stubs.launcher;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalmeno.trademaster.MainActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

import stubs.dxplatform.ShadowIDXNetDibClient;
import stubs.server.TradingServer;
import stubs.update.UpdateServer;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class Start
{
	public static void main(String[] args)
	{
		Result result = JUnitCore.runClasses(Start.class);
		result.getFailures().forEach(f -> System.out.println(f.getTrace()));
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@Test
	public void start() throws Exception
	{
		ShadowIDXNetDibClient.setServerAddress(TradingServer.start());
		System.setProperty("trademaster.print", "true");
		UpdateServer update = new UpdateServer(new File("src/main/dxf"), 1);
		update.start();
		update.pointClients();
		Activity top = launch();
		System.out.println("== " + top.getClass().getSimpleName());
		print(top.getWindow().getDecorView(), "");
		update.stop();
	}

	/** Starts MainActivity as the launcher does and follows the activities it starts; returns the one on top. */
	public static Activity launch()
	{
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		Activity top = show(Robolectric.buildActivity(MainActivity.class));
		for (int i = 0; i < 10 && shadowOf(top).peekNextStartedActivity() == null; i++)
			settle();
		if (Boolean.getBoolean("trademaster.print"))
			print(top.getWindow().getDecorView(), "");
		// At most five started activities are followed here, where a device starts each one the
		// app asks for.
		for (int i = 0; i < 5; i++)
		{
			Intent next = shadowOf(top).getNextStartedActivity();
			if (next == null)
				break;
			try
			{
				@SuppressWarnings("unchecked")
				Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
				top = show(Robolectric.buildActivity(cls, next));
			}
			catch (ClassNotFoundException e) { throw new RuntimeException(e); }
		}
		return top;
	}

	static Activity show(ActivityController<? extends Activity> controller)
	{
		controller.setup();
		controller.get().onWindowFocusChanged(true);
		settle();
		return controller.get();
	}

	/**
	 * Runs the main looper, as the device's clock would, until the app's background work (unzip, downloads,
	 * requests) has come back to it and nothing more is due within a second.
	 */
	public static void settle()
	{
		ShadowLooper main = shadowOf(Looper.getMainLooper());
		// Stops after 3000 passes or 50 quiet ones, where a device's main looper keeps running.
		for (int i = 0, quiet = 0; i < 3000 && quiet < 50; i++)
		{
			main.idle();
			long wait = main.getNextScheduledTaskTime().toMillis() - SystemClock.uptimeMillis();
			if (main.getNextScheduledTaskTime().toMillis() != 0 && wait <= 1000)
			{
				main.idleFor(Duration.ofMillis(Math.max(wait, 0)));
				quiet = 0;
				continue;
			}
			try { Thread.sleep(10); } catch (InterruptedException e) { return; }
			main.idleFor(Duration.ofMillis(10));	// the device's clock moves on with the real one
			quiet = main.isIdle() ? quiet + 1 : 0;
		}
	}

	public static void print(View v, String indent)
	{
		if (v.getVisibility() != View.VISIBLE)
			return;
		String text = v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : "";
		if (!text.isEmpty() || v.getId() != View.NO_ID || !(v instanceof ViewGroup))
			System.out.println(indent + v.getClass().getSimpleName() + text);
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				print(((ViewGroup) v).getChildAt(i), indent + "  ");
	}
}
