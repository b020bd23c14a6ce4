package com.lanrilix.mobilechart.setting;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lanrilix.ccu.CcuAlertDlg;
import com.lanrilix.ccu.CcuToggleTab;
import com.lanrilix.common.ui.title.CcuTitle;
import com.zalmeno.trademaster.AppTest;
import com.zalmeno.trademaster.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Field;

import stubs.launcher.Start;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The indicator editors, web help, pattern settings and the settings activity with its tab activities. */
public class ChartSettingScreensTest extends AppTest
{
	/**
	 * Unlike ChartSettingsTest's chart, this leaves the settings singleton and its files path as
	 * an earlier start left them.
	 */
	private View chart(String user)
	{
		startApp();
		run("chart = dxFrame.getRawData(11, {type = 2, pid = UI.newRootLayout(), x = 0, y = 0, width = 360, height = 560})\n"
			+ "dxFrame.getRawData(12, {object = chart, method = 1011, param = {Param1 = 'Single', Param2 = 'Portrait', Param3 = '" + user + "'}})\n"
			+ "dxFrame.getRawData(12, {object = chart, method = 1001, param = {Param1 = 'PTT', Param2 = 'PTT', Param3 = 'Stock'}})");
		return screen.getWindow().getDecorView();
	}

	/**
	 * Depth-first search for the first TextView whose text equals text, or null if there is none.
	 * contentEquals also matches styled text.
	 */
	private static TextView text(View v, String text)
	{
		if (v instanceof TextView && text.contentEquals(((TextView) v).getText()))
			return (TextView) v;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
			{
				TextView t = text(((ViewGroup) v).getChildAt(i), text);
				if (t != null)
					return t;
			}
		return null;
	}

	/**
	 * Returns the newest dialog, which is an older one if the click opened nothing new.
	 */
	private static Dialog tap(View v)
	{
		v.performClick();
		Start.settle();
		return ShadowDialog.getLatestDialog();
	}

	/** Taps row pos of the list as a finger would (the editors open on item clicks). */
	private static Dialog row(ListView list, int pos)
	{
		// The row's view comes fresh from the adapter, so rows not laid out on screen can be
		// tapped too.
		list.performItemClick(list.getAdapter().getView(pos, null, list), pos, pos);
		Start.settle();
		return ShadowDialog.getLatestDialog();
	}

	/** Saves the editor with its title's left button; the user's indicator file is written anew. */
	private boolean saved(Dialog editor)
	{
		// The file is deleted first, so isFile can only be true if this save wrote it.
		File user = new File(screen.getFilesDir(), "UserIndicatorSetting.xml");
		user.delete();
		tap(editor.findViewById(R.id.title_left));
		return !editor.isShowing() && user.isFile();
	}

	@Test
	public void eachEditorKindOpensFromTheSettingsAndSaves() throws Exception
	{
		View decor = chart("editors");
		// "+" opens the toolbar dialog, and its first more-icon opens the settings dialog.
		Dialog settings = tap(tap(text(decor, "+")).findViewById(R.id.chart_tool_more_icon1));
		View select = settings.findViewById(R.id.IndicatorSelect);
		CcuToggleTab tabs = select.findViewById(R.id.toggle_type);
		ListView list = select.findViewById(R.id.chartsetting_indselect_list);

		tap(tabs.m_arBtns.get(0).btn);	// price types: the price editor
		Dialog editor = row(list, 0);
		assertTrue(editor instanceof ChartIndicatorEditPriceDlg);
		tap(editor.findViewById(R.id.candle_updown_open));	// candles coloured against the open
		assertTrue(saved(editor));

		tap(tabs.m_arBtns.get(1).btn);	// overlays: moving averages' own editor, then a generic one with its help page
		editor = row(list, 0);
		assertTrue(editor instanceof ChartIndicatorEditMADlg);
		((EditText) editor.findViewById(R.id.maSet1_value)).setText("7");	// it saves what changed
		assertTrue(saved(editor));
		editor = row(list, 5);
		// The exact class is compared, so a more specific editor fails here even though it would
		// pass instanceof.
		assertTrue(editor.getClass().getName(), editor.getClass() == ChartIndicatorEditDlg.class);
		assertTrue(tap(editor.findViewById(R.id.title_right)) instanceof CcuAlertDlg);	// the title's right button asks to reset
		// Dismissed so that the next latest dialog can only be the help.
		ShadowDialog.getLatestDialog().dismiss();
		Field listener = CcuTitle.class.getDeclaredField("m_Listener");	// the help: the title listener's right-button call
		listener.setAccessible(true);
		((CcuTitle.CcuTitleListener) listener.get(editor.findViewById(R.id.chartsetting_ind_edit_title))).onTitleRightBtn();
		// Lets the help dialog show before it is fetched.
		Start.settle();
		Dialog help = ShadowDialog.getLatestDialog();
		assertTrue(help instanceof ChartWebHelpDialog);
		String url = shadowOf((WebView) help.findViewById(R.id.webView)).getLastLoadedUrl();
		// The help page is keyed by a numeric indicator key.
		assertTrue(url, url.matches("http://\\S+indkey=\\d+"));
		tap(help.findViewById(R.id.btn_close));
		((EditText) editor.findViewById(R.id.indNode_valueSet1_value)).setText(".");	// a lone decimal point saves as 0
		assertTrue(saved(editor));

		// pattern settings: auto trend first, then the trend lines' editor
		((ChartSettingMainDlg) settings).onTabClicked(1, 1);
		// The pattern list is looked up inside the pattern tab's own view, since other tabs may
		// use the same child-list id.
		ListView patterns = settings.findViewById(R.id.patternSetting).findViewById(R.id.chartsetting_child_list);
		editor = row(patterns, 0);
		assertTrue(editor instanceof ChartAutoTrendEditDlg);
		assertTrue(saved(editor));
		editor = row(patterns, 1);
		assertTrue(editor instanceof ChartIndicatorEditLineDlg);
		// For the line editor only closing is checked, not the saved file.
		tap(editor.findViewById(R.id.title_left));
		assertFalse(editor.isShowing());
	}

	@Test
	public void settingsActivityStartsItsTabActivities()
	{
		chart("activity");
		Intent intent = new Intent(screen, ChartSettingMainActivity.class)
			.putExtra("chartMode", com.lanrilix.chart.Chart.ChartMode.STOCK.GetChartLaunchingString()).putExtra("itemCode", "PTT").putExtra("itemName", "PTT");
		screen.startActivity(intent);
		// Robolectric records the started intent without launching it, so the activity is built
		// from that intent.
		Activity settings = Robolectric.buildActivity(ChartSettingMainActivity.class, shadowOf(screen).getNextStartedActivity()).setup().get();
		Class<?>[] kinds = {ChartIndicatorSelectActivity.class, ChartPatternSettingActivity.class, ChartRangeEditActivity.class, ChartETCSelectActivity.class};
		for (Class<?> kind : kinds)	// each tab's activity, from the intent its tab holds
		{
			// Each tab activity is built directly from a plain intent, outside the settings tabs.
			Activity tab = Robolectric.buildActivity(kind.asSubclass(Activity.class), new Intent(settings, kind)).setup().get();
			// A non-empty content view shows that the layout was set.
			assertTrue(kind.getSimpleName(), ((ViewGroup) tab.findViewById(android.R.id.content)).getChildCount() > 0);
		}
		settings.onBackPressed();
		assertTrue(settings.isFinishing());
	}
}
