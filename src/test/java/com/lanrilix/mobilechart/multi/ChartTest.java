package com.lanrilix.mobilechart.multi;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.lanrilix.dschartmodule.DSChartIndicator;
import com.lanrilix.dxplatform.customcontrol.NativeChart;
import com.lanrilix.mobilechart.ChartManager;
import com.lanrilix.mobilechart.area.ChartArea;
import com.lanrilix.mobilechart.area.Series;
import com.lanrilix.mobilechart.common.ChartDataType;
import com.lanrilix.mobilechart.common.ChartDateType;
import com.lanrilix.mobilechart.data.ChartDataManager;
import com.lanrilix.mobilechart.series.CandleSeries;
import com.lanrilix.mobilechart.series.VolumeSeries;
import com.lanrilix.chart.Chart;
import com.lanrilix.mobilechart.market.MarketChartView;
import com.zalmeno.trademaster.AppTest;

import org.junit.Test;

import java.lang.reflect.Field;

import stubs.launcher.Start;
import stubs.dxplatform.ShadowIDXNetDibClient;
import stubs.server.TradingServer;

import static org.junit.Assert.*;

/** Charts: a script makes a NativeChart through dxFrame.getRawData(11/12/13), fed by the trading server's stand-in. */
public class ChartTest extends AppTest
{
	/**
	 * Makes a 360x500 chart on a new root layout (request 11) and sends it method 1011 with the
	 * given Param fields. The chart is kept in the global chart for later requests.
	 */
	static String chart(String type)
	{
		return "local root = UI.newRootLayout()\n"
				+ "chart = dxFrame.getRawData(11, {type = 1, pid = root, x = 0, y = 0, width = 360, height = 500})\n"
				+ "dxFrame.getRawData(12, {object = chart, method = 1011, param = {" + type + "}})\n";
	}

	static final String SINGLE = "Param1 = 'Single', Param2 = 'Portrait', Param3 = 'tester'";
	/**
	 * Method 1001 sets the code PTT. The tests read data only after this call.
	 */
	static final String SET_CODE = "dxFrame.getRawData(12, {object = chart, method = 1001, param = {Param1 = 'PTT', Param2 = 'PTT Public', Param3 = 'Stock'}})\n";

	/**
	 * Depth-first search that returns the first view of cls in child order, the root included.
	 * Returns null when none matches.
	 */
	static <T> T find(View v, Class<T> cls)
	{
		if (cls.isInstance(v))
			return cls.cast(v);
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
			{
				T t = find(((ViewGroup) v).getChildAt(i), cls);
				if (t != null)
					return t;
			}
		return null;
	}

	/** The view the script's chart shows. */
	MultiChartView view()
	{
		return find(find(screen.getWindow().getDecorView(), NativeChart.class), MultiChartView.class);
	}

	ChartManager manager()
	{
		return view().m_chartGroup.GetChartNode(0).m_chartView.GetChartManager();
	}

	/**
	 * Returns the first series of the class across the areas in order, or null.
	 */
	static <T extends Series> T series(ChartManager cm, Class<T> cls)
	{
		for (ChartArea a : cm.GetChartAreaList())
			for (Series s : a.GetSeriesList())
				if (cls.isInstance(s))
					return cls.cast(s);
		return null;
	}

	/**
	 * Mean of the term values that end at index end, inclusive; end must be at least term - 1. For
	 * example, end 59 with term 60 averages a[0..59].
	 */
	static double mean(double[] a, int end, int term)
	{
		double sum = 0;
		for (int i = end - term + 1; i <= end; i++)
			sum += a[i];
		return sum / term;
	}

