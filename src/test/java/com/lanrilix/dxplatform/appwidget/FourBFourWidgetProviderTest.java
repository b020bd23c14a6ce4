package com.lanrilix.dxplatform.appwidget;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J21: the home screen widget's provider gets the widget updates Android sends. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class FourBFourWidgetProviderTest
{
	@Test
	public void receivesWidgetUpdate()
	{
		Application app = RuntimeEnvironment.getApplication();
		Intent update = new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
			.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[] { 1 });
		List<BroadcastReceiver> receivers = shadowOf(app).getReceiversForIntent(update);
		assertEquals(1, receivers.size());
		assertTrue(receivers.get(0) instanceof FourBFourWidgetProvider);
		app.sendBroadcast(update);
		ShadowLooper.idleMainLooper();
	}
}
