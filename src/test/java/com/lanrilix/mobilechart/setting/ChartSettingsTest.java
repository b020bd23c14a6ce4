package com.lanrilix.mobilechart.setting;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lanrilix.ccu.CcuCheckBox;
import com.lanrilix.ccu.CcuComboTypeButton;
import com.lanrilix.ccu.CcuToggleButton;
import com.lanrilix.ccu.CcuToggleTab;
import com.lanrilix.dschartmodule.DSChartIndicator;
import com.lanrilix.mobilechart.area.Series;
import com.lanrilix.mobilechart.common.ChartDataType;
import com.lanrilix.mobilechart.data.ChartDataManager;
import com.lanrilix.mobilechart.series.CCISeries;
import com.lanrilix.mobilechart.ChartExportAdapter;
import com.zalmeno.trademaster.AppTest;
import com.zalmeno.trademaster.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;

import stubs.launcher.Start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/** The chart's settings screens, opened from a chart a script makes, and what they save. */
public class ChartSettingsTest extends AppTest
{
	/** Starts the program and has a script make a single PTT chart for the given user. */
	private View chart(String user)
	{
		startApp();
		// a new process: the settings singleton and its files path start afresh
		ChartSetting.m_chartEnvManager = null;
		ChartSetting.m_strCommID = "";
		// Points the settings files at the folder that file() reads.
		ChartEnvManager.APP_COMMON_PATH = screen.getFilesDir().getAbsolutePath();
		ChartExportAdapter.UserID = null;
		// Kept apart from chart() so the cloud test can make a second chart without starting the
		// app again.
		makeChart(user);
		return screen.getWindow().getDecorView();
	}

	private void makeChart(String user)
	{
		run("chart = dxFrame.getRawData(11, {type = 2, pid = UI.newRootLayout(), x = 0, y = 0, width = 360, height = 560})\n"
			+ "dxFrame.getRawData(12, {object = chart, method = 1011, param = {Param1 = 'Single', Param2 = 'Portrait', Param3 = '" + user + "'}})\n"
			+ "dxFrame.getRawData(12, {object = chart, method = 1001, param = {Param1 = 'PTT', Param2 = 'PTT', Param3 = 'Stock'}})");
	}

	/**
	 * Depth-first search for the first view of cls. A null text matches any such view; otherwise
	 * only a TextView showing exactly that text matches.
	 */
	private static <T extends View> T find(View v, Class<T> cls, String text)
	{
		if (cls.isInstance(v) && (text == null || (v instanceof TextView && text.contentEquals(((TextView) v).getText()))))
			return cls.cast(v);
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
			{
				T found = find(((ViewGroup) v).getChildAt(i), cls, text);
				if (found != null)
					return found;
			}
		return null;
	}

	private static Dialog tap(View v)
	{
		v.performClick();
		Start.settle();
		return ShadowDialog.getLatestDialog();
	}

	private String file(String name) throws Exception
	{
		// Decoded with the platform's default charset.
		return new String(Files.readAllBytes(new File(screen.getFilesDir(), name).toPath()));
	}

	/** The toolbar's "+" then its settings icon: the chart settings dialog. */
	private Dialog openSettings(View decor)
	{
		Dialog toolbar = tap(find(decor, TextView.class, "+"));
		return tap(toolbar.findViewById(R.id.chart_tool_more_icon1));
	}

	/** In the open settings dialog's indicator tab, the "Indicators" list row showing name. */
	private View indicatorRow(Dialog settings, String name)
	{
		View select = settings.findViewById(R.id.IndicatorSelect);
		// The toggle tab's third button selects the list that holds CCI.
		tap(((CcuToggleTab) select.findViewById(R.id.toggle_type)).m_arBtns.get(2).btn);
		ListView list = select.findViewById(R.id.chartsetting_indselect_list);
		// Only rows laid out as children are searched, so the row must be on screen; otherwise an
		// AssertionError names it.
		for (int i = 0; i < list.getChildCount(); i++)
			if (find(list.getChildAt(i), TextView.class, name) != null)
				return list.getChildAt(i);
		throw new AssertionError(name + " not listed");
	}

	private static Dialog openEditor(View row)
	{
		// The row must be a direct child of its ListView for getPositionForView to find it.
		ListView list = (ListView) row.getParent();
		int pos = list.getPositionForView(row);
		list.performItemClick(row, pos, pos);
		Start.settle();
		return ShadowDialog.getLatestDialog();
	}

	/**
	 * Returns the text from the indicator's opening tag up to, but not including, its
	 * "</indicator>", or null if the id is absent. An opening tag with no closing tag throws
	 * StringIndexOutOfBoundsException.
	 */
	private static String indicator(String screenFile, String id)
	{
		int at = screenFile.indexOf("<indicator id=\"" + id + "\"");
		return at < 0 ? null : screenFile.substring(at, screenFile.indexOf("</indicator>", at));
	}