	@Test
	public void scriptChartDrawsServerPricesAndIndicators()
	{
		startApp();
		run(chart(SINGLE)
				+ "focus = nil\n"
				+ "dxFrame.getRawData(13, {object = chart, eventType = 2031, callback = function(e) focus = e.Param1 .. ' ' .. e.Param2 end})\n"
				+ SET_CODE);
		// Focus event 2031 has fired with Param1 '0' and the code before run returns.
		assertEquals("0 PTT", run("return focus"));

		ChartManager cm = manager();
		ChartDataManager dm = cm.GetChartDataManager();
		int n = dm.GetChartDataSize();
		assertTrue("bars " + n, n >= 500);	// 500 a request; more once a wider visible count (saved by zoom) scrolls in older data
		// the bars as the server sent them (prices.csv: PTT's day before today, and today's bar from its trades)
		assertEquals(20250612, dm.GetChartArray(ChartDataType.DATE)[n - 2], 0);
		assertEquals(42.5, dm.GetChartArray(ChartDataType.OPEN)[n - 2], 1e-9);
		assertEquals(42.5, dm.GetChartArray(ChartDataType.HIGH)[n - 2], 1e-9);
		assertEquals(41.5, dm.GetChartArray(ChartDataType.LOW)[n - 2], 1e-9);
		assertEquals(41.75, dm.GetChartArray(ChartDataType.CLOSE)[n - 2], 1e-9);
		assertEquals(3544300, dm.GetChartArray(ChartDataType.VOLUME)[n - 2], 0);
		assertEquals(20250613, dm.GetChartArray(ChartDataType.DATE)[n - 1], 0);
		assertEquals(41.75, dm.GetChartArray(ChartDataType.OPEN)[n - 1], 1e-9);

		assertNotNull("candles", series(cm, CandleSeries.class));
		// default volume indicator: volume bars and moving averages 5, 20, 60 of the volume (DSChartIndicator.getMA)
		VolumeSeries vol = series(cm, VolumeSeries.class);
		double[] volume = dm.GetChartArray(ChartDataType.VOLUME);
		assertEquals(volume[n - 1], vol.GetDataFromIndex(n - 1, 0, false), 0);
		assertEquals(mean(volume, n - 1, 5), vol.GetDataFromIndex(n - 1, 1, false), 1e-6);
		assertEquals(mean(volume, n - 1, 20), vol.GetDataFromIndex(n - 1, 2, false), 1e-6);
		// The 60-bar volume average first has a value at index 59, which averages a[0..59]. Index
		// 58 has too few bars and holds DBL_MAX as the no-value mark.
		assertEquals(mean(volume, 59, 60), vol.GetDataFromIndex(59, 3, false), 1e-6);
		assertEquals(DSChartIndicator.DBL_MAX, vol.GetDataFromIndex(58, 3, false), 0);
	}

