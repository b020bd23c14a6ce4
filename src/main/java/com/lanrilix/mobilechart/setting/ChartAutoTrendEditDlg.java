/*
 * Full-screen dialog for the auto trend line indicator's settings: an on/off toggle, auto or
 * manual period mode, a period combo, a numeric value, four check boxes and two line
 * color/thickness pairs. The constructor builds the controls and then loads the "autotrend"
 * indicator from the shared ChartEnvManager into them. User actions only raise m_bChange* flags
 * and edit the controls; nothing is written back until onStop runs OnConfirm. OnConfirm copies
 * each flagged group into the indicator nodes and saves. Color and thickness pickers report back
 * through OnChangeData by line index.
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
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zalmeno.trademaster.R;
import com.lanrilix.ccu.CcuAlertDlg;
import com.lanrilix.ccu.CcuCheckBox;
import com.lanrilix.ccu.CcuComboTypeButton;
import com.lanrilix.ccu.CcuComboTypeButtonEX;
import com.lanrilix.ccu.CcuToggleButton;
import com.lanrilix.common.ui.title.CcuTitle;
import com.lanrilix.gdata.GlobalStaticData;
import com.lanrilix.gdata.MenuEnum;
import com.lanrilix.mobilechart.common.ChartSettingDlgType;
import com.lanrilix.mobilechart.setting.indicator.ChartIndicator;
import com.lanrilix.mobilechart.setting.indicator.ChartIndicatorCheckNode;
import com.lanrilix.mobilechart.setting.indicator.ChartIndicatorComboNode;
import com.lanrilix.mobilechart.setting.indicator.ChartIndicatorLinePropertyNode;
import com.lanrilix.mobilechart.setting.indicator.ChartIndicatorNode;

import java.util.ArrayList;

public class ChartAutoTrendEditDlg extends Dialog implements CcuTitle.CcuTitleListener, CcuCheckBox.CcuCheckBoxClickListener,
		View.OnClickListener, TextWatcher, DialogInterface.OnClickListener, IChartSettingListener {

	/**
	 * Id used to select this indicator in the env manager, both on open and again after a reset.
	 */
	private String m_currentIndicatorID = "autotrend";
	private CcuTitle m_titleView;
	private ChartColorPickerDlg m_colorSelectDlg;
	private ChartThickPickerDlg m_thickSelectDlg;

	CcuToggleButton m_btnShow;
	private ImageView m_radioAuto;
	private ImageView m_radioManual;
	private CcuComboTypeButtonEX m_combo;
	private EditText m_edit;
	private ArrayList<CcuCheckBox> m_checkList;
	private ArrayList<ChartColorSelectButton> m_colorButtonList;
	private ArrayList<CcuComboTypeButton> m_thickButtonList;

	private ChartIndicator m_currentIndicator;
	private ChartEnvManager m_chartEnvManager;

	private ISettingButtonClick m_listener;
	/**
	 * True while setControl fills the controls, so listener callbacks fired by that filling do not
	 * count as user edits.
	 */
	private boolean m_bInitialSetting;

	/**
	 * Dirty flags. Data covers the edit value, Check the check boxes, Combo the mode and period,
	 * and Line the colors and widths. Value means something must be saved. OnConfirm and OnReset
	 * read or set them.
	 */
	private boolean m_bChangeData;
	private boolean m_bChangeCheck;
	private boolean m_bChangeCombo;
	private boolean m_bChangeLine;
	private boolean m_bChangeValue;

	private ArrayList<String> m_arrAutoTerm;
	/**
	 * True for auto mode, where the period combo is enabled and the edit box is disabled; manual
	 * mode is the reverse. Stored as "1"/"0" in the "arg1" combo node.
	 */
	private boolean m_bAuto;

	public ChartAutoTrendEditDlg(Context context, int theme) {
		super(context, theme);
		this.setContentView(R.layout.chartsetting_ind_edit);
		this.setCancelable(true);
		this.getWindow().getAttributes().windowAnimations = R.style.DialogSlideAnim2;
		this.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

		m_chartEnvManager = ChartSetting.GetChartEnvManager(context);

		// Period labels for m_combo. The list position is the index saved in the indicator's combo
		// node, so the order must match the stored values.
		m_arrAutoTerm = new ArrayList<String>();
		m_arrAutoTerm.add("Unit");
		m_arrAutoTerm.add("Short");
		m_arrAutoTerm.add("Middle");
		m_arrAutoTerm.add("Long");
		m_arrAutoTerm.add("Middle(Unit5)");
		m_arrAutoTerm.add("Long(Unit7)");

		// buildUI must run first, because setIndicator fills the controls it creates.
		buildUI();
		setIndicator();
	}

	private void buildUI() {
		ViewGroup mainLayout = (ViewGroup) this.findViewById(R.id.chartsetting_ind_edit_layout);
		GlobalStaticData.getInstance().setGlobalFont(getContext(), mainLayout);

		m_titleView = (CcuTitle) findViewById(R.id.chartsetting_ind_edit_title);
		m_titleView.setVisibility(View.VISIBLE);
		m_titleView.setMenu(MenuEnum.MENU_NULL, 101);
		m_titleView.setRightIcon(-1);
		// The right icon opens a confirmation alert; on "Ok" the settings are reset to defaults
		// through OnReset.
		m_titleView.setRightIcon(R.drawable.icon_essential_33);
		m_titleView.setListener(new CcuTitle.CcuTitleListener() {
			@Override
			public void onTitleBack() {
				closeDlg();
			}

			@Override
			public void onTitleRightBtn() {

				CcuAlertDlg alert = new CcuAlertDlg(getContext());
				alert.setTitle("Reset");
				alert.setMessage("Reset auto trendline Settings?");
				alert.setPositiveButton("Ok", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						OnReset();
					}
				});
				alert.setNegativeButton("Cancel", null);
				alert.show();
			}

			@Override
			public void onTitleFuncBtn() {
			}
		});
		final LinearLayout panel = (LinearLayout) findViewById(R.id.chartsetting_ind_edit_main);
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view;
		view = inflater.inflate(R.layout.chartsetting_ind_edit_autotrendline, null);
		panel.addView(view);
		view.setLayoutParams(new LinearLayout.LayoutParams(-1, -1));
		GlobalStaticData.getInstance().setGlobalFont(getContext(), panel);
		// The inflated auto trend line layout supplies every control that createControl looks up.
		createControl(view);
	}

	private void createControl(View parentView) {
		m_btnShow = (CcuToggleButton) parentView.findViewById(R.id.autotrendline_setting_show);
		m_btnShow.SetTexts("On", "Off");
		m_btnShow
				.SetState(m_chartEnvManager.m_bAutoTrendLine ? CcuToggleButton.emTGState.TOGGLE_ON : CcuToggleButton.emTGState.TOGGLE_OFF);

		m_checkList = new ArrayList<CcuCheckBox>();
		m_colorButtonList = new ArrayList<ChartColorSelectButton>();
		m_thickButtonList = new ArrayList<CcuComboTypeButton>();

		m_radioAuto = (ImageView) parentView.findViewById(R.id.radio_auto);
		// Selecting a radio button only switches the mode and enables the matching input.
		// m_bChangeCombo makes OnConfirm store the mode in "arg1".
		m_radioAuto.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				m_radioAuto.setBackgroundResource(R.drawable.btn_radio1_on);
				m_radioManual.setBackgroundResource(R.drawable.btn_radio1_off);

				m_bAuto = true;
				m_bChangeCombo = true;
				m_combo.setEnable(true);
				m_edit.setEnabled(false);
			}
		});

		m_radioManual = (ImageView) parentView.findViewById(R.id.radio_manual);
		m_radioManual.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				m_radioAuto.setBackgroundResource(R.drawable.btn_radio1_off);
				m_radioManual.setBackgroundResource(R.drawable.btn_radio1_on);

				m_bAuto = false;
				m_bChangeCombo = true;
				m_combo.setEnable(false);
				m_edit.setEnabled(true);
			}
		});

		m_combo = (CcuComboTypeButtonEX) parentView.findViewById(R.id.autotrendline_setting_combo);
		m_combo.SetAdapter(m_arrAutoTerm);
		m_combo.setLabelText("Period");
		m_combo.SetOnItemSelectedListener(this);

		m_edit = (EditText) parentView.findViewById(R.id.autotrendline_value);
		m_edit.addTextChangedListener(this);

		// The four boxes are added in the order buysell, swingpoint, step, history. setControl and
		// OnConfirm pair them with the indicator's check nodes by that position.
		CcuCheckBox temp = (CcuCheckBox) parentView.findViewById(R.id.buysell_check);
		temp.SetText("Show Cross Signal");
		m_checkList.add(temp);

		temp = (CcuCheckBox) parentView.findViewById(R.id.swingpoint_check);
		temp.SetText("Show Swing Point");
		m_checkList.add(temp);

		temp = (CcuCheckBox) parentView.findViewById(R.id.step_check);
		temp.SetText("Terraced Line");
		m_checkList.add(temp);

		temp = (CcuCheckBox) parentView.findViewById(R.id.history_check);
		temp.SetText("Show History");
		m_checkList.add(temp);
		for (int i = 0; i < m_checkList.size(); i++) {
			m_checkList.get(i).setListener(this);
		}

		m_colorButtonList.add((ChartColorSelectButton) parentView.findViewById(R.id.line_colorSet1_color));
		m_colorButtonList.add((ChartColorSelectButton) parentView.findViewById(R.id.line_colorSet2_color));
		m_thickButtonList.add((CcuComboTypeButton) parentView.findViewById(R.id.line_colorSet1_thick));
		m_thickButtonList.add((CcuComboTypeButton) parentView.findViewById(R.id.line_colorSet2_thick));
		// Both color buttons and both thickness buttons send clicks to onClick(View), which finds
		// which of them was pressed.
		for (int i = 0; i < 2; i++) {
			m_colorButtonList.get(i).setOnClickListener(this);
			m_thickButtonList.get(i).setOnClickListener(this);
		}

		m_colorSelectDlg = new ChartColorPickerDlg(getContext(), R.style.Dialog);
		m_colorSelectDlg.getWindow().getAttributes().windowAnimations = R.style.GrowFromBottom;
		m_colorSelectDlg.SetCallBackListener(this);

		m_thickSelectDlg = new ChartThickPickerDlg(getContext(), R.style.Dialog);
		m_thickSelectDlg.getWindow().getAttributes().windowAnimations = R.style.GrowFromBottom;
		m_thickSelectDlg.SetCallBackListener(this);
	}

	/**
	 * Copies the indicator nodes into the controls. A combo node named "arg1" sets the mode, where
	 * 1 means auto. Any other combo node's value is used as the m_combo selection. The first index
	 * node fills the edit box. Check and line nodes map to boxes and buttons by position, so there
	 * must not be more nodes than controls.
	 */
	private void setControl() {
		m_bInitialSetting = true;
		ArrayList<ChartIndicatorLinePropertyNode> ppNodeList = m_currentIndicator.GetLinePropertyNodeList();
		ArrayList<ChartIndicatorCheckNode> pcNodeList = m_currentIndicator.GetCheckNodeList();
		ArrayList<ChartIndicatorComboNode> pComboNodeList = m_currentIndicator.GetComboNodeList();
		ArrayList<ChartIndicatorNode> ppIndNodeList = m_currentIndicator.GetIndexNodeList();

		int nComboSize = pComboNodeList.size();
		if (nComboSize > 0) {
			for (int i = 0; i < nComboSize; i++) {
				ChartIndicatorComboNode temp = pComboNodeList.get(i);
				int nSel = Integer.parseInt(temp.GetSelectedComboValue());
				if (temp.GetName().equals("arg1")) {
					if (nSel == 1) {
						setAutoTerm(true);
					} else {
						setAutoTerm(false);
					}
				} else {
					m_combo.SetSelection(nSel);
				}
			}
		}

		if (ppIndNodeList.size() > 0) {
			ChartIndicatorNode temp = ppIndNodeList.get(0);
			// Truncated to an int for display; for example, 14.7 shows as "14".
			m_edit.setText(String.valueOf((int) temp.GetCurrentVal()));
		}

		int nCheckSize = pcNodeList.size();
		if (nCheckSize > 0) {
			for (int i = 0; i < nCheckSize; i++) {
				m_checkList.get(i).SetState(
						pcNodeList.get(i).GetCheckValue().equals("1") ? CcuCheckBox.emCheckBoxState.CHECKBOX_ON
								: CcuCheckBox.emCheckBoxState.CHECKBOX_OFF);
			}
		}

		int nLineSize = ppNodeList.size();
		for (int i = 0; i < nLineSize; i++) {
			m_colorButtonList.get(i).SetButtonColor(ppNodeList.get(i).GetLineColor());
			m_thickButtonList.get(i).setText("" + ppNodeList.get(i).GetLineWidth());
		}
		m_bInitialSetting = false;
	}

	/**
	 * Sets the mode radio buttons and enables either the combo or the edit box. It always marks
	 * m_bChangeValue, so it also marks a save when called from setControl.
	 */
	void setAutoTerm(boolean bAuto) {
		m_bAuto = bAuto;
		if (m_bAuto) {
			m_radioAuto.setBackgroundResource(R.drawable.btn_radio1_on);
			m_radioManual.setBackgroundResource(R.drawable.btn_radio1_off);

			m_bAuto = true;
			m_bChangeValue = true;
			m_combo.setEnable(true);
			m_edit.setEnabled(false);
		} else {
			m_radioAuto.setBackgroundResource(R.drawable.btn_radio1_off);
			m_radioManual.setBackgroundResource(R.drawable.btn_radio1_on);

			m_bAuto = false;
			m_bChangeValue = true;
			m_combo.setEnable(false);
			m_edit.setEnabled(true);
		}
	}

	/**
	 * Points the env manager at this indicator, takes its current object and loads it into the
	 * controls.
	 */
	void setIndicator() {
		m_titleView.setTitle("Auto Trend Line Setting", "");
		m_chartEnvManager.SelectCurremtIndexNode(m_currentIndicatorID);
		m_currentIndicator = m_chartEnvManager.GetCurrentIndexObject();
		setControl();
	}

	private void closeDlg() {
		dismiss();
	}

	@Override
	public void onTitleBack() {
		closeDlg();
	}

	@Override
	public void onTitleRightBtn() {
	}

	@Override
	public void onTitleFuncBtn() {
	}

	/**
	 * Runs from onStop. Each flagged group is written into m_currentIndicator. After that, the env
	 * manager records the change, updates the user document and saves both stores. The callback is
	 * told last, and only when something changed.
	 */
	private void OnConfirm() {
		boolean bShow = m_btnShow.GetState() == CcuToggleButton.emTGState.TOGGLE_ON;
		// The toggle is compared with the manager's flag, not with a dirty flag, so turning it off
		// and back on again saves nothing.
		if (m_chartEnvManager.m_bAutoTrendLine != bShow) {
			m_bChangeValue = true;
			m_currentIndicator.isSelected = bShow;
			m_chartEnvManager.m_bAutoTrendLine = bShow;
		}

		if (m_bChangeCheck) {
			String strCheck;
			ArrayList<ChartIndicatorCheckNode> pcNodeList = m_currentIndicator.GetCheckNodeList();
			for (int i = 0; i < pcNodeList.size(); i++) {
				strCheck = m_checkList.get(i).GetState() == CcuCheckBox.emCheckBoxState.CHECKBOX_OFF ? "0" : "1";
				pcNodeList.get(i).SetCheckValue(strCheck);
			}
			m_bChangeValue = true;
		}

		if (m_bChangeCombo) {
			String currentSel;
			ArrayList<ChartIndicatorComboNode> pComboNodeList = m_currentIndicator.GetComboNodeList();
			int nComboSize = pComboNodeList.size();
			ChartIndicatorComboNode nodeTemp;
			for (int i = 0; i < nComboSize; i++) {
				nodeTemp = pComboNodeList.get(i);
				// "arg1" holds the mode as "1" (auto) or "0" (manual). Every other combo node
				// takes the period index from m_combo.
				if (nodeTemp.GetName().equals("arg1")) {
					currentSel = m_bAuto ? "1" : "0";
					nodeTemp.SetSelectedComboValue(currentSel);
				} else {
					nodeTemp.SetSelectedComboValue("" + m_combo.GetSelectedIndex());
				}
			}
			m_bChangeValue = true;
		}

		if (m_bChangeData) {
			ChartIndicatorNode ppIndNode = m_currentIndicator.GetIndexNodeList().get(0);
			String strTemp = m_edit.getText().toString();
			// An empty box falls back to 5. Text that is not a number makes parseDouble throw.
			strTemp = (strTemp == null || strTemp.equals("")) ? "5" : strTemp;
			ppIndNode.SetNodeVal(Double.parseDouble(strTemp));
			m_bChangeValue = true;
		}

		if (m_bChangeLine) {
			ArrayList<ChartIndicatorLinePropertyNode> pNodeList = m_currentIndicator.GetLinePropertyNodeList();

			for (int i = 0; i < m_colorButtonList.size(); i++) {
				ChartIndicatorLinePropertyNode temp = pNodeList.get(i);
				int color = m_colorButtonList.get(i).GetButtonColor();
				// Widths are parsed from the thickness button text that OnChangeData or setControl
				// wrote.
				int thickNess = Integer.parseInt(m_thickButtonList.get(i).getText().toString());

				temp.SetNodeColor(color);
				temp.SetLineWidth(thickNess);
			}
		}

		// m_bChangeLine is checked separately because the line block does not set m_bChangeValue.
		if (m_bChangeValue || m_bChangeLine) {
			m_chartEnvManager.SetSettingChange();
			m_chartEnvManager.UpdateCurrentIndexToUserDoc();
			m_chartEnvManager.SaveCurrentFullDoc();
			m_chartEnvManager.SaveChartSettingData();

			if (m_listener != null) {
				m_listener.OnConfirm();
			}
		}
		closeDlg();
	}

	/**
	 * Removes this indicator's user entry so that reselecting it yields the default object, then
	 * refills the controls. It raises every flag so the dialog's close writes all default values
	 * back and saves.
	 */
	private void OnReset() {
		if (m_currentIndicatorID == null) {
			return;
		}

		m_bChangeData = true;
		m_bChangeCheck = true;
		m_bChangeCombo = true;
		m_bChangeValue = true;
		m_bChangeLine = true;

		m_chartEnvManager.SetSettingChange();
		m_chartEnvManager.RemoveIndicatorIDFromCurrentUserDoc(m_currentIndicatorID);

		m_chartEnvManager.SelectCurremtIndexNode(m_currentIndicatorID);
		m_currentIndicator = m_chartEnvManager.GetCurrentIndexObject();
		setControl();
	}

	@Override
	public void onCheckBoxClicked(CcuCheckBox.emCheckBoxState newState) {
		if (!m_bInitialSetting) {
			m_bChangeCheck = true;
		}
	}

	/**
	 * m_bChangeLine is set before the loop, so any click that is not on the combo counts as a line
	 * change. Index i tells the picker which line it is editing, and the picker returns that index
	 * in OnChangeData.
	 */
	@Override
	public void onClick(View view) {
		if (view == m_combo) {
			m_bChangeCombo = true;
		} else {
			m_bChangeLine = true;
			for (int i = 0; i < 2; i++) {
				ChartColorSelectButton btn = m_colorButtonList.get(i);
				CcuComboTypeButton comboBtn;
				if (view == btn) {
					m_colorSelectDlg.SetLineColor(i, btn.GetButtonColor());
					m_colorSelectDlg.show();
					return;
				}
				comboBtn = m_thickButtonList.get(i);
				if (view == comboBtn) {
					m_thickSelectDlg.SetLineThick(i, comboBtn.getText().toString());
					m_thickSelectDlg.show();
					return;
				}
			}
		}
	}

	@Override
	public void OnChangeData(ChartSettingDlgType objectType, int nIndex, int nValue, String szValue) {
		m_bChangeLine = true;
		if (objectType == ChartSettingDlgType.COLOR_DLG) {
			m_colorButtonList.get(nIndex).SetButtonColor(nValue);
		} else if (objectType == ChartSettingDlgType.THICK_DLG) {
			m_thickButtonList.get(nIndex).setText(szValue);
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		OnConfirm();
	}

	/**
	 * Registered as m_combo's item-selected listener, so picking a period marks a combo change
	 * unless setControl is filling the controls.
	 */
	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (!m_bInitialSetting) {
			m_bChangeCombo = true;
		}
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Fires on setText too; the m_bInitialSetting guard keeps setControl's own text fill from
		// marking the value as edited.
		if (!m_bInitialSetting) {
			m_bChangeData = true;
		}
	}

	public void SetCallback(ISettingButtonClick listener) {
		m_listener = listener;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void afterTextChanged(Editable s) {
	}

	/**
	 * Switches the toggle on through the callback variant so its listeners hear of it; if it is
	 * already on, nothing happens.
	 */
	public void ForceOn() {
		if (m_btnShow.GetState() == CcuToggleButton.emTGState.TOGGLE_OFF) {
			m_btnShow.SetStateWithCallback(CcuToggleButton.emTGState.TOGGLE_ON);
		}
	}
}