	@Test
	public void indicatorSwitchedOnAndItsPeriodEditedReachTheChartAndTheScreenFile() throws Exception
	{
		View decor = chart("settings1");
		Dialog settings = openSettings(decor);
		assertTrue(settings instanceof ChartSettingMainDlg);
		View cci = indicatorRow(settings, "CCI");
		// The check switches the indicator on before its editor opens.
		cci.findViewById(R.id.chartsetting_child_check).performClick();
		Dialog editor = openEditor(cci);
		((EditText) editor.findViewById(R.id.indNode_valueSet1_value)).setText("30");
		tap(editor.findViewById(R.id.title_left));
		tap(settings.findViewById(R.id.title_left));

		// The typed "30" is saved as a double, "30.0".
		assertTrue(indicator(file("6000_0ChartSettings.xml"), "cci").contains("<arg1>30.0</arg1>"));
		run("dxFrame.getRawData(12, {object = chart, method = 1111, param = {}})");
		CCISeries series = find(decor, CCISeries.class, null);
		assertEquals("CCI_30", series.GetSeriesLineInfoList().get(0).lineName);
		// The series' own price data is read by reflection so that the expected CCI is computed
		// apart from the chart.
		Field data = Series.class.getDeclaredField("m_refChartDataManager");
		data.setAccessible(true);
		ChartDataManager prices = (ChartDataManager) data.get(series);
		int n = prices.GetChartDataSize();
		double[] expected = new double[n];
		// Period 30 over all n prices; the 64-element array is working space for the library call.
		DSChartIndicator.getCCI(prices.GetChartArray(ChartDataType.HIGH), prices.GetChartArray(ChartDataType.LOW),
			prices.GetChartArray(ChartDataType.CLOSE), expected, new double[64], 30, n, 0, 0);
		// Only the last point is compared, within 1e-9.
		assertEquals(expected[n - 1], series.GetDataFromIndex(n - 1, 0, false), 1e-9);

		// above the edit's max (999): the editor keeps the old value
		settings = openSettings(decor);
		editor = openEditor(indicatorRow(settings, "CCI"));
		((EditText) editor.findViewById(R.id.indNode_valueSet1_value)).setText("1000");
		tap(editor.findViewById(R.id.title_left));
		tap(settings.findViewById(R.id.title_left));
		assertTrue(indicator(file("6000_0ChartSettings.xml"), "cci").contains("<arg1>30.0</arg1>"));
		// The series name still carries the old period.
		assertEquals("CCI_30", find(decor, CCISeries.class, null).GetSeriesLineInfoList().get(0).lineName);
	}

	@Test
	public void pickersReturnWhatWasTapped() throws Exception
	{
		View decor = chart("settings2");
		Dialog settings = openSettings(decor);
		View cci = indicatorRow(settings, "CCI");
		cci.findViewById(R.id.chartsetting_child_check).performClick();
		Dialog editor = openEditor(cci);

		ChartColorSelectButton colour = editor.findViewById(R.id.indNode_lineSet1_color);
		Dialog picker = tap(colour);
		assertTrue(picker instanceof ChartColorPickerDlg);
		ChartColorPickerColorButton tapped = picker.findViewById(R.id.color_button5);
		tap(tapped);
		assertEquals(tapped.GetButtonColor(), colour.GetButtonColor());

		CcuComboTypeButton thick = editor.findViewById(R.id.indNode_lineSet1_thick);
		picker = tap(thick);
		assertTrue(picker instanceof ChartThickPickerDlg);
		tap(picker.findViewById(R.id.line_thick3));
		assertEquals("3", thick.getText().toString());

		tap(editor.findViewById(R.id.title_left));
		tap(settings.findViewById(R.id.title_left));
		String saved = indicator(file("6000_0ChartSettings.xml"), "cci");
		// The colour is saved as six lowercase hex digits with alpha masked off. For example,
		// 0xFF12AB34 is saved as "12ab34".
		assertTrue(saved, saved.contains(String.format("<line_color1>%06x</line_color1>", tapped.GetButtonColor() & 0xFFFFFF)));
		assertTrue(saved, saved.contains("<line_thick1>3</line_thick1>"));
	}