	static void touch(View v, int action, float... xy)
	{
		// xy holds x,y pairs, one per pointer, and pointer ids run from 0 in that order. An odd
		// trailing value is ignored.
		int pointers = xy.length / 2;
		MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[pointers];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[pointers];
		for (int i = 0; i < pointers; i++)
		{
			props[i] = new MotionEvent.PointerProperties();
			props[i].id = i;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = xy[2 * i];
			coords[i].y = xy[2 * i + 1];
		}
		long now = SystemClock.uptimeMillis();
		MotionEvent e = MotionEvent.obtain(now, now, action, pointers, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
		v.dispatchTouchEvent(e);
		// The event is recycled right after dispatch, so no view may keep it.
		e.recycle();
	}

	@Test
	public void savedSubIndicatorPastTheListStillChanges()
	{
		startApp();
		run(chart(SINGLE) + SET_CODE);
		view().m_chartSettingData.m_commonData.m_nLastSubIndex = 99;	// saved before sub-indicators were taken off
		// initialize(false) must accept the out-of-range index set above, and the button must
		// still reach a sub-indicator.
		manager().initialize(false);
		view().m_chartGroup.GetChartNode(0).m_chartView.m_indicatorChangeButton.performClick();	// the next sub-indicator
		assertNotNull("volume", series(manager(), VolumeSeries.class));
	}

	@Test
	public void pinchZoomStaysWithin10And1000()
	{
		startApp();
		run(chart(SINGLE) + SET_CODE);
		ChartManager cm = manager();
		View plot = cm.GetChartView();
		int before = cm.GetZoomNodeCount();
		touch(plot, MotionEvent.ACTION_DOWN, 150, 100);
		// Adding 256 puts pointer index 1 into the action (1 << 8), so this is the second finger
		// going down. The same holds for the ACTION_POINTER_UP + 256 calls.
		touch(plot, MotionEvent.ACTION_POINTER_DOWN + 256, 150, 100, 200, 100);
		int min = before;
		for (int i = 1; i <= 20; i++)	// fingers apart: zoom in
		{
			touch(plot, MotionEvent.ACTION_MOVE, 150 - 5 * i, 100, 200 + 5 * i, 100);
			min = Math.min(min, cm.GetZoomNodeCount());
		}
		assertTrue("zoomed in " + min, min < before);
		assertTrue("not below 10: " + min, min >= 10);
		touch(plot, MotionEvent.ACTION_POINTER_UP + 256, 50, 100, 300, 100);
		// The fingers start 2980 apart on the first move and close by 20 per step, down to 200
		// apart after 140 moves. That is enough to reach the upper limit of 1000.
		touch(plot, MotionEvent.ACTION_POINTER_DOWN + 256, 0, 100, 3000, 100);
		int max = min;
		for (int i = 1; i <= 140; i++)	// fingers together: zoom out
		{
			touch(plot, MotionEvent.ACTION_MOVE, 10 * i, 100, 3000 - 10 * i, 100);
			max = Math.max(max, cm.GetZoomNodeCount());
		}
		touch(plot, MotionEvent.ACTION_POINTER_UP + 256, 1400, 100, 1600, 100);
		touch(plot, MotionEvent.ACTION_UP, 1400, 100);
		assertTrue("zoomed out past the data count: " + max, max > 500);
		assertTrue("not above 1000: " + max, max <= 1000);
	}

	@Test
	public void pushedTradeUpdatesLastBar() throws Exception
	{
		startApp();
		run(chart(SINGLE) + SET_CODE);
		ChartDataManager dm = manager().GetChartDataManager();
		int n = dm.GetChartDataSize();
		double high = dm.GetChartArray(ChartDataType.HIGH)[n - 1];
		double volume = dm.GetChartArray(ChartDataType.VOLUME)[n - 1];
		ShadowIDXNetDibClient.sync();	// the chart's subscription has reached the server
		// The tick at 163000 (hhmmss) stays in the last bar: the count is unchanged, close and
		// high follow the price, open stays, and the volume adds 5000.
		assertEquals(1, TradingServer.publishTick("PTT", 163000, high + 0.25, 5000));
		Start.settle();
		assertEquals(n, dm.GetChartDataSize());
		assertEquals(high + 0.25, dm.GetChartArray(ChartDataType.CLOSE)[n - 1], 1e-9);
		assertEquals(high + 0.25, dm.GetChartArray(ChartDataType.HIGH)[n - 1], 1e-9);
		assertEquals(41.75, dm.GetChartArray(ChartDataType.OPEN)[n - 1], 1e-9);
		assertEquals(volume + 5000, dm.GetChartArray(ChartDataType.VOLUME)[n - 1], 0);
	}

	@Test
	public void pushedTradeInALaterSecondAddsABar() throws Exception
	{
		startApp();
		run(chart(SINGLE) + SET_CODE);
		// With second bars, a trade in a later second adds a bar at that time.
		view().CheckAllStatusAndSetType(ChartDateType.SECOND);
		Start.settle();
		ChartDataManager dm = manager().GetChartDataManager();
		int n = dm.GetChartDataSize();
		ShadowIDXNetDibClient.sync();
		assertEquals(1, TradingServer.publishTick("PTT", 163000, 41.5, 5000));
		Start.settle();
		assertEquals(n + 1, dm.GetChartDataSize());
		assertEquals(163000, dm.GetChartArray(ChartDataType.TIME)[n], 0);
		assertEquals(5000, dm.GetChartArray(ChartDataType.VOLUME)[n], 0);
	}

	@Test
	public void marketChartTemplatesBuild() throws Exception
	{
		startApp();
		run(chart(SINGLE + ", Param4 = 'OnlyCandleChart'") + SET_CODE);
		MultiChartView candle = view();
		assertTrue(candle instanceof MarketChartView);
		assertEquals(Chart.ChartTemplateType.CHART_ONLY_CANDLE, candle.m_chartTmpType);
		assertTrue(manager().GetChartDataManager().GetChartDataSize() > 0);
		assertNotNull(series(manager(), CandleSeries.class));

		startApp();
		run(chart(SINGLE + ", Param4 = 'LineAreaChart'") + SET_CODE);
		assertEquals(Chart.ChartTemplateType.CHART_CURRENT_AREA, view().m_chartTmpType);
		assertTrue(manager().GetChartDataManager().GetChartDataSize() > 0);
		Field sort = CandleSeries.class.getDeclaredField("m_chartSort");
		sort.setAccessible(true);
		assertEquals(50, sort.getInt(series(manager(), CandleSeries.class)));	// drawn as a line area
	}

	static String push(String dates, String closes)
	{
		// Method 1081 adds rows at the head. Dates and closes are Lua list items in the same
		// order, newest first.
		return "dxFrame.getRawData(12, {object = chart, method = 1081, param = {Param1 = {" + dates + "}, Param2 = {},"
				+ " Param3 = {" + closes + "}, Param4 = 'ADD', Param5 = 'HEAD', Param6 = '10'}})\n";
	}

	@Test
	public void scriptPushedDataIsDrawnAndCleared()
	{
		startApp();
		// no code: the chart shows what the script pushes (newest first, as the server's rows)
		run(chart(SINGLE)
				+ "dxFrame.getRawData(12, {object = chart, method = 1021, param = {Param1 = '0', Param2 = '', Param3 = '', Param4 = 'Stock', Param5 = 'D', Param6 = '1'}})\n"
				+ push("'20250612', '20250611', '20250610'", "'12.25', '11', '10.5'"));
		ChartDataManager dm = manager().GetChartDataManager();
		assertEquals(3, dm.GetChartDataSize());
		// Rows pushed newest first end up oldest first, so index 0 holds the last date pushed.
		assertEquals(20250610, dm.GetChartArray(ChartDataType.DATE)[0], 0);
		assertEquals(20250612, dm.GetChartArray(ChartDataType.DATE)[2], 0);
		assertEquals(12.25, dm.GetChartArray(ChartDataType.CLOSE)[2], 1e-9);

		// Method 1200 clears the data, so the next push leaves two bars, not five.
		run("dxFrame.getRawData(12, {object = chart, method = 1200, param = {}})\n"
				+ push("'20250613', '20250612'", "'13', '12.5'"));
		dm = manager().GetChartDataManager();
		assertEquals(2, dm.GetChartDataSize());
		assertEquals(13, dm.GetChartArray(ChartDataType.CLOSE)[1], 1e-9);
	}
}
