/*
 * Edits the settings of the price-line trend indicator: a main on/off toggle supplied from outside
 * and up to fifteen rows, each with a value field or checkbox, a color button and a thickness
 * button. setIndicator loads the indicator from ChartEnvManager, and setControl copies its line
 * property nodes into the row controls. The text, checkbox and dialog callbacks only raise
 * m_bChangeValue. Color and thickness buttons open shared picker dialogs, which hand the choice
 * back through OnChangeData. OnConfirm writes the controls back into the nodes and saves only
 * after a change or a reset, and OnReset reloads the defaults while keeping the toggle on.
 * Subclasses change the row count and node offsets through the protected fields.
 */
package com.lanrilix.mobilechart.setting;

import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.zalmeno.trademaster.R;
import com.lanrilix.ccu.CcuCheckBox;
import com.lanrilix.ccu.CcuComboTypeButton;
import com.lanrilix.ccu.CcuComboTypeButtonEX;
import com.lanrilix.ccu.CcuToggleButton;
import com.lanrilix.common.ui.title.CcuTitle;
import com.lanrilix.mobilechart.common.ChartSettingDlgType;
import com.lanrilix.mobilechart.setting.indicator.ChartIndicator;
import com.lanrilix.mobilechart.setting.indicator.ChartIndicatorLinePropertyNode;
import com.lanrilix.observer.ObserverManager;
import com.lanrilix.util.LogLanrilix;

import java.util.ArrayList;

/**
 * Acts as its own listener for every control it owns and for both picker dialogs, so all change
 * tracking ends up in the one m_bChangeValue flag.
 */
