package com.lanrilix.dxplatform;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanrilix.dxplatform.recents.BaseRecentsList;
import com.lanrilix.dxplatform.recents.RecentList;
import com.zalmeno.trademaster.AppTest;
import com.zalmeno.trademaster.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The recent screens a script adds to RecentList, shown as a list (type 0, 1) or a pager (type 2). */
public class RecentActivityTest extends AppTest
{
	@Before
	public void start()
	{
		startApp();
	}

	private void twoScreens()
	{
		RecentList recents = RecentList.getInstance();
		while (recents.getCount() > 0)
			recents.removeItem(0);
		run("gi.shownScreen = nil\n"
			+ "local Bitmap = luajava.bindClass('android.graphics.Bitmap')\n"
			+ "local argb = luajava.bindClass('android.graphics.Bitmap$Config').ARGB_8888\n"
			+ "local recents = luajava.bindClass('com.lanrilix.dxplatform.recents.RecentList'):getInstance()\n"
			+ "recents:addItem('Quotes', '1001', Bitmap:createBitmap(40, 60, argb))\n"
			+ "recents:addItem('Orders', '2001', Bitmap:createBitmap(40, 60, argb))");
	}

	private RecentActivity open(int type)
	{
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), RecentActivity.class).putExtra("type", type);
		RecentActivity activity = Robolectric.buildActivity(RecentActivity.class, intent).setup().get();
		ShadowLooper.idleMainLooper();
		return activity;
	}

	@Test
	public void listsDeleteBySlideAndOpenByTap()
	{
		for (int type = 0; type <= 1; type++)
		{
			RuntimeEnvironment.setQualifiers(type == 0 ? "port" : "land");
			twoScreens();
			RecentActivity activity = open(type);
			BaseRecentsList list = find(activity.getWindow().getDecorView(), BaseRecentsList.class).get(0);
			assertEquals(Arrays.asList("Quotes", "Orders"), titles(list));

			// slide the top card across the list: it goes, and so does its screen
			float[] at = visibleCentre(list, 1);
			float[] to = type == 0 ? new float[] { at[0] + list.getWidth(), at[1] } : new float[] { at[0], at[1] + list.getHeight() };
			gesture(list, at, to);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
			assertEquals(Arrays.asList("Quotes"), titles(list));
			assertEquals(1, RecentList.getInstance().getCount());

			gesture(list, visibleCentre(list, 0), visibleCentre(list, 0));
			assertEquals("1001", run("return gi.shownScreen"));
			assertTrue(activity.isFinishing());
		}
	}

	@Test
	public void pagerDeletesShownScreenAndOpensByTap()
	{
		twoScreens();
		RecentActivity activity = open(2);
		TextView page = activity.findViewById(R.id.page);
		assertEquals("1/2", page.getText().toString());

		// the first page shows the newest screen: delete takes that one
		activity.findViewById(R.id.delete).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(1, RecentList.getInstance().getCount());
		assertEquals("Quotes", RecentList.getInstance().getTitle(0));
		assertEquals("1/1", page.getText().toString());

		ViewGroup content = find(activity.findViewById(R.id.pager), ViewGroup.class).stream()
			.filter(v -> v.getId() == R.id.materialrecents_recentContent).findFirst().get();
		content.getChildAt(0).performClick();
		assertEquals("1001", run("return gi.shownScreen"));
		assertTrue(activity.isFinishing());
	}

	private static List<String> titles(ViewGroup list)
	{
		List<String> titles = new ArrayList<String>();
		for (TextView tv : find(list, TextView.class))
			if (tv.getId() == R.id.materialrecents_recentTitle)
				titles.add(tv.getText().toString());
		return titles;
	}

	// the middle of the part of the card that lies in the list, where no later card covers it
	private static float[] visibleCentre(ViewGroup list, int index)
	{
		View card = list.getChildAt(index);
		float left = card.getX() + card.getPivotX() * (1 - card.getScaleX());
		float top = card.getY() + card.getPivotY() * (1 - card.getScaleY());
		float right = Math.min(list.getWidth(), left + card.getWidth() * card.getScaleX());
		float bottom = Math.min(list.getHeight(), top + card.getHeight() * card.getScaleY());
		if (index + 1 < list.getChildCount())
		{
			View next = list.getChildAt(index + 1);
			right = Math.min(right, next.getX() + next.getPivotX() * (1 - next.getScaleX()));
			bottom = Math.min(bottom, next.getY() + next.getPivotY() * (1 - next.getScaleY()));
		}
		return new float[] { (Math.max(0, left) + right) / 2, (Math.max(0, top) + bottom) / 2 };
	}

	private static void gesture(View v, float[] from, float[] to)
	{
		long down = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, from[0], from[1], 0));
		for (int i = 1; i <= 5; i++)
			v.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 20, MotionEvent.ACTION_MOVE,
				from[0] + (to[0] - from[0]) * i / 5, from[1] + (to[1] - from[1]) * i / 5, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(down, down + 120, MotionEvent.ACTION_UP, to[0], to[1], 0));
	}

	@SuppressWarnings("unchecked")
	private static <T extends View> List<T> find(View v, Class<T> cls)
	{
		List<T> found = new ArrayList<T>();
		if (cls.isInstance(v))
			found.add((T) v);
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				found.addAll(find(((ViewGroup) v).getChildAt(i), cls));
		return found;
	}
}
