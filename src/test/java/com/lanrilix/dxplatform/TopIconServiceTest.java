package com.lanrilix.dxplatform;

import android.app.Activity;
import android.app.Application;
import android.app.Instrumentation;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.zalmeno.trademaster.AppTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The floating icon shown while the script screen is away; tapping it brings the screen back. */
public class TopIconServiceTest extends AppTest
{
	@Test
	public void iconReopensScriptScreenWhichStopsIt()
	{
		Activity screen = startApp();
		Application app = RuntimeEnvironment.getApplication();
		Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
		instrumentation.callActivityOnPause(screen);

		ServiceController<TopIconService> service = Robolectric.buildService(TopIconService.class,
			new Intent(app, TopIconService.class)).create().startCommand(0, 1);
		ShadowWindowManagerImpl windows = Shadow.extract(service.get().getSystemService(Context.WINDOW_SERVICE));
		View icon = windows.getViews().stream().filter(v -> v instanceof ImageView).findFirst().get();

		long down = SystemClock.uptimeMillis();
		icon.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 10, 10, 0));
		icon.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, 12, 11, 0));
		assertTrue(shadowOf(service.get()).isStoppedBySelf());
		Intent reopen = shadowOf(app).getNextStartedActivity();
		assertEquals(DXScriptActivity.class.getName(), reopen.getComponent().getClassName());
		assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP, reopen.getFlags());

		// the screen on top again stops the icon's service, whose end takes the icon off the window
		instrumentation.callActivityOnNewIntent(screen, reopen);
		instrumentation.callActivityOnResume(screen);
		assertEquals(TopIconService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
		service.destroy();
		assertFalse(windows.getViews().contains(icon));
	}
}
