/*
 * Lets the user edit the moving-average lines of the chart's current indicator, up to 30 rows,
 * each with a period, a calculation type, a price source, a visibility check, a colour and a line
 * thickness. The constructor builds every row's widgets once, and setIndicator then loads the
 * current ChartIndicator from the ChartEnvManager and copies its nodes into the rows through
 * setControl. While setControl runs, m_bInitialSetting stops the widget listeners from counting
 * its own writes as user edits. Genuine edits set m_bChangeValue, which is the only thing that
 * lets OnConfirm write the rows back into the indicator nodes and save the document. onStop calls
 * OnConfirm, so closing the dialog is what commits the changes. The colour and thickness pickers
 * are shared by all rows and report back through OnChangeData with the row index they were opened
 * for.
 */
package com.lanrilix.mobilechart.setting;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.zalmeno.trademaster.R;
import com.lanrilix.ccu.CcuAlertDlg;
import com.lanrilix.ccu.CcuCheckBox;
import com.lanrilix.ccu.CcuComboTypeButton;
import com.lanrilix.ccu.CcuComboTypeButtonEX;
import com.lanrilix.common.ui.title.CcuTitle;
import com.lanrilix.gdata.GlobalStaticData;
import com.lanrilix.gdata.MenuEnum;
import com.lanrilix.mobilechart.common.ChartSettingDlgType;
import com.lanrilix.mobilechart.setting.indicator.ChartIndicator;
import com.lanrilix.mobilechart.setting.indicator.ChartIndicatorComboNode;
import com.lanrilix.mobilechart.setting.indicator.ChartIndicatorLinePropertyNode;
import com.lanrilix.mobilechart.setting.indicator.ChartIndicatorNode;
import com.lanrilix.util.LogLanrilix;

import java.util.ArrayList;

/**
 * The dialog registers itself as the listener on every row widget and on both picker dialogs, so
 * every change notification arrives at one of its own handler methods.
 */
public class ChartIndicatorEditMADlg extends Dialog implements CcuCheckBox.CcuCheckBoxClickListener, TextWatcher, DialogInterface.OnClickListener, View.OnClickListener, IChartSettingListener {

	private CcuTitle m_titleView = null;
	/**
	 * Number of MA rows in the layout. Every per-row loop runs to this count, so each widget list
	 * must hold exactly this many entries, and any node index above 29 has no widget.
	 */
	final int MA_MAX_COUNT = 30;

	/**
	 * Calculation-type labels shown in each row's first combo. Their order matters: setControl
	 * turns the stored 1-based combo value into a position here (value "2" selects index 1,
	 * "Exponential"). OnConfirm matches the shown text against the combo node names, so a label
	 * that differs from the node's name is never written back.
	 */
	private ArrayList<String> m_arrMa;
	/**
	 * Price-source labels for each row's second combo. They follow the same 1-based position rule
	 * and the same name-matching rule as m_arrMa.
	 */
	private ArrayList<String> m_arrMa2;
	/**
	 * Per-row widget lists: index i in every list is the same MA row, because createControl adds
	 * them in the same layout order (MA1 first).
	 */
	private ArrayList<EditText> m_editList;
	private ArrayList<CcuComboTypeButtonEX> m_comboList;
	private ArrayList<CcuComboTypeButtonEX> m_comboList2;
	private ArrayList<CcuCheckBox> m_checkList;
	private ArrayList<ChartColorSelectButton> m_colorButtonList;
	private ArrayList<CcuComboTypeButton> m_thickButtonList;
	
	/**
	 * One picker of each kind serves all rows. The row index is passed in when a picker opens and
	 * comes back in OnChangeData.
	 */
	ChartColorPickerDlg m_colorSelectDlg;
	ChartThickPickerDlg m_thickSelectDlg;

	/**
	 * True only while setControl writes into widgets, so the listeners fired by those programmatic
	 * writes do not set m_bChangeValue.
	 */
	boolean m_bInitialSetting;
	/**
	 * Set by any user edit, by a picker result or by OnReset. When it is false, OnConfirm writes
	 * nothing back, saves nothing and only closes the dialog.
	 */
	boolean m_bChangeValue;
	/**
	 * Notified from OnConfirm only when something changed. It may be null.
	 */
	ISettingButtonClick m_listener;

	/**
	 * Used by OnReset to remove and reselect this indicator in the environment manager. The name
	 * is used only for the title and the reset prompt.
	 */
	String m_currentIndicatorID = "";
	String m_currentIndicatorName = "";
	ChartEnvManager m_chartEnvManager;
	/**
	 * The indicator whose node lists are read by setControl and modified in place by OnConfirm. It
	 * stays null until setIndicator or OnReset fetches it.
	 */
	ChartIndicator m_currentIndicator;

	/**
	 * The layout fills the whole window. Both label lists are filled before buildUI runs because
	 * createControl hands them to every combo as its adapter.
	 */
	public ChartIndicatorEditMADlg(Context context, int theme) {
		super(context, theme);

		setContentView(R.layout.chartsetting_ind_edit);
		setCancelable(true);

		getWindow().getAttributes().windowAnimations = R.style.DialogSlideAnim2;
		getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

		m_chartEnvManager = ChartSetting.GetChartEnvManager(context);

		m_arrMa = new ArrayList<String>();
		m_arrMa.add("Simple");
		m_arrMa.add("Exponential");
		m_arrMa.add("Cumulative");
		m_arrMa.add("Weighted");
		m_arrMa.add("Geometric");
		m_arrMa.add("Triangular");
		m_arrMa.add("Smoothed");
		m_arrMa.add("LinearRegression");

		m_arrMa2 = new ArrayList<String>();
		m_arrMa2.add("Open");
		m_arrMa2.add("High");
		m_arrMa2.add("Low");
		m_arrMa2.add("Close");
		m_arrMa2.add("Median");
		m_arrMa2.add("Typical");
		buildUI();
	}