	@Test
	public void visibleCountRangeEtcAndStandLineScreensOpenFromTheirCallersAndSave() throws Exception
	{
		View decor = chart("settings3");

		// visible count: the chart's count button
		Dialog count = tap(find(decor, TextView.class, "50"));
		assertTrue(count instanceof ChartVisibleCountDlg);
		((EditText) count.findViewById(R.id.countEditText)).setText("80");
		tap(count.findViewById(R.id.ok_text));
		ChartEnvManager env = ChartSetting.GetChartEnvManager(screen);
		// The count is kept in the common settings document under the screen's lastview entry.
		assertEquals("80", env.m_commonSettingDoc.getElementById("lastview_6000").getAttribute("visiblecount"));

		// range edit (tab "Cycle") and ETC options (tab "Function") in the settings dialog
		Dialog settings = openSettings(decor);
		((ChartSettingMainDlg) settings).onTabClicked(2, 2);
		((EditText) settings.findViewById(R.id.minRangeEditText1)).setText("7");
		((ChartSettingMainDlg) settings).onTabClicked(3, 3);
		CcuToggleButton log = settings.findViewById(R.id.chartsetting_etc_showLog);
		log.findViewById(R.id.togglebutton).performClick();
		tap(settings.findViewById(R.id.title_left));
		// (?s) lets .* cross line breaks. Any single digit after min_range_600 matches.
		assertTrue(file("ChartCommonSettings.xml").matches("(?s).*id=\"min_range_600\\d\"[^>]*value1=\"7\".*"));
		assertTrue(file("6000_0ChartSettings.xml").contains("isShowLog=\"1\""));

		// stand-line settings: the trend toolbar's base-line button
		Dialog trendbar = tap(find(decor, TextView.class, "/"));
		Dialog standLine = tap(trendbar.findViewById(R.id.base_line));
		assertTrue(standLine instanceof TrendStandLineSettingDlg);
		CcuToggleButton on = ((TrendStandLineSettingDlg) standLine).m_standON;
		on.findViewById(R.id.togglebutton).performClick();
		// A second click is made if the first one turned it off, so the state ends ON whichever
		// way it started.
		if (on.GetState() != CcuToggleButton.emTGState.TOGGLE_ON)
			on.findViewById(R.id.togglebutton).performClick();
		((CcuCheckBox) standLine.findViewById(R.id.standline).findViewById(R.id.ma_lineSet4_check)).PerformClick();	// Today's Close ticked
		tap(standLine.findViewById(R.id.title_left));
		String saved = file("6000_0ChartSettings.xml");
		// Cuts out just the stand-line block, so arg0 and arg4 are checked there and not in other
		// trend entries.
		saved = saved.substring(saved.indexOf("<trend id=\"standardline\">"));
		saved = saved.substring(0, saved.indexOf("</trend>"));
		// arg0 being the first child and set to 1 records the stand line as on.
		assertTrue(saved, saved.startsWith("<trend id=\"standardline\"><arg0>1</arg0>"));
		assertTrue(saved, saved.contains("<arg4>1</arg4>"));

		// a new start reads the edited range back
		endProcess();
		// Clients are pointed at the update server again after endProcess has cleared its statics.
		update.pointClients();
		settings = openSettings(chart("settings3"));
		((ChartSettingMainDlg) settings).onTabClicked(2, 2);
		assertEquals("7", ((EditText) settings.findViewById(R.id.minRangeEditText1)).getText().toString());
	}

	@Test
	public void cloudSettingsAreVersionedSavedAndLoadedThroughTheServer() throws Exception
	{
		chart("cloud1");
		// nothing in the cloud yet: the screen file is saved there and its version kept
		String common = file("ChartCommonSettings.xml");
		// The cloud version is a 14-digit value.
		assertTrue(common, common.matches("(?s).*id=\"6000_cloud_version\"[^>]*value=\"\\d{14}\".*"));

		// this device's file changes and its version is stale: a new start loads the cloud's copy
		File screenFile = new File(screen.getFilesDir(), "6000_0ChartSettings.xml");
		String cloudCopy = file("6000_0ChartSettings.xml");
		// The local copy now differs from the cloud's in isShowLog.
		Files.write(screenFile.toPath(), cloudCopy.replace("isShowLog=\"0\"", "isShowLog=\"1\"").getBytes());
		// An older 14-digit version makes this device's copy count as stale.
		Files.write(new File(screen.getFilesDir(), "ChartCommonSettings.xml").toPath(),
			common.replaceAll("(id=\"6000_cloud_version\"[^>]*value=)\"\\d{14}\"", "$1\"20000101000000\"").getBytes());
		// Drops the singleton so the next chart reads the files again.
		ChartSetting.m_chartEnvManager = null;
		ChartSetting.m_strCommID = "";
		makeChart("cloud1");
		// The file must match the cloud copy exactly, so the local edit is gone.
		assertEquals(cloudCopy, file("6000_0ChartSettings.xml"));
	}
}
