package com.lanrilix.ccu;

import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.lanrilix.common.BaseActivity;
import com.zalmeno.trademaster.AppTest;
import com.zalmeno.trademaster.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;

import stubs.launcher.Start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The ccu widgets the settings and download dialogs use, driven as their callers drive them. */
public class CcuWidgetsTest extends AppTest
{
	@Test
	public void alertAndProgressDialogs()
	{
		BaseActivity activity = (BaseActivity) startApp();
		final ArrayList<String> pressed = new ArrayList<>();
		CcuAlertDlg alert = new CcuAlertDlg(activity);
		alert.setTitle("Reset");
		alert.setMessage("Reset all indicators?");
		alert.setPositiveButton("OK", v -> pressed.add("ok"));
		alert.setNegativeButton("Cancel", v -> pressed.add("cancel"));
		alert.show();
		assertEquals("Reset all indicators?", ((TextView) alert.findViewById(R.id.messageTextView)).getText().toString());
		assertEquals("Reset", ((TextView) alert.findViewById(R.id.titleText)).getText().toString());
		Button ok = alert.findViewById(R.id.positiveButton);
		assertEquals(View.VISIBLE, ok.getVisibility());
		ok.performClick();
		// A button press closes the dialog, and the same instance is shown again for the next
		// button.
		assertFalse(alert.isShowing());
		alert.show();
		alert.findViewById(R.id.negativeButton).performClick();
		assertEquals(Arrays.asList("ok", "cancel"), pressed);

		// download progress: counts up, then a failure turns it into the retry alert
		CcuProgressDlg.showProgressDlg(activity, 4, false);
		CcuProgressDlg.incProgressDlg(activity, 2);
		// The static helpers are expected to leave their dialog in this activity field.
		CcuProgressDlg progress = activity.pdb;
		assertEquals(2, ((ProgressBar) progress.findViewById(R.id.progress_load)).getProgress());
		// The message counts the steps as "(done/total)".
		assertEquals("Updating... (2/4)", ((TextView) progress.findViewById(R.id.progressMessageTextView)).getText().toString());
		// A failure turns the same progress dialog into an alert, so the earlier reference is
		// still used.
		CcuProgressDlg.failProgressRetryDlg(activity, "Download failed", v -> pressed.add("retry"));
		assertEquals(View.VISIBLE, progress.findViewById(R.id.alertDialogMainLayout).getVisibility());
		assertEquals("Download failed", ((TextView) progress.findViewById(R.id.alertMessageTextView)).getText().toString());
		progress.findViewById(R.id.alertNegativeButton).performClick();
		// The retry is the third press, after "ok" and "cancel".
		assertEquals("retry", pressed.get(2));
		CcuProgressDlg.closeProgressDlg(activity);
		assertFalse(progress.isShowing());
	}

	@Test
	public void buttonsPopupListAndTabs()
	{
		BaseActivity activity = (BaseActivity) startApp();
		final ArrayList<String> got = new ArrayList<>();

		// combo button opens the popup list; picking an item closes it and shows the pick
		CcuComboTypeButtonEX combo = new CcuComboTypeButtonEX(activity, null);
		combo.SetAdapter(new ArrayList<>(Arrays.asList("1 min", "5 min", "Day")));
		combo.performClick();
		Dialog popup = ShadowDialog.getLatestDialog();
		assertTrue(popup.isShowing());
		// Settling lets the popup list lay out, so getChildAt(2) exists.
		Start.settle();
		ListView list = popup.findViewById(R.id.ccu_popup_list);
		assertEquals(3, list.getAdapter().getCount());
		list.performItemClick(list.getChildAt(2), 2, 2);
		assertEquals(2, combo.GetSelectedIndex());
		assertFalse(popup.isShowing());

		// toggle (starts on), checkbox, radio
		CcuToggleButton toggle = new CcuToggleButton(activity, null);
		toggle.SetTexts("On", "Off");
		toggle.SetListener((on, id) -> got.add("toggle " + on + " " + id), 7);
		// The toggle starts on, so one click turns it off. The listener gets false and the id 7
		// given to SetListener.
		toggle.findViewById(R.id.togglebutton).performClick();
		assertEquals("Off", ((TextView) toggle.findViewById(R.id.togglebutton_text)).getText().toString());
		CcuCheckBox check = new CcuCheckBox(activity, null);
		check.SetText("Volume");
		check.SetState(false);
		check.setListener(state -> got.add("check " + state));
		check.PerformClick();
		assertEquals(CcuCheckBox.emCheckBoxState.CHECKBOX_ON, check.GetState());
		CcuRadioBtn radio = new CcuRadioBtn(activity, null);
		radio.setText("Line");
		assertEquals("Line", ((TextView) radio.findViewById(R.id.txt_radiobtn)).getText().toString());

		// seek bar: configured range, a move reports the stepped value
		CcuSeekBar seek = new CcuSeekBar(activity);
		// The bar runs from 0 to max-min = 95, and its progress is value-min, so 20 gives 15. A
		// progress of 42 means 47, which snaps to the step of 5 and is reported as 45.
		seek.setConfig("5", "100", "5", "20", "", false, 0);
		seek.DoInit();
		SeekBar bar = seek.findViewById(R.id.ccuseekbar_seekbar);
		assertEquals(95, bar.getMax());
		assertEquals(15, bar.getProgress());
		seek.setListener(new CcuSeekBar.CcuSeekBarListener()
		{
			public void onCcuProgressChanged(SeekBar s, int p, boolean u, String value) { got.add("seek " + value); }
			public void onCcuStartTrackingTouch(SeekBar s) { }
			public void onCcuStopTrackingTouch(SeekBar s) { }
		});
		bar.setProgress(42);

		// tab bar: a tab click reaches the listener with the tab's id
		CcuTab tab = new CcuTab(activity);
		tab.createTab(false);
		tab.addTab("Price", 11);
		tab.addTab("Volume", 12);
		tab.setListener((tabId, selected) -> got.add("tab " + selected));
		// btn_1 is the second tab added, so the listener gets 12.
		tab.findViewById(R.id.btn_1).performClick();
		// The events arrive in the order the widgets were driven.
		assertEquals(Arrays.asList("toggle false 7", "check CHECKBOX_ON", "seek 45", "tab 12"), got);
	}
}
