package com.lanrilix.mobilechart.multi;

import android.app.Dialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lanrilix.ccu.CcuToggleTab;
import com.lanrilix.dschartmodule.DSChartIndicator;
import com.lanrilix.dxplatform.customcontrol.NativeChart;
import com.lanrilix.mobilechart.ChartManager;
import com.lanrilix.mobilechart.area.ChartArea;
import com.lanrilix.mobilechart.area.Series;
import com.lanrilix.mobilechart.common.ChartDataType;
import com.lanrilix.mobilechart.data.ChartDataManager;
import com.lanrilix.mobilechart.series.CandleSeries;
import com.lanrilix.mobilechart.setting.ChartEnvManager;
import com.lanrilix.mobilechart.setting.ChartSetting;
import com.lanrilix.mobilechart.setting.indicator.ChartIndicator;
import com.zalmeno.trademaster.AppTest;
import com.zalmeno.trademaster.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubs.launcher.Start;

import static org.junit.Assert.*;

/** The series SeriesBuilder builds for the indicators and price chart sorts the settings screens switch on compute from the server's prices. */
public class IndicatorSeriesTest extends AppTest
{
	private View chart(String user)
	{
		startApp();
		run(ChartTest.chart("Param1 = 'Single', Param2 = 'Portrait', Param3 = '" + user + "'") + ChartTest.SET_CODE);
		return screen.getWindow().getDecorView();
	}

	private ChartManager manager()
	{
		MultiChartView view = ChartTest.find(ChartTest.find(screen.getWindow().getDecorView(), NativeChart.class), MultiChartView.class);
		return view.m_chartGroup.GetChartNode(0).m_chartView.GetChartManager();
	}

	private static Dialog tap(View v)
	{
		v.performClick();
		Start.settle();
		return ShadowDialog.getLatestDialog();
	}