	/**
	 * Sets up the title bar: back closes the dialog, and the right button asks before resetting.
	 * It then inflates the MA rows into the main layout and creates their controls.
	 */
	protected void buildUI() {
		// Apply the global font to the whole dialog layout.
		ViewGroup v = (ViewGroup) findViewById(R.id.chartsetting_ind_edit_layout);
		GlobalStaticData.getInstance().setGlobalFont(this.getContext(), v);

		m_titleView = (CcuTitle) findViewById(R.id.chartsetting_ind_edit_title);
		m_titleView.setVisibility(View.VISIBLE);
		m_titleView.setMenu(MenuEnum.MENU_NULL, 102);
		m_titleView.setRightIcon(R.drawable.icon_essential_33);
		m_titleView.setListener(new CcuTitle.CcuTitleListener() {
			@Override
			public void onTitleBack() {
				// dismiss leads to onStop, which runs OnConfirm, so leaving through the back
				// button still saves any edits.
				closeDlg();
			}

			@Override
			public void onTitleRightBtn() {
				CcuAlertDlg dlg = new CcuAlertDlg(getContext());
				dlg.setTitle("Reset");
				dlg.setMessage("Do you reset " + m_currentIndicatorName + " setting?");
				dlg.setPositiveButton("Ok", new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						// Runs only after the user accepts the prompt. OnReset discards this
						// indicator's user settings and refills the rows.
						OnReset();
					}
				});
				dlg.setNegativeButton("Cancel", null);
				dlg.show();
			}

			@Override
			public void onTitleFuncBtn() {
			}
		});

		LinearLayout mainLayout = (LinearLayout) findViewById(R.id.chartsetting_ind_edit_main);

		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated without a parent, so the match-parent layout params are set explicitly after
		// the view is added.
		View contentView = inflater.inflate(R.layout.chartsetting_ind_edit_ma, null);
		mainLayout.addView(contentView);
		contentView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

		// Applied a second time because the MA content was inflated after the first setGlobalFont
		// call and would otherwise miss the font.
		GlobalStaticData.getInstance().setGlobalFont(this.getContext(), mainLayout);

		createControl(contentView);
	}

	/**
	 * Looks up the six widgets of each of the 30 rows by fixed IDs, in row order, and then wires
	 * every row to the dialog's listeners. A missing ID would leave a null in a list and fail in
	 * the wiring loop below.
	 */
	public void createControl(View contentView) {
		m_editList = new ArrayList<EditText>(MA_MAX_COUNT);
		m_comboList = new ArrayList<CcuComboTypeButtonEX>(MA_MAX_COUNT);
		m_comboList2 = new ArrayList<CcuComboTypeButtonEX>(MA_MAX_COUNT);
		m_checkList = new ArrayList<CcuCheckBox>(MA_MAX_COUNT);
		m_colorButtonList = new ArrayList<ChartColorSelectButton>(MA_MAX_COUNT);
		m_thickButtonList = new ArrayList<CcuComboTypeButton>(MA_MAX_COUNT);

		// Period inputs for rows 1 to 30. List position equals row number minus 1.
		EditText etLimit = (EditText) contentView.findViewById(R.id.maSet1_value);
		m_editList.add(etLimit);
		etLimit = (EditText) contentView.findViewById(R.id.maSet2_value);
		m_editList.add(etLimit);
		etLimit = (EditText) contentView.findViewById(R.id.maSet3_value);
		m_editList.add(etLimit);
		etLimit = (EditText) contentView.findViewById(R.id.maSet4_value);
		m_editList.add(etLimit);
		etLimit = (EditText) contentView.findViewById(R.id.maSet5_value);
		m_editList.add(etLimit);
		etLimit = (EditText) contentView.findViewById(R.id.maSet6_value);
		m_editList.add(etLimit);
		etLimit = (EditText) contentView.findViewById(R.id.maSet7_value);
		m_editList.add(etLimit);
		etLimit = (EditText) contentView.findViewById(R.id.maSet8_value);
		m_editList.add(etLimit);
		etLimit = (EditText) contentView.findViewById(R.id.maSet9_value);
		m_editList.add(etLimit);
		etLimit = (EditText) contentView.findViewById(R.id.maSet10_value);
		m_editList.add(etLimit);
		etLimit = (EditText) contentView.findViewById(R.id.maSet11_value);
		m_editList.add(etLimit);
		etLimit = (EditText) contentView.findViewById(R.id.maSet12_value);
		m_editList.add(etLimit);
		etLimit = (EditText) contentView.findViewById(R.id.maSet13_value);
		m_editList.add(etLimit);
		etLimit = (EditText) contentView.findViewById(R.id.maSet14_value);
		m_editList.add(etLimit);
		etLimit = (EditText) contentView.findViewById(R.id.maSet15_value);
		m_editList.add(etLimit);
		etLimit = (EditText) contentView.findViewById(R.id.maSet16_value);
		m_editList.add(etLimit);
		etLimit = (EditText) contentView.findViewById(R.id.maSet17_value);
		m_editList.add(etLimit);
		etLimit = (EditText) contentView.findViewById(R.id.maSet18_value);
		m_editList.add(etLimit);
		etLimit = (EditText) contentView.findViewById(R.id.maSet19_value);
		m_editList.add(etLimit);
		etLimit = (EditText) contentView.findViewById(R.id.maSet20_value);
		m_editList.add(etLimit);
		etLimit = (EditText) contentView.findViewById(R.id.maSet21_value);
		m_editList.add(etLimit);
		etLimit = (EditText) contentView.findViewById(R.id.maSet22_value);
		m_editList.add(etLimit);
		etLimit = (EditText) contentView.findViewById(R.id.maSet23_value);
		m_editList.add(etLimit);
		etLimit = (EditText) contentView.findViewById(R.id.maSet24_value);
		m_editList.add(etLimit);
		etLimit = (EditText) contentView.findViewById(R.id.maSet25_value);
		m_editList.add(etLimit);
		etLimit = (EditText) contentView.findViewById(R.id.maSet26_value);
		m_editList.add(etLimit);
		etLimit = (EditText) contentView.findViewById(R.id.maSet27_value);
		m_editList.add(etLimit);
		etLimit = (EditText) contentView.findViewById(R.id.maSet28_value);
		m_editList.add(etLimit);
		etLimit = (EditText) contentView.findViewById(R.id.maSet29_value);
		m_editList.add(etLimit);
		etLimit = (EditText) contentView.findViewById(R.id.maSet30_value);
		m_editList.add(etLimit);

		// Calculation-type combos, one per row, in the same row order as the period inputs.
		CcuComboTypeButtonEX combo = (CcuComboTypeButtonEX) contentView.findViewById(R.id.maSet1_combo);
		m_comboList.add(combo);
		combo = (CcuComboTypeButtonEX) contentView.findViewById(R.id.maSet2_combo);
		m_comboList.add(combo);
		combo = (CcuComboTypeButtonEX) contentView.findViewById(R.id.maSet3_combo);
		m_comboList.add(combo);
		combo = (CcuComboTypeButtonEX) contentView.findViewById(R.id.maSet4_combo);
		m_comboList.add(combo);
		combo = (CcuComboTypeButtonEX) contentView.findViewById(R.id.maSet5_combo);
		m_comboList.add(combo);
		combo = (CcuComboTypeButtonEX) contentView.findViewById(R.id.maSet6_combo);
		m_comboList.add(combo);
		combo = (CcuComboTypeButtonEX) contentView.findViewById(R.id.maSet7_combo);
		m_comboList.add(combo);
		combo = (CcuComboTypeButtonEX) contentView.findViewById(R.id.maSet8_combo);
		m_comboList.add(combo);
		combo = (CcuComboTypeButtonEX) contentView.findViewById(R.id.maSet9_combo);
		m_comboList.add(combo);
		combo = (CcuComboTypeButtonEX) contentView.findViewById(R.id.maSet10_combo);
		m_comboList.add(combo);
		combo = (CcuComboTypeButtonEX) contentView.findViewById(R.id.maSet11_combo);
		m_comboList.add(combo);
		combo = (CcuComboTypeButtonEX) contentView.findViewById(R.id.maSet12_combo);
		m_comboList.add(combo);
		combo = (CcuComboTypeButtonEX) contentView.findViewById(R.id.maSet13_combo);
		m_comboList.add(combo);
		combo = (CcuComboTypeButtonEX) contentView.findViewById(R.id.maSet14_combo);
		m_comboList.add(combo);
		combo = (CcuComboTypeButtonEX) contentView.findViewById(R.id.maSet15_combo);
		m_comboList.add(combo);
		combo = (CcuComboTypeButtonEX) contentView.findViewById(R.id.maSet16_combo);
		m_comboList.add(combo);
		combo = (CcuComboTypeButtonEX) contentView.findViewById(R.id.maSet17_combo);
		m_comboList.add(combo);
		combo = (CcuComboTypeButtonEX) contentView.findViewById(R.id.maSet18_combo);
		m_comboList.add(combo);
		combo = (CcuComboTypeButtonEX) contentView.findViewById(R.id.maSet19_combo);
		m_comboList.add(combo);
		combo = (CcuComboTypeButtonEX) contentView.findViewById(R.id.maSet20_combo);
		m_comboList.add(combo);
		combo = (CcuComboTypeButtonEX) contentView.findViewById(R.id.maSet21_combo);
		m_comboList.add(combo);
		combo = (CcuComboTypeButtonEX) contentView.findViewById(R.id.maSet22_combo);
		m_comboList.add(combo);
		combo = (CcuComboTypeButtonEX) contentView.findViewById(R.id.maSet23_combo);
		m_comboList.add(combo);
		combo = (CcuComboTypeButtonEX) contentView.findViewById(R.id.maSet24_combo);
		m_comboList.add(combo);
		combo = (CcuComboTypeButtonEX) contentView.findViewById(R.id.maSet25_combo);
		m_comboList.add(combo);
		combo = (CcuComboTypeButtonEX) contentView.findViewById(R.id.maSet26_combo);
		m_comboList.add(combo);
		combo = (CcuComboTypeButtonEX) contentView.findViewById(R.id.maSet27_combo);
		m_comboList.add(combo);
		combo = (CcuComboTypeButtonEX) contentView.findViewById(R.id.maSet28_combo);
		m_comboList.add(combo);
		combo = (CcuComboTypeButtonEX) contentView.findViewById(R.id.maSet29_combo);
		m_comboList.add(combo);
		combo = (CcuComboTypeButtonEX) contentView.findViewById(R.id.maSet30_combo);
		m_comboList.add(combo);

		// Price-source combos, one per row, in the same row order.
		combo = (CcuComboTypeButtonEX) contentView.findViewById(R.id.maPrc1_combo);
		m_comboList2.add(combo);
		combo = (CcuComboTypeButtonEX) contentView.findViewById(R.id.maPrc2_combo);
		m_comboList2.add(combo);
		combo = (CcuComboTypeButtonEX) contentView.findViewById(R.id.maPrc3_combo);
		m_comboList2.add(combo);
		combo = (CcuComboTypeButtonEX) contentView.findViewById(R.id.maPrc4_combo);
		m_comboList2.add(combo);
		combo = (CcuComboTypeButtonEX) contentView.findViewById(R.id.maPrc5_combo);
		m_comboList2.add(combo);
		combo = (CcuComboTypeButtonEX) contentView.findViewById(R.id.maPrc6_combo);
		m_comboList2.add(combo);
		combo = (CcuComboTypeButtonEX) contentView.findViewById(R.id.maPrc7_combo);
		m_comboList2.add(combo);
		combo = (CcuComboTypeButtonEX) contentView.findViewById(R.id.maPrc8_combo);
		m_comboList2.add(combo);
		combo = (CcuComboTypeButtonEX) contentView.findViewById(R.id.maPrc9_combo);
		m_comboList2.add(combo);
		combo = (CcuComboTypeButtonEX) contentView.findViewById(R.id.maPrc10_combo);
		m_comboList2.add(combo);
		combo = (CcuComboTypeButtonEX) contentView.findViewById(R.id.maPrc11_combo);
		m_comboList2.add(combo);
		combo = (CcuComboTypeButtonEX) contentView.findViewById(R.id.maPrc12_combo);
		m_comboList2.add(combo);
		combo = (CcuComboTypeButtonEX) contentView.findViewById(R.id.maPrc13_combo);
		m_comboList2.add(combo);
		combo = (CcuComboTypeButtonEX) contentView.findViewById(R.id.maPrc14_combo);
		m_comboList2.add(combo);
		combo = (CcuComboTypeButtonEX) contentView.findViewById(R.id.maPrc15_combo);
		m_comboList2.add(combo);
		combo = (CcuComboTypeButtonEX) contentView.findViewById(R.id.maPrc16_combo);
		m_comboList2.add(combo);
		combo = (CcuComboTypeButtonEX) contentView.findViewById(R.id.maPrc17_combo);
		m_comboList2.add(combo);
		combo = (CcuComboTypeButtonEX) contentView.findViewById(R.id.maPrc18_combo);
		m_comboList2.add(combo);
		combo = (CcuComboTypeButtonEX) contentView.findViewById(R.id.maPrc19_combo);
		m_comboList2.add(combo);
		combo = (CcuComboTypeButtonEX) contentView.findViewById(R.id.maPrc20_combo);
		m_comboList2.add(combo);
		combo = (CcuComboTypeButtonEX) contentView.findViewById(R.id.maPrc21_combo);
		m_comboList2.add(combo);
		combo = (CcuComboTypeButtonEX) contentView.findViewById(R.id.maPrc22_combo);
		m_comboList2.add(combo);
		combo = (CcuComboTypeButtonEX) contentView.findViewById(R.id.maPrc23_combo);
		m_comboList2.add(combo);
		combo = (CcuComboTypeButtonEX) contentView.findViewById(R.id.maPrc24_combo);
		m_comboList2.add(combo);
		combo = (CcuComboTypeButtonEX) contentView.findViewById(R.id.maPrc25_combo);
		m_comboList2.add(combo);
		combo = (CcuComboTypeButtonEX) contentView.findViewById(R.id.maPrc26_combo);
		m_comboList2.add(combo);
		combo = (CcuComboTypeButtonEX) contentView.findViewById(R.id.maPrc27_combo);
		m_comboList2.add(combo);
		combo = (CcuComboTypeButtonEX) contentView.findViewById(R.id.maPrc28_combo);
		m_comboList2.add(combo);
		combo = (CcuComboTypeButtonEX) contentView.findViewById(R.id.maPrc29_combo);
		m_comboList2.add(combo);
		combo = (CcuComboTypeButtonEX) contentView.findViewById(R.id.maPrc30_combo);
		m_comboList2.add(combo);

		// Visibility checks. Their captions MA1 to MA30 are set here rather than taken from the
		// layout.
		CcuCheckBox check = (CcuCheckBox) contentView.findViewById(R.id.ma_lineSet1_check);
		check.SetText("MA1");
		m_checkList.add(check);
		check = (CcuCheckBox) contentView.findViewById(R.id.ma_lineSet2_check);
		check.SetText("MA2");
		m_checkList.add(check);
		check = (CcuCheckBox) contentView.findViewById(R.id.ma_lineSet3_check);
		check.SetText("MA3");
		m_checkList.add(check);
		check = (CcuCheckBox) contentView.findViewById(R.id.ma_lineSet4_check);
		check.SetText("MA4");
		m_checkList.add(check);
		check = (CcuCheckBox) contentView.findViewById(R.id.ma_lineSet5_check);
		check.SetText("MA5");
		m_checkList.add(check);
		check = (CcuCheckBox) contentView.findViewById(R.id.ma_lineSet6_check);
		check.SetText("MA6");
		m_checkList.add(check);
		check = (CcuCheckBox) contentView.findViewById(R.id.ma_lineSet7_check);
		check.SetText("MA7");
		m_checkList.add(check);
		check = (CcuCheckBox) contentView.findViewById(R.id.ma_lineSet8_check);
		check.SetText("MA8");
		m_checkList.add(check);
		check = (CcuCheckBox) contentView.findViewById(R.id.ma_lineSet9_check);
		check.SetText("MA9");
		m_checkList.add(check);
		check = (CcuCheckBox) contentView.findViewById(R.id.ma_lineSet10_check);
		check.SetText("MA10");
		m_checkList.add(check);
		check = (CcuCheckBox) contentView.findViewById(R.id.ma_lineSet11_check);
		check.SetText("MA11");
		m_checkList.add(check);
		check = (CcuCheckBox) contentView.findViewById(R.id.ma_lineSet12_check);
		check.SetText("MA12");
		m_checkList.add(check);
		check = (CcuCheckBox) contentView.findViewById(R.id.ma_lineSet13_check);
		check.SetText("MA13");
		m_checkList.add(check);
		check = (CcuCheckBox) contentView.findViewById(R.id.ma_lineSet14_check);
		check.SetText("MA14");
		m_checkList.add(check);
		check = (CcuCheckBox) contentView.findViewById(R.id.ma_lineSet15_check);
		check.SetText("MA15");
		m_checkList.add(check);
		check = (CcuCheckBox) contentView.findViewById(R.id.ma_lineSet16_check);
		check.SetText("MA16");
		m_checkList.add(check);
		check = (CcuCheckBox) contentView.findViewById(R.id.ma_lineSet17_check);
		check.SetText("MA17");
		m_checkList.add(check);
		check = (CcuCheckBox) contentView.findViewById(R.id.ma_lineSet18_check);
		check.SetText("MA18");
		m_checkList.add(check);
		check = (CcuCheckBox) contentView.findViewById(R.id.ma_lineSet19_check);
		check.SetText("MA19");
		m_checkList.add(check);
		check = (CcuCheckBox) contentView.findViewById(R.id.ma_lineSet20_check);
		check.SetText("MA20");
		m_checkList.add(check);
		check = (CcuCheckBox) contentView.findViewById(R.id.ma_lineSet21_check);
		check.SetText("MA21");
		m_checkList.add(check);
		check = (CcuCheckBox) contentView.findViewById(R.id.ma_lineSet22_check);
		check.SetText("MA22");
		m_checkList.add(check);
		check = (CcuCheckBox) contentView.findViewById(R.id.ma_lineSet23_check);
		check.SetText("MA23");
		m_checkList.add(check);
		check = (CcuCheckBox) contentView.findViewById(R.id.ma_lineSet24_check);
		check.SetText("MA24");
		m_checkList.add(check);
		check = (CcuCheckBox) contentView.findViewById(R.id.ma_lineSet25_check);
		check.SetText("MA25");
		m_checkList.add(check);
		check = (CcuCheckBox) contentView.findViewById(R.id.ma_lineSet26_check);
		check.SetText("MA26");
		m_checkList.add(check);
		check = (CcuCheckBox) contentView.findViewById(R.id.ma_lineSet27_check);
		check.SetText("MA27");
		m_checkList.add(check);
		check = (CcuCheckBox) contentView.findViewById(R.id.ma_lineSet28_check);
		check.SetText("MA28");
		m_checkList.add(check);
		check = (CcuCheckBox) contentView.findViewById(R.id.ma_lineSet29_check);
		check.SetText("MA29");
		m_checkList.add(check);
		check = (CcuCheckBox) contentView.findViewById(R.id.ma_lineSet30_check);
		check.SetText("MA30");
		m_checkList.add(check);

		// Colour buttons. Each holds the row's colour as an int, which OnConfirm reads back.
		ChartColorSelectButton ibButton = (ChartColorSelectButton) contentView.findViewById(R.id.ma_lineSet1_color);
		m_colorButtonList.add(ibButton);
		ibButton = (ChartColorSelectButton) contentView.findViewById(R.id.ma_lineSet2_color);
		m_colorButtonList.add(ibButton);
		ibButton = (ChartColorSelectButton) contentView.findViewById(R.id.ma_lineSet3_color);
		m_colorButtonList.add(ibButton);
		ibButton = (ChartColorSelectButton) contentView.findViewById(R.id.ma_lineSet4_color);
		m_colorButtonList.add(ibButton);
		ibButton = (ChartColorSelectButton) contentView.findViewById(R.id.ma_lineSet5_color);
		m_colorButtonList.add(ibButton);
		ibButton = (ChartColorSelectButton) contentView.findViewById(R.id.ma_lineSet6_color);
		m_colorButtonList.add(ibButton);
		ibButton = (ChartColorSelectButton) contentView.findViewById(R.id.ma_lineSet7_color);
		m_colorButtonList.add(ibButton);
		ibButton = (ChartColorSelectButton) contentView.findViewById(R.id.ma_lineSet8_color);
		m_colorButtonList.add(ibButton);
		ibButton = (ChartColorSelectButton) contentView.findViewById(R.id.ma_lineSet9_color);
		m_colorButtonList.add(ibButton);
		ibButton = (ChartColorSelectButton) contentView.findViewById(R.id.ma_lineSet10_color);
		m_colorButtonList.add(ibButton);
		ibButton = (ChartColorSelectButton) contentView.findViewById(R.id.ma_lineSet11_color);
		m_colorButtonList.add(ibButton);
		ibButton = (ChartColorSelectButton) contentView.findViewById(R.id.ma_lineSet12_color);
		m_colorButtonList.add(ibButton);
		ibButton = (ChartColorSelectButton) contentView.findViewById(R.id.ma_lineSet13_color);
		m_colorButtonList.add(ibButton);
		ibButton = (ChartColorSelectButton) contentView.findViewById(R.id.ma_lineSet14_color);
		m_colorButtonList.add(ibButton);
		ibButton = (ChartColorSelectButton) contentView.findViewById(R.id.ma_lineSet15_color);
		m_colorButtonList.add(ibButton);
		ibButton = (ChartColorSelectButton) contentView.findViewById(R.id.ma_lineSet16_color);
		m_colorButtonList.add(ibButton);
		ibButton = (ChartColorSelectButton) contentView.findViewById(R.id.ma_lineSet17_color);
		m_colorButtonList.add(ibButton);
		ibButton = (ChartColorSelectButton) contentView.findViewById(R.id.ma_lineSet18_color);
		m_colorButtonList.add(ibButton);
		ibButton = (ChartColorSelectButton) contentView.findViewById(R.id.ma_lineSet19_color);
		m_colorButtonList.add(ibButton);
		ibButton = (ChartColorSelectButton) contentView.findViewById(R.id.ma_lineSet20_color);
		m_colorButtonList.add(ibButton);
		ibButton = (ChartColorSelectButton) contentView.findViewById(R.id.ma_lineSet21_color);
		m_colorButtonList.add(ibButton);
		ibButton = (ChartColorSelectButton) contentView.findViewById(R.id.ma_lineSet22_color);
		m_colorButtonList.add(ibButton);
		ibButton = (ChartColorSelectButton) contentView.findViewById(R.id.ma_lineSet23_color);
		m_colorButtonList.add(ibButton);
		ibButton = (ChartColorSelectButton) contentView.findViewById(R.id.ma_lineSet24_color);
		m_colorButtonList.add(ibButton);
		ibButton = (ChartColorSelectButton) contentView.findViewById(R.id.ma_lineSet25_color);
		m_colorButtonList.add(ibButton);
		ibButton = (ChartColorSelectButton) contentView.findViewById(R.id.ma_lineSet26_color);
		m_colorButtonList.add(ibButton);
		ibButton = (ChartColorSelectButton) contentView.findViewById(R.id.ma_lineSet27_color);
		m_colorButtonList.add(ibButton);
		ibButton = (ChartColorSelectButton) contentView.findViewById(R.id.ma_lineSet28_color);
		m_colorButtonList.add(ibButton);
		ibButton = (ChartColorSelectButton) contentView.findViewById(R.id.ma_lineSet29_color);
		m_colorButtonList.add(ibButton);
		ibButton = (ChartColorSelectButton) contentView.findViewById(R.id.ma_lineSet30_color);
		m_colorButtonList.add(ibButton);
		
		// Thickness buttons. Each holds the thickness as text, which OnConfirm parses with
		// Integer.parseInt.
		CcuComboTypeButton ibButton2 = (CcuComboTypeButton) contentView.findViewById(R.id.ma_lineSet1_thick);
		m_thickButtonList.add(ibButton2);
		ibButton2 = (CcuComboTypeButton) contentView.findViewById(R.id.ma_lineSet2_thick);
		m_thickButtonList.add(ibButton2);
		ibButton2 = (CcuComboTypeButton) contentView.findViewById(R.id.ma_lineSet3_thick);
		m_thickButtonList.add(ibButton2);
		ibButton2 = (CcuComboTypeButton) contentView.findViewById(R.id.ma_lineSet4_thick);
		m_thickButtonList.add(ibButton2);
		ibButton2 = (CcuComboTypeButton) contentView.findViewById(R.id.ma_lineSet5_thick);
		m_thickButtonList.add(ibButton2);
		ibButton2 = (CcuComboTypeButton) contentView.findViewById(R.id.ma_lineSet6_thick);
		m_thickButtonList.add(ibButton2);
		ibButton2 = (CcuComboTypeButton) contentView.findViewById(R.id.ma_lineSet7_thick);
		m_thickButtonList.add(ibButton2);
		ibButton2 = (CcuComboTypeButton) contentView.findViewById(R.id.ma_lineSet8_thick);
		m_thickButtonList.add(ibButton2);
		ibButton2 = (CcuComboTypeButton) contentView.findViewById(R.id.ma_lineSet9_thick);
		m_thickButtonList.add(ibButton2);
		ibButton2 = (CcuComboTypeButton) contentView.findViewById(R.id.ma_lineSet10_thick);
		m_thickButtonList.add(ibButton2);
		ibButton2 = (CcuComboTypeButton) contentView.findViewById(R.id.ma_lineSet11_thick);
		m_thickButtonList.add(ibButton2);
		ibButton2 = (CcuComboTypeButton) contentView.findViewById(R.id.ma_lineSet12_thick);
		m_thickButtonList.add(ibButton2);
		ibButton2 = (CcuComboTypeButton) contentView.findViewById(R.id.ma_lineSet13_thick);
		m_thickButtonList.add(ibButton2);
		ibButton2 = (CcuComboTypeButton) contentView.findViewById(R.id.ma_lineSet14_thick);
		m_thickButtonList.add(ibButton2);
		ibButton2 = (CcuComboTypeButton) contentView.findViewById(R.id.ma_lineSet15_thick);
		m_thickButtonList.add(ibButton2);
		ibButton2 = (CcuComboTypeButton) contentView.findViewById(R.id.ma_lineSet16_thick);
		m_thickButtonList.add(ibButton2);
		ibButton2 = (CcuComboTypeButton) contentView.findViewById(R.id.ma_lineSet17_thick);
		m_thickButtonList.add(ibButton2);
		ibButton2 = (CcuComboTypeButton) contentView.findViewById(R.id.ma_lineSet18_thick);
		m_thickButtonList.add(ibButton2);
		ibButton2 = (CcuComboTypeButton) contentView.findViewById(R.id.ma_lineSet19_thick);
		m_thickButtonList.add(ibButton2);
		ibButton2 = (CcuComboTypeButton) contentView.findViewById(R.id.ma_lineSet20_thick);
		m_thickButtonList.add(ibButton2);
		ibButton2 = (CcuComboTypeButton) contentView.findViewById(R.id.ma_lineSet21_thick);
		m_thickButtonList.add(ibButton2);
		ibButton2 = (CcuComboTypeButton) contentView.findViewById(R.id.ma_lineSet22_thick);
		m_thickButtonList.add(ibButton2);
		ibButton2 = (CcuComboTypeButton) contentView.findViewById(R.id.ma_lineSet23_thick);
		m_thickButtonList.add(ibButton2);
		ibButton2 = (CcuComboTypeButton) contentView.findViewById(R.id.ma_lineSet24_thick);
		m_thickButtonList.add(ibButton2);
		ibButton2 = (CcuComboTypeButton) contentView.findViewById(R.id.ma_lineSet25_thick);
		m_thickButtonList.add(ibButton2);
		ibButton2 = (CcuComboTypeButton) contentView.findViewById(R.id.ma_lineSet26_thick);
		m_thickButtonList.add(ibButton2);
		ibButton2 = (CcuComboTypeButton) contentView.findViewById(R.id.ma_lineSet27_thick);
		m_thickButtonList.add(ibButton2);
		ibButton2 = (CcuComboTypeButton) contentView.findViewById(R.id.ma_lineSet28_thick);
		m_thickButtonList.add(ibButton2);
		ibButton2 = (CcuComboTypeButton) contentView.findViewById(R.id.ma_lineSet29_thick);
		m_thickButtonList.add(ibButton2);
		ibButton2 = (CcuComboTypeButton) contentView.findViewById(R.id.ma_lineSet30_thick);
		m_thickButtonList.add(ibButton2);

		// Every list must already contain MA_MAX_COUNT entries, otherwise get(i) throws
		// IndexOutOfBoundsException.
		for (int i = 0; i < MA_MAX_COUNT; i++) {
			EditText edit = m_editList.get(i);
			CcuComboTypeButtonEX combobtn = m_comboList.get(i);
			CcuComboTypeButtonEX combobtn2 = m_comboList2.get(i);
			CcuCheckBox checkbox = m_checkList.get(i);
			ChartColorSelectButton colorbtn = m_colorButtonList.get(i);
			CcuComboTypeButton thickbtn = m_thickButtonList.get(i);

			// Every keystroke in any period field reaches onTextChanged, including the setText
			// calls made by setControl.
			edit.addTextChangedListener(this);
			combobtn.SetAdapter(m_arrMa);
			combobtn.setPopupTitle("Calculation");
			combobtn.SetOnItemSelectedListener(this);
			
			combobtn2.SetAdapter(m_arrMa2);
			combobtn2.setPopupTitle("Price");
			combobtn2.SetOnItemSelectedListener(this);
			checkbox.setListener(this);
			
			// Colour and thickness buttons share onClick(View), which finds the row by comparing
			// object identity.
			colorbtn.setOnClickListener(this);
			thickbtn.setOnClickListener(this);
		}
		// Both pickers are created once and reused for every row. Their callback is this dialog,
		// so a choice arrives in OnChangeData.
		m_colorSelectDlg = new ChartColorPickerDlg(getContext(), R.style.Dialog);
		m_colorSelectDlg.getWindow().getAttributes().windowAnimations = R.style.GrowFromBottom;
		m_colorSelectDlg.SetCallBackListener(this);
		
		m_thickSelectDlg = new ChartThickPickerDlg(getContext(), R.style.Dialog);
		m_thickSelectDlg.getWindow().getAttributes().windowAnimations = R.style.GrowFromBottom;
		m_thickSelectDlg.SetCallBackListener(this);
	}

	/**
	 * Copies the indicator's node values into the rows. Row i takes index node i, line property
	 * node i, and combo nodes 2i and 2i+1. It assumes the line list has at least as many entries
	 * as the index list, the combo list at least twice as many, and no more than 30 index nodes.
	 */
	protected void setControl() {
		if (m_currentIndicator == null) {
			return;
		}
		// Must be set before any widget write, because setText and SetState fire the listeners
		// that would otherwise set m_bChangeValue.
		m_bInitialSetting = true;
		ArrayList<ChartIndicatorNode> arrNode = m_currentIndicator.GetIndexNodeList();
		ArrayList<ChartIndicatorLinePropertyNode> arrLine = m_currentIndicator.GetLinePropertyNodeList();
		ArrayList<ChartIndicatorComboNode> arrCombo = m_currentIndicator.GetComboNodeList();

		int nodeSize = arrNode.size();
		LogLanrilix.d("chart", "setControl()..nodeSize = " + nodeSize);
		if (nodeSize > 0) {
			for (int i = 0; i < nodeSize; i++) {
				ChartIndicatorNode inode = arrNode.get(i);
				ChartIndicatorLinePropertyNode propertyNode = arrLine.get(i);
				// Each MA line owns two combo nodes: calculation type, then price type.
				ChartIndicatorComboNode combNode1 = null;
				ChartIndicatorComboNode combNode2 = null;
				// The i == 0 branch picks the same indices as the general formula (0 and 1). For
				// example, row 3 (i = 2) uses combo nodes 4 and 5.
				if(i == 0){
					combNode1 = arrCombo.get(i);
					combNode2 = arrCombo.get(i+1);
				}else{
					combNode1 = arrCombo.get(i*2);
					combNode2 = arrCombo.get(i*2+1);
				}
				int selCombo = 0;
				// Stored combo values are 1-based strings, so "1" selects position 0. A
				// non-numeric value throws NumberFormatException.
				selCombo = Integer.parseInt(combNode1.GetSelectedComboValue()) - 1;
				int selCombo2 = 0;
				selCombo2 = Integer.parseInt(combNode2.GetSelectedComboValue()) - 1;
				EditText edit = m_editList.get(i);
				CcuComboTypeButtonEX combobtn = m_comboList.get(i);
				CcuComboTypeButtonEX combobtn2 = m_comboList2.get(i);
				CcuCheckBox checkbox = m_checkList.get(i);
				ChartColorSelectButton colorbtn = m_colorButtonList.get(i);
				CcuComboTypeButton thickbtn = m_thickButtonList.get(i);
				
				LogLanrilix.d("chart", "setControl()..edit = " + (int) (inode.GetCurrentVal()));
				// The period is truncated to an int for display: 20.0 shows "20" and 12.7 shows
				// "12". OnConfirm then saves whatever the field holds.
				edit.setText(String.valueOf((int) (inode.GetCurrentVal())));
				combobtn.SetSelection(selCombo);
				combobtn2.SetSelection(selCombo2);
				// A true line flag shows the row as checked. Any other check state is read back as
				// visible in OnConfirm.
				checkbox.SetState(propertyNode.GetLineFlag() ? CcuCheckBox.emCheckBoxState.CHECKBOX_ON : CcuCheckBox.emCheckBoxState.CHECKBOX_OFF);
				colorbtn.SetButtonColor(propertyNode.GetLineColor());
				thickbtn.setText("" + propertyNode.GetLineWidth());
			}
		}
		// Cleared again so later widget events count as user edits.
		m_bInitialSetting = false;
	}

	/**
	 * Must be called after construction and before the user edits anything. It loads whatever
	 * indicator the environment manager currently holds; the id is only remembered for OnReset.
	 */
	public void setIndicator(String id, String name, ISettingButtonClick listener) {
		m_listener = listener;
		m_currentIndicatorID = id;
		m_currentIndicatorName = name;
		m_titleView.setTitle(m_currentIndicatorName + " Setting", "");
		m_currentIndicator = m_chartEnvManager.GetCurrentIndexObject();
		setControl();
		// Cleared after setControl so a freshly loaded dialog starts unchanged, even if
		// setControl's writes slipped past the guard.
		m_bChangeValue = false;
	}

	/**
	 * dismiss triggers onStop, which in turn calls OnConfirm.
	 */
	public void closeDlg() {
		dismiss();
	}

	/**
	 * When something changed, writes every row back into the same nodes setControl read, using the
	 * same index pairing. It then notifies the listener and persists, and in every case closes the
	 * dialog.
	 */
	public void OnConfirm() {
		if (m_bChangeValue) {
			ArrayList<ChartIndicatorNode> arrNode = m_currentIndicator.GetIndexNodeList();
			ArrayList<ChartIndicatorLinePropertyNode> arrLine = m_currentIndicator.GetLinePropertyNodeList();
			ArrayList<ChartIndicatorComboNode> arrCombo = m_currentIndicator.GetComboNodeList();
			int nodeSize = arrNode.size();
			for (int i = 0; i < nodeSize; i++) {
				ChartIndicatorNode inode = arrNode.get(i);
				ChartIndicatorComboNode combNode1 = null;
				ChartIndicatorComboNode combNode2 = null;
				if(i == 0){
					combNode1 = arrCombo.get(i);
					combNode2 = arrCombo.get(i+1);
				}else{
					combNode1 = arrCombo.get(i*2);
					combNode2 = arrCombo.get(i*2+1);
				}
				ChartIndicatorLinePropertyNode propertyNode = arrLine.get(i);
				ArrayList<ChartIndicatorComboNode.ComboNode> comboNodeList = combNode1.GetComboNodeList();
				ArrayList<ChartIndicatorComboNode.ComboNode> comboNodeList2 = combNode2.GetComboNodeList();
				EditText edit = m_editList.get(i);
				CcuComboTypeButtonEX combobtn = m_comboList.get(i);
				CcuComboTypeButtonEX combobtn2 = m_comboList2.get(i);
				CcuCheckBox checkbox = m_checkList.get(i);
				ChartColorSelectButton colorbtn = m_colorButtonList.get(i);
				CcuComboTypeButton thickbtn = m_thickButtonList.get(i);
				
				String temStr = edit.getText().toString();
				// An empty period field is saved as 0. Any other non-numeric text makes
				// Double.parseDouble throw.
				if (temStr == null || temStr.equals("")) {
					temStr = "0";
				}
				inode.SetNodeVal(Double.parseDouble(temStr));

				String comboStr = combobtn.getText();
				String comboStr2 = combobtn2.getText();
				// Only CHECKBOX_OFF hides the line; every other state counts as visible.
				boolean lineState = checkbox.GetState() == CcuCheckBox.emCheckBoxState.CHECKBOX_OFF ? false : true;
				int lineColorState = colorbtn.GetButtonColor();
				String thickStr = thickbtn.getText().toString();
				// The thickness text must be an integer string, as written by setControl or by
				// OnChangeData from the picker.
				int nThick = Integer.parseInt(thickStr);
				LogLanrilix.d("chart", "nThick = " + nThick);

				ChartIndicatorComboNode.ComboNode temCombo;
				// Finds the combo entry whose name equals the shown label and stores its value. If
				// no name matches, the node keeps its previous selection.
				for (int j = 0; j < comboNodeList.size(); j++) {
					temCombo = comboNodeList.get(j);
					if (comboStr.equals(temCombo.m_name)) {
						combNode1.SetSelectedComboValue(temCombo.m_value);
						break;
					}
				}
				
				for (int j = 0; j < comboNodeList2.size(); j++) {
					temCombo = comboNodeList2.get(j);
					if (comboStr2.equals(temCombo.m_name)) {
						combNode2.SetSelectedComboValue(temCombo.m_value);
						break;
					}
				}

				propertyNode.SetLineFlag(lineState);
				propertyNode.SetNodeColor(lineColorState);
				propertyNode.SetLineWidth(nThick);
			}
		}

		// The listener is told first. The manager then marks the change, merges the edited
		// indicator into the user document and saves the full document, in that order.
		if (m_bChangeValue) {
			if (m_listener != null) {
				m_listener.OnConfirm();
			}
			m_chartEnvManager.SetSettingChange();
			m_chartEnvManager.UpdateCurrentIndexToUserDoc();
			m_chartEnvManager.SaveCurrentFullDoc();
		}
		// When this runs from onStop, the dialog is already being dismissed.
		closeDlg();
	}

	/**
	 * Guards only a null ID. The default empty ID still reaches the manager calls.
	 */
	public void OnReset() {
		// Drop the user's settings for this indicator and reload the defaults.
		if (m_currentIndicatorID == null)
			return;
		// The indicator is removed from the user document and then reselected, so
		// GetCurrentIndexObject returns the rebuilt indicator that setControl shows.
		m_chartEnvManager.SetSettingChange();
		m_chartEnvManager.RemoveIndicatorIDFromCurrentUserDoc(m_currentIndicatorID);
		m_chartEnvManager.SelectCurremtIndexNode(m_currentIndicatorID);
		m_currentIndicator = m_chartEnvManager.GetCurrentIndexObject();
		setControl();
		// Set after setControl, which leaves m_bInitialSetting false, so the next OnConfirm writes
		// the reset values back and saves them again.
		m_bChangeValue = true;
		// Saves right away, so the reset persists even before the dialog closes.
		m_chartEnvManager.SaveCurrentFullDoc();
	}

	@Override
	public void afterTextChanged(Editable arg0) {
	}

	@Override
	public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
	}

	/**
	 * Any text change outside setControl marks the dialog as changed, even if the text ends up the
	 * same as before.
	 */
	@Override
	public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
		if (!m_bInitialSetting) {
			m_bChangeValue = true;
		}
	}

	@Override
	public void onCheckBoxClicked(CcuCheckBox.emCheckBoxState state) {
		if (!m_bInitialSetting) {
			m_bChangeValue = true;
		}
	}

	/**
	 * Sets the change flag unless setControl is running.
	 */
	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (!m_bInitialSetting) {
			m_bChangeValue = true;
		}
	}

	/**
	 * Scans the rows to find which colour or thickness button was tapped, then opens the matching
	 * picker with that row index and the row's current value. The loop stops at the first match.
	 */
	@Override
	public void onClick(View v) {
		for(int i=0; i<MA_MAX_COUNT; i++){
			ChartColorSelectButton color = m_colorButtonList.get(i);
			if(v == color){
				m_colorSelectDlg.SetLineColor(i, color.GetButtonColor());
				m_colorSelectDlg.show();				
				break;
			}
			CcuComboTypeButton thick = m_thickButtonList.get(i);
			if(v == thick){
				m_thickSelectDlg.SetLineThick(i, thick.getText().toString());
				m_thickSelectDlg.show();				
				break;
			}
		}
	}

	/**
	 * Picker callback. idx is the row index passed to SetLineColor or SetLineThick. The change
	 * flag is set for any type, but only COLOR_DLG and THICK_DLG update a widget.
	 */
	@Override
	public void OnChangeData(ChartSettingDlgType type, int idx, int color, String thickness) {
		m_bChangeValue = true;
		if(type == ChartSettingDlgType.COLOR_DLG){
			ChartColorSelectButton btn = m_colorButtonList.get(idx);
			btn.SetButtonColor(color);
		}else if(type == ChartSettingDlgType.THICK_DLG){
			CcuComboTypeButton btn = m_thickButtonList.get(idx);
			btn.setText(thickness);
		}
	}

	/**
	 * Stopping the dialog, whether through back, cancel or dismiss, runs OnConfirm, which commits
	 * edits only if m_bChangeValue is set.
	 */
	@Override
	protected void onStop() {
		super.onStop();
		OnConfirm();
	}
}
