package com.lanrilix.mobilechart.multi;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.lanrilix.dxplatform.customcontrol.NativeChart;
import com.lanrilix.mobilechart.ChartManager;
import com.lanrilix.mobilechart.area.ChartArea;
import com.lanrilix.mobilechart.common.ChartDataType;
import com.lanrilix.mobilechart.common.ChartDateType;
import com.lanrilix.mobilechart.data.ChartDataManager;
import com.lanrilix.mobilechart.trend.TrendBase;
import com.zalmeno.trademaster.AppTest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import stubs.launcher.Start;

import static com.lanrilix.mobilechart.multi.ChartTest.SET_CODE;
import static com.lanrilix.mobilechart.multi.ChartTest.SINGLE;
import static com.lanrilix.mobilechart.multi.ChartTest.chart;
import static com.lanrilix.mobilechart.multi.ChartTest.find;
import static com.lanrilix.mobilechart.multi.ChartTest.touch;
import static org.junit.Assert.*;

/** Chart interaction and trend tools on a chart a script makes, fed by the trading server's stand-in. */
public class ChartInteractionTest extends AppTest
{
	/**
	 * Goes from the window to the script's NativeChart and then to the MultiChartView inside it.
	 * When no NativeChart is on screen, the first find returns null, the second find gets null,
	 * and view() returns null.
	 */
	MultiChartView view()
	{
		return find(find(screen.getWindow().getDecorView(), NativeChart.class), MultiChartView.class);
	}

	ChartManager manager(int node)
	{
		return view().m_chartGroup.GetChartNode(node).m_chartView.GetChartManager();
	}

	static void draw(View v)
	{
		// Bitmap.createBitmap rejects a width or height of 0. The max with 1 lets a view that has
		// not been laid out still draw, onto a 1x1 bitmap.
		v.draw(new Canvas(Bitmap.createBitmap(Math.max(v.getWidth(), 1), Math.max(v.getHeight(), 1), Bitmap.Config.ARGB_8888)));
	}

	/**
	 * Counts the distinct values of each entry cast to long and then divided by div; the cast
	 * happens before the division. For example, 12345678 / 100 gives 123456. With yyyymmdd dates
	 * and div 100, the count is the number of distinct year-months.
	 */
	static int distinct(double[] a, long div)
	{
		Set<Long> keys = new HashSet<>();
		for (double v : a)
			keys.add((long) v / div);
		return keys.size();
	}