	private static TextView text(View v, String text)
	{
		if (v instanceof TextView && text.contentEquals(((TextView) v).getText()))
			return (TextView) v;
		if (v instanceof android.view.ViewGroup)
			for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++)
			{
				TextView t = text(((android.view.ViewGroup) v).getChildAt(i), text);
				if (t != null)
					return t;
			}
		return null;
	}

	private Series built(String id)
	{
		for (ChartArea a : manager().GetChartAreaList())
			for (Series s : a.GetSeriesList())
				if (id.equals(s.GetIndID()))
					return s;
		return null;
	}

	@Test
	public void everyIndicatorSwitchedOnInTheToolbarDialogComputesFromThePrices() throws Exception
	{
		View decor = chart("series1");
		Dialog select = tap(((Dialog) tap(text(decor, "+"))).findViewById(R.id.chart_tool_more_icon4));
		ChartEnvManager env = ChartSetting.GetChartEnvManager(screen);
		List<String> missing = new ArrayList<>();
		for (int tab = 0; tab < 2; tab++)	// Overlays, then Indicators: tick every row not yet ticked
		{
			tap(((CcuToggleTab) select.findViewById(R.id.toggle_type)).m_arBtns.get(tab).btn);
			ListView list = select.findViewById(R.id.chart_setting_index_select_list);
			List<ChartIndicator> group = tab == 0 ? env.GetPriceIndicatorList() : env.GetSubIndicatorList();
			for (int pos = 0; pos < list.getAdapter().getCount(); pos++)
			{
				ChartIndicator ind = group.get(pos);
				if (!ind.isSelected)
					tap(list.getAdapter().getView(pos, null, list).findViewById(R.id.chartsetting_child_check));
				Series s = built(ind.itemID);
				boolean values = false;
				if (s != null && ind.itemID.equals("custom_vol_at_price"))
				{
					Field rows = s.getClass().getDeclaredField("m_seriesDataList");	// volume by price bands of the visible bars
					rows.setAccessible(true);
					values = !((List<?>) rows.get(s)).isEmpty();
				}
				else if (s != null)
					for (int line = 0; line < 8; line++)
					{
						double v = s.GetDataFromIndex(Integer.MAX_VALUE, line, true);	// the last value that is one
						values |= v != DSChartIndicator.DBL_MAX && v != DSChartIndicator.DBL_MIN && !Double.isNaN(v);
					}
				if (!values)
					missing.add(ind.itemID + (s == null ? " (not built)" : ""));
			}
		}
		assertTrue("no values: " + missing, missing.isEmpty());

		// MACD 12/26 and TRIX 12 of the closes; Ichimoku's span B: 52 bars' mid range, 25 bars ahead
		ChartDataManager dm = manager().GetChartDataManager();
		int n = dm.GetChartDataSize();
		double[] e12 = ema(dm.GetChartArray(ChartDataType.CLOSE), 12), e26 = ema(dm.GetChartArray(ChartDataType.CLOSE), 26);
		double[] e3 = ema(ema(e12, 12), 12);
		int last = e3.length - 1;
		assertEquals(e12[e12.length - 1] - e26[e26.length - 1], built("macd").GetDataFromIndex(n - 1, 0, false), 1e-9);
		assertEquals((e3[last] - e3[last - 1]) / e3[last - 1] * 100, built("trix").GetDataFromIndex(n - 1, 0, false), 1e-9);
		double spanB = (Arrays.stream(dm.GetChartArray(ChartDataType.HIGH), n - 52, n).max().getAsDouble()
			+ Arrays.stream(dm.GetChartArray(ChartDataType.LOW), n - 52, n).min().getAsDouble()) / 2;
		assertEquals(spanB, built("ilmok").GetDataFromIndex(n + 24, 3, false), 1e-9);
		assertEquals(DSChartIndicator.DBL_MAX, built("ilmok").GetDataFromIndex(n + 25, 3, false), 0);

		// Band Width's multiplier may be below one: the width scales with it (2 -> 0.5 is a quarter)
		Series bandWidth = built("bandwidth");
		double wide = bandWidth.GetDataFromIndex(n - 1, 0, false);
		for (ChartIndicator ind : env.GetSubIndicatorList())
			if (ind.itemID.equals("bandwidth"))
				for (com.lanrilix.mobilechart.setting.indicator.ChartIndicatorNode node : ind.GetIndexNodeList())
					if (node.GetName().equals("dMult"))
					{
						assertTrue(node.SetNodeVal(0.5));
						bandWidth.ImportSettingData(ind);
						node.SetNodeVal(2);
					}
		bandWidth.CalculateData(true);
		assertEquals(wide / 4, bandWidth.GetDataFromIndex(n - 1, 0, false), 1e-9);
	}

	/** Exponential average seeded with the mean of the first term values; its last value is in's last bar. */
	private static double[] ema(double[] in, int term)
	{
		double[] e = new double[in.length - term + 1];
		e[0] = ChartTest.mean(in, term - 1, term);
		for (int i = 1; i < e.length; i++)
			e[i] = e[i - 1] + (in[i + term - 1] - e[i - 1]) * 2 / (term + 1);
		return e;
	}

	@Test
	public void everyPriceChartSortBuildsFromThePrices() throws Exception
	{
		View decor = chart("series2");
		int bars = manager().GetChartDataManager().GetChartDataSize();
		Field sort = CandleSeries.class.getDeclaredField("m_chartSort");
		sort.setAccessible(true);
		for (int pos = 0; pos < 7; pos++)	// Candle, Bar, Line, P&F, Line Break, Kagi, Renko: chart sorts 1-7
		{
			Dialog settings = tap(((Dialog) tap(text(decor, "+"))).findViewById(R.id.chart_tool_more_icon1));
			View select = settings.findViewById(R.id.IndicatorSelect);
			tap(((CcuToggleTab) select.findViewById(R.id.toggle_type)).m_arBtns.get(0).btn);
			ListView list = select.findViewById(R.id.chartsetting_indselect_list);
			tap(list.getAdapter().getView(pos, null, list).findViewById(R.id.radio));
			tap(settings.findViewById(R.id.title_left));

			assertEquals(pos + 1, sort.getInt(ChartTest.series(manager(), CandleSeries.class)));
			ChartDataManager dm = manager().GetChartDataManager();
			int n = dm.GetChartDataSize();
			if (pos < 3)
				assertEquals(bars, n);
			else	// boxes / lines made from the bars: fewer of them, each with its prices
			{
				assertTrue("sort " + (pos + 1) + ": " + n + " of " + bars, n > 1 && n < bars);
				double close = dm.GetDataList(ChartDataType.CLOSE, 0).get(n - 1);
				assertTrue("sort " + (pos + 1) + " close " + close, close > 30 && close < 60);
			}
		}
	}
}
