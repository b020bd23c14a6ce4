/*
 * Edits the display settings of the price-type chart that the chart environment manager currently
 * holds: candle, bar, P&F, line break, Kagi, Renko, or any other name, which gets the plain line
 * section. setIndicator loads that indicator, and hideControl followed by setControl shows only
 * the section for the chart name and fills its widgets. The values come from the indicator's
 * line-property, check and index node lists, at fixed offsets for each chart type. Color and
 * thickness buttons open shared picker dialogs, whose choices come back through OnChangeData. Two
 * flags record edits until the dialog stops, when OnConfirm writes the changed values back into
 * the nodes and saves through the manager.
 */
package com.lanrilix.mobilechart.setting;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalmeno.trademaster.R;
import com.lanrilix.ccu.CcuAlertDlg;
import com.lanrilix.ccu.CcuCheckBox;
import com.lanrilix.ccu.CcuComboTypeButton;
import com.lanrilix.chart.Chart;
import com.lanrilix.common.ui.title.CcuTitle;
import com.lanrilix.gdata.GlobalStaticData;
import com.lanrilix.gdata.MenuEnum;
import com.lanrilix.mobilechart.common.ChartSettingDlgType;
import com.lanrilix.mobilechart.setting.indicator.ChartIndicator;
import com.lanrilix.mobilechart.setting.indicator.ChartIndicatorCheckNode;
import com.lanrilix.mobilechart.setting.indicator.ChartIndicatorComboNode;
import com.lanrilix.mobilechart.setting.indicator.ChartIndicatorLinePropertyNode;
import com.lanrilix.mobilechart.setting.indicator.ChartIndicatorNode;
import com.lanrilix.util.LogLanrilix;

import java.util.ArrayList;
import java.util.Locale;

public class ChartIndicatorEditPriceDlg extends Dialog implements CcuCheckBox.CcuCheckBoxClickListener, View.OnClickListener, IChartSettingListener
{
	private CcuTitle			m_titleView;

    private ChartColorPickerDlg m_colorSelectDlg;
    private ChartThickPickerDlg m_thickSelectDlg;


	/**
	 * The four candle "Fill" checkboxes; entry i is read from and written to check node i+1 of the
	 * candle indicator.
	 */
	private ArrayList<CcuCheckBox> m_checkList;

	/**
	 * Entry i maps to line-property node i+4 when loaded and confirmed.
	 */
	private ArrayList<ChartColorSelectButton> m_candleColorButtonList;						// 상승,보합,하락,OHLC
	private ArrayList<ChartColorSelectButton> m_barColorButtonList;
	private ArrayList<ChartColorSelectButton> m_lineColorButtonList;
	/**
	 * Up and down color buttons shared by the P&F, Line Break, Kagi and Renko sections; each chart
	 * type reads them from a different pair of line-property nodes (8, 10, 12 and 14 onward).
	 */
	private ArrayList<ChartColorSelectButton> m_spColorButtonList;
	private ArrayList<CcuComboTypeButton> m_barThickButtonList;
	private ArrayList<CcuComboTypeButton> m_lineThickButtonList;
	/**
	 * Up and down thickness buttons, shown only for Kagi, where entry i maps to the width of
	 * line-property node i+12.
	 */
	private ArrayList<CcuComboTypeButton> m_spThickButtonList;

	private ImageView 			m_radioUnitNo;
	private ImageView 			m_radioMinChange;
	private ImageView 			m_radioRatio;

	private LinearLayout		m_candleUpdown;
	private LinearLayout 		m_candleColorSet;
	private LinearLayout 		m_barColorSet;
	private LinearLayout 		m_lineColorSet;
	private LinearLayout		m_candleUpdownOpen;
	private LinearLayout		m_candleUpdownClose;
	private LinearLayout		m_spset;
	private LinearLayout 		m_conversion_set;
	private LinearLayout 		m_radio_set;
	private LinearLayout 		m_spColorSet;

	private CcuCheckBox 	m_spUpCheck;
	private CcuCheckBox 	m_spDownCheck;

	private ImageView			m_radioOpen;
	private ImageView			m_radioClose;

	private TextView			m_TextOpen;
	private TextView			m_TextClose;

	private EditText			m_conversionEdit;
	private EditText			m_unitnoEdit;
	private EditText			m_minchangeEdit;
	private EditText			m_ratioEdit;

	private TextView			m_uplineText;
	private TextView			m_downlineText;

	private Chart.ChartMode 	m_chartMode;

	/**
	 * Set by the radios, any checkbox, or an edit field that differs from its stored value; gates
	 * the write-back of check and index nodes in OnConfirm.
	 */
	private boolean 			m_bChangeValue;
	/**
	 * Set only by OnChangeData when a picker returns; gates the write-back of line-property colors
	 * and widths in OnConfirm.
	 */
	private boolean 			m_bChangeLine;

	/**
	 * Candle comparison mode, stored as "1" in check node 0 when true and "0" when false.
	 */
	private boolean 			m_bCompareClose;
	/**
	 * Together with m_bMinChange and m_bRatio this forms a one-of-three choice; every radio
	 * handler sets exactly one of them, and OnConfirm stores each as "1" or "0" in three
	 * consecutive check nodes.
	 */
	private boolean m_bUnitNo;
	private boolean m_bMinChange;
	private boolean 			m_bRatio;

	private ChartIndicator		m_currentIndicator;
	/**
	 * Starts empty so the chart-name comparisons in the handlers can run before setIndicator is
	 * called; an empty name falls through to the plain line section.
	 */
	private String				m_currentIndicatorID = "";
	private String				m_currentIndicatorName = "";
	private ISettingButtonClick m_listener;

	private ChartEnvManager m_chartEnvManager;

    /**
     * The content view is set before buildUI because buildUI and createControl look up views by
     * ID; the window fills the screen and slides in with its own animation.
     */
    ChartIndicatorEditPriceDlg(Context context, int theme)
	{
		super(context, theme);

		setContentView(R.layout.chartsetting_ind_edit);
		setCancelable(true);
		getWindow().getAttributes().windowAnimations = R.style.DialogSlideAnim2;
		getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

		m_chartEnvManager = ChartSetting.GetChartEnvManager(context);

		buildUI();
	}