	@Test
	public void periodButtonsAndRangeDialogChangeTheData()
	{
		startApp();
		run(chart(SINGLE) + SET_CODE);
		MultiChartView view = view();
		int days = manager(0).GetChartDataManager().GetChartDataSize();

		view.m_btnCycleWeek.performClick();
		Start.settle();
		ChartDataManager dm = manager(0).GetChartDataManager();
		assertEquals(ChartDateType.WEEK, dm.m_dateType);
		int weeks = dm.GetChartDataSize();
		Set<Long> isoWeeks = new HashSet<>();
		for (double d : dm.GetChartArray(ChartDataType.DATE))
		{
			// DATE holds yyyymmdd as a double. The int casts split it into year (/10000), month
			// (/100 % 100) and day (% 100).
			java.time.LocalDate ld = java.time.LocalDate.of((int) d / 10000, (int) d / 100 % 100, (int) d % 100);
			// The key is the week-based year times 100 plus the ISO week (1 to 53). Weeks in
			// different years stay apart, and a week that spans two calendar years counts once.
			isoWeeks.add(ld.get(java.time.temporal.IsoFields.WEEK_BASED_YEAR) * 100L + ld.get(java.time.temporal.IsoFields.WEEK_OF_WEEK_BASED_YEAR));
		}
		assertEquals("one bar a week", weeks, isoWeeks.size());
		assertTrue(weeks > 20 && weeks < days);

		view.m_btnCycleMon.performClick();
		Start.settle();
		dm = manager(0).GetChartDataManager();
		assertEquals(ChartDateType.MONTH, dm.m_dateType);
		int n = dm.GetChartDataSize();
		assertEquals("one bar a month", n, distinct(dm.GetChartArray(ChartDataType.DATE), 100));
		assertTrue(n > 5 && n < weeks);

		view.m_btnCycleMin.performClick();
		Start.settle();
		dm = manager(0).GetChartDataManager();
		assertEquals(ChartDateType.MINUTE, dm.m_dateType);
		int minutes = dm.GetChartDataSize();
		assertTrue(minutes > 0);

		view.m_btnCycleMin.performClick();	// selected: the range dialog
		ListView list = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class);
		// Reads the value before the click, because the row at index 2 of the dialog must set
		// exactly this minute range.
		int range = view.GetMinRangeValByIndex(2);
		list.performItemClick(null, 2, 2);
		Start.settle();
		dm = manager(0).GetChartDataManager();
		assertEquals(range, view.GetCurrentNodeStatus(0).m_minuteRange);
		// The range must be above 1 so the check below can fail, since every minute is a multiple
		// of 1. t / 100 % 100 takes the minutes from hhmmss: 93500 gives 935 and then 35, and 35 %
		// 5 is 0 for a range of 5.
		assertTrue(range > 1 && dm.GetChartDataSize() < minutes);
		for (double t : dm.GetChartArray(ChartDataType.TIME))	// hhmmss on the range's boundaries
			assertEquals("bar at " + (long) t, 0, (long) t / 100 % 100 % range);

		view.m_btnCycleTick.performClick();
		Start.settle();
		dm = manager(0).GetChartDataManager();
		assertEquals(ChartDateType.TICK, dm.m_dateType);
		assertTrue(dm.GetChartDataSize() > 0);

