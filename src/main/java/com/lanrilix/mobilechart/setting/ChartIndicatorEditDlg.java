/*
 * Shows a full-screen dialog for editing one chart indicator: up to five numeric values, up to
 * three selection combos (price field, moving-average calculation, and any other method), and up
 * to five line rows with a visibility check box, colour and thickness. setIndicator reads the
 * current indicator object from the shared ChartEnvManager. It then hides every control and
 * reveals and fills only the rows that the indicator's node lists need. Edits only raise three
 * change flags, and nothing reaches the indicator until OnConfirm copies the flagged groups into
 * its nodes, notifies the listener and asks the manager to save. Colour and thickness are chosen
 * in two child picker dialogs that report back through OnChangeData.
 */
package com.lanrilix.mobilechart.setting;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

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
import com.lanrilix.observer.ObserverManager;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Acts as its own listener for the five value fields, the line check boxes, the colour and
 * thickness buttons and both picker dialogs, so every user edit funnels into the change flags kept
 * on this one instance.
 */
public class ChartIndicatorEditDlg extends Dialog implements
		CcuCheckBox.CcuCheckBoxClickListener, TextWatcher, View.OnClickListener,
		IChartSettingListener {

	/**
	 * Container for the whole value area plus its three row layouts; setControl shows row 2 only
	 * when there are three or more values and row 3 only when there are five.
	 */
	private LinearLayout m_valueSetLayout;
	private LinearLayout m_valueSetLine1;
	private LinearLayout m_valueSetLine2;
	private LinearLayout m_valueSetLine3;
	/**
	 * The slot lists below are each filled with exactly five views in slot order 1 to 5 by
	 * createControl, so index i in one list refers to the same slot in every other list, and
	 * indicator node i is always drawn into slot i.
	 */
	private ArrayList<LinearLayout> m_valueSetList;
	private ArrayList<TextView> m_valueNameList;
	private ArrayList<EditText> m_valueEditList;

	/**
	 * Wrappers around the three combos; each stays hidden unless the indicator has a combo node
	 * routed to it by name in setControl.
	 */
	private LinearLayout m_priceSet;
	private LinearLayout m_methodSet;
	private LinearLayout m_maSet;
	/**
	 * Display names backing each combo's adapter, cleared and rebuilt from the matching combo
	 * node's entries every time setControl runs.
	 */
	private ArrayList<String> m_arrPrice;
	private ArrayList<String> m_arrMethod;
	private ArrayList<String> m_arrMa;
	/**
	 * The combos' displayed text is what OnConfirm matches against entry names to find the value
	 * to store.
	 */
	private CcuComboTypeButtonEX m_priceCombo;
	private CcuComboTypeButtonEX m_methodCombo;
	private CcuComboTypeButtonEX m_maCombo;

	/**
	 * Per-line slots: index i holds the row, check box, colour button and thickness button for
	 * line property node i.
	 */
	private ArrayList<LinearLayout> m_lineSetList;
	private ArrayList<CcuCheckBox> m_lineCheckList;
	private ArrayList<ChartColorSelectButton> m_colorButtonList;
	private ArrayList<CcuComboTypeButton> m_thickButtonList;

	private CcuTitle m_titleView;

	/**
	 * Number of value and line slots laid out in the XML; loops that touch every slot, used or
	 * not, use it as their bound.
	 */
	final int IND_VALUE_MAX_COUNT = 5;
	/**
	 * Shared environment manager that supplies the current indicator object and performs reset,
	 * merge and save.
	 */
	ChartEnvManager m_chartEnvManager;
	/**
	 * Indicator key set by setIndicator; it selects the special cases in setControl (decimal
	 * input, the zigzag price shift, locked check boxes) and the help number looked up in m_idMap.
	 */
	String m_indicatorID = "";
	String m_indicatorName = "";
	/**
	 * Built on first use from BuildIDMap; a key absent from it means no help button for that
	 * indicator.
	 */
	HashMap<String, Integer> m_idMap;
	/**
	 * Help number for the current indicator, starting at -1; onTitleRightBtn opens help only when
	 * it is zero or more.
	 */
	protected int m_helpLinkID = -1;

	/**
	 * Indicator object obtained from the manager; its three node lists drive both which controls
	 * are shown and where OnConfirm writes values.
	 */
	ChartIndicator m_currentIndicator;
	/**
	 * Both pickers are created once in createControl and reused for every slot; they call
	 * OnChangeData with the slot index they were opened for.
	 */
	ChartColorPickerDlg m_colorSelectDlg;
	ChartThickPickerDlg m_thickSelectDlg;
	ChartWebHelpDialog m_helpDlg;

	/**
	 * Caller's callback, told about a confirmed change before the manager saves; may be null.
	 */
	ISettingButtonClick m_listener;

	/**
	 * True only while setControl fills the controls, so the text and check box callbacks fired by
	 * that filling are not taken as user edits.
	 */
	boolean m_bInitialSetting;
	/**
	 * Each change flag gates write-back of its own group in OnConfirm, and any one being set
	 * triggers the save; hideControl clears all three and OnReset sets all three.
	 */
	boolean m_bChangeValue;
	boolean m_bChangeLine;
	boolean m_bChangeCombo;

	/**
	 * Sets the layout, full-screen size and slide animation, fetches the shared environment
	 * manager and builds every control; the dialog has no indicator to show until setIndicator is
	 * called.
	 */
	public ChartIndicatorEditDlg(Context context, int theme) {
		super(context, theme);
		setContentView(R.layout.chartsetting_ind_edit);
		setCancelable(true);

		getWindow().getAttributes().windowAnimations = R.style.DialogSlideAnim2;
		getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.MATCH_PARENT);

		m_chartEnvManager = ChartSetting.GetChartEnvManager(context);
		buildUI();
	}

	// / UI building
	protected void buildUI() {
		// font setting.
		ViewGroup viewGrp = (ViewGroup) findViewById(R.id.chartsetting_ind_edit_layout);
		// The font is applied again below to the main container, because the node layout is
		// inflated and added after this call.
		GlobalStaticData.getInstance().setGlobalFont(getContext(), viewGrp);

		LinearLayout chartsetting_ind_edit_main = (LinearLayout) findViewById(R.id.chartsetting_ind_edit_main);
		LayoutInflater inflater = (LayoutInflater) getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated with a null parent, so its layout params are set explicitly once it has been
		// added to the main container.
		View content = inflater.inflate(R.layout.chartsetting_ind_edit_node,
				null);

		chartsetting_ind_edit_main.addView(content);
		content.setLayoutParams(new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));

		GlobalStaticData.getInstance().setGlobalFont(getContext(),
				chartsetting_ind_edit_main);

		// init
		m_arrPrice = new ArrayList<String>();
		m_arrMethod = new ArrayList<String>();
		m_arrMa = new ArrayList<String>();

		// Must run before hideControl or setControl, which index the slot lists filled there
		// without bounds checks.
		createControl(content);
	}

	/**
	 * Looks up every slot view by id into the field lists in fixed slot order, wires the
	 * listeners, and creates the colour and thickness pickers.
	 */
	public void createControl(View chartIndicatorEditView) {
		// value control
		m_valueSetList = new ArrayList<LinearLayout>();
		m_valueNameList = new ArrayList<TextView>();
		m_valueEditList = new ArrayList<EditText>();

		m_lineSetList = new ArrayList<LinearLayout>();
		m_lineCheckList = new ArrayList<CcuCheckBox>();
		m_colorButtonList = new ArrayList<ChartColorSelectButton>();
		m_thickButtonList = new ArrayList<CcuComboTypeButton>();

		m_valueSetLayout = (LinearLayout) chartIndicatorEditView
				.findViewById(R.id.chartsetting_indNode_valueSet);
		m_valueSetLine1 = (LinearLayout) chartIndicatorEditView
				.findViewById(R.id.indNode_valueSet1_line);
		m_valueSetLine2 = (LinearLayout) chartIndicatorEditView
				.findViewById(R.id.indNode_valueSet2_line);
		m_valueSetLine3 = (LinearLayout) chartIndicatorEditView
				.findViewById(R.id.indNode_valueSet3_line);
		m_valueSetList.add((LinearLayout) chartIndicatorEditView
				.findViewById(R.id.indNode_valueSet1));
		m_valueSetList.add((LinearLayout) chartIndicatorEditView
				.findViewById(R.id.indNode_valueSet2));
		m_valueSetList.add((LinearLayout) chartIndicatorEditView
				.findViewById(R.id.indNode_valueSet3));
		m_valueSetList.add((LinearLayout) chartIndicatorEditView
				.findViewById(R.id.indNode_valueSet4));
		m_valueSetList.add((LinearLayout) chartIndicatorEditView
				.findViewById(R.id.indNode_valueSet5));

		m_priceSet = (LinearLayout) chartIndicatorEditView
				.findViewById(R.id.indNode_priceSet);
		m_methodSet = (LinearLayout) chartIndicatorEditView
				.findViewById(R.id.indNode_methodSet);
		m_maSet = (LinearLayout) chartIndicatorEditView
				.findViewById(R.id.indNode_maSet);

		m_lineSetList.add((LinearLayout) chartIndicatorEditView
				.findViewById(R.id.indNode_lineSet1_line));
		m_lineSetList.add((LinearLayout) chartIndicatorEditView
				.findViewById(R.id.indNode_lineSet2_line));
		m_lineSetList.add((LinearLayout) chartIndicatorEditView
				.findViewById(R.id.indNode_lineSet3_line));
		m_lineSetList.add((LinearLayout) chartIndicatorEditView
				.findViewById(R.id.indNode_lineSet4_line));
		m_lineSetList.add((LinearLayout) chartIndicatorEditView
				.findViewById(R.id.indNode_lineSet5_line));

		m_valueNameList.add((TextView) chartIndicatorEditView
				.findViewById(R.id.indNode_valueSet1_name));
		m_valueNameList.add((TextView) chartIndicatorEditView
				.findViewById(R.id.indNode_valueSet2_name));
		m_valueNameList.add((TextView) chartIndicatorEditView
				.findViewById(R.id.indNode_valueSet3_name));
		m_valueNameList.add((TextView) chartIndicatorEditView
				.findViewById(R.id.indNode_valueSet4_name));
		m_valueNameList.add((TextView) chartIndicatorEditView
				.findViewById(R.id.indNode_valueSet5_name));

		m_valueEditList.add((EditText) chartIndicatorEditView
				.findViewById(R.id.indNode_valueSet1_value));
		m_valueEditList.add((EditText) chartIndicatorEditView
				.findViewById(R.id.indNode_valueSet2_value));
		m_valueEditList.add((EditText) chartIndicatorEditView
				.findViewById(R.id.indNode_valueSet3_value));
		m_valueEditList.add((EditText) chartIndicatorEditView
				.findViewById(R.id.indNode_valueSet4_value));
		m_valueEditList.add((EditText) chartIndicatorEditView
				.findViewById(R.id.indNode_valueSet5_value));

		m_priceCombo = (CcuComboTypeButtonEX) chartIndicatorEditView
				.findViewById(R.id.indNode_priceSet_combo);
		m_methodCombo = (CcuComboTypeButtonEX) chartIndicatorEditView
				.findViewById(R.id.indNode_methodSet_combo);
		m_maCombo = (CcuComboTypeButtonEX) chartIndicatorEditView
				.findViewById(R.id.indNode_maSet_combo);

		// Unlike the text and check box callbacks, these combo listeners set the flag without
		// consulting m_bInitialSetting.
		m_priceCombo.SetOnItemSelectedListener(new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				m_bChangeCombo = true;
			}
		});
		m_priceCombo.setLabelText("Price");

		m_methodCombo.SetOnItemSelectedListener(new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				m_bChangeCombo = true;
			}
		});
		m_methodCombo.setLabelText("Method");

		m_maCombo.SetOnItemSelectedListener(new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				m_bChangeCombo = true;
			}
		});
		m_maCombo.setLabelText("Calculation");

		m_lineCheckList.add((CcuCheckBox) chartIndicatorEditView
				.findViewById(R.id.indNode_lineSet1_check));
		m_lineCheckList.add((CcuCheckBox) chartIndicatorEditView
				.findViewById(R.id.indNode_lineSet2_check));
		m_lineCheckList.add((CcuCheckBox) chartIndicatorEditView
				.findViewById(R.id.indNode_lineSet3_check));
		m_lineCheckList.add((CcuCheckBox) chartIndicatorEditView
				.findViewById(R.id.indNode_lineSet4_check));
		m_lineCheckList.add((CcuCheckBox) chartIndicatorEditView
				.findViewById(R.id.indNode_lineSet5_check));

		m_colorButtonList
				.add((ChartColorSelectButton) chartIndicatorEditView
						.findViewById(R.id.indNode_lineSet1_color));
		m_colorButtonList
				.add((ChartColorSelectButton) chartIndicatorEditView
						.findViewById(R.id.indNode_lineSet2_color));
		m_colorButtonList
				.add((ChartColorSelectButton) chartIndicatorEditView
						.findViewById(R.id.indNode_lineSet3_color));
		m_colorButtonList
				.add((ChartColorSelectButton) chartIndicatorEditView
						.findViewById(R.id.indNode_lineSet4_color));
		m_colorButtonList
				.add((ChartColorSelectButton) chartIndicatorEditView
						.findViewById(R.id.indNode_lineSet5_color));

		m_thickButtonList.add((CcuComboTypeButton) chartIndicatorEditView
				.findViewById(R.id.indNode_lineSet1_thick));
		m_thickButtonList.add((CcuComboTypeButton) chartIndicatorEditView
				.findViewById(R.id.indNode_lineSet2_thick));
		m_thickButtonList.add((CcuComboTypeButton) chartIndicatorEditView
				.findViewById(R.id.indNode_lineSet3_thick));
		m_thickButtonList.add((CcuComboTypeButton) chartIndicatorEditView
				.findViewById(R.id.indNode_lineSet4_thick));
		m_thickButtonList.add((CcuComboTypeButton) chartIndicatorEditView
				.findViewById(R.id.indNode_lineSet5_thick));

		// Registers this dialog on all five slots, including those a given indicator leaves
		// hidden.
		for (int col = 0; col < IND_VALUE_MAX_COUNT; col++) {
			EditText currentEdit = m_valueEditList.get(col);
			CcuCheckBox currentCheck = m_lineCheckList.get(col);
			ChartColorSelectButton currentColor = m_colorButtonList.get(col);
			CcuComboTypeButton currentthick = m_thickButtonList.get(col);

			currentEdit.addTextChangedListener(this);
			currentCheck.setListener(this);
			currentColor.setOnClickListener(this);
			currentthick.setOnClickListener(this);
		}

		// Each picker gets this dialog as its callback target, which is how a chosen colour or
		// width reaches OnChangeData.
		m_colorSelectDlg = new ChartColorPickerDlg(this.getContext(),
				R.style.Dialog);
		m_colorSelectDlg.getWindow().getAttributes().windowAnimations = R.style.GrowFromBottom;
		m_colorSelectDlg.SetCallBackListener(this);

		m_thickSelectDlg = new ChartThickPickerDlg(this.getContext(),
				R.style.Dialog);
		m_thickSelectDlg.getWindow().getAttributes().windowAnimations = R.style.GrowFromBottom;
		m_thickSelectDlg.SetCallBackListener(this);
	}

	/**
	 * Returns the view to a blank state: every value row, line row and combo hidden and all change
	 * flags cleared, so a newly selected indicator starts with nothing pending.
	 */
	protected void hideControl() {
		m_valueSetLayout.setVisibility(View.GONE);
		m_valueSetLine1.setVisibility(View.GONE);
		m_valueSetLine2.setVisibility(View.GONE);
		m_valueSetLine3.setVisibility(View.GONE);
		for (int idx = 0; idx < IND_VALUE_MAX_COUNT; idx++) {
			LinearLayout value_set = m_valueSetList.get(idx);
			value_set.setVisibility(View.GONE);

			LinearLayout line_set = m_lineSetList.get(idx);
			line_set.setVisibility(View.GONE);
		}

		m_priceSet.setVisibility(View.GONE);
		m_methodSet.setVisibility(View.GONE);
		m_maSet.setVisibility(View.GONE);

		m_bChangeValue = false;
		m_bChangeCombo = false;
		m_bChangeLine = false;
	}

	/**
	 * Fills controls from the current indicator's index, combo and line node lists, making visible
	 * only the slots those lists need; does nothing when no indicator is loaded.
	 */
	protected void setControl() {
		if (m_currentIndicator == null)
			return;

		// Set before any setText so onTextChanged and onCheckBoxClicked ignore the echo of this
		// filling; cleared at the end.
		m_bInitialSetting = true;

		ArrayList<ChartIndicatorNode> indexNode = m_currentIndicator
				.GetIndexNodeList();
		ArrayList<ChartIndicatorLinePropertyNode> lineNode = m_currentIndicator
				.GetLinePropertyNodeList();
		ArrayList<ChartIndicatorComboNode> comboNode = m_currentIndicator
				.GetComboNodeList();

		// Example: four values show the value area, rows 1 and 2, and slots 1 to 4; slot 5 and row
		// 3 stay as hideControl left them.
		int indexSize = indexNode.size();
		if (indexSize > 0) {
			m_valueSetLayout.setVisibility(View.VISIBLE);
			m_valueSetLine1.setVisibility(View.VISIBLE);
			if (indexSize > 2)
				m_valueSetLine2.setVisibility(View.VISIBLE);
			if (indexSize > 4)
				m_valueSetLine3.setVisibility(View.VISIBLE);

			for (int idx = 0; idx < indexSize; idx++) {
				ChartIndicatorNode indexObj = indexNode.get(idx);

				m_valueSetList.get(idx).setVisibility(View.VISIBLE);
				m_valueNameList.get(idx).setText(indexObj.GetLabel());

				// Decimal entry and full value for every parabolic and zigzag value and for the
				// second value of bollinger and envelope; all others use integer entry and are
				// shown truncated, so 20.7 displays as 20.
				if (m_indicatorID.equals("parabolic")
						|| ((m_indicatorID.equals("bollinger") || m_indicatorID
								.equals("envelope")) && idx == 1)
						|| m_indicatorID.equals("zigzag")) {
					m_valueEditList.get(idx).setInputType(
							InputType.TYPE_CLASS_NUMBER
									| InputType.TYPE_NUMBER_FLAG_DECIMAL);
					m_valueEditList.get(idx).setText(
							String.valueOf(indexObj.GetCurrentVal()));
				} else {
					m_valueEditList.get(idx).setInputType(
							InputType.TYPE_CLASS_NUMBER);
					m_valueEditList.get(idx).setText(
							String.valueOf((int) (indexObj.GetCurrentVal())));
				}
			}
		}

		int comboSize = comboNode.size();
		// The value area is also shown when there are no values but there are combos.
		if (indexSize == 0 && comboSize > 0)
			m_valueSetLayout.setVisibility(View.VISIBLE);

		for (int idx = 0; idx < comboSize; idx++) {
			ChartIndicatorComboNode indexObj = comboNode.get(idx);
			ArrayList<ChartIndicatorComboNode.ComboNode> subIdx = indexObj
					.GetComboNodeList();
			// The stored selection is a 1-based number in text and becomes a 0-based position
			// here; for example "2" gives 1.
			int selectIndex = Integer
					.parseInt(indexObj.GetSelectedComboValue()) - 1;
			String strName = indexObj.GetName();

			// Combos are routed by node name: nPriceField to the price combo, nMaMethod to the
			// calculation combo, and any other name to the method combo.
			if (strName.equals("nPriceField")) { // price
				if (!m_arrPrice.isEmpty())
					m_arrPrice.clear();

				for (int origin = 0; origin < subIdx.size(); origin++)
					m_arrPrice.add(subIdx.get(origin).m_name);

				m_priceSet.setVisibility(View.VISIBLE);
				m_priceCombo.SetAdapter(m_arrPrice);

				// For zigzag the price position is shifted up by one, with 7 wrapping to 0: stored
				// "3" gives 2 and then 3, stored "8" gives 7 and then 0.
				if (m_indicatorID.equals("zigzag")) {
					if (selectIndex == 7)
						selectIndex = 0;
					else
						selectIndex++;
				}

				// Clamped to the last entry so a stored value past the list does not select beyond
				// it; with five names a position of 6 becomes 4.
				if (selectIndex >= m_arrPrice.size())
					selectIndex = m_arrPrice.size() - 1;

				m_priceCombo.SetSelection(selectIndex);
			} else if (strName.equals("nMaMethod")) { // ema
				if (!m_arrMa.isEmpty())
					m_arrMa.clear();

				for (int origin = 0; origin < subIdx.size(); origin++)
					m_arrMa.add(subIdx.get(origin).m_name);

				m_maSet.setVisibility(View.VISIBLE);
				m_maCombo.SetAdapter(m_arrMa);

				if (selectIndex >= m_arrMa.size())
					selectIndex = m_arrMa.size() - 1;

				m_maCombo.SetSelection(selectIndex);
			} else { // etc
				if (!m_arrMethod.isEmpty())
					m_arrMethod.clear();

				for (int origin = 0; origin < subIdx.size(); origin++)
					m_arrMethod.add(subIdx.get(origin).m_name);

				m_methodSet.setVisibility(View.VISIBLE);
				m_methodCombo.SetAdapter(m_arrMethod);

				if (selectIndex >= m_arrMethod.size())
					selectIndex = m_arrMethod.size() - 1;

				m_methodCombo.SetSelection(selectIndex);
			}
		}

		// Line node i fills slot i: check box on when its flag is set, its title as the check box
		// text, its colour, and its width as text that OnConfirm later parses back to an int.
		int lineSize = lineNode.size();
		for (int idx = 0; idx < lineSize; idx++) {
			ChartIndicatorLinePropertyNode indexObj = lineNode.get(idx);

			m_lineSetList.get(idx).setVisibility(View.VISIBLE);
			m_lineCheckList.get(idx).SetState(
					indexObj.GetLineFlag() ? CcuCheckBox.emCheckBoxState.CHECKBOX_ON
							: CcuCheckBox.emCheckBoxState.CHECKBOX_OFF);
			m_lineCheckList.get(idx).SetText(indexObj.GetTitle());
			m_colorButtonList.get(idx).SetButtonColor(indexObj.GetLineColor());
			m_thickButtonList.get(idx).setText(indexObj.GetLineWidth() + "");
		}

		// disable border setting
		// 거래량, 거래량파워, 거래원 매수/매도 등등 강제 비활성화 처리
		if (m_indicatorID.equals("volume")
				|| m_indicatorID.equals("tradingcost")
				|| m_indicatorID.equals("volumepower")) { // /< 거래대금, 거래량,
															// 거래 대금 및 거래량-파워
			m_lineCheckList.get(0).SetEnabled(false);
			// Only the first two line slots are touched here; slots three to five keep whatever
			// enabled state they already had.
			m_lineCheckList.get(1).SetEnabled(false);

			m_thickButtonList.get(0).setEnabled(false);
			m_thickButtonList.get(1).setEnabled(false);
		} else if (m_indicatorID.equals("net")
				|| m_indicatorID.equals("foreigntotbuy")
				|| m_indicatorID.equals("brokertotbuy")
				|| m_indicatorID.equals("personbuy")) { // / 외국인 순매수 / 외국인 전체
														// 매수 / 거래원 전체 매수 /
														// 개인 매수
			m_lineCheckList.get(0).SetEnabled(false);
			m_lineCheckList.get(1).SetEnabled(false);

			// For this investor group the check boxes are locked but thickness stays editable.
			m_thickButtonList.get(0).setEnabled(true);
			m_thickButtonList.get(1).setEnabled(true);
		} else {
			// Every other indicator gets both enabled again, undoing a lock left by an earlier
			// indicator shown in this same dialog.
			m_lineCheckList.get(0).SetEnabled(true);
			m_lineCheckList.get(1).SetEnabled(true);

			m_thickButtonList.get(0).setEnabled(true);
			m_thickButtonList.get(1).setEnabled(true);
		}

		// Cleared only after all filling, so edits from here on count as user changes.
		m_bInitialSetting = false;
	}

	/**
	 * Asks for confirmation and runs OnReset only on Ok; Cancel closes the prompt with nothing
	 * changed.
	 */
	protected void ShowResetDialog() {
		CcuAlertDlg dlg = new CcuAlertDlg(this.getContext());

		String strID = "Do you reset " + m_indicatorName + " setting?";

		dlg.setTitle("Reset");
		dlg.setMessage(strID);
		dlg.setPositiveButton("Ok", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				OnReset();
			}
		});
		dlg.setNegativeButton("Cancel", null);
		dlg.show();
	}

	/**
	 * With help, the right title button opens the reset prompt and the title's right-button
	 * callback opens the help page; without help, the title's right-button callback opens the
	 * reset prompt. Back closes the dialog in both cases.
	 */
	protected void SetTitleButtons(boolean bShowHelp) {
		if (bShowHelp) {
			m_titleView.m_btnRight.setVisibility(View.VISIBLE);
			m_titleView.m_icoRight.setVisibility(View.VISIBLE);
			m_titleView.m_icoRight
					.setBackgroundResource(R.drawable.icon_essential_33);

			m_titleView.m_btnRight.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					ShowResetDialog();
				}
			});
			m_titleView.setRightIcon(R.drawable.icon_essential_33);
			m_titleView
					.setListener(new com.lanrilix.common.ui.title.CcuTitle.CcuTitleListener() {
						@Override
						public void onTitleBack() {
							closeDlg();
						}

						@Override
						public void onTitleFuncBtn() {
						}

						@Override
						public void onTitleRightBtn() {
							if (m_helpLinkID >= 0) {
								// The help dialog is created on first use and reused, re-pointed
								// at the current indicator's name and help number each time it
								// opens.
								if (m_helpDlg == null)
									m_helpDlg = new ChartWebHelpDialog(
											ObserverManager.getObserverRoot());

								m_helpDlg.SetHelpInfo(m_indicatorName,
										m_helpLinkID);
								m_helpDlg.show();
							}
						}
					});
		} else {
			m_titleView.setRightIcon(R.drawable.icon_essential_33);
			m_titleView
					.setListener(new com.lanrilix.common.ui.title.CcuTitle.CcuTitleListener() {
						@Override
						public void onTitleBack() {
							closeDlg();
						}

						@Override
						public void onTitleFuncBtn() {
						}

						@Override
						public void onTitleRightBtn() {
							ShowResetDialog();
						}
					});
		}
	}

	/**
	 * Per-indicator entry point, to be called before show. The current indicator is read from the
	 * manager, hideControl clears rows and flags, then setControl reveals what this indicator
	 * needs; the help lookup follows, and SetTitleButtons runs last because it depends on whether
	 * a help number was found.
	 */
	public void setIndicator(String id, String name,
			ISettingButtonClick listener) {
		m_listener = listener;
		m_indicatorID = id;
		m_indicatorName = name;

		m_titleView = (CcuTitle) findViewById(R.id.chartsetting_ind_edit_title);
		m_titleView.setVisibility(View.VISIBLE);

		m_titleView.setMenu(MenuEnum.MENU_NULL, 101);
		// The right icon is cleared here and set again by SetTitleButtons.
		m_titleView.setRightIcon(-1);
		m_titleView.setTitle(m_indicatorName + " Setting", "");

		m_currentIndicator = m_chartEnvManager.GetCurrentIndexObject();
		hideControl();
		setControl();

		if (m_idMap == null)
			BuildIDMap();

		// help
		boolean bShowHelp = false;
		// For example the key "macd" is in the map, so its number is stored and help is offered; a
		// key not in the map leaves bShowHelp false.
		if (m_idMap.containsKey(m_indicatorID)) {
			m_helpLinkID = m_idMap.get(m_indicatorID).intValue();
			bShowHelp = true;
		}

		SetTitleButtons(bShowHelp);
	}

	public void closeDlg() {
		this.dismiss();
	}

	/**
	 * Writes back only the groups whose flag is set. If anything changed, it notifies the listener
	 * and asks the manager to mark the change, merge the indicator into the user document and
	 * save, and it closes the dialog in every case.
	 */
	public void OnConfirm() {
		if (m_bChangeValue) {
			ArrayList<ChartIndicatorNode> indexNode = m_currentIndicator
					.GetIndexNodeList();
			int indexSize = indexNode.size();
			// Slot i is read for node i, the same pairing setControl used when it filled the
			// slots.
			for (int idx = 0; idx < indexSize; idx++) {
				ChartIndicatorNode indexObj = indexNode.get(idx);
				// Empty text becomes "0" and unparseable text also yields 0: "" or "-" store 0.0,
				// "14" stores 14.0 and "0.02" stores 0.02.
				String strText = m_valueEditList.get(idx).getText().toString();
				if (strText == null || strText.equals(""))
					strText = "0";

				double dVal = 0;
				try {
					dVal = Double.parseDouble(strText);
				} catch (NumberFormatException e) {
					dVal = 0;
				}
				indexObj.SetNodeVal(dVal);
			}
		}

		// 수식별로 콤보는 중복 되지 않게 한다.
		// nMaMethod - EMA,SMA 등
		// nPriceField - 종가, 시가 등
		// 한번에 검색하려면 현재 저장된 콤보 중에 해당하는 값이 있는지 확인.
		if (m_bChangeCombo) {
			// Each combo node takes its selection from the combo it was routed to in setControl,
			// matched by display text against its own entries; the matching entry's m_value is
			// stored, not its position, and with no match the previous selection stays.
			ArrayList<ChartIndicatorComboNode> comboNode = m_currentIndicator
					.GetComboNodeList();
			int comboSize = comboNode.size();
			for (int idx = 0; idx < comboSize; idx++) {
				ChartIndicatorComboNode comboObj = comboNode.get(idx);
				ArrayList<ChartIndicatorComboNode.ComboNode> subIdx = comboObj
						.GetComboNodeList();

				String strText = "";
				if (comboObj.GetName().equals("nPriceField"))
					strText = m_priceCombo.getText();
				else if (comboObj.GetName().equals("nMaMethod"))
					strText = m_maCombo.getText();
				else
					strText = m_methodCombo.getText();

				for (int origin = 0; origin < subIdx.size(); origin++) {
					ChartIndicatorComboNode.ComboNode comboNode2 = subIdx.get(origin);
					String strName = comboNode2.m_name;
					if (strText.equals(strName)) {
						comboObj.SetSelectedComboValue(comboNode2.m_value);
						break;
					}
				}
			}
		}

		if (m_bChangeLine) {
			ArrayList<ChartIndicatorLinePropertyNode> lineNode = m_currentIndicator
					.GetLinePropertyNodeList();
			int lineSize = lineNode.size();

			for (int idx = 0; idx < lineSize; idx++) {
				ChartIndicatorLinePropertyNode lineObj = lineNode.get(idx);

				// Any state other than CHECKBOX_OFF counts as the line being shown.
				CcuCheckBox.emCheckBoxState emCheck = m_lineCheckList.get(idx).GetState();
				boolean bFlag = emCheck == CcuCheckBox.emCheckBoxState.CHECKBOX_OFF ? false
						: true;
				int color = m_colorButtonList.get(idx).GetButtonColor();
				// Thickness lives only as button text, set by setControl or the thickness picker,
				// and is parsed back to an int here.
				int thick = Integer.parseInt(m_thickButtonList.get(idx)
						.getText().toString());

				lineObj.SetLineFlag(bFlag);
				lineObj.SetNodeColor(color);
				lineObj.SetLineWidth(thick);
			}
		}

		// The listener is told first, then the manager's three calls run in this order: flag the
		// change, copy into the user document, save.
		if (m_bChangeValue || m_bChangeCombo || m_bChangeLine) {
			if (m_listener != null)
				m_listener.OnConfirm();

			m_chartEnvManager.SetSettingChange();
			m_chartEnvManager.UpdateCurrentIndexToUserDoc();
			m_chartEnvManager.SaveCurrentFullDoc();
		}

		closeDlg();
	}

	/**
	 * Removes the user's saved settings for this indicator from the current user document and
	 * reselects it so the manager yields its defaults, then refills the controls. All three flags
	 * are raised so a later OnConfirm writes back and saves every group.
	 */
	public void OnReset() {
		if (m_indicatorID == null)
			return;

		m_bChangeValue = true;
		m_bChangeCombo = true;
		m_bChangeLine = true;

		// 현재 아이템에 기본값을 멤버에 셋팅한 다음 다시 보여준다.
		m_chartEnvManager.RemoveIndicatorIDFromCurrentUserDoc(m_indicatorID);
		m_chartEnvManager.SelectCurremtIndexNode(m_indicatorID);
		m_currentIndicator = m_chartEnvManager.GetCurrentIndexObject();

		setControl();
	}

	/**
	 * EditText TextWatcher
	 */
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	/**
	 * Any change in any of the five fields marks values changed unless setControl is filling them.
	 */
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		if (!m_bInitialSetting)
			m_bChangeValue = true;
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

	/**
	 * A user toggle of any line check box marks the line group changed; toggles during setControl
	 * are ignored.
	 */
	@Override
	public void onCheckBoxClicked(CcuCheckBox.emCheckBoxState nState) {
		if (!m_bInitialSetting)
			m_bChangeLine = true;
	}

	/**
	 * Callback from both pickers; nIndex is the slot passed when the picker was opened from
	 * onClick. The line group is marked changed even when the same colour or width is picked
	 * again.
	 */
	@Override
	public void OnChangeData(ChartSettingDlgType emType, int nIndex,
			int nColor, String strData) {
		m_bChangeLine = true;
		if (emType == ChartSettingDlgType.COLOR_DLG) {
			m_colorButtonList.get(nIndex).SetButtonColor(nColor);
		} else if (emType == ChartSettingDlgType.THICK_DLG) {
			m_thickButtonList.get(nIndex).setText(strData);
		}
	}

	/**
	 * Finds by identity which slot's colour or thickness button was clicked and opens the matching
	 * picker with that slot index and its current value; any other view runs the loop with no
	 * effect.
	 */
	@Override
	public void onClick(View v) {
		for (int idx = 0; idx < IND_VALUE_MAX_COUNT; idx++) {
			ChartColorSelectButton current = m_colorButtonList.get(idx);
			if (v == current) {
				m_colorSelectDlg.SetLineColor(idx, current.GetButtonColor());
				m_colorSelectDlg.show();
				break;
			}

			CcuComboTypeButton currentThick = m_thickButtonList.get(idx);
			if (v == currentThick) {
				m_thickSelectDlg.SetLineThick(idx, currentThick.getText()
						.toString());
				m_thickSelectDlg.show();
				break;
			}
		}
	}

	/**
	 * Fills the key-to-help-number table used by setIndicator; it is built once on first need and
	 * kept for the dialog's lifetime. A key put twice keeps its later value, and several keys
	 * share the same number.
	 */
	protected void BuildIDMap() {
		m_idMap = new HashMap<String, Integer>();
		m_idMap.put("prob", 5232);
		m_idMap.put("personbuy_elw", 6625);
		m_idMap.put("etcnatnbuy_elw", 6634);
		m_idMap.put("secubuy_elw", 6628);
		m_idMap.put("brokertotbuy_elw", 6627);
		m_idMap.put("financialbuy_elw", 6632);
		m_idMap.put("etcbuy_elw", 6635);
		m_idMap.put("insubuy_elw", 6629);
		m_idMap.put("prifundbuy_elw", 6636);
		m_idMap.put("pensionbuy_elw", 6633);
		m_idMap.put("foreigntotbuy_elw", 6626);
		m_idMap.put("bankbuy_elw", 6631);
		m_idMap.put("totalbuy_elw", 6624);
		m_idMap.put("investbuy_elw", 6630);
		m_idMap.put("personbuy_etf", 6609);
		m_idMap.put("etcnatnbuy_etf", 6618);
		m_idMap.put("secubuy_etf", 6612);
		m_idMap.put("brokertotbuy_etf", 6611);
		m_idMap.put("financialbuy_etf", 6616);
		m_idMap.put("etcbuy_etf", 6619);
		m_idMap.put("insubuy_etf", 6613);
		m_idMap.put("prifundbuy_etf", 6620);
		m_idMap.put("pensionbuy_etf", 6617);
		m_idMap.put("foreigntotbuy_etf", 6610);
		m_idMap.put("bankbuy_etf", 6615);
		m_idMap.put("totalbuy_etf", 6608);
		m_idMap.put("investbuy_etf", 6614);
		m_idMap.put("personbuy_f", 6545);
		m_idMap.put("etcnatnbuy_f", 6554);
		m_idMap.put("secubuy_f", 6548);
		m_idMap.put("brokertotbuy_f", 6547);
		m_idMap.put("financialbuy_f", 6552);
		m_idMap.put("etcbuy_f", 6555);
		m_idMap.put("insubuy_f", 6549);
		m_idMap.put("prifundbuy_f", 6556);
		m_idMap.put("pensionbuy_f", 6553);
		m_idMap.put("foreigntotbuy_f", 6546);
		m_idMap.put("bankbuy_f", 6551);
		m_idMap.put("totalbuy_f", 6544);
		m_idMap.put("investbuy_f", 6550);
		m_idMap.put("personbuy_oc", 6561);
		m_idMap.put("etcnatnbuy_oc", 6570);
		m_idMap.put("secubuy_oc", 6564);
		m_idMap.put("brokertotbuy_oc", 6563);
		m_idMap.put("financialbuy_oc", 6568);
		m_idMap.put("etcbuy_oc", 6571);
		m_idMap.put("insubuy_oc", 6565);
		m_idMap.put("prifundbuy_oc", 6572);
		m_idMap.put("pensionbuy_oc", 6569);
		m_idMap.put("foreigntotbuy_oc", 6562);
		m_idMap.put("bankbuy_oc", 6567);
		m_idMap.put("totalbuy_oc", 6560);
		m_idMap.put("investbuy_oc", 6566);
		m_idMap.put("personbuy_op", 6577);
		m_idMap.put("etcnatnbuy_op", 6586);
		m_idMap.put("secubuy_op", 6580);
		m_idMap.put("brokertotbuy_op", 6579);
		m_idMap.put("financialbuy_op", 6584);
		m_idMap.put("etcbuy_op", 6587);
		m_idMap.put("insubuy_op", 6581);
		m_idMap.put("prifundbuy_op", 6588);
		m_idMap.put("pensionbuy_op", 6585);
		m_idMap.put("foreigntotbuy_op", 6578);
		m_idMap.put("bankbuy_op", 6583);
		m_idMap.put("totalbuy_op", 6576);
		m_idMap.put("investbuy_op", 6582);
		m_idMap.put("personbuy_k", 6513);
		m_idMap.put("etcnatnbuy_k", 6522);
		m_idMap.put("secubuy_k", 6516);
		m_idMap.put("brokertotbuy_k", 6515);
		m_idMap.put("financialbuy_k", 6520);
		m_idMap.put("etcbuy_k", 6523);
		m_idMap.put("insubuy_k", 6517);
		m_idMap.put("prifundbuy_k", 6524);
		m_idMap.put("pensionbuy_k", 6521);
		m_idMap.put("foreigntotbuy_k", 6514);
		m_idMap.put("bankbuy_k", 6519);
		m_idMap.put("totalbuy_k", 6512);
		m_idMap.put("investbuy_k", 6518);
		m_idMap.put("personbuy_sf", 6593);
		m_idMap.put("etcnatnbuy_sf", 6602);
		m_idMap.put("secubuy_sf", 6596);
		m_idMap.put("brokertotbuy_sf", 6595);
		m_idMap.put("financialbuy_sf", 6600);
		m_idMap.put("etcbuy_sf", 6603);
		m_idMap.put("insubuy_sf", 6597);
		m_idMap.put("prifundbuy_sf", 6604);
		m_idMap.put("pensionbuy_sf", 6601);
		m_idMap.put("foreigntotbuy_sf", 6594);
		m_idMap.put("bankbuy_sf", 6599);
		m_idMap.put("totalbuy_sf", 6592);
		m_idMap.put("investbuy_sf", 6598);
		m_idMap.put("personbuy_i", 6497);
		m_idMap.put("etcnatnbuy_i", 6506);
		m_idMap.put("secubuy_i", 6500);
		m_idMap.put("brokertotbuy_i", 6499);
		m_idMap.put("financialbuy_i", 6504);
		m_idMap.put("etcbuy_i", 6507);
		m_idMap.put("insubuy_i", 6501);
		m_idMap.put("prifundbuy_i", 6508);
		m_idMap.put("pensionbuy_i", 6505);
		m_idMap.put("foreigntotbuy_i", 6498);
		m_idMap.put("bankbuy_i", 6503);
		m_idMap.put("totalbuy_i", 6496);
		m_idMap.put("investbuy_i", 6502);
		m_idMap.put("personbuy_q", 6529);
		m_idMap.put("etcnatnbuy_q", 6538);
		m_idMap.put("secubuy_q", 6532);
		m_idMap.put("brokertotbuy_q", 6531);
		m_idMap.put("financialbuy_q", 6536);
		m_idMap.put("etcbuy_q", 6539);
		m_idMap.put("insubuy_q", 6533);
		m_idMap.put("prifundbuy_q", 6540);
		m_idMap.put("pensionbuy_q", 6537);
		m_idMap.put("foreigntotbuy_q", 6530);
		m_idMap.put("bankbuy_q", 6535);
		m_idMap.put("totalbuy_q", 6528);
		m_idMap.put("investbuy_q", 6534);
		m_idMap.put("adline", 4592);
		m_idMap.put("abratio", 1536);
		m_idMap.put("adx", 4304);
		m_idMap.put("adxr", 4336);
		m_idMap.put("alligator", 18);
		m_idMap.put("aroon", 4545);
		m_idMap.put("aroonosc", 4546);
		m_idMap.put("asi", 4784);
		m_idMap.put("atr", 4528);
		m_idMap.put("bandwidth", 4725);
		m_idMap.put("basis", 5813);
		m_idMap.put("bbrsi", 4549);
		m_idMap.put("binarywave", 4800);
		m_idMap.put("bwmacd", 1280);
		m_idMap.put("bollinger", 80);
		m_idMap.put("bosintra", 1792);
		m_idMap.put("bpdlhilo", 1281);
		m_idMap.put("bpdlrvi", 1793);
		m_idMap.put("bpdlrsi", 1537);
		m_idMap.put("bpdlst", 1282);
		m_idMap.put("bpdlstoch", 1538);
		m_idMap.put("bpdltf", 1283);
		m_idMap.put("breath", 2049);
		m_idMap.put("cci", 4192);
		m_idMap.put("cmf", 1794);
		m_idMap.put("chaikinvol", 1540);
		m_idMap.put("cmo", 1539);
		m_idMap.put("co", 4608);
		m_idMap.put("comvol", 1541);
		m_idMap.put("dvi", 1795);
		m_idMap.put("Delta", 5840);
		m_idMap.put("dema", 5120);
		m_idMap.put("simpledema", 23);
		m_idMap.put("demark", 133);
		m_idMap.put("demarkblock", 144);
		m_idMap.put("dmi", 4288);
		m_idMap.put("simpledmi", 5296);
		m_idMap.put("dpo", 4688);
		m_idMap.put("eom", 4225);
		m_idMap.put("elderray", 4226);
		m_idMap.put("energy", 4480);
		m_idMap.put("envelope", 112);
		m_idMap.put("fi", 4675);
		m_idMap.put("Gamma", 5845);
		m_idMap.put("gmmcosc", 1796);
		m_idMap.put("gmmcsum", 1797);
		m_idMap.put("goldenpower", 1024);
		m_idMap.put("hlenv", 1542);
		m_idMap.put("hlosc", 1543);
		m_idMap.put("hpi", 5878);
		m_idMap.put("inertia", 1544);
		m_idMap.put("insideday", 13);
		m_idMap.put("kchannel", 20);
		m_idMap.put("ko", 1545);
		m_idMap.put("kospi200", 4816);
		m_idMap.put("index_kospi200", 8240);
		m_idMap.put("index_krx100", 8256);
		m_idMap.put("lto", 1546);
		m_idMap.put("lri", 4384);
		m_idMap.put("lrs", 4368);
		m_idMap.put("macd", 4144);
		m_idMap.put("oscillator", 4547);
		m_idMap.put("macdsar", 2050);
		m_idMap.put("demamacd", 5152);
		m_idMap.put("temamacd", 5168);
		m_idMap.put("mao", 4160);
		m_idMap.put("massindex", 1547);
		m_idMap.put("mcosc", 1284);
		m_idMap.put("mcsum", 1285);
		m_idMap.put("mcdynamic", 21);
		m_idMap.put("median", 147);
		m_idMap.put("mfi", 4624);
		m_idMap.put("momentum", 4128);
		m_idMap.put("morria", 1798);
		m_idMap.put("morrmm", 1548);
		m_idMap.put("mbi", 1799);
		m_idMap.put("nvi", 1800);
		m_idMap.put("netpower", 768);
		m_idMap.put("netpower4", 848);
		m_idMap.put("newbpdlhli", 1549);
		m_idMap.put("npal", 1286);
		m_idMap.put("obv", 4640);
		m_idMap.put("obvmid", 1802);
		m_idMap.put("obvosc", 1803);
		m_idMap.put("obvav", 1801);
		m_idMap.put("obvr", 4672);
		m_idMap.put("obvadl", 5728);
		m_idMap.put("obp", 1287);
		m_idMap.put("opendiff", 1550);
		m_idMap.put("outsideday", 14);
		m_idMap.put("parabolic", 48);
		m_idMap.put("perchannel", 117);
		m_idMap.put("pivot", 96);
		m_idMap.put("pivotblock", 5344);
		m_idMap.put("pvi", 1804);
		m_idMap.put("pricechangeline", 1288);
		m_idMap.put("channel", 128);
		m_idMap.put("proc", 4112);
		m_idMap.put("pvt", 1805);
		m_idMap.put("projband", 22);
		m_idMap.put("qstick", 1551);
		m_idMap.put("rwi", 1554);
		m_idMap.put("rci", 4227);
		m_idMap.put("rmi", 1289);
		m_idMap.put("rvigori", 1290);
		m_idMap.put("rvi", 1553);
		m_idMap.put("reverse", 1552);
		m_idMap.put("Rho", 5872);
		m_idMap.put("rsi", 4272);
		m_idMap.put("simplersi", 5312);
		m_idMap.put("rsistochastic", 5216);
		m_idMap.put("rsquared", 4464);
		m_idMap.put("index_spx", 8480);
		m_idMap.put("sigma", 5280);
		m_idMap.put("sop", 1291);
		m_idMap.put("sov", 1806);
		m_idMap.put("smi", 4261);
		m_idMap.put("smoothad", 1807);
		m_idMap.put("sroc", 1292);
		m_idMap.put("sonar", 4208);
		m_idMap.put("specialad", 1808);
		m_idMap.put("stdev", 4448);
		m_idMap.put("stdeverr", 4432);
		m_idMap.put("starcband", 24);
		m_idMap.put("stochfast", 4256);
		m_idMap.put("stochosc", 4550);
		m_idMap.put("stochslow", 4240);
		m_idMap.put("simplestoch", 5328);
		m_idMap.put("swingindex", 4768);
		m_idMap.put("tema", 5136);
		m_idMap.put("simpletema", 149);
		m_idMap.put("Theta", 5856);
		m_idMap.put("tironelevel", 26);
		m_idMap.put("trendpower", 256);
		m_idMap.put("trendpowerbuy", 272);
		m_idMap.put("trendpowersell", 288);
		m_idMap.put("tti", 1810);
		m_idMap.put("trin", 1809);
		m_idMap.put("trix", 4176);
		m_idMap.put("trixgradiant", 4548);
		m_idMap.put("tr", 1555);
		m_idMap.put("tsf", 4400);
		m_idMap.put("tsfosc", 4416);
		m_idMap.put("tsi", 4224);
		m_idMap.put("uosc", 1293);
		m_idMap.put("Vega", 5861);
		m_idMap.put("velindex", 1294);
		m_idMap.put("vhf", 4544);
		m_idMap.put("vidya", 27);
		m_idMap.put("volumemacd", 5184);
		m_idMap.put("vo", 4565);
		m_idMap.put("vpma", 1813);
		m_idMap.put("vpa", 1812);
		m_idMap.put("vpci", 1811);
		m_idMap.put("vr", 4656);
		m_idMap.put("vroc", 4560);
		m_idMap.put("volumersi", 5200);
		m_idMap.put("vstdev", 1814);
		m_idMap.put("vwma", 28);
		m_idMap.put("vwmacd", 1815);
		m_idMap.put("weightedclose", 148);
		m_idMap.put("williams", 4752);
		m_idMap.put("willad", 1295);
		m_idMap.put("zigzag", 145);
		m_idMap.put("zigzagosc", 4233);
		m_idMap.put("box", 16);
		m_idMap.put("bullishthreelinestrike", 401);
		m_idMap.put("personbuy", 6405);
		m_idMap.put("tradingcost", 5424);
		m_idMap.put("costturnover", 5749);
		m_idMap.put("volume", 5264);
		m_idMap.put("new_maximum", 17);
		m_idMap.put("new_minimum", 18);
		m_idMap.put("volumeturnover", 5744);
		m_idMap.put("traderate", 5797);
		m_idMap.put("onneck", 257);
		m_idMap.put("highlowma", 19);
		m_idMap.put("shortselling", 5445);
		m_idMap.put("index_industry", 8257);
		m_idMap.put("piercingpattern", 204);
		m_idMap.put("hangingman", 151);
		m_idMap.put("etcnatnbuy", 6480);
		m_idMap.put("index_cd91", 8725);
		m_idMap.put("index_nb3", 8736);
		m_idMap.put("index_korcall", 8720);
		m_idMap.put("index_cmaa", 8741);
		m_idMap.put("net", 64);
		m_idMap.put("index_gold", 9013);
		m_idMap.put("secubuy", 6432);
		m_idMap.put("brokertotbuy", 6421);
		m_idMap.put("index_baseasset", 9040);
		m_idMap.put("financialbuy", 6464);
		m_idMap.put("etcbuy", 6481);
		m_idMap.put("upsidegaptwocrowsinuptrend", 355);
		m_idMap.put("index_comp", 8469);
		m_idMap.put("threestarsinthesouth", 307);
		m_idMap.put("iv", 5829);
		m_idMap.put("news", 4848);
		m_idMap.put("overaycandle", 17);
		m_idMap.put("index_dji", 8464);
		m_idMap.put("index_eur", 8992);
		m_idMap.put("index_wt", 8496);
		m_idMap.put("index_dax", 8533);
		m_idMap.put("matchinglow", 207);
		m_idMap.put("identicalthreecrows", 357);
		m_idMap.put("updownrate", 11);
		m_idMap.put("adr", 5776);
		m_idMap.put("adrvr", 5733);
		m_idMap.put("adl", 5765);
		m_idMap.put("index_rts", 8530);
		m_idMap.put("sticksandwich", 308);
		m_idMap.put("hammer", 101);
		m_idMap.put("mathold", 502);
		m_idMap.put("darkcloudcover", 254);
		m_idMap.put("openinterest", 4673);
		m_idMap.put("openinterestrf", 4674);
		m_idMap.put("index_frbst", 8752);
		m_idMap.put("unpaid", 5472);
		m_idMap.put("index_sox", 9024);
		m_idMap.put("index_vni", 8535);
		m_idMap.put("bmprofit", 9216);
		m_idMap.put("insubuy", 6437);
		m_idMap.put("index_bove", 8529);
		m_idMap.put("advanceblock", 314);
		m_idMap.put("ladderbottom", 501);
		m_idMap.put("prifundbuy", 6485);
		m_idMap.put("bullishseparatinglines", 208);
		m_idMap.put("bullish_gap", 5);
		m_idMap.put("upsidegapthreemethods", 313);
		m_idMap.put("abandonedbabyindowntrend", 302);
		m_idMap.put("bullishsidebysidewhiteline", 312);
		m_idMap.put("bullishkicking", 205);
		m_idMap.put("bullishcounterattackline", 203);
		m_idMap.put("EntireTurnUp", 600);
		m_idMap.put("risingthreemethods", 503);
		m_idMap.put("bullishbeltholdline", 102);
		m_idMap.put("bullishtristar", 305);
		m_idMap.put("bullishharamicross", 202);
		m_idMap.put("bullishharami", 201);
		m_idMap.put("threeinsideup", 303);
		m_idMap.put("bullishengulfing", 200);
		m_idMap.put("threeoutsideup", 304);
		m_idMap.put("EntireTrendUp", 602);
		m_idMap.put("upsidegaptasuki", 310);
		m_idMap.put("bullishbreakaway", 500);
		m_idMap.put("stocknum", 5653);
		m_idMap.put("morningstar", 300);
		m_idMap.put("eveningstar", 350);
		m_idMap.put("ftv", 5808);
		m_idMap.put("spread", 5877);
		m_idMap.put("bullish_opengap", 7);
		m_idMap.put("totalvalue", 5664);
		m_idMap.put("bearish_opengap", 8);
		m_idMap.put("new_high", 9);
		m_idMap.put("newpsychol", 4720);
		m_idMap.put("creditbalance", 5440);
		m_idMap.put("creditratio", 5441);
		m_idMap.put("new_low", 10);
		m_idMap.put("psychol", 4704);
		m_idMap.put("morningdojistar", 301);
		m_idMap.put("eveningdojistar", 351);
		m_idMap.put("concellingbabyswallow", 400);
		m_idMap.put("twocrows", 358);
		m_idMap.put("bearishthreelinestrike", 450);
		m_idMap.put("index_jpy", 8981);
		m_idMap.put("invertedhammer", 100);
		m_idMap.put("pensionbuy", 6469);
		m_idMap.put("continuous_decrease", 16);
		m_idMap.put("continuous_increase", 15);
		m_idMap.put("continuous_bullish", 3);
		m_idMap.put("continuous_whitebody", 1);
		m_idMap.put("continuous_blackbody", 2);
		m_idMap.put("continuous_bearish", 4);
		m_idMap.put("index_ftse", 8532);
		m_idMap.put("depositmoney", 5781);
		m_idMap.put("otv", 5824);
		m_idMap.put("foreigntotbuy", 6416);
		m_idMap.put("foreignnum", 5669);
		m_idMap.put("foreignrate", 5696);
		m_idMap.put("foreignstate", 5685);
		m_idMap.put("foreignorder", 5680);
		m_idMap.put("index_krw", 8976);
		m_idMap.put("index_krwjs", 8997);
		m_idMap.put("index_wti", 9008);
		m_idMap.put("index_ecbst", 8757);
		m_idMap.put("shootingstar", 150);
		m_idMap.put("bankbuy", 6453);
		m_idMap.put("disparity", 4496);
		m_idMap.put("ma1", 8);
		m_idMap.put("ma", 7);
		m_idMap.put("mac", 146);
		m_idMap.put("index_bombay", 8528);
		m_idMap.put("mablock", 9);
		m_idMap.put("ilmok", 32);
		m_idMap.put("index_boj", 8768);
		m_idMap.put("index_n225", 8485);
		m_idMap.put("longwhitebody", 103);
		m_idMap.put("longblackbody", 153);
		m_idMap.put("saveprofit", 9232);
		m_idMap.put("threewhitesolider", 309);
		m_idMap.put("homingpigeon", 206);
		m_idMap.put("totalbuy", 6400);
		m_idMap.put("index_kospi", 8208);
		m_idMap.put("price", 5248);
		m_idMap.put("comparing_price", 12);
		m_idMap.put("marketrsi", 5717);
		m_idMap.put("stockturnover", 5792);
		m_idMap.put("index_shang", 8501);
		m_idMap.put("stalledpattern", 311);
		m_idMap.put("inneck", 258);
		m_idMap.put("thrustingline", 259);
		m_idMap.put("volumepowerc", 5633);
		m_idMap.put("volumepower", 5632);
		m_idMap.put("volumepowercosc", 6129);
		m_idMap.put("volumepowerosc", 6128);
		m_idMap.put("index_kase", 8544);
		m_idMap.put("index_kosdaq", 8224);
		m_idMap.put("index_bang", 8536);
		m_idMap.put("investbuy", 6448);
		m_idMap.put("stderrband", 25);
		m_idMap.put("index_cac", 8531);
		m_idMap.put("programbuybt1", 5459);
		m_idMap.put("programbuybt2", 5462);
		m_idMap.put("programbuy", 5456);
		m_idMap.put("programbuy1", 5457);
		m_idMap.put("programbuy2", 5460);
		m_idMap.put("programbuyat1", 5458);
		m_idMap.put("programbuyat2", 5461);
		m_idMap.put("index_manila", 8537);
		m_idMap.put("bearishseparatinglines", 256);
		m_idMap.put("bearish_gap", 6);
		m_idMap.put("bearishdownsidegap3methods", 362);
		m_idMap.put("abandonedbabyinuptrend", 352);
		m_idMap.put("bearishsidebysidewhiteline", 361);
		m_idMap.put("bearishkicking", 255);
		m_idMap.put("bearishcounterattackline", 253);
		m_idMap.put("EntireTurnDn", 601);
		m_idMap.put("thrustingline", 551);
		m_idMap.put("bearishbeltholdline", 152);
		m_idMap.put("bearishtristar", 356);
		m_idMap.put("bearishharamicross", 252);
		m_idMap.put("bearishharami", 251);
		m_idMap.put("threeinsidedown", 353);
		m_idMap.put("bearishengulfing", 250);
		m_idMap.put("threeoutsidedown", 354);
		m_idMap.put("EntireTrendDn", 603);
		m_idMap.put("downsidetasukigap", 360);
		m_idMap.put("bearishbreakaway", 550);
		m_idMap.put("index_xao", 8534);
		m_idMap.put("index_hsce", 8517);
		m_idMap.put("index_hs", 8512);
		m_idMap.put("threeblackcrow", 359);
		m_idMap.put("uniquethreeriverbottom", 306);
	}

	/**
	 * Dialog calls onStop when it is dismissed, so pending edits are confirmed whichever way the
	 * dialog closes, including the back button or the title's back action.
	 */
	@Override
	protected void onStop() {
		super.onStop();
		OnConfirm();
	}
}