	/**
	 * Applies the global font to the base layout, wires the title bar, then inflates the
	 * price-type body into the main container. The font is applied a second time so the newly
	 * inflated views get it too.
	 */
	private void buildUI()
	{
		ViewGroup viewGroup = findViewById(R.id.chartsetting_ind_edit_layout);
		GlobalStaticData.getInstance().setGlobalFont(getContext(), viewGroup);

		m_titleView = findViewById(R.id.chartsetting_ind_edit_title);
		m_titleView.setVisibility(View.VISIBLE);
		m_titleView.setMenu(MenuEnum.MENU_NULL, 101);
		m_titleView.setRightIcon(R.drawable.icon_essential_33);
		m_titleView.setListener(new CcuTitle.CcuTitleListener()
		{
			@Override
			public void onTitleBack()
			{
				// Dismissing stops the dialog, and onStop runs OnConfirm, so leaving with the back
				// button keeps the edits.
				closeDlg();
			}

			@Override
			public void onTitleRightBtn()
			{
				// Reset runs only after the user confirms in an alert; Cancel passes no listener,
				// so it just closes the alert.
				final CcuAlertDlg resetConfirmDlg = new CcuAlertDlg(getContext());
				resetConfirmDlg.setTitle("Reset");
				resetConfirmDlg.setMessage(m_currentIndicatorName+" Reset Setting?");
				resetConfirmDlg.setPositiveButton("Ok", new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						OnReset();
					}

				});
				resetConfirmDlg.setNegativeButton("Cancel", null);
				resetConfirmDlg.show();
			}

			@Override
			public void onTitleFuncBtn()
			{
			}
		});

		LinearLayout linearLayout = findViewById(R.id.chartsetting_ind_edit_main);
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.chartsetting_ind_edit_pricetype, null);
		linearLayout.addView(view);
		// The layout params are set after addView so the body fills the container.
		view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		GlobalStaticData.getInstance().setGlobalFont(getContext(), linearLayout);


		createControl(view);
	}

	/**
	 * Collects the widgets into lists whose positions line up with node offsets, and registers
	 * this dialog as the click and checkbox listener for every color, thickness and fill control.
	 * It also creates the two picker dialogs once for reuse. Only findViewById and listener wiring
	 * happen here; the values are filled later by setControl.
	 */
	private void createControl(View view)
	{
		m_checkList = new ArrayList<>();
		m_candleColorButtonList = new ArrayList<>();
		m_barColorButtonList = new ArrayList<>();
		m_lineColorButtonList = new ArrayList<>();
		m_barThickButtonList = new ArrayList<>();
		m_lineThickButtonList = new ArrayList<>();

		m_candleUpdown = view.findViewById(R.id.candle_updown);
		m_candleColorSet = view.findViewById(R.id.candle_colorSet);
		m_barColorSet = view.findViewById(R.id.bar_colorSet);
		m_lineColorSet = view.findViewById(R.id.line_colorSet);

		m_candleUpdownOpen = view.findViewById(R.id.candle_updown_open);
		m_candleUpdownClose = view.findViewById(R.id.candle_updown_close);

		m_radioOpen = view.findViewById(R.id.radio_open);
		m_radioClose = view.findViewById(R.id.radio_close);

		m_TextOpen = view.findViewById(R.id.item_open);
		m_TextClose = view.findViewById(R.id.item_close);

		// The open/close pair acts as a two-way radio: the chosen side gets the "on" image and the
		// highlight text color. Picking a side also marks the settings as changed, even if it was
		// already selected.
		m_candleUpdownOpen.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				m_radioOpen.setBackgroundResource(R.drawable.btn_radio1_on);
				m_radioClose.setBackgroundResource(R.drawable.btn_radio1_off);

				m_TextOpen.setTextColor(getContext().getResources().getColor(R.color.Color11));
				m_TextClose.setTextColor(getContext().getResources().getColor(R.color.Color04));

				m_bCompareClose = false;
				m_bChangeValue = true;
			}
		});

		m_candleUpdownClose.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				m_radioOpen.setBackgroundResource(R.drawable.btn_radio1_off);
				m_radioClose.setBackgroundResource(R.drawable.btn_radio1_on);

				m_TextOpen.setTextColor(getContext().getResources().getColor(R.color.Color04));
				m_TextClose.setTextColor(getContext().getResources().getColor(R.color.Color11));

				m_bCompareClose = true;
				m_bChangeValue = true;
			}
		});

		CcuCheckBox checkBox = view.findViewById(R.id.candle_colorSet1_check);
		checkBox.SetText("Fill");
		m_checkList.add(checkBox);
		checkBox = view.findViewById(R.id.candle_colorSet2_check);
		checkBox.SetText("Fill");
		m_checkList.add(checkBox);
		checkBox = view.findViewById(R.id.candle_colorSet3_check);
		checkBox.SetText("Fill");
		m_checkList.add(checkBox);
		checkBox = view.findViewById(R.id.candle_colorSet4_check);
		checkBox.SetText("Fill");
		m_checkList.add(checkBox);


		m_candleColorButtonList.add((ChartColorSelectButton) view.findViewById(R.id.candle_colorSet1_color));
		m_candleColorButtonList.add((ChartColorSelectButton) view.findViewById(R.id.candle_colorSet2_color));
		m_candleColorButtonList.add((ChartColorSelectButton) view.findViewById(R.id.candle_colorSet3_color));
		m_candleColorButtonList.add((ChartColorSelectButton) view.findViewById(R.id.candle_colorSet4_color));

		m_barColorButtonList.add((ChartColorSelectButton) view.findViewById(R.id.bar_colorSet1_color));
		m_barColorButtonList.add((ChartColorSelectButton) view.findViewById(R.id.bar_colorSet2_color));

		m_lineColorButtonList.add((ChartColorSelectButton) view.findViewById(R.id.line_colorSet1_color));

		m_barThickButtonList.add((CcuComboTypeButton) view.findViewById(R.id.bar_colorSet1_thick));
		m_barThickButtonList.add((CcuComboTypeButton) view.findViewById(R.id.bar_colorSet2_thick));

		m_lineThickButtonList.add((CcuComboTypeButton) view.findViewById(R.id.line_colorSet1_thick));

		// This loop relies on m_checkList and m_candleColorButtonList having the same length, four
		// each.
		for(int i=0; i<m_checkList.size(); ++i)
		{
			m_checkList.get(i).setListener(this);
			m_candleColorButtonList.get(i).setOnClickListener(this);
		}

		// The bar and line loops pair each color button with the thickness button at the same
		// index, so these list lengths must match as well.
		for(int i=0; i<m_barColorButtonList.size(); ++i)
		{
			m_barColorButtonList.get(i).setOnClickListener(this);
			m_barThickButtonList.get(i).setOnClickListener(this);
		}

		for(int i=0; i<m_lineColorButtonList.size(); ++i)
		{
			m_lineColorButtonList.get(i).setOnClickListener(this);
			m_lineThickButtonList.get(i).setOnClickListener(this);
		}

        // Both pickers report back through OnChangeData with the index that onClick passed to
        // them.
        m_colorSelectDlg = new ChartColorPickerDlg(getContext(), R.style.Dialog);
        m_colorSelectDlg.getWindow().getAttributes().windowAnimations = R.style.GrowFromBottom;
        m_colorSelectDlg.SetCallBackListener(this);

        m_thickSelectDlg = new ChartThickPickerDlg(getContext(), R.style.Dialog);
        m_thickSelectDlg.getWindow().getAttributes().windowAnimations = R.style.GrowFromBottom;
        m_thickSelectDlg.SetCallBackListener(this);

		m_radioUnitNo = view.findViewById(R.id.unitno_radio);
		m_radioMinChange = view.findViewById(R.id.minchange_radio);
		m_radioRatio = view.findViewById(R.id.ratio_radio);

		// The three unit radios are mutually exclusive; each handler turns on its own image and
		// flag and turns the other two off.
		m_radioUnitNo.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				m_radioUnitNo.setBackgroundResource(R.drawable.btn_radio1_on);
				m_radioMinChange.setBackgroundResource(R.drawable.btn_radio1_off);
				m_radioRatio.setBackgroundResource(R.drawable.btn_radio1_off);

				m_bUnitNo = true;
				m_bMinChange = false;
				m_bRatio = false;

				m_bChangeValue = true;
			}
		});

		m_radioMinChange.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				m_radioUnitNo.setBackgroundResource(R.drawable.btn_radio1_off);
				m_radioMinChange.setBackgroundResource(R.drawable.btn_radio1_on);
				m_radioRatio.setBackgroundResource(R.drawable.btn_radio1_off);

				m_bUnitNo = false;
				m_bMinChange = true;
				m_bRatio = false;

				m_bChangeValue = true;
			}
		});

		m_radioRatio.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				m_radioUnitNo.setBackgroundResource(R.drawable.btn_radio1_off);
				m_radioMinChange.setBackgroundResource(R.drawable.btn_radio1_off);
				m_radioRatio.setBackgroundResource(R.drawable.btn_radio1_on);

				m_bUnitNo = false;
				m_bMinChange = false;
				m_bRatio = true;

				m_bChangeValue = true;
			}
		});

		// sp_sec
		m_spset = view.findViewById(R.id.sp_set);
		m_conversion_set = view.findViewById(R.id.conversion_set);

		m_radio_set = view.findViewById(R.id.radio_set);
		m_spColorSet = view.findViewById(R.id.sp_colorSet);

		m_spColorButtonList = new ArrayList<>();
		m_spUpCheck = view.findViewById(R.id.sp_upcolorSet_check);
		m_spUpCheck.SetText("Fill");
		m_spUpCheck.setListener(this);
		m_spDownCheck = view.findViewById(R.id.sp_downcolorSet_check);
		m_spDownCheck.SetText("Fill");
		m_spDownCheck.setListener(this);

		m_spColorButtonList.add((ChartColorSelectButton) view.findViewById(R.id.sp_upcolorSet_color));
		m_spColorButtonList.add((ChartColorSelectButton) view.findViewById(R.id.sp_downcolorSet_color));

		for (int i = 0; i < m_spColorButtonList.size(); ++i)
		{
			m_spColorButtonList.get(i).setOnClickListener(this);
			m_spColorButtonList.get(i).setOnClickListener(this);
		}

		m_conversionEdit = view.findViewById(R.id.conversion_value);
		m_unitnoEdit = view.findViewById(R.id.unitno_value);
		m_minchangeEdit = view.findViewById(R.id.minchange_value);
		m_ratioEdit = view.findViewById(R.id.ratio_value);

		m_uplineText = view.findViewById(R.id.sp_upline_text);
		m_downlineText = view.findViewById(R.id.sp_downline_text);

		m_spThickButtonList = new ArrayList<>();
		m_spThickButtonList.add((CcuComboTypeButton) view.findViewById(R.id.sp_upline_thick));
		m_spThickButtonList.add((CcuComboTypeButton) view.findViewById(R.id.sp_downline_thick));

		for (int i = 0; i < m_spThickButtonList.size(); ++i)
		{
			m_spThickButtonList.get(i).setOnClickListener(this);
			m_spThickButtonList.get(i).setOnClickListener(this);
		}

	}

	/**
	 * Hides every type-specific section so that setControl can reveal only the one for the current
	 * chart. It also clears both change flags, so edits made for a previous indicator are not
	 * carried into the next OnConfirm. The two sp checkboxes, the line labels and the sp thickness
	 * buttons are hidden one by one because only some chart types show them.
	 */
	private void hideControl()
	{
		m_candleUpdown.setVisibility(View.GONE);
		m_candleColorSet.setVisibility(View.GONE);
		m_barColorSet.setVisibility(View.GONE);
		m_lineColorSet.setVisibility(View.GONE);

		m_spset.setVisibility(View.GONE);
		m_conversion_set.setVisibility(View.GONE);
		m_radio_set.setVisibility(View.GONE);
		m_spColorSet.setVisibility(View.GONE);
		m_spUpCheck.setVisibility(View.GONE);
		m_spDownCheck.setVisibility(View.GONE);
		m_uplineText.setVisibility(View.GONE);
		m_downlineText.setVisibility(View.GONE);

		for (int i = 0; i < m_spThickButtonList.size(); ++i)
		{
			m_spThickButtonList.get(i).setVisibility(View.GONE);
		}

		m_bChangeValue = false;
		m_bChangeLine = false;
	}

	/**
	 * Shows the section for the current chart name and copies the stored values into it. Each
	 * branch reads fixed positions in the indicator's three node lists, so the node layout of each
	 * chart type must match these offsets. The same offsets are repeated in OnConfirm, so the two
	 * must be changed together. It does nothing when no indicator is loaded.
	 */
	private void setControl()
	{
		if(m_currentIndicator == null)
		{
			return;
		}

        ArrayList<ChartIndicatorLinePropertyNode> lineProNodeList = m_currentIndicator.GetLinePropertyNodeList();
		ArrayList<ChartIndicatorCheckNode> checkNodeList = m_currentIndicator.GetCheckNodeList();
		ArrayList<ChartIndicatorNode> indexNodeList = m_currentIndicator.GetIndexNodeList();

		// Candle: check node 0 picks open or close comparison, check nodes 1-4 hold the fill
		// flags, and line-property nodes 4-7 hold the colors.
		if (m_currentIndicatorName.equals("Candle Chart"))
		{
			m_candleUpdown.setVisibility(View.VISIBLE);
			m_candleColorSet.setVisibility(View.VISIBLE);

			// Only the exact string "1" counts as on; any other value selects the open side.
			if(checkNodeList.get(0).GetCheckValue().equals("1"))
			{
				m_bCompareClose = true;

				m_radioOpen.setBackgroundResource(R.drawable.btn_radio1_off);
				m_radioClose.setBackgroundResource(R.drawable.btn_radio1_on);
				m_TextOpen.setTextColor(getContext().getResources().getColor(R.color.Color04));
				m_TextClose.setTextColor(getContext().getResources().getColor(R.color.Color11));
			}
			else
			{
				m_bCompareClose = false;

				m_radioOpen.setBackgroundResource(R.drawable.btn_radio1_on);
				m_radioClose.setBackgroundResource(R.drawable.btn_radio1_off);
				m_TextOpen.setTextColor(getContext().getResources().getColor(R.color.Color11));
				m_TextClose.setTextColor(getContext().getResources().getColor(R.color.Color04));
			}

			for(int i=0; i<m_candleColorButtonList.size(); ++i)
			{
				m_candleColorButtonList.get(i).SetButtonColor(lineProNodeList.get(i+4).GetLineColor());
				m_checkList.get(i).SetState(checkNodeList.get(i+1).GetCheckValue().equals("1") ? CcuCheckBox.emCheckBoxState.CHECKBOX_ON : CcuCheckBox.emCheckBoxState.CHECKBOX_OFF);
			}
		}
		else if (m_currentIndicatorName.equals("Bar Chart"))
		{
			// Bar: line-property nodes 0 and 1 supply both the color and the width shown on the
			// thickness button.
			m_barColorSet.setVisibility(View.VISIBLE);

			for (int i = 0; i < m_barColorButtonList.size(); ++i)
			{
				LogLanrilix.d("chart", "color = "+lineProNodeList.get(i).GetLineColor()+", width = "+lineProNodeList.get(i).GetLineWidth());
				m_barColorButtonList.get(i).SetButtonColor(lineProNodeList.get(i).GetLineColor());
				m_barThickButtonList.get(i).setText("" + lineProNodeList.get(i).GetLineWidth());
			}
		}
		else if (m_currentIndicatorName.equals("P&F Chart"))
		{
			// P&F: index nodes 0-3 hold the conversion, unit, minimum-change and ratio values,
			// line-property nodes 8-9 the colors, check node 5 the down fill, and check nodes 6-8
			// the radio choice.
			m_spset.setVisibility(View.VISIBLE);
			m_conversion_set.setVisibility(View.VISIBLE);
			m_radio_set.setVisibility(View.VISIBLE);
			m_spColorSet.setVisibility(View.VISIBLE);
			m_spDownCheck.setVisibility(View.VISIBLE);

			// Locale.US keeps "." as the decimal mark, so Double.parseDouble can read the text
			// back in OnConfirm. For example, a stored 3.0 shows as "3", and 0.5 shows as "0.50"
			// in the two-decimal fields.
			m_conversionEdit.setText(String.format(Locale.US, "%.0f", indexNodeList.get(0).GetCurrentVal()));
			m_unitnoEdit.setText(String.format(Locale.US, "%.0f", indexNodeList.get(1).GetCurrentVal()));
			m_minchangeEdit.setText(String.format(Locale.US, "%.2f", indexNodeList.get(2).GetCurrentVal()));
			m_ratioEdit.setText(String.format(Locale.US, "%.2f", indexNodeList.get(3).GetCurrentVal()));

			for (int i = 0; i < m_spColorButtonList.size(); ++i)
			{
				m_spColorButtonList.get(i).SetButtonColor(lineProNodeList.get(i+8).GetLineColor());
			}

			m_spDownCheck.SetState(checkNodeList.get(5).GetCheckValue().equals("1") ? CcuCheckBox.emCheckBoxState.CHECKBOX_ON : CcuCheckBox.emCheckBoxState.CHECKBOX_OFF);

			// The first check node equal to "1" wins. If none of the three is "1", the radio flags
			// and images keep whatever they held before this call.
			if (checkNodeList.get(6).GetCheckValue().equals("1"))
			{
				m_bUnitNo = true;
				m_bMinChange = false;
				m_bRatio = false;
				m_radioUnitNo.setBackgroundResource(R.drawable.btn_radio1_on);
				m_radioMinChange.setBackgroundResource(R.drawable.btn_radio1_off);
				m_radioRatio.setBackgroundResource(R.drawable.btn_radio1_off);
			}
			else if (checkNodeList.get(7).GetCheckValue().equals("1"))
			{
				m_bUnitNo = false;
				m_bMinChange = true;
				m_bRatio = false;
				m_radioUnitNo.setBackgroundResource(R.drawable.btn_radio1_off);
				m_radioMinChange.setBackgroundResource(R.drawable.btn_radio1_on);
				m_radioRatio.setBackgroundResource(R.drawable.btn_radio1_off);
			}
			else if (checkNodeList.get(8).GetCheckValue().equals("1"))
			{
				m_bUnitNo = false;
				m_bMinChange = false;
				m_bRatio = true;
				m_radioUnitNo.setBackgroundResource(R.drawable.btn_radio1_off);
				m_radioMinChange.setBackgroundResource(R.drawable.btn_radio1_off);
				m_radioRatio.setBackgroundResource(R.drawable.btn_radio1_on);
			}
		}
		else if (m_currentIndicatorName.equals("Line Break Chart"))
		{
			// Line Break: index node 4 is the conversion value, line-property nodes 10-11 are the
			// colors, and check nodes 9-10 are the up and down fills.
			m_spset.setVisibility(View.VISIBLE);
			m_conversion_set.setVisibility(View.VISIBLE);
			m_spColorSet.setVisibility(View.VISIBLE);
			m_spUpCheck.setVisibility(View.VISIBLE);
			m_spDownCheck.setVisibility(View.VISIBLE);

			m_conversionEdit.setText(String.format(Locale.US, "%.0f", indexNodeList.get(4).GetCurrentVal()));

			for (int i = 0; i < m_spColorButtonList.size(); ++i)
			{
				m_spColorButtonList.get(i).SetButtonColor(lineProNodeList.get(i+10).GetLineColor());
			}

			m_spUpCheck.SetState(checkNodeList.get(9).GetCheckValue().equals("1") ? CcuCheckBox.emCheckBoxState.CHECKBOX_ON : CcuCheckBox.emCheckBoxState.CHECKBOX_OFF);
			m_spDownCheck.SetState(checkNodeList.get(10).GetCheckValue().equals("1") ? CcuCheckBox.emCheckBoxState.CHECKBOX_ON : CcuCheckBox.emCheckBoxState.CHECKBOX_OFF);
		}
		else if (m_currentIndicatorName.equals("Kagi Chart"))
		{
			// Kagi: index nodes 5-7 are the unit, minimum-change and ratio values, and
			// line-property nodes 12-13 supply both colors and widths. Check nodes 11-13 hold the
			// radio choice; this section has no fill checkboxes.
			m_spset.setVisibility(View.VISIBLE);
			m_radio_set.setVisibility(View.VISIBLE);
			m_spColorSet.setVisibility(View.VISIBLE);
			m_uplineText.setVisibility(View.VISIBLE);
			m_downlineText.setVisibility(View.VISIBLE);

			for (int i = 0; i < m_spThickButtonList.size(); ++i)
			{
				m_spThickButtonList.get(i).setVisibility(View.VISIBLE);
			}

			m_unitnoEdit.setText(String.format(Locale.US, "%.0f", indexNodeList.get(5).GetCurrentVal()));
			m_minchangeEdit.setText(String.format(Locale.US, "%.2f", indexNodeList.get(6).GetCurrentVal()));
			m_ratioEdit.setText(String.format(Locale.US, "%.2f", indexNodeList.get(7).GetCurrentVal()));

			for (int i = 0; i < m_spColorButtonList.size(); ++i)
			{
				m_spColorButtonList.get(i).SetButtonColor(lineProNodeList.get(i+12).GetLineColor());
			}

			for (int i = 0; i < m_spThickButtonList.size(); ++i)
			{
				// The width is shown as text and parsed back with Integer.parseInt in OnConfirm.
				m_spThickButtonList.get(i).setText(""+lineProNodeList.get(i+12).GetLineWidth());
			}

			if (checkNodeList.get(11).GetCheckValue().equals("1"))
			{
				m_bUnitNo = true;
				m_bMinChange = false;
				m_bRatio = false;
				m_radioUnitNo.setBackgroundResource(R.drawable.btn_radio1_on);
				m_radioMinChange.setBackgroundResource(R.drawable.btn_radio1_off);
				m_radioRatio.setBackgroundResource(R.drawable.btn_radio1_off);
			}
			else if (checkNodeList.get(12).GetCheckValue().equals("1"))
			{
				m_bUnitNo = false;
				m_bMinChange = true;
				m_bRatio = false;
				m_radioUnitNo.setBackgroundResource(R.drawable.btn_radio1_off);
				m_radioMinChange.setBackgroundResource(R.drawable.btn_radio1_on);
				m_radioRatio.setBackgroundResource(R.drawable.btn_radio1_off);
			}
			else if (checkNodeList.get(13).GetCheckValue().equals("1"))
			{
				m_bUnitNo = false;
				m_bMinChange = false;
				m_bRatio = true;
				m_radioUnitNo.setBackgroundResource(R.drawable.btn_radio1_off);
				m_radioMinChange.setBackgroundResource(R.drawable.btn_radio1_off);
				m_radioRatio.setBackgroundResource(R.drawable.btn_radio1_on);
			}
		}
		else if (m_currentIndicatorName.equals("Renko Chart"))
		{
			// Renko: index nodes 8-10 are the values, line-property nodes 14-15 the colors, check
			// nodes 17-18 the up and down fills, and check nodes 14-16 the radio choice.
			m_spset.setVisibility(View.VISIBLE);
			m_radio_set.setVisibility(View.VISIBLE);
			m_spColorSet.setVisibility(View.VISIBLE);
			m_spUpCheck.setVisibility(View.VISIBLE);
			m_spDownCheck.setVisibility(View.VISIBLE);

			m_unitnoEdit.setText(String.format(Locale.US, "%.0f", indexNodeList.get(8).GetCurrentVal()));
			m_minchangeEdit.setText(String.format(Locale.US, "%.2f", indexNodeList.get(9).GetCurrentVal()));
			m_ratioEdit.setText(String.format(Locale.US, "%.2f", indexNodeList.get(10).GetCurrentVal()));

			m_spUpCheck.SetState(checkNodeList.get(17).GetCheckValue().equals("1") ? CcuCheckBox.emCheckBoxState.CHECKBOX_ON : CcuCheckBox.emCheckBoxState.CHECKBOX_OFF);
			m_spDownCheck.SetState(checkNodeList.get(18).GetCheckValue().equals("1") ? CcuCheckBox.emCheckBoxState.CHECKBOX_ON : CcuCheckBox.emCheckBoxState.CHECKBOX_OFF);

			for (int i = 0; i < m_spColorButtonList.size(); ++i)
			{
				m_spColorButtonList.get(i).SetButtonColor(lineProNodeList.get(i+14).GetLineColor());
			}

			if (checkNodeList.get(14).GetCheckValue().equals("1"))
			{
				m_bUnitNo = true;
				m_bMinChange = false;
				m_bRatio = false;
				m_radioUnitNo.setBackgroundResource(R.drawable.btn_radio1_on);
				m_radioMinChange.setBackgroundResource(R.drawable.btn_radio1_off);
				m_radioRatio.setBackgroundResource(R.drawable.btn_radio1_off);
			}
			else if (checkNodeList.get(15).GetCheckValue().equals("1"))
			{
				m_bUnitNo = false;
				m_bMinChange = true;
				m_bRatio = false;
				m_radioUnitNo.setBackgroundResource(R.drawable.btn_radio1_off);
				m_radioMinChange.setBackgroundResource(R.drawable.btn_radio1_on);
				m_radioRatio.setBackgroundResource(R.drawable.btn_radio1_off);
			}
			else if (checkNodeList.get(16).GetCheckValue().equals("1"))
			{
				m_bUnitNo = false;
				m_bMinChange = false;
				m_bRatio = true;
				m_radioUnitNo.setBackgroundResource(R.drawable.btn_radio1_off);
				m_radioMinChange.setBackgroundResource(R.drawable.btn_radio1_off);
				m_radioRatio.setBackgroundResource(R.drawable.btn_radio1_on);
			}
		}
		else
		{
			// Any other chart name uses the single line section, backed by line-property node 2.
			m_lineColorSet.setVisibility(View.VISIBLE);

			for (int i = 0; i < m_lineColorButtonList.size(); ++i)
			{
				m_lineColorButtonList.get(i).SetButtonColor(lineProNodeList.get(i+2).GetLineColor());
				m_lineThickButtonList.get(i).setText(""+lineProNodeList.get(i+2).GetLineWidth());
			}
		}
	}
	
	/**
	 * The name must be stored before setControl runs, because every branch is chosen by it. The
	 * indicator itself is whatever the environment manager currently holds; the ID is kept only
	 * for OnReset. hideControl comes first so that only the matching section ends up visible.
	 */
	void setIndicator(String indicatorID, String indicatorName, ISettingButtonClick listener)
	{
		m_listener = listener;
		m_currentIndicatorID = indicatorID;
		m_currentIndicatorName = indicatorName;
		m_titleView.setTitle(m_currentIndicatorName + " Setting", "");

		m_currentIndicator = m_chartEnvManager.GetCurrentIndexObject(); //지표
        hideControl();
        setControl();
	}

	private void closeDlg()
	{
		dismiss();
	}

	/**
	 * Returns 0.0 for any text Double.parseDouble rejects. For example, "1.2.3" or a lone "-" both
	 * become 0.0, the same as an empty field.
	 */
	private double parseEditValue(String text)
	{
		try
		{
			return Double.parseDouble(text);
		}
		catch (NumberFormatException e)
		{
			return 0.0;
		}
	}

	/**
	 * Runs in three phases. First it compares each visible edit field with its stored index value
	 * and sets m_bChangeValue on any difference. If that flag is set, it writes the flags,
	 * checkbox states and edit values into the check and index nodes. If m_bChangeLine is set, it
	 * writes the button colors and widths into the line-property nodes. After any change it
	 * notifies the listener and has the manager record and save the settings. The dialog is
	 * dismissed in every case.
	 */
	private void OnConfirm()
	{
		//Live 값들의 변화가 있었는지를 확인한다.
		ArrayList<ChartIndicatorNode> indexNodeList = m_currentIndicator.GetIndexNodeList();

		// Candle, Bar and the plain line section have no edit fields, so for them only the radios,
		// checkboxes and pickers can mark a change.
		if (m_currentIndicatorName.equals("P&F Chart"))
		{
			String conversionString = m_conversionEdit.getText().toString();
			double conversionNum = 0.0;
			if (conversionString != null && !conversionString.equals(""))
			{
				conversionNum = parseEditValue(conversionString);
			}
			// An empty field counts as 0.0, so clearing a field whose stored value is nonzero
			// marks a change. A field showing "3" against a stored 3 compares equal and leaves the
			// flag as it was.
			if (conversionNum != (float) indexNodeList.get(0).GetCurrentVal()) m_bChangeValue = true;

			String unitnoString = m_unitnoEdit.getText().toString();
			double unitnoNum = 0.0;
			if (unitnoString != null && !unitnoString.equals(""))
			{
				unitnoNum = parseEditValue(unitnoString);
			}
			if (unitnoNum != (float) indexNodeList.get(1).GetCurrentVal()) m_bChangeValue = true;

			String minchangeString = m_minchangeEdit.getText().toString();
			double minchangeNum = 0.0;
			if (minchangeString != null && !minchangeString.equals(""))
			{
				minchangeNum = parseEditValue(minchangeString);
			}
			if (minchangeNum != (float) indexNodeList.get(2).GetCurrentVal()) m_bChangeValue = true;

			String ratioString = m_ratioEdit.getText().toString();
			double ratioNum = 0.0;
			if (ratioString != null && !ratioString.equals(""))
			{
				ratioNum = parseEditValue(ratioString);
			}
			if (ratioNum != (float) indexNodeList.get(3).GetCurrentVal()) m_bChangeValue = true;
		}
		else if (m_currentIndicatorName.equals("Line Break Chart"))
		{
			String conversionString = m_conversionEdit.getText().toString();
			double conversionNum = 0.0;
			if (conversionString != null && !conversionString.equals(""))
			{
				conversionNum = parseEditValue(conversionString);
			}
			if (conversionNum != (float) indexNodeList.get(4).GetCurrentVal()) m_bChangeValue = true;
		}
		else if (m_currentIndicatorName.equals("Kagi Chart"))
		{
			String unitnoString = m_unitnoEdit.getText().toString();
			double unitnoNum = 0.0;
			if (unitnoString != null && !unitnoString.equals(""))
			{
				unitnoNum = parseEditValue(unitnoString);
			}
			if (unitnoNum != (float) indexNodeList.get(5).GetCurrentVal()) m_bChangeValue = true;

			String minchangeString = m_minchangeEdit.getText().toString();
			double minchangeNum = 0.0;
			if (minchangeString != null && !minchangeString.equals(""))
			{
				minchangeNum = parseEditValue(minchangeString);
			}
			if (minchangeNum != (float) indexNodeList.get(6).GetCurrentVal()) m_bChangeValue = true;

			String ratioString = m_ratioEdit.getText().toString();
			double ratioNum = 0.0;
			if (ratioString != null && !ratioString.equals(""))
			{
				ratioNum = parseEditValue(ratioString);
			}
			if (ratioNum != (float) indexNodeList.get(7).GetCurrentVal()) m_bChangeValue = true;
		}
		else if (m_currentIndicatorName.equals("Renko Chart"))
		{
			String unitnoString = m_unitnoEdit.getText().toString();
			double unitnoNum = 0.0;
			if (unitnoString != null && !unitnoString.equals(""))
			{
				unitnoNum = parseEditValue(unitnoString);
			}
			if (unitnoNum != (float) indexNodeList.get(8).GetCurrentVal()) m_bChangeValue = true;

			String minchangeString = m_minchangeEdit.getText().toString();
			double minchangeNum = 0.0;
			if (minchangeString != null && !minchangeString.equals(""))
			{
				minchangeNum = parseEditValue(minchangeString);
			}
			if (minchangeNum != (float) indexNodeList.get(9).GetCurrentVal()) m_bChangeValue = true;

			String ratioString = m_ratioEdit.getText().toString();
			double ratioNum = 0.0;
			if (ratioString != null && !ratioString.equals(""))
			{
				ratioNum = parseEditValue(ratioString);
			}
			if (ratioNum != (float) indexNodeList.get(10).GetCurrentVal()) m_bChangeValue = true;
		}

		if (m_bChangeValue)
		{
			ArrayList<ChartIndicatorCheckNode> checkNodeList = m_currentIndicator.GetCheckNodeList();

			// The candle flags are written from the current widget states, and the checkbox state
			// is read here rather than in the click callback.
			if (m_currentIndicatorName.equals("Candle Chart"))
			{
				checkNodeList.get(0).SetCheckValue(m_bCompareClose ? "1":"0");

				for(int i=0; i<m_checkList.size(); ++i)
				{
					String flag = (m_checkList.get(i).GetState() == CcuCheckBox.emCheckBoxState.CHECKBOX_OFF ? "0":"1");
					checkNodeList.get(i+1).SetCheckValue(flag);
				}
			}
			else if (m_currentIndicatorName.equals("P&F Chart"))
			{
				// A checkbox counts as on for any state other than CHECKBOX_OFF.
				String flag = (m_spDownCheck.GetState() == CcuCheckBox.emCheckBoxState.CHECKBOX_OFF ? "0":"1");
				checkNodeList.get(5).SetCheckValue(flag);

				checkNodeList.get(6).SetCheckValue(m_bUnitNo ? "1" : "0");
				checkNodeList.get(7).SetCheckValue(m_bMinChange ? "1" : "0");
				checkNodeList.get(8).SetCheckValue(m_bRatio ? "1" : "0");

				String conversionString = m_conversionEdit.getText().toString();
				double conversionNum = 0.0;
				if (conversionString != null && !conversionString.equals(""))
				{
					conversionNum = parseEditValue(conversionString);
				}
				// Edit values are stored as parsed, with no range check: an empty or unparsable
				// field stores 0.0.
				indexNodeList.get(0).SetNodeVal(conversionNum);

				String unitnoString = m_unitnoEdit.getText().toString();
				double unitnoNum = 0.0;
				if (unitnoString != null && !unitnoString.equals(""))
				{
					unitnoNum = parseEditValue(unitnoString);
				}
				indexNodeList.get(1).SetNodeVal(unitnoNum);

				String minchangeString = m_minchangeEdit.getText().toString();
				double minchangeNum = 0.0;
				if (minchangeString != null && !minchangeString.equals(""))
				{
					minchangeNum = parseEditValue(minchangeString);
				}
				indexNodeList.get(2).SetNodeVal(minchangeNum);

				String ratioString = m_ratioEdit.getText().toString();
				double ratioNum = 0.0;
				if (ratioString != null && !ratioString.equals(""))
				{
					ratioNum = parseEditValue(ratioString);
				}
				indexNodeList.get(3).SetNodeVal(ratioNum);
			}
			else if (m_currentIndicatorName.equals("Line Break Chart"))
			{
				// The up and down fills go to check nodes 9 and 10, matching setControl.
				String flag = (m_spUpCheck.GetState() == CcuCheckBox.emCheckBoxState.CHECKBOX_OFF ? "0":"1");
				checkNodeList.get(9).SetCheckValue(flag);
				flag = (m_spDownCheck.GetState() == CcuCheckBox.emCheckBoxState.CHECKBOX_OFF ? "0":"1");
				checkNodeList.get(10).SetCheckValue(flag);

				String conversionString = m_conversionEdit.getText().toString();
				double conversionNum = 0.0;
				if (conversionString != null && !conversionString.equals(""))
				{
					conversionNum = parseEditValue(conversionString);
				}
				indexNodeList.get(4).SetNodeVal(conversionNum);
			}
			else if (m_currentIndicatorName.equals("Kagi Chart"))
			{
				// Each radio flag becomes "1" or "0" in its own node, so exactly one of nodes
				// 11-13 ends up "1".
				checkNodeList.get(11).SetCheckValue(m_bUnitNo ? "1" : "0");
				checkNodeList.get(12).SetCheckValue(m_bMinChange ? "1" : "0");
				checkNodeList.get(13).SetCheckValue(m_bRatio ? "1" : "0");

				String unitnoString = m_unitnoEdit.getText().toString();
				double unitnoNum = 0.0;
				if (unitnoString != null && !unitnoString.equals(""))
				{
					unitnoNum = parseEditValue(unitnoString);
				}
				indexNodeList.get(5).SetNodeVal(unitnoNum);

				String minchangeString = m_minchangeEdit.getText().toString();
				double minchangeNum = 0.0;
				if (minchangeString != null && !minchangeString.equals(""))
				{
					minchangeNum = parseEditValue(minchangeString);
				}
				indexNodeList.get(6).SetNodeVal(minchangeNum);

				String ratioString = m_ratioEdit.getText().toString();
				double ratioNum = 0.0;
				if (ratioString != null && !ratioString.equals(""))
				{
					ratioNum = parseEditValue(ratioString);
				}
				indexNodeList.get(7).SetNodeVal(ratioNum);
			}
			else if (m_currentIndicatorName.equals("Renko Chart"))
			{
				// For Renko the fill nodes (17-18) come after the radio nodes (14-16), which
				// differs from the P&F layout.
				String flag = (m_spUpCheck.GetState() == CcuCheckBox.emCheckBoxState.CHECKBOX_OFF ? "0":"1");
				checkNodeList.get(17).SetCheckValue(flag);
				flag = (m_spDownCheck.GetState() == CcuCheckBox.emCheckBoxState.CHECKBOX_OFF ? "0":"1");
				checkNodeList.get(18).SetCheckValue(flag);

				checkNodeList.get(14).SetCheckValue(m_bUnitNo ? "1" : "0");
				checkNodeList.get(15).SetCheckValue(m_bMinChange ? "1" : "0");
				checkNodeList.get(16).SetCheckValue(m_bRatio ? "1" : "0");

				String unitnoString = m_unitnoEdit.getText().toString();
				double unitnoNum = 0.0;
				if (unitnoString != null && !unitnoString.equals(""))
				{
					unitnoNum = parseEditValue(unitnoString);
				}
				indexNodeList.get(8).SetNodeVal(unitnoNum);

				String minchangeString = m_minchangeEdit.getText().toString();
				double minchangeNum = 0.0;
				if (minchangeString != null && !minchangeString.equals(""))
				{
					minchangeNum = parseEditValue(minchangeString);
				}
				indexNodeList.get(9).SetNodeVal(minchangeNum);

				String ratioString = m_ratioEdit.getText().toString();
				double ratioNum = 0.0;
				if (ratioString != null && !ratioString.equals(""))
				{
					ratioNum = parseEditValue(ratioString);
				}
				indexNodeList.get(10).SetNodeVal(ratioNum);
			}

		}

		// Colors and widths are taken from the buttons, which hold the picker results from
		// OnChangeData; nodes not shown for the current chart are left untouched.
		if (m_bChangeLine)
		{
            ArrayList<ChartIndicatorLinePropertyNode> lineProNodeList = m_currentIndicator.GetLinePropertyNodeList();

			if (m_currentIndicatorName.equals("Candle Chart"))
			{
				for(int i=0; i<m_candleColorButtonList.size(); ++i)
				{
					int color = m_candleColorButtonList.get(i).GetButtonColor();
                    lineProNodeList.get(i+4).SetNodeColor(color);
				}
			}
			else if (m_currentIndicatorName.equals("Bar Chart"))
			{
				for(int i=0; i<m_barColorButtonList.size(); ++i)
				{
                    ChartIndicatorLinePropertyNode proNode = lineProNodeList.get(i);

					int lineColor = m_barColorButtonList.get(i).GetButtonColor();
					// The thickness text was set either from a stored width in setControl or from
					// the picker's data string, and must parse as an int here.
					int lineWidth = Integer.parseInt(m_barThickButtonList.get(i).getText().toString());
                    proNode.SetNodeColor(lineColor);
                    proNode.SetLineWidth(lineWidth);
				}
			}
			else if (m_currentIndicatorName.equals("P&F Chart"))
			{
				for (int i = 0; i < m_spColorButtonList.size(); ++i)
				{
					int color = m_spColorButtonList.get(i).GetButtonColor();
					lineProNodeList.get(i+8).SetNodeColor(color);
				}
			}
			else if (m_currentIndicatorName.equals("Line Break Chart"))
			{
				for (int i = 0; i < m_spColorButtonList.size(); ++i)
				{
					int color = m_spColorButtonList.get(i).GetButtonColor();
					lineProNodeList.get(i+10).SetNodeColor(color);
				}
			}
			else if (m_currentIndicatorName.equals("Kagi Chart"))
			{
				for (int i = 0; i < m_spColorButtonList.size(); ++i)
				{
					int color = m_spColorButtonList.get(i).GetButtonColor();
					lineProNodeList.get(i+12).SetNodeColor(color);
				}

				for (int i = 0; i < m_spThickButtonList.size(); ++i)
				{
					// The Kagi widths go into the same nodes (12-13) that receive the colors
					// above.
					int width = Integer.parseInt(m_spThickButtonList.get(i).getText().toString());
					lineProNodeList.get(i+12).SetLineWidth(width);
				}
			}
			else if (m_currentIndicatorName.equals("Renko Chart"))
			{
				for (int i = 0; i < m_spColorButtonList.size(); ++i)
				{
					int color = m_spColorButtonList.get(i).GetButtonColor();
					lineProNodeList.get(i+14).SetNodeColor(color);
				}
			}
			else
			{
				for(int i=0; i<m_lineColorButtonList.size(); ++i)
				{
					ChartIndicatorLinePropertyNode proNode = lineProNodeList.get(i+2);

					int lineColor = m_lineColorButtonList.get(i).GetButtonColor();
					int lineWidth = Integer.parseInt(m_lineThickButtonList.get(i).getText().toString());
					proNode.SetNodeColor(lineColor);
					proNode.SetLineWidth(lineWidth);

				}
			}
		}

		// The listener is told first, then the manager's setting-change, update and save calls run
		// in this order. When nothing changed, nothing is saved.
		if (m_bChangeValue || m_bChangeLine)
		{
			if (m_listener != null)
			{
				m_listener.OnConfirm();
			}

			m_chartEnvManager.SetSettingChange();
			m_chartEnvManager.UpdateCurrentIndexToUserDoc();
			m_chartEnvManager.SaveCurrentFullDoc();
		}

		// When OnConfirm is reached from onStop, the dialog is already being dismissed.
		closeDlg();
	}

	/**
	 * Clears the flags through hideControl and only then sets both to true, so the defaults loaded
	 * below are written back and saved when the dialog closes. The first combo node's selected
	 * value is read before the indicator's user entry is removed and is put back after it is
	 * reselected, so the type choice survives the reset. The widgets are then refilled from the
	 * reloaded indicator.
	 */
	private void OnReset()
	{
		if (m_currentIndicatorID == null)
		{
			return;
		}

		hideControl();

		m_bChangeValue = true;
		m_bChangeLine = true;
		m_chartEnvManager.SetSettingChange();

		//리셋 후에도 콤보 선택값을 유지한다.
		String strBeforeType = null;
		if ((m_chartEnvManager.GetCurrentIndexObject()!=null)
                &&(m_chartEnvManager.GetCurrentIndexObject().GetComboNodeList()!=null)
                && (m_chartEnvManager.GetCurrentIndexObject().GetComboNodeList().get(0)!= null))
		{
			strBeforeType = ((ChartIndicatorComboNode) m_chartEnvManager.GetCurrentIndexObject().GetComboNodeList().get(0)).GetSelectedComboValue();
		}
		// Removal comes before reselection so that the reselected node no longer carries the
		// user's values.
		m_chartEnvManager.RemoveIndicatorIDFromCurrentUserDoc(m_currentIndicatorID);
		m_chartEnvManager.SelectCurremtIndexNode(m_currentIndicatorID);
		if (strBeforeType != null)
		{
			((ChartIndicatorComboNode) m_chartEnvManager.GetCurrentIndexObject().GetComboNodeList().get(0)).SetSelectedComboValue(strBeforeType);
		}

		// The reselected object replaces the old reference, because OnConfirm and setControl read
		// through m_currentIndicator.
		m_currentIndicator = m_chartEnvManager.GetCurrentIndexObject(); //지표
		setControl();
		m_chartEnvManager.SaveCurrentFullDoc();
	}

	@Override
	public void onCheckBoxClicked(CcuCheckBox.emCheckBoxState state)
	{
		// The new state is not kept here; OnConfirm reads every checkbox's state directly.
		m_bChangeValue = true;
		LogLanrilix.d("chart", "onCheckBoxClicked..");
	}

	/**
	 * A single handler serves all color and thickness buttons. It finds the clicked view by
	 * identity in the lists for the current chart and passes the list position to the picker as
	 * its id. That id comes back in OnChangeData, so both methods must choose the same list for a
	 * given chart name.
	 */
	@Override
	public void onClick(View v)
	{
		if (m_currentIndicatorName.equals("Candle Chart"))
		{
			for (int i = 0; i < m_candleColorButtonList.size(); ++i)
			{
				ChartColorSelectButton btn = m_candleColorButtonList.get(i);
				if (v == btn)
				{
					// The candle loop has no return, but at most one button can match v, so the
					// picker opens at most once.
					m_colorSelectDlg.SetLineColor(i, btn.GetButtonColor());
					m_colorSelectDlg.show();
				}
			}
		}
		else if (m_currentIndicatorName.equals("Bar Chart"))
		{
			for (int i = 0; i < m_barColorButtonList.size(); ++i)
			{
				ChartColorSelectButton btn = m_barColorButtonList.get(i);
				if (v == btn)
				{
					m_colorSelectDlg.SetLineColor(i, btn.GetButtonColor());
					m_colorSelectDlg.show();
					return;
				}

				CcuComboTypeButton cmbBtn = m_barThickButtonList.get(i);
				if (v == cmbBtn)
				{
					m_thickSelectDlg.SetLineThick(i, cmbBtn.getText().toString());
					m_thickSelectDlg.show();
					return;
				}
			}
		}
		else if (m_currentIndicatorName.equals("P&F Chart"))
		{
			for (int i = 0; i < m_spColorButtonList.size(); ++i)
			{
				ChartColorSelectButton btn = m_spColorButtonList.get(i);
				if (v == btn)
				{
					m_colorSelectDlg.SetLineColor(i, btn.GetButtonColor());
					m_colorSelectDlg.show();
					return;
				}
			}
		}
		else if (m_currentIndicatorName.equals("Line Break Chart"))
		{
			for (int i = 0; i < m_spColorButtonList.size(); ++i)
			{
				ChartColorSelectButton btn = m_spColorButtonList.get(i);
				if (v == btn)
				{
					m_colorSelectDlg.SetLineColor(i, btn.GetButtonColor());
					m_colorSelectDlg.show();
					return;
				}
			}
		}
		else if (m_currentIndicatorName.equals("Kagi Chart"))
		{
			for (int i = 0; i < m_spColorButtonList.size(); ++i)
			{
				ChartColorSelectButton btn = m_spColorButtonList.get(i);
				if (v == btn)
				{
					m_colorSelectDlg.SetLineColor(i, btn.GetButtonColor());
					m_colorSelectDlg.show();
					return;
				}

				CcuComboTypeButton cmbBtn = m_spThickButtonList.get(i);
				if (v == cmbBtn)
				{
					m_thickSelectDlg.SetLineThick(i, cmbBtn.getText().toString());
					m_thickSelectDlg.show();
					return;
				}
			}
		}
		else if (m_currentIndicatorName.equals("Renko Chart"))
		{
			for (int i = 0; i < m_spColorButtonList.size(); ++i)
			{
				ChartColorSelectButton btn = m_spColorButtonList.get(i);
				if (v == btn)
				{
					m_colorSelectDlg.SetLineColor(i, btn.GetButtonColor());
					m_colorSelectDlg.show();
					return;
				}
			}
		}
		else
		{
			for (int i = 0; i < m_lineColorButtonList.size(); ++i)
			{
				ChartColorSelectButton btn = m_lineColorButtonList.get(i);
				if (v == btn)
				{
					m_colorSelectDlg.SetLineColor(i, btn.GetButtonColor());
					m_colorSelectDlg.show();
					return;
				}
				CcuComboTypeButton cmbBtn = m_lineThickButtonList.get(i);
				if (v == cmbBtn)
				{
					m_thickSelectDlg.SetLineThick(i, cmbBtn.getText().toString());
					m_thickSelectDlg.show();
					return;
				}
			}
		}
	}

	/**
	 * Applies a picker result to the button at position id in the list for the current chart.
	 * Colors and widths stay only on the buttons until OnConfirm copies them into the nodes. Any
	 * callback, either color or thickness, sets m_bChangeLine.
	 */
	@Override
	public void OnChangeData(ChartSettingDlgType type, int id, int rgbColor, String data)
	{
		m_bChangeLine = true;
		if (type == ChartSettingDlgType.COLOR_DLG)
		{
			ChartColorSelectButton btn;
			if (m_currentIndicatorName.equals("Candle Chart"))
			{
				btn = m_candleColorButtonList.get(id);
			}
			else if (m_currentIndicatorName.equals("Bar Chart"))
			{
				btn = m_barColorButtonList.get(id);
			}
			else if (m_currentIndicatorName.equals("P&F Chart"))
			{
				btn = m_spColorButtonList.get(id);
			}
			else if (m_currentIndicatorName.equals("Line Break Chart"))
			{
				btn = m_spColorButtonList.get(id);
			}
			else if (m_currentIndicatorName.equals("Kagi Chart"))
			{
				btn = m_spColorButtonList.get(id);
			}
			else if (m_currentIndicatorName.equals("Renko Chart"))
			{
				btn = m_spColorButtonList.get(id);
			}
			else
			{
				btn = m_lineColorButtonList.get(id);
			}

			btn.SetButtonColor(rgbColor);
		}
		else if (type == ChartSettingDlgType.THICK_DLG)
		{
			// Thickness pickers are opened only from the Bar, Kagi and plain line sections, so
			// every other name falls back to the line list.
			CcuComboTypeButton btn;
			if (m_currentIndicatorName.equals("Bar Chart"))
			{
				btn = m_barThickButtonList.get(id);
			}
			else if (m_currentIndicatorName.equals("Kagi Chart"))
			{
				btn = m_spThickButtonList.get(id);
			}
			else
			{
				btn = m_lineThickButtonList.get(id);
			}

			// The picker's data string becomes the button text and is later parsed as an int
			// width.
			btn.setText(data);
		}
	}
	
	@Override
	protected void onStop()
	{
		super.onStop();
		// Confirming here means every way the dialog closes, whether back, cancel or outside
		// touch, commits the pending edits.
		OnConfirm();
	}

	/**
	 * The unit-number radio and its edit field are enabled only in STOCK mode. Disabling them does
	 * not change m_bUnitNo, so a stored unit-number choice is still written back at confirm.
	 */
	public void setChartMode(Chart.ChartMode mode)
	{
		m_chartMode = mode;

		if (m_chartMode == Chart.ChartMode.STOCK)
		{
			m_radioUnitNo.setEnabled(true);
			m_unitnoEdit.setEnabled(true);
		}
		else
		{
			m_radioUnitNo.setEnabled(false);
			m_unitnoEdit.setEnabled(false);
		}
	}
}