		view.m_btnCycleDay.performClick();
		Start.settle();
		// Going back to day bars must give the first load's count again.
		assertEquals(days, manager(0).GetChartDataManager().GetChartDataSize());
	}

	@Test
	public void multiViewFromToolbarBuildsFourNodes()
	{
		startApp();
		run(chart("Param1 = 'Single', Param2 = 'Landscape', Param3 = 'tester'")
				+ "multi = ''\n"
				+ "dxFrame.getRawData(13, {object = chart, eventType = 2042, callback = function(e) multi = multi .. e.Param1 .. ' ' end})\n"
				+ SET_CODE);
		MultiChartView view = view();
		view.m_btnMultiOn.performClick();
		view.m_chartToolbar.findViewById(com.zalmeno.trademaster.R.id.chart_tool_more_icon2).performClick();
		// Node 3 is the last of the four. The loop settles at most five times while it has no
		// data.
		for (int i = 0; i < 5 && manager(3).GetChartDataManager().GetChartDataSize() == 0; i++)
			Start.settle();	// the nodes' request waits on a 1 s timer
		assertEquals(4, view.m_chartGroup.GetNodeSize());
		ChartDateType[] types = { ChartDateType.DAY, ChartDateType.WEEK, ChartDateType.MONTH, ChartDateType.MINUTE };
		for (int i = 0; i < 4; i++)
		{
			assertEquals(types[i], manager(i).GetChartDataManager().m_dateType);
			assertTrue("node " + i, manager(i).GetChartDataManager().GetChartDataSize() > 0);
		}
		view.m_btnMultiOff.performClick();
		for (int i = 0; i < 5 && manager(0).GetChartDataManager().GetChartDataSize() == 0; i++)
			Start.settle();
		assertEquals(1, view.m_chartGroup.GetNodeSize());
		assertTrue(manager(0).GetChartDataManager().GetChartDataSize() > 0);
		// Event 2042 fires once per switch: 'Multiple' when multi view turns on, then 'Single'
		// when it turns off. The callback adds a space after each.
		assertEquals("Multiple Single ", run("return multi"));
	}

	@Test
	public void crosshairOlderDataAndMaxView() throws Exception
	{
		startApp();
		run(chart(SINGLE) + SET_CODE);
		ChartManager cm = manager(0);
		ChartDataManager dm = cm.GetChartDataManager();
		View plot = cm.GetChartView();
		ChartView cv = view().m_chartGroup.GetChartNode(0).m_chartView;

		touch(plot, MotionEvent.ACTION_DOWN, 150, 100);
		// The real-clock sleep must outlast the chart's long-press delay before the held touch is
		// settled.
		Thread.sleep(400);	// long press
		Start.settle();
		ChartDataView data = cv.m_chartDataView;
		assertEquals(View.VISIBLE, data.getVisibility());
		// The bar under x 150 must be inside the data and not the first bar.
		assertTrue("bar under the finger " + data.m_posX, data.m_posX > 0 && data.m_posX < dm.GetChartDataSize());
		draw(data);
		assertEquals(dm.GetChartArray(ChartDataType.OPEN)[data.m_posX], data.m_curNode.oprice, 1e-9);
		assertEquals(dm.GetChartArray(ChartDataType.HIGH)[data.m_posX], data.m_curNode.hprice, 1e-9);
		assertEquals(dm.GetChartArray(ChartDataType.LOW)[data.m_posX], data.m_curNode.lprice, 1e-9);
		assertEquals(dm.GetChartArray(ChartDataType.CLOSE)[data.m_posX], data.m_curNode.cprice, 1e-9);
		// Volume is compared exactly, while prices allow 1e-9.
		assertEquals(dm.GetChartArray(ChartDataType.VOLUME)[data.m_posX], data.m_curNode.vol, 0);
		touch(plot, MotionEvent.ACTION_UP, 150, 100);
		Start.settle();
		assertNotEquals(View.VISIBLE, data.getVisibility());

		int n = dm.GetChartDataSize();
		touch(plot, MotionEvent.ACTION_DOWN, 150, 100);
		// Scrolling to x 0 reaches the oldest bar, and the checks below expect older bars to be
		// loaded.
		plot.scrollTo(0, 0);
		draw(screen.getWindow().getDecorView());	// the parent's draw asks the scroll view to computeScroll
		touch(plot, MotionEvent.ACTION_UP, 150, 100);
		Start.settle();
		assertTrue("older bars loaded: " + n + " -> " + dm.GetChartDataSize(), dm.GetChartDataSize() > n);

		// Two quick taps switch to max view, which shows every bar plus the preview count. Two
		// more taps restore the zoom from before. The sleeps keep each pair apart from the earlier
		// touches.
		Thread.sleep(400);
		int visible = cm.GetZoomNodeCount();
		touch(plot, MotionEvent.ACTION_DOWN, 150, 100);
		touch(plot, MotionEvent.ACTION_UP, 150, 100);
		touch(plot, MotionEvent.ACTION_DOWN, 150, 100);
		touch(plot, MotionEvent.ACTION_UP, 150, 100);
		Start.settle();
		assertEquals("max view shows every bar", dm.GetChartDataSize() + dm.GetPreviewCount(), cm.GetZoomNodeCount());
		assertTrue(visible < cm.GetZoomNodeCount());
		Thread.sleep(400);
		touch(plot, MotionEvent.ACTION_DOWN, 150, 100);
		touch(plot, MotionEvent.ACTION_UP, 150, 100);
		touch(plot, MotionEvent.ACTION_DOWN, 150, 100);
		touch(plot, MotionEvent.ACTION_UP, 150, 100);
		Start.settle();
		assertEquals(visible, cm.GetZoomNodeCount());
	}

	/**
	 * Each row pairs a trend toolbar button id with the id the trend is saved under in the XML.
	 * The last row is the one the save is waited for.
	 */
	static final String[][] KINDS = {
		{ "trend_line", "straightline" }, { "trend_horizontal", "horizontalline" }, { "trend_vertical", "verticalline" },
		{ "trend_angle", "angleline" }, { "trend_2div", "2divisionline" }, { "trend_3div", "3divisionline" },
		{ "trend_4div", "4divisionline" }, { "trend_fivo_ret", "fibonacciretracement" }, { "trend_fivo_fan", "fibonaccifanline" },
		{ "trend_candle_count", "candlecounting" }, { "trend_circle", "circle" }, { "trend_square", "square" } };

	File trendFile()
	{
		return new File(RuntimeEnvironment.getApplication().getFilesDir(), "6000_PTT_TrendDB.xml");
	}

	void drawTrend(String button)
	{
		MultiChartView view = view();
		// Opens the toolbar only when it is not showing, so later kinds reuse the open toolbar.
		if (view.m_chartTrendToolbar == null || !view.m_chartTrendToolbar.isShowing())
			view.OpenTrendToolbar();
		view.m_chartTrendToolbar.findViewById(RuntimeEnvironment.getApplication().getResources()
				.getIdentifier(button, "id", RuntimeEnvironment.getApplication().getPackageName())).performClick();
		View plot = manager(0).GetChartView();
		// Drags from (60, 80) through (150, 120) to (240, 160). The first point at x 60 is checked
		// after the reload.
		touch(plot, MotionEvent.ACTION_DOWN, 60, 80);
		touch(plot, MotionEvent.ACTION_MOVE, 150, 120);
		touch(plot, MotionEvent.ACTION_MOVE, 240, 160);
		touch(plot, MotionEvent.ACTION_UP, 240, 160);
	}

	String waitForSave(boolean exists) throws Exception
	{
		// Waits up to five settles for the file to appear or vanish, then asserts the outcome.
		for (int i = 0; i < 5 && trendFile().isFile() != exists; i++)
			Start.settle();
		assertEquals(exists, trendFile().isFile());
		return exists ? new String(Files.readAllBytes(trendFile().toPath()), "UTF-8") : null;
	}

	ArrayList<TrendBase> trends()
	{
		return manager(0).GetChartAreaList().get(0).m_trendGroup.m_trends;
	}

	@Test
	public void everyTrendKindIsDrawnSavedAndReloaded() throws Exception
	{
		// Removes saved trends so the file holds only this run's drawings.
		trendFile().delete();
		startApp();
		run(chart(SINGLE) + SET_CODE);
		draw(screen.getWindow().getDecorView());
		for (String[] kind : KINDS)
			drawTrend(kind[0]);
		ChartArea area = manager(0).GetChartAreaList().get(0);	// the bar under the first touch (x 60 on the plot)
		// The area's index counts from the scroll start, so the scroll offset is added to plot x
		// 60.
		double touched = manager(0).GetChartDataManager().GetChartArray(ChartDataType.DATE)[area.GetStartNodeBaseXPosIndex(60 + area.GetScrollPosX())];
		draw(screen.getWindow().getDecorView());
		String xml = waitForSave(true);
		for (int i = 0; i < 5 && !xml.contains(KINDS[KINDS.length - 1][1]); i++)	// a save may have come between the drawings
		{
			Start.settle();
			xml = waitForSave(true);
		}
		for (String[] kind : KINDS)
			assertTrue(kind[1], xml.contains(kind[1]));

		// A fresh start reads the trends back from the saved file.
		startApp();
		run(chart(SINGLE) + SET_CODE);
		draw(screen.getWindow().getDecorView());
		ArrayList<String> ids = new ArrayList<>();
		for (TrendBase t : trends())
		{
			ids.add(t.m_setting.id);
			if (t.m_setting.id.equals("straightline"))
				assertEquals(touched, t.m_setting.strDateTime.date, 0);
		}
		for (String[] kind : KINDS)
			assertTrue("reloaded " + kind[1] + ": " + ids, ids.contains(kind[1]));
	}
}