public class StandLineSettingView extends LinearLayout implements CcuTitle.CcuTitleListener,
        com.lanrilix.ccu.CcuCheckBox.CcuCheckBoxClickListener, TextWatcher,
        DialogInterface.OnClickListener, View.OnClickListener, IChartSettingListener, ISettingButtonClick {

    /**
     * Number of rows in the layout. The constructor and onClick loop over all of them even when
     * fewer are shown, and every row list is filled to exactly this size.
     */
    protected int MA_MAX_COUNT = 15;
    /**
     * While true, edits and clicks are not counted as changes; setControl sets it to false once
     * the controls are filled.
     */
    boolean m_bInitialSetting;
    /**
     * Set by any user edit, dialog choice or reset. OnConfirm writes and saves nothing unless this
     * or onResetisUse is true.
     */
    boolean m_bChangeValue;
    /**
     * Number of rows that setControl and OnConfirm copy between controls and nodes: 10 here, and
     * 15 once StandLineUserView confirms.
     */
    protected int nSize=10;
    /**
     * Offset from row index to node index. With 1, row 0 maps to node 1, because node 0 holds the
     * main on/off flag.
     */
    protected int nDefalultline = 1;
    /**
     * First numeric suffix of the stored keys when nUserSetting is true; otherwise the keys are
     * numbered from nDefalultline.
     */
    protected int nstartArg = 0;
    /**
     * Static, so every instance shares it. When true, OnConfirm saves even without local changes,
     * and OnConfirm clears it after saving.
     */
    public static boolean onResetisUse;
    /**
     * Chooses which key numbering OnConfirm uses; OnConfirm resets it to false after each save.
     */
    protected boolean nUserSetting = false;

    protected ChartEnvManager m_chartEnvManager;
    protected ChartIndicator m_currentIndicator;

    protected ArrayList<EditText> m_editList;
    protected ArrayList<CcuComboTypeButtonEX> m_comboList;
    protected ArrayList<CcuCheckBox> m_checkList;
    protected ArrayList<ChartColorSelectButton> m_colorButtonList;
    protected ArrayList<CcuComboTypeButton> m_thickButtonList;

    /**
     * Key used to fetch the indicator from the trend environment and to restore its defaults in
     * OnReset.
     */
    String m_currentIndicatorID = "standardline";

    String m_currentIndicatorName = "Price Line";

    ISettingButtonClick m_listener;
    ChartColorPickerDlg m_colorSelectDlg;
    ChartThickPickerDlg m_thickSelectDlg;
    boolean m_bChangeFinishOnPause;
    /**
     * Toggle owned outside this view and injected by SetMainOnToggle. OnConfirm, OnReset and
     * ForceOn read it directly, so it must be set before any of them runs; UpdateStandLineOnOff
     * simply returns while it is null.
     */
    CcuToggleButton m_refMainOn;

    public StandLineSettingView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Inflates the layout into this view itself, so the row ids below resolve through
        // findViewById.
        LayoutInflater inflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.chartsetting_ind_edit_ma_color,
                this);

        // The environment manager gives access to the trend indicators and is used again in
        // OnConfirm to save.
        m_chartEnvManager = ChartSetting.GetChartEnvManager(getContext());

        ((LinearLayout) findViewById(R.id.ma_lineSet_linear11)).setVisibility(View.GONE);
        ((LinearLayout) findViewById(R.id.ma_lineSet_linear12)).setVisibility(View.GONE);
        ((LinearLayout) findViewById(R.id.ma_lineSet_linear13)).setVisibility(View.GONE);
        ((LinearLayout) findViewById(R.id.ma_lineSet_linear14)).setVisibility(View.GONE);
        ((LinearLayout) findViewById(R.id.ma_lineSet_linear15)).setVisibility(View.GONE);


        // Rows 11 to 15 are hidden just above, so this view shows ten rows. The lists are still
        // filled for all fifteen, and index i in each of the five parallel lists holds the
        // controls of layout row i+1.
        m_editList = new ArrayList<EditText>(MA_MAX_COUNT);
        m_comboList = new ArrayList<CcuComboTypeButtonEX>(MA_MAX_COUNT);
        m_checkList = new ArrayList<CcuCheckBox>(MA_MAX_COUNT);
        m_colorButtonList = new ArrayList<ChartColorSelectButton>(MA_MAX_COUNT);
        m_thickButtonList = new ArrayList<CcuComboTypeButton>(MA_MAX_COUNT);

        // Captions are set row by row. A caption only matters where the checkbox is visible,
        // because setControl uses the checkbox only when the row's edit field is hidden.
        CcuCheckBox chk = null;
        chk = (CcuCheckBox) findViewById(R.id.ma_lineSet1_check);
        chk.SetText("Open");
        m_checkList.add(chk);
        chk = (CcuCheckBox) findViewById(R.id.ma_lineSet2_check);
        chk.SetText("High");
        m_checkList.add(chk);
        chk = (CcuCheckBox) findViewById(R.id.ma_lineSet3_check);
        chk.SetText("Low");
        m_checkList.add(chk);
        chk = (CcuCheckBox) findViewById(R.id.ma_lineSet4_check);
        chk.SetText("Close");
        m_checkList.add(chk);
        chk = (CcuCheckBox) findViewById(R.id.ma_lineSet5_check);
        chk.SetText("Median");
        m_checkList.add(chk);
        chk = (CcuCheckBox) findViewById(R.id.ma_lineSet6_check);
        chk.SetText("Open");
        m_checkList.add(chk);
        chk = (CcuCheckBox) findViewById(R.id.ma_lineSet7_check);
        chk.SetText("High");
        m_checkList.add(chk);
        chk = (CcuCheckBox) findViewById(R.id.ma_lineSet8_check);
        chk.SetText("Low");
        m_checkList.add(chk);
        chk = (CcuCheckBox) findViewById(R.id.ma_lineSet9_check);
        chk.SetText("Close");
        m_checkList.add(chk);
        chk = (CcuCheckBox) findViewById(R.id.ma_lineSet10_check);
        chk.SetText("Median");
        m_checkList.add(chk);

        chk = (CcuCheckBox) findViewById(R.id.ma_lineSet11_check);
        chk.SetText("Median");
        m_checkList.add(chk);
        chk = (CcuCheckBox) findViewById(R.id.ma_lineSet12_check);
        chk.SetText("Median");
        m_checkList.add(chk);
        chk = (CcuCheckBox) findViewById(R.id.ma_lineSet13_check);
        chk.SetText("Median");
        m_checkList.add(chk);
        chk = (CcuCheckBox) findViewById(R.id.ma_lineSet14_check);
        chk.SetText("Median");
        m_checkList.add(chk);
        chk = (CcuCheckBox) findViewById(R.id.ma_lineSet15_check);
        chk.SetText("Median");
        m_checkList.add(chk);

        // Value fields in row order. Whether a row uses its field or its checkbox depends on which
        // one is visible, so both are collected for every row.
        EditText edit = (EditText) findViewById(R.id.ma_lineSet1_edit);
        m_editList.add(edit);
        edit = (EditText) findViewById(R.id.ma_lineSet2_edit);
        m_editList.add(edit);
        edit = (EditText) findViewById(R.id.ma_lineSet3_edit);
        m_editList.add(edit);
        edit = (EditText) findViewById(R.id.ma_lineSet4_edit);
        m_editList.add(edit);
        edit = (EditText) findViewById(R.id.ma_lineSet5_edit);
        m_editList.add(edit);

        edit = (EditText) findViewById(R.id.ma_lineSet6_edit);
        m_editList.add(edit);
        edit = (EditText) findViewById(R.id.ma_lineSet7_edit);
        m_editList.add(edit);
        edit = (EditText) findViewById(R.id.ma_lineSet8_edit);
        m_editList.add(edit);
        edit = (EditText) findViewById(R.id.ma_lineSet9_edit);
        m_editList.add(edit);
        edit = (EditText) findViewById(R.id.ma_lineSet10_edit);
        m_editList.add(edit);

        edit = (EditText) findViewById(R.id.ma_lineSet11_edit);
        m_editList.add(edit);
        edit = (EditText) findViewById(R.id.ma_lineSet12_edit);
        m_editList.add(edit);
        edit = (EditText) findViewById(R.id.ma_lineSet13_edit);
        m_editList.add(edit);
        edit = (EditText) findViewById(R.id.ma_lineSet14_edit);
        m_editList.add(edit);
        edit = (EditText) findViewById(R.id.ma_lineSet15_edit);
        m_editList.add(edit);

        // onClick finds the pressed color button by identity in this list and opens the color
        // picker for that row.
        ChartColorSelectButton colorBtn = (ChartColorSelectButton) findViewById(R.id.ma_lineSet1_color);
        m_colorButtonList.add(colorBtn);
        colorBtn = (ChartColorSelectButton) findViewById(R.id.ma_lineSet2_color);
        m_colorButtonList.add(colorBtn);
        colorBtn = (ChartColorSelectButton) findViewById(R.id.ma_lineSet3_color);
        m_colorButtonList.add(colorBtn);
        colorBtn = (ChartColorSelectButton) findViewById(R.id.ma_lineSet4_color);
        m_colorButtonList.add(colorBtn);
        colorBtn = (ChartColorSelectButton) findViewById(R.id.ma_lineSet5_color);
        m_colorButtonList.add(colorBtn);
        colorBtn = (ChartColorSelectButton) findViewById(R.id.ma_lineSet6_color);
        m_colorButtonList.add(colorBtn);
        colorBtn = (ChartColorSelectButton) findViewById(R.id.ma_lineSet7_color);
        m_colorButtonList.add(colorBtn);
        colorBtn = (ChartColorSelectButton) findViewById(R.id.ma_lineSet8_color);
        m_colorButtonList.add(colorBtn);
        colorBtn = (ChartColorSelectButton) findViewById(R.id.ma_lineSet9_color);
        m_colorButtonList.add(colorBtn);
        colorBtn = (ChartColorSelectButton) findViewById(R.id.ma_lineSet10_color);
        m_colorButtonList.add(colorBtn);

        colorBtn = (ChartColorSelectButton) findViewById(R.id.ma_lineSet11_color);
        m_colorButtonList.add(colorBtn);
        colorBtn = (ChartColorSelectButton) findViewById(R.id.ma_lineSet12_color);
        m_colorButtonList.add(colorBtn);
        colorBtn = (ChartColorSelectButton) findViewById(R.id.ma_lineSet13_color);
        m_colorButtonList.add(colorBtn);
        colorBtn = (ChartColorSelectButton) findViewById(R.id.ma_lineSet14_color);
        m_colorButtonList.add(colorBtn);
        colorBtn = (ChartColorSelectButton) findViewById(R.id.ma_lineSet15_color);
        m_colorButtonList.add(colorBtn);

        // Thickness buttons hold the width as text. OnConfirm parses that text as an integer and
        // reads an empty label as 0.
        CcuComboTypeButton comboBtn = (CcuComboTypeButton) findViewById(R.id.ma_lineSet1_thick);
        m_thickButtonList.add(comboBtn);
        comboBtn = (CcuComboTypeButton) findViewById(R.id.ma_lineSet2_thick);
        m_thickButtonList.add(comboBtn);
        comboBtn = (CcuComboTypeButton) findViewById(R.id.ma_lineSet3_thick);
        m_thickButtonList.add(comboBtn);
        comboBtn = (CcuComboTypeButton) findViewById(R.id.ma_lineSet4_thick);
        m_thickButtonList.add(comboBtn);
        comboBtn = (CcuComboTypeButton) findViewById(R.id.ma_lineSet5_thick);
        m_thickButtonList.add(comboBtn);

        comboBtn = (CcuComboTypeButton) findViewById(R.id.ma_lineSet6_thick);
        m_thickButtonList.add(comboBtn);
        comboBtn = (CcuComboTypeButton) findViewById(R.id.ma_lineSet7_thick);
        m_thickButtonList.add(comboBtn);
        comboBtn = (CcuComboTypeButton) findViewById(R.id.ma_lineSet8_thick);
        m_thickButtonList.add(comboBtn);
        comboBtn = (CcuComboTypeButton) findViewById(R.id.ma_lineSet9_thick);
        m_thickButtonList.add(comboBtn);
        comboBtn = (CcuComboTypeButton) findViewById(R.id.ma_lineSet10_thick);
        m_thickButtonList.add(comboBtn);

        comboBtn = (CcuComboTypeButton) findViewById(R.id.ma_lineSet11_thick);
        m_thickButtonList.add(comboBtn);
        comboBtn = (CcuComboTypeButton) findViewById(R.id.ma_lineSet12_thick);
        m_thickButtonList.add(comboBtn);
        comboBtn = (CcuComboTypeButton) findViewById(R.id.ma_lineSet13_thick);
        m_thickButtonList.add(comboBtn);
        comboBtn = (CcuComboTypeButton) findViewById(R.id.ma_lineSet14_thick);
        m_thickButtonList.add(comboBtn);
        comboBtn = (CcuComboTypeButton) findViewById(R.id.ma_lineSet15_thick);
        m_thickButtonList.add(comboBtn);

        // Registers this view on every row's controls, hidden rows included, so an edit in any row
        // raises the change flag through the callbacks below.
        for (int i = 0; i < MA_MAX_COUNT; i++) {
            CcuCheckBox retChk = m_checkList.get(i);
            ChartColorSelectButton retColorBtn = m_colorButtonList.get(i);
            CcuComboTypeButton retComboBtn = m_thickButtonList.get(i);
            EditText retEdit = m_editList.get(i);
            retChk.setListener(this);
            retColorBtn.setOnClickListener(this);
            retComboBtn.setOnClickListener(this);


            retEdit.addTextChangedListener(this);
            retEdit.setTextSize(14f);
        }

        // Both pickers are built once on the observer root and reused for every row. This view is
        // their callback and receives the choices in OnChangeData.
        m_colorSelectDlg = new ChartColorPickerDlg(ObserverManager.getObserverRoot(), R.style.Dialog);
        m_colorSelectDlg.getWindow().getAttributes().windowAnimations = R.style.GrowFromBottom;
        m_colorSelectDlg.SetCallBackListener(this);
        m_thickSelectDlg = new ChartThickPickerDlg(ObserverManager.getObserverRoot(), R.style.Dialog);
        m_thickSelectDlg.getWindow().getAttributes().windowAnimations = R.style.GrowFromBottom;
        m_thickSelectDlg.SetCallBackListener(this);
        // Loads the indicator and fills the controls during construction. A subclass override of
        // setControl therefore already runs here, before the subclass constructor body.
        setIndicator(this);
    }

    /**
     * Copies node 0's flag onto the toggle: exactly 1 means on, and any other text, such as 0 or
     * 1.0, means off. Returns without doing anything when there are no nodes or no toggle yet, as
     * during construction.
     */
    protected void UpdateStandLineOnOff() {
        ArrayList<ChartIndicatorLinePropertyNode> dd = m_currentIndicator.GetLinePropertyNodeList_trend_standardLine();
        if (dd == null || dd.size() == 0) return;
        if (m_refMainOn == null) return;

        String strLineFlag = dd.get(0).GetLineFlag_args();
        if (strLineFlag.equals("1")) {
            m_refMainOn.SetState(true);
        } else {
            m_refMainOn.SetState(false);
        }
    }

    /**
     * Copies nodes nDefalultline to nDefalultline+nSize-1 into rows 0 to nSize-1; with the
     * defaults, nodes 1 to 10 fill rows 0 to 9. The node list must hold at least
     * nDefalultline+nSize entries, or get throws.
     */
    protected void setControl() {
        if (m_currentIndicator == null) return;

        ArrayList<ChartIndicatorLinePropertyNode> dd = m_currentIndicator.GetLinePropertyNodeList_trend_standardLine();
        if (dd.size() > 0) {
            UpdateStandLineOnOff();
            for (int i = 0; i < nSize; i++) {
                ChartIndicatorLinePropertyNode node = dd.get(i + nDefalultline);
                CcuCheckBox retChk = m_checkList.get(i);
                ChartColorSelectButton retColorBtn = m_colorButtonList.get(i);
                CcuComboTypeButton retComboBtn = m_thickButtonList.get(i);
                EditText edit = m_editList.get(i);

                // The value goes to the edit field when it is visible, otherwise to the checkbox,
                // which is checked for any nonzero integer. A row with both hidden gets only its
                // color and width.
                if (edit.getVisibility() == View.VISIBLE)
                    edit.setText(node.GetLineFlag_args());
                else if (retChk.getVisibility() == View.VISIBLE)
                    retChk.SetState(Integer.valueOf(node.GetLineFlag_args()) != 0 ? CcuCheckBox.emCheckBoxState.CHECKBOX_ON : CcuCheckBox.emCheckBoxState.CHECKBOX_OFF);

                retColorBtn.SetButtonColor(node.GetLineColor());
                retComboBtn.setText("" + node.GetLineWidth());
            }
        }

        // Change tracking is on for user edits from here on.
        m_bInitialSetting = false;
    }

    /**
     * The setText calls in setControl fire onTextChanged and mark a change, so m_bChangeValue is
     * cleared afterwards to start from a clean state.
     */
    public void setIndicator(ISettingButtonClick listener) {

        m_currentIndicator = m_chartEnvManager.GetTrendEnv().GetTrendIndicator(m_currentIndicatorID);
        setControl();
        m_bChangeValue = false;
    }


    /**
     * The title's right button acts as reset.
     */
    @Override
    public void onTitleRightBtn() {
        OnReset();
    }

    @Override
    public void onTitleBack() {
    }

    @Override
    public void onTitleFuncBtn() {
    }

    /**
     * Writes back only when something changed or a reset is pending. Node 0 gets the toggle state
     * as arg0, then each of the nSize rows writes its value, color and width into node
     * i+nDefalultline.
     */
    @Override
    public void OnConfirm() {
        if (m_bChangeValue || onResetisUse) {

            ArrayList<ChartIndicatorLinePropertyNode> dd = m_currentIndicator.GetLinePropertyNodeList_trend_standardLine();

            ChartIndicatorLinePropertyNode node = dd.get(0);
            if (m_refMainOn.GetState() == CcuToggleButton.emTGState.TOGGLE_ON) {
                node.SetLineFlag("1", "arg0", true);
            } else {
                node.SetLineFlag("0", "arg0", true);
            }
            for (int i = 0; i < nSize; i++) {
                node = dd.get(i + nDefalultline);

                CcuCheckBox retChk = m_checkList.get(i);
                ChartColorSelectButton retColorBtn = m_colorButtonList.get(i);
                CcuComboTypeButton retComboBtn = m_thickButtonList.get(i);


                String strValue;
                // A row whose edit field is hidden stores its checkbox as 0 or 1. A visible field
                // stores its text, and an empty field stores 0.0000, so a numeric value is always
                // written.
                if (m_editList.get(i).getVisibility() != View.VISIBLE) {
                    if (retChk.GetState() == CcuCheckBox.emCheckBoxState.CHECKBOX_OFF)
                        strValue = "0";
                    else
                        strValue = "1";
                } else {

                    if (m_editList.get(i).getText().toString().equals(""))
                        strValue = "0.0000";
                    else
                        strValue = m_editList.get(i).getText().toString();
                }

                int nVlaue = retColorBtn.GetButtonColor();

                String strLine_Width;
                if (retComboBtn.getText().toString().equals(""))
                    strLine_Width = "0";
                else
                    strLine_Width  = retComboBtn.getText().toString();

                // Throws NumberFormatException if the thickness label holds anything other than an
                // integer.
                int nWidth_nValue = Integer.parseInt(strLine_Width);

                // Key suffix. In the user view, with nstartArg 21, row 0 writes arg21,
                // line_color21 and line_thick21 into node 19. Otherwise row 0 writes arg1,
                // line_color1 and line_thick1 into node 1.
                if (nUserSetting) {
                    node.SetLineFlag(strValue, "arg" + String.valueOf(i + nstartArg), true);
                    node.SetNodeColor(nVlaue, "line_color" + String.valueOf(i + nstartArg));
                    node.SetLineWidth(nWidth_nValue, "line_thick" + String.valueOf(i + nstartArg));
                } else {
                    node.SetLineFlag(strValue, "arg" + String.valueOf(i + nDefalultline), true);
                    node.SetNodeColor(nVlaue, "line_color" + String.valueOf(i + nDefalultline));
                    node.SetLineWidth(nWidth_nValue, "line_thick" + String.valueOf(i + nDefalultline));
                }

                // Debug logging only; it does not change the stored values.
                LogLanrilix.e("shpbd===============onConfirm========================");
                LogLanrilix.d("shpbd_Width_nValue==" + nWidth_nValue);
                LogLanrilix.d("shpbd_Color_nValue==" + node.GetLineColor());

                LogLanrilix.d("shpbd_name_nValue==line_thick" + String.valueOf(i + nDefalultline + 1));
                LogLanrilix.d("shpbd_arg_nValue==arg" + strValue);
                LogLanrilix.e("shpbd===============onConfirm======================");
            }
        }
        // Refreshes the indicator's lines, marks the settings as changed and saves them. Then it
        // clears the user-numbering and reset flags, so the next confirm starts in base mode.
        if (m_bChangeValue || onResetisUse) {

            m_currentIndicator.UpdateStandLineSettings();
            m_chartEnvManager.SetSettingChange();
            m_chartEnvManager.SaveChartSettingData();
            m_chartEnvManager.saveConfirm = true;
            nUserSetting = false;
            onResetisUse = false;
        }
    }

    /**
     * Restores the indicator defaults and shows them, then marks a change so the next OnConfirm
     * saves them even if the user edits nothing.
     */
    @Override
    public void OnReset() {
        if (m_currentIndicatorID == null) return;
        boolean bOn = false;
        // remember the current on/off state
        if (m_refMainOn.GetState() == CcuToggleButton.emTGState.TOGGLE_ON)
            bOn = true;

        // restore the default settings
        m_chartEnvManager.GetTrendEnv().SetIndicatorAsDefault(m_currentIndicatorID);

        // Fetched again after the defaults are restored, so later calls work on the indicator the
        // environment now returns.
        m_currentIndicator = m_chartEnvManager.GetTrendEnv().GetTrendIndicator(m_currentIndicatorID);


        // show the default values in the view
        setControl();


        // keep the line switched on if it was on before
        if (bOn == true)
            m_refMainOn.SetState(true);

        m_bChangeValue = true;
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    /**
     * Any text edit in any row counts as a change unless initial setup is running.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (m_bInitialSetting == false)
            m_bChangeValue = true;
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    /**
     * A checkbox click counts as a change under the same condition.
     */
    @Override
    public void onCheckBoxClicked(CcuCheckBox.emCheckBoxState state) {
        if (m_bInitialSetting == false)
            m_bChangeValue = true;
    }

    /**
     * A dialog button press also counts as a change.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (m_bInitialSetting == false)
            m_bChangeValue = true;
    }

    /**
     * Finds the pressed button by identity across all rows and opens the matching picker, passing
     * that row's index and current value. OnChangeData later uses the index it receives to pick
     * the button from the same list.
     */
    @Override
    public void onClick(View vw) {

        for (int i = 0; i < MA_MAX_COUNT; i++) {
            ChartColorSelectButton btnColor = m_colorButtonList.get(i);
            if (vw == btnColor) {
                m_colorSelectDlg.SetLineColor(i, btnColor.GetButtonColor());
                m_colorSelectDlg.show();
                break;
            }

            CcuComboTypeButton btn = m_thickButtonList.get(i);
            if (vw == btn) {
                m_thickSelectDlg.SetLineThick(i, btn.getText().toString());
                m_thickSelectDlg.show();
                break;
            }
        }
    }

    /**
     * Marks a change first, so even a type that is neither color nor thickness counts. lineIndex
     * must be a valid row in the lists.
     */
    @Override
    public void OnChangeData(ChartSettingDlgType type, int lineIndex, int nColor, String strThick) {
        m_bChangeValue = true;
        if (type == ChartSettingDlgType.COLOR_DLG) {
            ChartColorSelectButton btnColor = m_colorButtonList.get(lineIndex);
            btnColor.SetButtonColor(nColor);
        } else if (type == ChartSettingDlgType.THICK_DLG) {
            CcuComboTypeButton btnThick = m_thickButtonList.get(lineIndex);
            btnThick.setText(strThick);
        }
    }


    /**
     * Each time the view becomes visible, the controls are refilled from the indicator; when it is
     * hidden, the keypad is hidden through the observer root.
     */
    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        if (visibility == VISIBLE) {
            setControl();
        } else {
            ObserverManager.getObserverRoot().keyPadHide(this);
        }
        super.onVisibilityChanged(changedView, visibility);
    }


    /**
     * Switches the toggle on only when it is off, using SetStateWithCallback instead of the
     * SetState used elsewhere.
     */
    public void ForceOn() {
        if (m_refMainOn.GetState() == CcuToggleButton.emTGState.TOGGLE_OFF)
            m_refMainOn.SetStateWithCallback(CcuToggleButton.emTGState.TOGGLE_ON);
    }

    /**
     * Must be called before OnConfirm, OnReset or ForceOn.
     */
    public void SetMainOnToggle(CcuToggleButton btn) {
        m_refMainOn = btn;
    }
}
