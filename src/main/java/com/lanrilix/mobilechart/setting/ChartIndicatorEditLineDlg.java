/*
 * Provides a full-screen dialog for editing chart drawing tools (lines, Fibonacci tools, candle
 * counts, circles and squares), working in one of two modes. Construction builds every control
 * once through buildUI and createControl. setIndicator then loads a ChartIndicator template from
 * the ChartEnvManager, while SetSelectedTrend loads the TrendSetting of one trend picked on the
 * canvas. Either call shows or hides rows and fills them through setControl, setControl_Circle or
 * defaultSetting. The picker dialogs write back through OnChangeData and the two picker listeners,
 * and the change flags record what the user touched. OnConfirm, which onStop also calls, copies
 * the controls into the TrendSetting or into the template's property nodes; in template mode it
 * then saves.
 */
package com.lanrilix.mobilechart.setting;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.zalmeno.trademaster.R;
import com.lanrilix.ccu.CcuAlertDlg;
import com.lanrilix.ccu.CcuCheckBox;
import com.lanrilix.ccu.CcuComboTypeButton;
import com.lanrilix.ccu.CcuComboTypeButtonEX;
import com.lanrilix.common.ui.title.CcuTitle;
import com.lanrilix.gdata.GlobalStaticData;
import com.lanrilix.gdata.MenuEnum;
import com.lanrilix.mobilechart.common.ChartSettingDlgType;
import com.lanrilix.mobilechart.data.ChartDataManager;
import com.lanrilix.mobilechart.data.DateTime;
import com.lanrilix.mobilechart.setting.indicator.ChartIndicator;
import com.lanrilix.mobilechart.setting.indicator.ChartIndicatorLinePropertyNode;
import com.lanrilix.mobilechart.trend.TrendBase;
import com.lanrilix.mobilechart.trend.TrendSetting;
import com.lanrilix.observer.ObserverManager;
import com.lanrilix.util.LogLanrilix;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Acts as its own listener for check boxes, the price combo, view clicks and the colour and
 * thickness pickers; IChartSettingListener delivers picker results to OnChangeData.
 */
public class ChartIndicatorEditLineDlg extends Dialog implements CcuCheckBox.CcuCheckBoxExClickListener,
        DialogInterface.OnClickListener, View.OnClickListener, IChartSettingListener {
    /**
     * Bounds the loop in onClick's default branch, so only index 0 of m_colorButtonList and
     * m_thickButtonList is checked against the clicked view.
     */
    final int MA_MAX_COUNT = 1;


    /**
     * Template loaded by setIndicator, or by OnReset; setControl, setControl_Circle and
     * OnConfirm's template path read and write its property-node lists.
     */
    ChartIndicator m_currentIndicator;
    String m_currentIndicatorID;
    String m_currentIndicatorName;
    /**
     * -1 means the price combo has not been picked since construction; otherwise it holds the
     * picked index 0..3 of m_arrMa, and callers store it plus one.
     */
    int m_bChangeMamethod = -1;
    /**
     * Set by the price combo's item listener; along with m_bChangeValue and m_bChangeEditValue it
     * decides whether OnConfirm's template path writes anything.
     */
    boolean m_bChangeCombo = false;
    /**
     * Set by check-box clicks, dialog clicks and picker results; setIndicator clears it after
     * filling so that loading does not count as an edit.
     */
    boolean m_bChangeValue;
    /**
     * Set whenever either transparency box gains or loses focus, so merely focusing one of them
     * counts as an edit.
     */
    boolean m_bChangeEditValue;
    /**
     * True only while setControl or setControl_Circle fill the controls; onCheckBoxClicked and
     * onClick(DialogInterface) skip setting m_bChangeValue while it is true.
     */
    boolean m_bInitialSetting;

    private CcuTitle m_titleView;


    /**
     * Four check boxes in layout order; slot 0 is the one onCheckBoxClicked links to the price
     * combo, and setText_ArgsName relabels the slots per tool.
     */
    private ArrayList<CcuCheckBox> m_checkList;
    /**
     * Holds one colour button (the main line colour); OnChangeData indexes it with the id the
     * picker returns.
     */
    private ArrayList<ChartColorSelectButton> m_colorButtonList;
    /**
     * Holds one thickness button whose text is the line width as a decimal integer, parsed by
     * OnConfirm.
     */
    private ArrayList<CcuComboTypeButton> m_thickButtonList;
    /**
     * Selects between the circle/square layout and the line layout when OnReset refills the
     * controls and when OnConfirm writes template nodes.
     */
    private boolean m_setControl_circle;

    /**
     * Price-field combo over m_arrMa; its position is always the stored price type minus one.
     */
    private CcuComboTypeButtonEX m_priceCombo;

    /**
     * Order matters: position 0..3 corresponds to stored price types 1..4, as used by setControl,
     * defaultSetting and SetCommonResults.
     */
    private ArrayList<String> m_arrMa;
    ISettingButtonClick m_listener;
    private Context mContext;
    ChartEnvManager m_chartEnvManager;


    private LinearLayout linear_bar2;
    private LinearLayout linear_args1;
    private LinearLayout linear_args2;
    private LinearLayout linear_date1;
    private LinearLayout linear_date1_1;
    private LinearLayout linear_date2;
    private LinearLayout linear_date3;
    private LinearLayout linear_date3_1;
    private LinearLayout linear_date4;
    private LinearLayout linear_date5;
    private LinearLayout linear_date6;
    private LinearLayout ma_lineSet1_linear;
    private LinearLayout ma_lineSet2_linear;
    private LinearLayout ma_lineSet3_linear;

    private TextView ma_lineSet2_check;
    private TextView ma_lineSet3_check;
    private EditText ma_lineSet2_tr;
    private EditText ma_lineSet3_tr;
    private CcuComboTypeButton ma_ccuCombo_start_date;
    private CcuComboTypeButton ma_ccuCombo_start_clock;
    private EditText ma_ccuCombo_start_value1_1;
    private EditText ma_ccuCombo_start_value;
    private TextView ma_ccuCombo_start_text;
    private CcuComboTypeButton ma_ccuCombo_end_date;
    private TextView ma_ccuCombo_end_date_text;
    private CcuComboTypeButton ma_ccuCombo_end_clock;
    private TextView ma_ccuCombo_end_clock_text;
    private TextView ma_ccuCombo_end_clock_t;
    private TextView ma_ccuCombo_end_clock_text1_1;
    private TextView ma_ccuCombo_end_text3_1;
    private TextView ma_ccuCombo_end_text4_4;
    private EditText ma_ccuCombo_end_value;
    private EditText ma_ccuCombo_end_value3_1;
    private EditText ma_ratio_value1;
    private EditText ma_ratio_value2;
    private EditText ma_ratio_value3;
    private EditText ma_ratio_value4;

    private CcuCheckBox ma_autoSet4_check;
    private ChartColorSelectButton ma_lineSet2_color;
    private ChartColorSelectButton ma_lineSet3_color;
    /**
     * One shared colour picker, also used in OnConfirm purely to turn a colour value into a
     * palette index via SetLineColor and m_selectedColorIndex.
     */
    ChartColorPickerDlg m_colorSelectDlg;
    ChartThickPickerDlg m_thickSelectDlg;
    /**
     * Chooses OnConfirm's path: true after SetSelectedTrend (writes go into m_refSettingVal),
     * false after setIndicator (writes go into template nodes).
     */
    private boolean editTrendSetting = false; //트랜드 설정 다이얼로그인가
    /**
     * The selected trend's own setting object; SetDateToSetting, SetTimeToSetting,
     * SetCommonResults and OnConfirm change it in place, so the change applies to that trend
     * directly.
     */
    private TrendSetting m_refSettingVal = null;
    /**
     * Readable arguments for SetDateToSetting and SetTimeToSetting: true picks the start date/time
     * controls, false the end ones.
     */
    protected final boolean START = true;
    protected final boolean END = false;
    /**
     * Id of the view clicked last; onClick stores it before showing a picker, and the picker
     * listeners read it to decide which button receives the result.
     */
    private int mDate_id;


    /**
     * Pieces of the last string parsed by converTolongDateOrTime; onClick reads them to seed the
     * date and time pickers.
     */
    private String mConvert_yyyy;
    private String mConvert_m;
    private String mConvert_dd;
    private String mConvert_HH;
    private String mConvert_mm;
    private String mConvert_cc;
    /**
     * Taken from the selected trend's area in SetSelectedTrend.
     */
    ChartDataManager m_refChartDataManager;

    /**
     * Writes a picked date back into the start or end date button, chosen by mDate_id; any other
     * id leaves both buttons untouched.
     */
    private DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            // Packs the date as yyyymmdd; the picker's month is zero-based, hence +1, so month
            // index 2 and day 5 add 305 to year*10000, and the eight-digit string is then split
            // into yyyy.mm.dd.
            long Date = year * 10000 + (monthOfYear + 1) * 100 + dayOfMonth;

            CcuComboTypeButton dateEdit = null;
            if (mDate_id == R.id.ma_ccuCombo_start_date) {
                dateEdit = ma_ccuCombo_start_date;

            } else if (mDate_id == R.id.ma_ccuCombo_end_date) {
                dateEdit = ma_ccuCombo_end_date;

            }
            if (dateEdit != null) {
                dateEdit.setText(converToStringDateOrTime(String.valueOf(Date), "date"));
            }
        }

    };

    /**
     * Writes a picked time into the start or end clock button chosen by mDate_id; seconds are
     * always 00 because the picker offers none.
     */
    private TimePickerDialog.OnTimeSetListener timeSetListener = new TimePickerDialog.OnTimeSetListener() {
        @Override
        public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
            // Packs hhmmss; 9:30 gives 93000, which %06d pads to "093000" so
            // converToStringDateOrTime can slice it into "09:30:00".
            int Time = hourOfDay * 10000 + minute * 100;
            CcuComboTypeButton timeEdit = null;
            if (mDate_id == R.id.ma_ccuCombo_start_clock) {
                timeEdit = ma_ccuCombo_start_clock;

            } else if (mDate_id == R.id.ma_ccuCombo_end_clock) {
                timeEdit = ma_ccuCombo_end_clock;

            }
            if (timeEdit != null) {
                timeEdit.setText(converToStringDateOrTime(String.format("%06d", Time), "time"));
            }

        }

    };


    /**
     * Sets the content view, window animation and full-screen size, loads the env manager, fills
     * the price list and builds every control; setIndicator or SetSelectedTrend must be called
     * afterwards to load values.
     */
    public ChartIndicatorEditLineDlg(Context context, int theme) {
        super(context, theme);
        setContentView(R.layout.chartsetting_ind_edit);
        setCancelable(true);

        mContext = context;
        getWindow().getAttributes().windowAnimations = R.style.DialogSlideAnim2;
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        m_chartEnvManager = ChartSetting.GetChartEnvManager(context);
        // The four entries must stay in this order because stored price types map to combo
        // positions by subtracting one.
        m_arrMa = new ArrayList<String>();
        m_arrMa.add("Open");
        m_arrMa.add("High");
        m_arrMa.add("Low");
        m_arrMa.add("Close");


        buildUI();
    }

    /**
     * Applies the global font, wires the title bar (back closes, right icon asks for reset), then
     * inflates the line-edit layout into the main container and binds its controls.
     */
    protected void buildUI() {
        ViewGroup root = (ViewGroup) findViewById(R.id.chartsetting_ind_edit_layout);
        GlobalStaticData.getInstance().setGlobalFont(getContext(), root);

        m_titleView = (CcuTitle) findViewById(R.id.chartsetting_ind_edit_title);
        m_titleView.setVisibility(View.VISIBLE);
        m_titleView.setMenu(MenuEnum.MENU_NULL, 102);
        m_titleView.setRightIcon(R.drawable.icon_essential_33);
        m_titleView.setListener(new CcuTitle.CcuTitleListener() {

            @Override
            public void onTitleBack() {
                closeDlg();
            }

            @Override
            public void onTitleFuncBtn() {
            }

            // Right title button asks for confirmation; only the positive button runs OnReset, and
            // Cancel passes a null listener so it just closes the alert.
            @Override
            public void onTitleRightBtn() {
                CcuAlertDlg dlg = new CcuAlertDlg(getContext());
                dlg.setTitle("Reset");
                dlg.setMessage(m_currentIndicatorName + " Reset Chart Setting?");
                dlg.setPositiveButton("Ok", new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        OnReset();
                    }
                });
                dlg.setNegativeButton("Cancel", null);
                dlg.show();
            }

        });

        LinearLayout mainLayout = (LinearLayout) findViewById(R.id.chartsetting_ind_edit_main);
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService
                (Context.LAYOUT_INFLATER_SERVICE);
        // The inflated line-edit layout holds the controls createControl looks up; the font is
        // applied again afterwards so the new views receive it too.
        View view = inflater.inflate(R.layout.chartsetting_ind_edit_ma_line, null);
        mainLayout.addView(view);
        view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup
                .LayoutParams.MATCH_PARENT));

        GlobalStaticData.getInstance().setGlobalFont(getContext(), mainLayout);

        createControl(view);

    }

    /**
     * Binds every control once and sets the starting visibility: the single-line row and the
     * argument rows are shown, all date rows and the circle/square rows hidden; the insertion
     * order of m_checkList defines slots 0..3.
     */
    public void createControl(View view) {

        m_checkList = new ArrayList<CcuCheckBox>(1);
        m_colorButtonList = new ArrayList<ChartColorSelectButton>(1);
        m_thickButtonList = new ArrayList<CcuComboTypeButton>(1);


        TextView text = (TextView) view.findViewById(R.id.ma_lineSet1_check);
        text.setText("Line Color");


        // Initial labels follow layout order; modifyArgs later replaces them per tool, so a slot's
        // meaning comes from its tag, not from this text.
        CcuCheckBox check_1 = (CcuCheckBox) view.findViewById(R.id.ma_autoSet1_check);
        check_1.SetText("Auto Link");
        m_checkList.add(check_1);

        CcuCheckBox check_2 = (CcuCheckBox) view.findViewById(R.id.ma_autoSet2_check);
        check_2.SetText("Show Value");
        m_checkList.add(check_2);

        CcuCheckBox check_3 = (CcuCheckBox) view.findViewById(R.id.ma_autoSet3_check);
        check_3.SetText("Left Extend");
        m_checkList.add(check_3);

        ma_autoSet4_check = (CcuCheckBox) view.findViewById(R.id.ma_autoSet4_check);
        ma_autoSet4_check.SetText("Right Extend");
        m_checkList.add(ma_autoSet4_check);

        ChartColorSelectButton color_2 = (ChartColorSelectButton) view.findViewById(R.id.ma_lineSet1_color);
        m_colorButtonList.add(color_2);

        CcuComboTypeButton thick_2 = (CcuComboTypeButton) view.findViewById(R.id.ma_lineSet1_thick);
        m_thickButtonList.add(thick_2);

        // These rows are looked up on the dialog rather than on the inflated view, which works
        // because that view is already attached to mainLayout.
        linear_bar2 = (LinearLayout) findViewById(R.id.linear_bar2);
        linear_bar2.setVisibility(View.VISIBLE);
        linear_args1 = (LinearLayout) findViewById(R.id.linear_args1);
        linear_args1.setVisibility(View.VISIBLE);
        linear_args2 = (LinearLayout) findViewById(R.id.linear_args2);
        linear_args2.setVisibility(View.VISIBLE);
        linear_date1 = (LinearLayout) findViewById(R.id.linear_date1);
        linear_date1.setVisibility(View.GONE);
        linear_date1_1 = (LinearLayout) findViewById(R.id.linear_date1_1);
        linear_date1_1.setVisibility(View.GONE);
        linear_date2 = (LinearLayout) findViewById(R.id.linear_date2);
        linear_date2.setVisibility(View.GONE);
        linear_date3 = (LinearLayout) findViewById(R.id.linear_date3);
        linear_date3.setVisibility(View.GONE);
        linear_date3_1 = (LinearLayout) findViewById(R.id.linear_date3_1);
        linear_date3_1.setVisibility(View.GONE);
        linear_date4 = (LinearLayout) findViewById(R.id.linear_date4);
        linear_date4.setVisibility(View.GONE);
        linear_date5 = (LinearLayout) findViewById(R.id.linear_date5);
        linear_date5.setVisibility(View.GONE);
        linear_date6 = (LinearLayout) findViewById(R.id.linear_date6);
        linear_date6.setVisibility(View.GONE);
        ma_lineSet1_linear = (LinearLayout) findViewById(R.id.ma_lineSet1_linear);
        ma_lineSet1_linear.setVisibility(View.VISIBLE);
        ma_lineSet2_linear = (LinearLayout) findViewById(R.id.ma_lineSet2_linear);
        ma_lineSet2_linear.setVisibility(View.GONE);
        ma_lineSet2_check = (TextView) findViewById(R.id.ma_lineSet2_check);
        ma_lineSet2_check.setText("Line Color");
        ma_lineSet2_color = (ChartColorSelectButton) findViewById(R.id.ma_lineSet2_color);
        ma_lineSet2_tr = (EditText) findViewById(R.id.ma_lineSet2_tr);
        // Marks an edit on any focus change of the line transparency box; OnConfirm reads the box
        // text only if some change flag is set.
        ma_lineSet2_tr.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                m_bChangeEditValue = true;
            }
        });

        ma_lineSet3_linear = (LinearLayout) findViewById(R.id.ma_lineSet3_linear);
        ma_lineSet3_linear.setVisibility(View.GONE);
        ma_lineSet3_check = (TextView) findViewById(R.id.ma_lineSet3_check);
        ma_lineSet3_check.setText("Area Color");
        ma_lineSet3_color = (ChartColorSelectButton) findViewById(R.id.ma_lineSet3_color);

        ma_lineSet3_tr = (EditText) findViewById(R.id.ma_lineSet3_tr);
        ma_lineSet3_tr.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                m_bChangeEditValue = true;
            }
        });


        // Date and clock buttons route to onClick, which parses their current text to seed a
        // picker.
        ma_ccuCombo_start_date = (CcuComboTypeButton) findViewById(R.id.ma_ccuCombo_start_date);
        ma_ccuCombo_start_date.setOnClickListener(this);
        ma_ccuCombo_start_clock = (CcuComboTypeButton) findViewById(R.id.ma_ccuCombo_start_clock);
        ma_ccuCombo_start_text = (TextView) findViewById(R.id.ma_ccuCombo_start_text);
        ma_ccuCombo_start_clock.setOnClickListener(this);
        ma_ccuCombo_end_clock_text1_1 = (TextView) findViewById(R.id.ma_ccuCombo_end_clock_text1_1);


        ma_ccuCombo_start_value1_1 = (EditText) findViewById(R.id.ma_ccuCombo_start_value1_1);
        ma_ccuCombo_start_value = (EditText) findViewById(R.id.ma_ccuCombo_start_value);


        ma_ccuCombo_end_date = (CcuComboTypeButton) findViewById(R.id.ma_ccuCombo_end_date);
        ma_ccuCombo_end_date_text = (TextView) findViewById(R.id.ma_ccuCombo_end_date_text);
        ma_ccuCombo_end_date.setOnClickListener(this);
        ma_ccuCombo_end_clock = (CcuComboTypeButton) findViewById(R.id.ma_ccuCombo_end_clock);
        ma_ccuCombo_end_clock_text = (TextView) findViewById(R.id.ma_ccuCombo_end_clock_text);
        ma_ccuCombo_end_clock_t = (TextView) findViewById(R.id.ma_ccuCombo_end_clock_t);
        ma_ccuCombo_end_clock.setOnClickListener(this);


        ma_ccuCombo_end_value = (EditText) findViewById(R.id.ma_ccuCombo_end_value);
        ma_ccuCombo_end_text3_1 = (TextView) findViewById(R.id.ma_ccuCombo_end_text3_1);
        ma_ccuCombo_end_value3_1 = (EditText) findViewById(R.id.ma_ccuCombo_end_value3_1);
        ma_ccuCombo_end_text4_4 = (TextView) findViewById(R.id.ma_ccuCombo_end_text4_4);


        ma_ratio_value1 = (EditText) findViewById(R.id.ma_ratio_value1);
        ma_ratio_value2 = (EditText) findViewById(R.id.ma_ratio_value2);
        ma_ratio_value3 = (EditText) findViewById(R.id.ma_ratio_value3);
        ma_ratio_value4 = (EditText) findViewById(R.id.ma_ratio_value4);


        m_priceCombo = (CcuComboTypeButtonEX) view.findViewById(R.id.indNode_priceSet_combo);
        // Records the picked index and raises m_bChangeCombo; the index is stored plus one on
        // confirm.
        m_priceCombo.SetOnItemSelectedListener(new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                m_bChangeMamethod = which;
                m_bChangeCombo = true;
            }
        });
        m_priceCombo.setLabelText("Price");
        m_priceCombo.SetAdapter(m_arrMa);

        // Colour and thickness buttons also route to onClick's default branch, which opens the
        // matching picker.
        color_2.setOnClickListener(this);
        thick_2.setOnClickListener(this);
        ma_lineSet2_color.setOnClickListener(this);
        ma_lineSet3_color.setOnClickListener(this);
        // All four check boxes report to onCheckBoxClicked.
        m_checkList.get(0).setListenerEx(this);
        m_checkList.get(1).setListenerEx(this);
        m_checkList.get(2).setListenerEx(this);
        m_checkList.get(3).setListenerEx(this);

        // Both pickers report back through OnChangeData because this dialog is set as their
        // callback listener.
        m_colorSelectDlg = new ChartColorPickerDlg(getContext(), R.style.Dialog);
        m_colorSelectDlg.getWindow().getAttributes().windowAnimations = R.style.GrowFromBottom;
        m_colorSelectDlg.SetCallBackListener(this);

        m_thickSelectDlg = new ChartThickPickerDlg(getContext(), R.style.Dialog);
        m_thickSelectDlg.getWindow().getAttributes().windowAnimations = R.style.GrowFromBottom;
        m_thickSelectDlg.SetCallBackListener(this);
    }

    /**
     * Fills the line layout from m_currentIndicator. For each line i it shows or hides check-box
     * slot j depending on whether the argument list j+1 has entries, sets the box from that node's
     * flag, then sets colour and thickness on button i. Returns early without a loaded template.
     */
    protected void setControl() {

        if (m_currentIndicator == null) {
            return;
        }


        // Raised so that any listener triggered while filling does not count as a user edit; it is
        // lowered again at the end.
        m_bInitialSetting = true;
        m_setControl_circle = false;


        /*** Trend Color ***/
        ArrayList<ChartIndicatorLinePropertyNode> trendColorList =
                m_currentIndicator.GetLinePropertyNodeList_Trend_color();
        /*** Trend Thick ***/
        ArrayList<ChartIndicatorLinePropertyNode> trendThickList =
                m_currentIndicator.GetLinePropertyNodeList_Trend_thick();
        /*** Trend  Arg 1 ***/
        ArrayList<ChartIndicatorLinePropertyNode> trendArg1List =
                m_currentIndicator.GetLinePropertyNodeList_Trend_arg1();
        /*** Trend  Arg 2 ***/
        ArrayList<ChartIndicatorLinePropertyNode> trendArg2List =
                m_currentIndicator.GetLinePropertyNodeList_Trend_arg2();
        /*** Trend  Arg 3 ***/
        ArrayList<ChartIndicatorLinePropertyNode> trendArg3List =
                m_currentIndicator.GetLinePropertyNodeList_Trend_arg3();
        /*** Trend  Arg 4 ***/
        ArrayList<ChartIndicatorLinePropertyNode> trendArg4List =
                m_currentIndicator.GetLinePropertyNodeList_Trend_arg4();
        /*** Trend  Mamethod ***/
        ArrayList<ChartIndicatorLinePropertyNode> trendMamethodList =
                m_currentIndicator.GetLinePropertyNodeList_Trend_mametode();


        // The colour list sets the line count; the thickness and argument lists are indexed with
        // the same i, and each line i goes to button i.
        int nO_LineCount = trendColorList.size();
        if (nO_LineCount > 0) {
            ChartIndicatorLinePropertyNode curLineProperty_color = null;
            ChartIndicatorLinePropertyNode curLineProperty_thick = null;
            ChartIndicatorLinePropertyNode curLineProperty_arg1 = null;
            ChartIndicatorLinePropertyNode curLineProperty_arg2 = null;
            ChartIndicatorLinePropertyNode curLineProperty_arg3 = null;
            ChartIndicatorLinePropertyNode curLineProperty_arg4 = null;
            ChartIndicatorLinePropertyNode curLineProperty_mamethod = null;


            for (int i = 0; i < nO_LineCount; i++) {

                curLineProperty_color = (ChartIndicatorLinePropertyNode) trendColorList.get(i);
                curLineProperty_thick = (ChartIndicatorLinePropertyNode) trendThickList.get(i);


                /*** Trend  Arg 1 ***/
                if (!trendArg1List.isEmpty()) {
                    curLineProperty_arg1 = (ChartIndicatorLinePropertyNode) trendArg1List.get(i);
                    // A stored flag of 0 turns the box off; any other value turns it on.
                    m_checkList.get(0).SetState(curLineProperty_arg1.GetLineFlag_arg1() == 0 ?
                            CcuCheckBox.emCheckBoxState.CHECKBOX_OFF : CcuCheckBox.emCheckBoxState.CHECKBOX_ON);
                    m_checkList.get(0).setVisibility(View.VISIBLE);
                    // Relabels and possibly hides slots for the current tool id; later slots may
                    // be hidden again by this call even after being made visible above.
                    modifyArgs(m_currentIndicatorID);
                    // Hidden here, but the method-list branch below shows it again when that list
                    // has entries, so the order of these two blocks decides the final state.
                    m_priceCombo.setVisibility(View.GONE);
                } else {
                    m_checkList.get(0).setVisibility(View.GONE);
                }
                /*** Trend  Arg 2 ***/
                if (!trendArg2List.isEmpty()) {
                    curLineProperty_arg2 = (ChartIndicatorLinePropertyNode) trendArg2List.get(i);
                    m_checkList.get(1).SetState(curLineProperty_arg2.GetLineFlag_arg2() == 0 ?
                            CcuCheckBox.emCheckBoxState.CHECKBOX_OFF : CcuCheckBox.emCheckBoxState.CHECKBOX_ON);
                    m_checkList.get(1).setVisibility(View.VISIBLE);
                    modifyArgs(m_currentIndicatorID);
                } else {
                    m_checkList.get(1).setVisibility(View.GONE);
                }
                /*** Trend  Arg 3 ***/
                if (!trendArg3List.isEmpty()) {
                    curLineProperty_arg3 = (ChartIndicatorLinePropertyNode) trendArg3List.get(i);
                    m_checkList.get(2).SetState(curLineProperty_arg3.GetLineFlag_arg3() == 0 ?
                            CcuCheckBox.emCheckBoxState.CHECKBOX_OFF : CcuCheckBox.emCheckBoxState.CHECKBOX_ON);
                    m_checkList.get(2).setVisibility(View.VISIBLE);
                    modifyArgs(m_currentIndicatorID);
                } else {
                    m_checkList.get(2).setVisibility(View.GONE);
                }

                /*** Trend  Arg 4 ***/
                if (!trendArg4List.isEmpty()) {
                    curLineProperty_arg4 = (ChartIndicatorLinePropertyNode) trendArg4List.get(i);
                    m_checkList.get(3).SetState(curLineProperty_arg4.GetLineFlag_arg4() == 0 ?
                            CcuCheckBox.emCheckBoxState.CHECKBOX_OFF : CcuCheckBox.emCheckBoxState.CHECKBOX_ON);
                    m_checkList.get(3).setVisibility(View.VISIBLE);
                    modifyArgs(m_currentIndicatorID);
                } else {
                    m_checkList.get(3).setVisibility(View.GONE);
                }
                /*** mamethod ***/
                if (!trendMamethodList.isEmpty()) {
                    curLineProperty_mamethod = (ChartIndicatorLinePropertyNode) trendMamethodList.get(i);
                    // Stored method is one-based, so a stored 4 selects position 3, "Close".
                    m_priceCombo.SetSelection(curLineProperty_mamethod.GetLineFlag_mamethod() - 1);
                    m_priceCombo.setVisibility(View.VISIBLE);
                    // Combo is usable only while slot 0 is on, matching what onCheckBoxClicked
                    // does for id 0.
                    if (m_checkList.get(0).GetState() == CcuCheckBox.emCheckBoxState.CHECKBOX_ON) {
                        m_priceCombo.setEnabled(true);
                    } else {
                        m_priceCombo.setEnabled(false);
                    }
                } else {
                    m_priceCombo.setVisibility(View.GONE);
                }
                ChartColorSelectButton tmp_colorButton = m_colorButtonList.get(i);
                CcuComboTypeButton tmp_thickButton = m_thickButtonList.get(i);
                tmp_colorButton.SetButtonColor(curLineProperty_color.GetLineColor());
                tmp_thickButton.setText("" + curLineProperty_thick.GetLineWidth());
                LogLanrilix.e("shpbd====read===============setControl=========================");
                LogLanrilix.d("shpbd=======nTnColor = " + curLineProperty_color.GetLineColor());
                LogLanrilix.d("shpbd=======nThick = " + curLineProperty_thick.GetLineWidth());
                LogLanrilix.d("shpbd_setControl()..linePropertyList_size = " + nO_LineCount);
                LogLanrilix.e("shpbd====read===============setControl=========================");
            }
        }

        m_bInitialSetting = false;
    }


    /**
     * Fills the circle/square layout from the first node of each list: argument 1 becomes the line
     * transparency text, argument 2 the area transparency text, the colour list gives the line
     * colour and the second colour list the area colour.
     */
    protected void setControl_Circle() {

        if (m_currentIndicator == null) {
            return;
        }

        // Also marks the dialog as being in circle mode so OnReset and OnConfirm use the circle
        // paths.
        m_bInitialSetting = true;
        m_setControl_circle = true;

        /*** Trend Color ***/
        ArrayList<ChartIndicatorLinePropertyNode> trendColorList =
                m_currentIndicator.GetLinePropertyNodeList_Trend_color();
        ArrayList<ChartIndicatorLinePropertyNode> trendColorList1 =
                m_currentIndicator.GetLinePropertyNodeList_Trend_color1();


        /*** Trend Arg ***/
        ArrayList<ChartIndicatorLinePropertyNode> trendArg1List =
                m_currentIndicator.GetLinePropertyNodeList_Trend_arg1();
        ArrayList<ChartIndicatorLinePropertyNode> trendArg2List =
                m_currentIndicator.GetLinePropertyNodeList_Trend_arg2();


        ChartIndicatorLinePropertyNode curLineProperty_color = (ChartIndicatorLinePropertyNode) trendColorList.get(0);
        ChartIndicatorLinePropertyNode curLineProperty_color1 = (ChartIndicatorLinePropertyNode) trendColorList1.get(0);
        ChartIndicatorLinePropertyNode curLineProperty_arg1 = null;
        ChartIndicatorLinePropertyNode curLineProperty_arg2 = null;


        if (!trendArg1List.isEmpty()) {
            curLineProperty_arg1 = (ChartIndicatorLinePropertyNode) trendArg1List.get(0);
        }

        if (!trendArg2List.isEmpty()) {
            curLineProperty_arg2 = (ChartIndicatorLinePropertyNode) trendArg2List.get(0);
        }

        ma_lineSet2_tr.setText(String.valueOf(curLineProperty_arg1.GetLineFlag_arg1()));
        ma_lineSet3_tr.setText(String.valueOf(curLineProperty_arg2.GetLineFlag_arg2()));
        ma_lineSet2_color.SetButtonColor(curLineProperty_color.GetLineColor());
        ma_lineSet3_color.SetButtonColor(curLineProperty_color1.GetLineColor1());


        m_bInitialSetting = false;
    }

    /**
     * Maps a tool id to up to four check-box labels via setText_ArgsName; null hides that slot.
     * For example, "horizontalline" labels slots 0 and 1 and hides 2 and 3. A null id or an id not
     * listed leaves the boxes unchanged.
     */
    private void modifyArgs(String currentIndicatorID) {
        if (currentIndicatorID != null) {
            if (currentIndicatorID.equals("straightline")) {
                setText_ArgsName("Auto Link", "Show Value", "Right Extend", null);
            } else if (currentIndicatorID.equals("horizontalline")) {
                setText_ArgsName("Auto Link", "Show Value", null, null);
            } else if (currentIndicatorID.equals("verticalline")) {
                setText_ArgsName("Show Value", null, null, null);
            } else if (currentIndicatorID.equals("angleline")) {
                setText_ArgsName("Auto Link", "Show Value", "Right Extend", null);
            } else if (currentIndicatorID.equals("2divisionline")) {
                setText_ArgsName("Show Value", "Left Extend", "Right Extend", null);
            } else if (currentIndicatorID.equals("3divisionline")) {
                setText_ArgsName("Show Value", "Left Extend", "Right Extend", null);
            } else if (currentIndicatorID.equals("4divisionline")) {
                setText_ArgsName("Show Value", "Left Extend", "Right Extend", null);
            } else if (currentIndicatorID.equals("candlecounting")) {
                setText_ArgsName("Show Value", null, null, null);
            } else if (currentIndicatorID.equals("standardline")) {
                setText_ArgsName("Show Value", null, null, null);
            } else if (currentIndicatorID.equals("fibonacciretracement")) {
                setText_ArgsName("Auto Link", "Show Value", "Left Extend", "Right Extend");
            } else if (currentIndicatorID.equals("fibonaccifanline")) {
                setText_ArgsName("Auto Link", null, null, null);
            } else if (currentIndicatorID.equals("square") || currentIndicatorID.equals("circle")) {
                setText_ArgsName(null, null, null, null);
            }
        }
    }

    /**
     * For each slot a non-null label sets text and tag and replaces the view id with the slot
     * index; a null label hides the slot and clears its tag. Visibility is never turned on here,
     * so callers must show slots first.
     */
    private void setText_ArgsName(String text1, String text2, String text3, String text4) {
        if (text1 != null) {
            m_checkList.get(0).SetText(text1);
            // Tags are the keys SetSelectedTrend and OnConfirm use to match a box to a
            // TrendSetting field, so they must match the strings compared there exactly.
            m_checkList.get(0).setTag(text1);
            m_checkList.get(0).setId(0);

        } else {
            m_checkList.get(0).setVisibility(View.GONE);
            m_checkList.get(0).setTag(null);
        }

        if (text2 != null) {
            m_checkList.get(1).SetText(text2);
            m_checkList.get(1).setTag(text2);
            m_checkList.get(1).setId(1);

        } else {
            m_checkList.get(1).setVisibility(View.GONE);
            m_checkList.get(1).setTag(null);
        }

        if (text3 != null) {
            m_checkList.get(2).SetText(text3);
            m_checkList.get(2).setTag(text3);
            m_checkList.get(2).setId(2);

        } else {
            m_checkList.get(2).setVisibility(View.GONE);
            m_checkList.get(2).setTag(null);
        }

        if (text4 != null) {
            m_checkList.get(3).SetText(text4);
            m_checkList.get(3).setTag(text4);
            m_checkList.get(3).setId(3);

        } else {
            m_checkList.get(3).setVisibility(View.GONE);
            m_checkList.get(3).setTag(null);
        }
    }

    /**
     * Template mode: remembers the listener and id, loads the template for the id, picks the
     * circle/square layout or the line layout, fills it, then clears all change flags so only
     * later edits count.
     */
    public void setIndicator(String indicatorID, String indicatorName, ISettingButtonClick listener) {

        m_listener = listener;
        m_currentIndicatorID = indicatorID;
        m_currentIndicatorName = indicatorName;
        m_titleView.setTitle(m_currentIndicatorName + " Setting", "");
        m_currentIndicator = m_chartEnvManager.GetTrendEnv().GetTrendIndicator(indicatorID);
        // Square and circle share the two-colour, two-transparency layout; every other id uses the
        // single-line layout with the argument and bar rows.
        if (!(indicatorID.equals("square") || indicatorID.equals("circle"))) {
            ma_lineSet1_linear.setVisibility(View.VISIBLE);
            ma_lineSet2_linear.setVisibility(View.GONE);
            ma_lineSet3_linear.setVisibility(View.GONE);
            linear_bar2.setVisibility(View.VISIBLE);
            linear_args1.setVisibility(View.VISIBLE);
            linear_args2.setVisibility(View.VISIBLE);
            ma_autoSet4_check.setVisibility(View.VISIBLE);
            setControl();
        } else {
            ma_lineSet1_linear.setVisibility(View.GONE);
            ma_lineSet2_linear.setVisibility(View.VISIBLE);
            ma_lineSet3_linear.setVisibility(View.VISIBLE);
            linear_bar2.setVisibility(View.GONE);
            linear_args1.setVisibility(View.GONE);
            linear_args2.setVisibility(View.GONE);
            ma_autoSet4_check.setVisibility(View.GONE);
            setControl_Circle();
        }
        // Cleared after filling, because filling itself may raise them through listeners and
        // picker callbacks.
        m_bChangeValue = false;
        m_bChangeCombo = false;
        m_bChangeEditValue = false;
        editTrendSetting = false;
    }


    /**
     * 캔버스에서 트렌드 선택 시 설정 값 변강을 위해 사용되는 함수
     *
     * @param selectedTrend
     */
    public void SetSelectedTrend(TrendBase selectedTrend, ISettingButtonClick listener) {
        m_refSettingVal = selectedTrend.m_setting;
        m_refChartDataManager = selectedTrend.m_refArea.m_refChartDataManager; //차트데이터 매니저 변환 받기
        ModifyValues(); //소수점 표시값 등 설정
        ModifyDates(); // 종료 날짜시간 수정
        m_listener = listener;
        // Parallel arrays: label i belongs to id i, and the loop below uses them only to build the
        // title; an id with no match keeps the previous title.
        String[] param = new String[13];
        String[] param_ID = new String[13];
        String linentype = "Trend Line";
        String horztype = "Horz Line";
        String verticaltype = "Vertical Line";
        String angeletype = "Angle Line";
        String basetype = "Base Line";
        String fibonpertype = "Fibonacci(Retracement)";
        String fibonangetype = "Fibonacci(Fan)";
        String divison_two = "2Division";
        String divison_three = "3Division";
        String divison_four = "4Division";
        String candleType = "Candle Count";
        String circlType = "Circle";
        String rectType = "Renctangle";
        String linentypeID = "straightline";
        String horztypeID = "horizontalline";
        String verticaltypeID = "verticalline";
        String angeletypeID = "angleline";
        String basetypeID = "standardline";
        String fibonpertypeID = "fibonacciretracement";
        String fibonangetypeID = "fibonaccifanline";
        String divison_twoID = "2divisionline";
        String divison_threeID = "3divisionline";
        String divison_fourID = "4divisionline";
        String candleTypeID = "candlecounting";
        String squareID = "square";
        String circlID = "circle";


        param[0] = linentype;
        param[1] = horztype;
        param[2] = verticaltype;
        param[3] = angeletype;
        param[4] = basetype;
        param[5] = fibonpertype;
        param[6] = fibonangetype;
        param[7] = divison_two;
        param[8] = divison_three;
        param[9] = divison_four;
        param[10] = candleType;
        param[11] = circlType;
        param[12] = rectType;


        param_ID[0] = linentypeID;
        param_ID[1] = horztypeID;
        param_ID[2] = verticaltypeID;
        param_ID[3] = angeletypeID;
        param_ID[4] = basetypeID;
        param_ID[5] = fibonpertypeID;
        param_ID[6] = fibonangetypeID;
        param_ID[7] = divison_twoID;
        param_ID[8] = divison_threeID;
        param_ID[9] = divison_fourID;
        param_ID[10] = candleTypeID;
        param_ID[11] = circlID;
        param_ID[12] = squareID;

        // Switches OnConfirm to writing into m_refSettingVal; the four date rows shown next are
        // the default that the per-tool branches then narrow.
        editTrendSetting = true;
        linear_date1.setVisibility(View.VISIBLE);
        linear_date2.setVisibility(View.VISIBLE);
        linear_date3.setVisibility(View.VISIBLE);
        linear_date4.setVisibility(View.VISIBLE);
        for (int i = 0; i < param.length; i++) {
            if (m_refSettingVal.id.equals(param_ID[i])) {
                m_titleView.setTitle((param[i]) + " " + "Setting", "");
                break;
            }
        }
        LogLanrilix.d("shpbd_endDateTime.start=long==" + (long) m_refSettingVal.strDateTime.date);
        LogLanrilix.d("shpbd_endDateTime.start=long==" + (long) m_refSettingVal.strDateTime.time);
        LogLanrilix.d("shpbd_endDateTime.end=long==" + (long) m_refSettingVal.endDateTime.date);
        LogLanrilix.d("shpbd_endDateTime.end=long==" + (long) m_refSettingVal.endDateTime.time);
        LogLanrilix.d("shpbd_endDateTime.start=double==" + m_refSettingVal.strDateTime.date);
        LogLanrilix.d("shpbd_endDateTime.start=double==" + m_refSettingVal.strDateTime.time);
        LogLanrilix.d("shpbd_endDateTime.end=double==" + m_refSettingVal.endDateTime.date);
        LogLanrilix.d("shpbd_endDateTime.end=double==" + m_refSettingVal.endDateTime.time);
        LogLanrilix.d("shpbd_autoPriceSticko==" + String.valueOf(m_refSettingVal.autoPriceStick));
        LogLanrilix.d("shpbd_autoPriceSticko==" + String.valueOf(m_refSettingVal.showValue));
        LogLanrilix.d("shpbd_autoPriceSticko==" + String.valueOf(m_refSettingVal.extRight));
        LogLanrilix.d("shpbd_autoPriceSticko==" + String.valueOf(m_refSettingVal.extLeft));
        LogLanrilix.d("shpbd_autoPriceSticko==" + String.valueOf(m_refSettingVal.lineColor));
        LogLanrilix.d("shpbd_autoPriceSticko==" + String.valueOf(m_refSettingVal.lineWidth));


        // A horizontal line keeps only the value row, relabelled "Value"; defaultSetting still
        // runs first to fill start/end buttons and the price combo.
        if (m_refSettingVal.id.equals("horizontalline")) { //수평 선

            defaultSetting();
            linear_date1.setVisibility(View.GONE);
            linear_date2.setVisibility(View.GONE);
            linear_date3.setVisibility(View.GONE);
            linear_date4.setVisibility(View.VISIBLE);
            ma_ccuCombo_end_text4_4.setText("Value");
            // With two decimals, an end value of 1234.5 shows as "1234.50".
            ma_ccuCombo_end_value.setText(ToText(m_refSettingVal.endValue));

        } else if (m_refSettingVal.id.equals("verticalline")) { //수직 선

            defaultSetting();
            linear_date1.setVisibility(View.GONE);
            linear_date2.setVisibility(View.GONE);
            linear_date3.setVisibility(View.VISIBLE);
            linear_date4.setVisibility(View.GONE);
            linear_date3_1.setVisibility(View.GONE);
            m_priceCombo.setVisibility(View.GONE);
            linear_args2.setVisibility(View.GONE);

            // A zero end date leaves the button as defaultSetting set it; a zero end time hides
            // both the clock and its label.
            if (m_refSettingVal.endDateTime.date != 0.0) {
                ma_ccuCombo_end_date_text.setText("Date");
                ma_ccuCombo_end_date.setText(converToStringDateOrTime(String.valueOf((long) m_refSettingVal.endDateTime
                        .date), "date"));
            }
            if (m_refSettingVal.endDateTime.time != 0.0) { //endDateTime 시간 체크
                ma_ccuCombo_end_clock_t.setText("Time");
                ma_ccuCombo_end_clock.setText(converToStringDateOrTime(String.format("%06d", (long) m_refSettingVal
                        .endDateTime.time), "time"));
                ma_ccuCombo_end_clock_t.setVisibility(View.VISIBLE);
                ma_ccuCombo_end_clock.setVisibility(View.VISIBLE);
            } else {
                ma_ccuCombo_end_clock_t.setVisibility(View.GONE);
                ma_ccuCombo_end_clock.setVisibility(View.GONE);
            }

        } else if (m_refSettingVal.id.equals("angleline")) { //각선

            // The angle line reuses the value row for its angle, hiding the second end value pair
            // that defaultSetting may have shown.
            defaultSetting();
            linear_date4.setVisibility(View.VISIBLE);
            ma_ccuCombo_end_text3_1.setVisibility(View.GONE);
            ma_ccuCombo_end_value3_1.setVisibility(View.GONE);
            ma_ccuCombo_end_text4_4.setText("Angle");
            String angle = String.format(Locale.US, "%.2f", m_refSettingVal.angle);
            ma_ccuCombo_end_value.setText(angle);

        } else if (m_refSettingVal.id.equals("fibonacciretracement") || m_refSettingVal.id.equals("fibonaccifanline")) { // 피보나치 되돌림 및 부채꼴

            // Fibonacci tools add the ratio rows; the fan hides the fourth ratio and its label,
            // while retracement shows it along with the second argument row and the fourth check
            // box.
            defaultSetting();

            linear_date5.setVisibility(View.VISIBLE);
            linear_date6.setVisibility(View.VISIBLE);
            linear_args2.setVisibility(View.GONE);
            LogLanrilix.d("shpbd_ratio===" + m_refSettingVal.rate1);
            ma_ratio_value1.setText(String.valueOf(m_refSettingVal.rate1));
            ma_ratio_value2.setText(String.valueOf(m_refSettingVal.rate2));
            ma_ratio_value3.setText(String.valueOf(m_refSettingVal.rate3));
            TextView text4 = (TextView) findViewById(R.id.ma_ratio_text4);
            if (m_refSettingVal.id.equals("fibonaccifanline")) {
                ma_ratio_value4.setVisibility(View.GONE);
                text4.setVisibility(View.GONE);
            } else {
                linear_args2.setVisibility(View.VISIBLE);
                ma_autoSet4_check.setVisibility(View.VISIBLE);
                ma_ratio_value4.setText(String.valueOf(m_refSettingVal.rate4));
            }

        } else if (m_refSettingVal.id.equals("1divisionline") || m_refSettingVal.id.equals("2divisionline") ||
                m_refSettingVal.id.equals("3divisionline") || m_refSettingVal.id.equals("4divisionline")) { //division
            defaultSetting();
            m_priceCombo.setVisibility(View.GONE);
        } else if (m_refSettingVal.id.equals("candlecounting")) {

            defaultSetting();
            linear_args2.setVisibility(View.GONE);
            m_priceCombo.setVisibility(View.GONE);
            linear_date3.setVisibility(View.GONE);
            linear_date4.setVisibility(View.GONE);
            if (linear_date1_1.getVisibility() == View.VISIBLE) {
                LogLanrilix.d("shpbd_sinededit1==" + m_refSettingVal.candleCount);
                ma_ccuCombo_end_clock_text1_1.setText("Period");
                ma_ccuCombo_start_value1_1.setText(String.valueOf(m_refSettingVal.candleCount));
            } else {
                LogLanrilix.d("shpbd_sinededit2==" + m_refSettingVal.candleCount);
                ma_ccuCombo_end_clock_text.setText("Period");
                ma_ccuCombo_start_value.setText(String.valueOf(m_refSettingVal.candleCount));
            }

        } else if (m_refSettingVal.id.equals("circle") || m_refSettingVal.id.equals("square")) {

            defaultSetting();
            ma_lineSet1_linear.setVisibility(View.GONE);
            ma_lineSet2_linear.setVisibility(View.VISIBLE);
            ma_lineSet3_linear.setVisibility(View.VISIBLE);
            linear_bar2.setVisibility(View.GONE);
            linear_args1.setVisibility(View.GONE);
            linear_args2.setVisibility(View.GONE);
            ma_autoSet4_check.setVisibility(View.GONE);

            linear_date1.setVisibility(View.GONE);
            linear_date2.setVisibility(View.GONE);
            linear_date3.setVisibility(View.GONE);
            linear_date4.setVisibility(View.GONE);
            linear_date5.setVisibility(View.GONE);
            ArrayList<Integer> colorList = ChartColorPickerDlg.m_colors;
            ma_lineSet2_color.SetButtonColor(colorList.get(m_refSettingVal.colorLine));
            ma_lineSet3_color.SetButtonColor(colorList.get(m_refSettingVal.colorArea));
            ma_lineSet2_tr.setText(String.valueOf(m_refSettingVal.alphaLine));
            ma_lineSet3_tr.setText(String.valueOf(m_refSettingVal.alphaArea));

            // Set so that OnReset refills with setControl_Circle; OnConfirm's circle writes here
            // happen through the editTrendSetting branch instead.
            m_setControl_circle = true;
        } else {

            defaultSetting();

        }
        // Line colour is stored as a palette index and width as an integer; OnConfirm converts the
        // button colour back to an index through the colour picker.
        ArrayList<Integer> colorList = ChartColorPickerDlg.m_colors;
        m_colorButtonList.get(0).SetButtonColor(colorList.get(m_refSettingVal.lineColor));
        m_thickButtonList.get(0).setText(String.valueOf(m_refSettingVal.lineWidth));
        // Order here is auto link, show value, right extend, left extend, which is not the box
        // layout order; it is used only for untagged slots, matched by position i.
        ArrayList<String> argListString = new ArrayList<String>(m_checkList.size());

        argListString.add(String.valueOf(m_refSettingVal.autoPriceStick));   //auto link
        argListString.add(String.valueOf(m_refSettingVal.showValue));    //show value
        argListString.add(String.valueOf(m_refSettingVal.extRight));    //right_extend
        argListString.add(String.valueOf(m_refSettingVal.extLeft));    //left extend

        // Tags must be assigned before the loop below, which reads them.
        modifyArgs(m_refSettingVal.id);


        // Tagged boxes take their state from the field their label names; a box without a tag
        // takes entry i of argListString, so with "verticalline" slot 1 has no tag and gets
        // showValue.
        for (int i = 0; i < m_checkList.size(); i++) {
            if (m_checkList.get(i).getTag() == null)
                m_checkList.get(i).SetState(argListString.get(i).equals("true") ? CcuCheckBox.emCheckBoxState
                        .CHECKBOX_ON : CcuCheckBox.emCheckBoxState.CHECKBOX_OFF);
            else {
                if (m_checkList.get(i).getTag().equals("Auto Link")) {
                    m_checkList.get(i).SetState((String.valueOf(m_refSettingVal.autoPriceStick)).equals("true") ? CcuCheckBox.emCheckBoxState
                            .CHECKBOX_ON : CcuCheckBox.emCheckBoxState.CHECKBOX_OFF);
                } else if (m_checkList.get(i).getTag().equals("Left Extend")) {
                    m_checkList.get(i).SetState((String.valueOf(m_refSettingVal.extLeft)).equals("true") ? CcuCheckBox.emCheckBoxState
                            .CHECKBOX_ON : CcuCheckBox.emCheckBoxState.CHECKBOX_OFF);
                } else if (m_checkList.get(i).getTag().equals("Right Extend")) {
                    m_checkList.get(i).SetState((String.valueOf(m_refSettingVal.extRight)).equals("true") ? CcuCheckBox.emCheckBoxState
                            .CHECKBOX_ON : CcuCheckBox.emCheckBoxState.CHECKBOX_OFF);
                } else if (m_checkList.get(i).getTag().equals("Show Value")) {
                    m_checkList.get(i).SetState((String.valueOf(m_refSettingVal.showValue)).equals("true") ? CcuCheckBox.emCheckBoxState
                            .CHECKBOX_ON : CcuCheckBox.emCheckBoxState.CHECKBOX_OFF);

                }

            }

        }
    }

    /**
     * Shared filler for trend mode. A zero date hides its button. A zero start time hides the
     * start clock and value and shows the first-entry row; a zero end time hides the end clock and
     * shows the second end value row. These choices later decide which box SetCommonResults reads.
     */
    public void defaultSetting() {
        if (m_refSettingVal.strDateTime.date != 0.0) { //strDateTime 날짜 체크
            ma_ccuCombo_start_date.setText(converToStringDateOrTime(String.valueOf((long) m_refSettingVal.strDateTime
                    .date), "date"));
        } else {
            ma_ccuCombo_start_date.setVisibility(View.GONE);
        }
        if (m_refSettingVal.strDateTime.time != 0.0) { //strDateTime 시간 체크
            ma_ccuCombo_start_clock.setText(converToStringDateOrTime(String.format("%06d", (long) m_refSettingVal
                    .strDateTime.time), "time"));
            ma_ccuCombo_start_value.setText(ToText(m_refSettingVal.strValue));
            linear_date1_1.setVisibility(View.GONE);
            ma_ccuCombo_end_clock_t.setVisibility(View.VISIBLE);
            linear_date2.setVisibility(View.VISIBLE);

        } else {
            // With a zero time, String.valueOf gives "0", for which converToStringDateOrTime
            // returns null.
            ma_ccuCombo_start_clock.setText(converToStringDateOrTime(String.valueOf((long) m_refSettingVal
                    .strDateTime.time), "time"));
            ma_ccuCombo_start_value1_1.setText(ToText(m_refSettingVal.strValue));
            linear_date2.setVisibility(View.GONE);
            linear_date1_1.setVisibility(View.VISIBLE);
            ma_ccuCombo_end_clock_t.setVisibility(View.GONE);
            ma_ccuCombo_start_text.setVisibility(View.GONE);
            ma_ccuCombo_start_clock.setVisibility(View.GONE);
            ma_ccuCombo_start_value.setVisibility(View.GONE);
        }

        if (m_refSettingVal.endDateTime.date != 0.0) {
            ma_ccuCombo_end_date.setText(converToStringDateOrTime(String.valueOf((long) m_refSettingVal.endDateTime
                    .date), "date"));
        } else {
            ma_ccuCombo_end_date.setVisibility(View.GONE);
        }

        if (m_refSettingVal.endDateTime.time != 0.0) { //endDateTime 시간 체크
            ma_ccuCombo_end_clock.setText(converToStringDateOrTime(String.format("%06d", (long) m_refSettingVal.endDateTime
                    .time), "time"));
            linear_date3_1.setVisibility(View.GONE);
            linear_date4.setVisibility(View.VISIBLE);
        } else {
            ma_ccuCombo_end_clock.setText(converToStringDateOrTime(String.valueOf((long) m_refSettingVal.endDateTime
                    .time), "time"));
            ma_ccuCombo_end_value3_1.setText(String.valueOf(ToText(m_refSettingVal.endValue)));
            linear_date3_1.setVisibility(View.VISIBLE);
            linear_date4.setVisibility(View.GONE);
            ma_ccuCombo_end_clock_text.setVisibility(View.GONE);
            ma_ccuCombo_end_clock.setVisibility(View.GONE);
        }

        // The main end value box is filled in both branches, so tools that later show only that
        // row still see the end value.
        ma_ccuCombo_end_value.setText(ToText(m_refSettingVal.endValue));

        LogLanrilix.d("shpbd_pricestickTyp" + m_refSettingVal.priceStickType);
        // Stored type is one-based; the combo is enabled only while auto link is on, as
        // onCheckBoxClicked enforces afterwards.
        m_priceCombo.SetSelection(m_refSettingVal.priceStickType - 1);
        if (m_refSettingVal.autoPriceStick) {
            m_priceCombo.setEnabled(true);
        } else {
            m_priceCombo.setEnabled(false);
        }
    }

    // YYYYmmdd > yyyy.mm.dd 로전환,hhmmss > hh:mm:ss 로 전환
    public String converToStringDateOrTime(String str, String dateOrTime) {
        String convertValue = null;
        if (str.equals("0")) {
            return convertValue = null;
        } else {
            if (dateOrTime.equals("date")) {
                try {
                    String year = str.substring(0, 4);
                    String month = str.substring(4, 6);
                    String day = str.substring(6, 8);
                    convertValue = year + "." + month + "." + day;
                } catch (Exception e) {
                    e.printStackTrace();
                    convertValue = "0000.00.00";
                }
            } else if (dateOrTime.equals("time")) {
                try {
                    String hours = str.substring(0, 2);
                    String minute = str.substring(2, 4);
                    String seconds = str.substring(4, 6);
                    convertValue = hours + ":" + minute + ":" + seconds;
                } catch (Exception e) {
                    e.printStackTrace();
                    convertValue = "00:00:00";
                }
            }
        }
        return convertValue;
    }

    //yyyy.mm.dd -> yyyymmdd 형태로 전환
    protected void SetDateToSetting(boolean isStartDate) {
        CcuComboTypeButton dateEdit = null;
        DateTime dateTime = null;
        if (isStartDate) {
            dateEdit = ma_ccuCombo_start_date;
            dateTime = m_refSettingVal.strDateTime;

        } else {
            dateEdit = ma_ccuCombo_end_date;
            dateTime = m_refSettingVal.endDateTime;
        }
        String dateStr = dateEdit.getText().toString();
        if (!dateStr.equals("")) {
            dateTime.date = converTolongDateOrTime(dateStr, "date");
        }
    }

    //hh:mm:ss -> hhmmss 형태로전환
    protected void SetTimeToSetting(boolean isStartDate) {
        CcuComboTypeButton timeEdit = null;
        DateTime dateTime = null;
        if (isStartDate) {
            timeEdit = ma_ccuCombo_start_clock;
            dateTime = m_refSettingVal.strDateTime;
        } else {
            timeEdit = ma_ccuCombo_end_clock;
            dateTime = m_refSettingVal.endDateTime;
        }

        String timeStr = timeEdit.getText().toString();
        if (!timeStr.equals("")) {
            dateTime.time = converTolongDateOrTime(timeStr, "time");
        }
    }

    /**
     * Copies dates, times and start/end values into the trend setting. Each value comes from the
     * row defaultSetting made visible, so the row visibility chosen at load time must still hold
     * here.
     */
    protected void SetCommonResults() {

        SetDateToSetting(true);
        SetDateToSetting(false);
        SetTimeToSetting(true);
        SetTimeToSetting(false);
        if (linear_date2.getVisibility() == View.VISIBLE) { //시작 값 설정
            if (!(ma_ccuCombo_start_value.getText().toString()).equals("")) {
                m_refSettingVal.strValue = ToPriceValue(ma_ccuCombo_start_value.getText().toString());
            }
        } else if (linear_date1_1.getVisibility() == View.VISIBLE) {                                                 //시작 날짜 최초 등록 시 처리
            if (!(ma_ccuCombo_start_value1_1.getText().toString()).equals("")) {
                m_refSettingVal.strValue = ToPriceValue(ma_ccuCombo_start_value1_1.getText().toString());
            }
        }

        if (linear_date4.getVisibility() == View.VISIBLE) {// 끝 값 설정
            if (!(ma_ccuCombo_end_value.getText().toString()).equals("")) {
                m_refSettingVal.endValue = ToPriceValue(ma_ccuCombo_end_value.getText().toString());
            }
        } else if (linear_date3_1.getVisibility() == View.VISIBLE) {                                                 //수직 라인 처리
            if (!(ma_ccuCombo_end_value3_1.getText().toString()).equals("")) {
                m_refSettingVal.endValue = ToPriceValue(ma_ccuCombo_end_value3_1.getText().toString());
            }
        }

        // The price type changes only when auto link is on and the combo was picked; picking
        // position 2 stores 3.
        if (m_refSettingVal.autoPriceStick && m_bChangeMamethod >= 0)
            m_refSettingVal.priceStickType = m_bChangeMamethod + 1;

    }

    /**
     * Removes the separators and parses the digits, so "2.5.7" style input becomes the number 257
     * and "09:30:00" becomes 93000. As a side effect it fills the mConvert fields that onClick
     * uses to seed pickers. A string with fewer than three parts returns 0 from the catch; an
     * unknown type returns 0.
     */
    public double converTolongDateOrTime(String str, String dateOrTime) {
        long convertValue = 0;

        if (dateOrTime.equals("date")) {    //날짜만 추출
            String convertStr = "";
            try {
                String date[] = str.split("\\.");
                for (int j = 0; j < date.length; j++) {
                    convertStr += date[j];
                }
                // Stored only after the join so the pieces can seed the picker in onClick.
                mConvert_yyyy = date[0];
                mConvert_m = date[1];
                mConvert_dd = date[2];
            } catch (Exception e) {
                e.printStackTrace();
                return 0;
            }
            convertValue = Long.valueOf(convertStr);
        } else if (dateOrTime.equals("time")) {    //시간만 추출
            String convertStr = "";
            try {
                String time[] = str.split(":");
                for (int j = 0; j < time.length; j++) {
                    convertStr += time[j];
                }
                mConvert_HH = time[0];
                mConvert_mm = time[1];
                mConvert_cc = time[2];
            } catch (Exception e) {
                e.printStackTrace();
                return 0;
            }
            convertValue = Long.valueOf(convertStr);
        }

        return convertValue;
    }

    /**
     * Hides the soft keyboard tied to the title view before dismissing, so it does not stay open
     * over the chart.
     */
    public void closeDlg() {
        ObserverManager.getObserverRoot().keyPadHide(m_titleView);
        dismiss();
    }


    /**
     * Trend mode copies the controls into m_refSettingVal, notifies the listener and returns,
     * skipping the save and the close. Template mode writes into property nodes only when a change
     * flag is set, then notifies, marks the settings changed, saves for known ids and closes.
     */
    public void OnConfirm() {    //설정 최종 저장시

        if (editTrendSetting && m_refSettingVal != null) { //트랜드 고유의 설정 값들이 변경 되었을 경우 처리
            LogLanrilix.d("shpbd_sined_id" + m_refSettingVal.id);
            if (m_refSettingVal.id.equals("angleline")) { //각선
                SetCommonResults();
                if (!(ma_ccuCombo_end_value.getText().toString()).equals("")) {
                    m_refSettingVal.angle = ToDoubleValue(ma_ccuCombo_end_value.getText().toString());
                }
            } else if (m_refSettingVal.id.equals("candlecounting")) {        //신호 선 기간 설정
                // Candle counting stores only the start date/time and the period; end values and
                // prices are left untouched.
                SetDateToSetting(START);
                SetTimeToSetting(START);
                LogLanrilix.d("shpbd_sined1" + ma_ccuCombo_start_value.getText().toString());
                if (linear_date1_1.getVisibility() == View.VISIBLE) {     //날짜 최초 등록시 처리
                    LogLanrilix.d("shpbd_sined2" + ma_ccuCombo_start_value1_1.getText().toString());
                    // The period comes from whichever start value row defaultSetting showed;
                    // ToIntValue truncates, so "20.9" stores 20.
                    m_refSettingVal.candleCount = ToIntValue(ma_ccuCombo_start_value1_1.getText().toString());

                } else {                                                    //날짜 편집시 처리
                    LogLanrilix.d("shpbd_sined1" + ma_ccuCombo_start_value.getText().toString());
                    m_refSettingVal.candleCount = ToIntValue(ma_ccuCombo_start_value.getText().toString());
                }
            } else if (m_refSettingVal.id.equals("fibonacciretracement") || m_refSettingVal.id.equals("fibonaccifanline")) { //비율
                SetCommonResults();
                // An empty or unparsable ratio stores 0.
                m_refSettingVal.rate1 = ToDoubleValue(ma_ratio_value1.getText().toString());
                m_refSettingVal.rate2 = ToDoubleValue(ma_ratio_value2.getText().toString());
                m_refSettingVal.rate3 = ToDoubleValue(ma_ratio_value3.getText().toString());
                if (m_refSettingVal.id.equals("fibonacciretracement")) {
                    m_refSettingVal.rate4 =
                            ToDoubleValue(ma_ratio_value4.getText().toString());
                }
            } else if (m_refSettingVal.id.equals("circle") || m_refSettingVal.id.equals("square")) {
                SetCommonResults();
                // The colour picker serves as a lookup here: SetLineColor takes a colour and
                // m_selectedColorIndex gives its palette index, which is what the setting stores.
                int nColor_line = ma_lineSet2_color.GetButtonColor();
                m_colorSelectDlg.SetLineColor(0, nColor_line);
                m_refSettingVal.colorLine = m_colorSelectDlg.m_selectedColorIndex;

                nColor_line = ma_lineSet3_color.GetButtonColor();
                m_colorSelectDlg.SetLineColor(0, nColor_line);

                m_refSettingVal.colorArea = m_colorSelectDlg.m_selectedColorIndex;
                // An empty transparency box stores 0.
                m_refSettingVal.alphaLine =
                        Integer.valueOf(((ma_lineSet2_tr.getText().toString())).equals("") ? 0 :
                                Integer.valueOf(ma_lineSet2_tr.getText().toString()));
                m_refSettingVal.alphaArea =
                        Integer.valueOf(((ma_lineSet3_tr.getText().toString())).equals("") ? 0 :
                                Integer.valueOf(ma_lineSet3_tr.getText().toString()));
            } else {
                SetCommonResults();
            }

            // Main line colour and width are written for every tool, including circle and square.
            int nColor_ = m_colorButtonList.get(0).GetButtonColor();
            m_colorSelectDlg.SetLineColor(0, nColor_);
            m_refSettingVal.lineColor = m_colorSelectDlg.m_selectedColorIndex;
            m_refSettingVal.lineWidth = Integer.valueOf(m_thickButtonList.get(0).getText().toString());
            // Only visible boxes are read, matched by tag; fields for hidden boxes keep their
            // previous values.
            for (int i = 0; i < m_checkList.size(); i++) {
                if (m_checkList.get(i).getVisibility() == View.VISIBLE) {
                    String arg_str = (String) m_checkList.get(i).getTag();
                    if (arg_str.equals("Auto Link")) {
                        m_refSettingVal.autoPriceStick =
                                (m_checkList.get(i).GetState() == CcuCheckBox.emCheckBoxState.CHECKBOX_OFF) ? false : true;
                    } else if (arg_str.equals("Show Value")) {
                        LogLanrilix.d("shpbd_수치표시" + m_checkList.get(i).GetState());
                        m_refSettingVal.showValue =
                                (m_checkList.get(i).GetState() == CcuCheckBox.emCheckBoxState.CHECKBOX_OFF) ? false : true;
                    } else if (arg_str.equals("Right Extend")) {
                        m_refSettingVal.extRight =
                                (m_checkList.get(i).GetState() == CcuCheckBox.emCheckBoxState.CHECKBOX_OFF) ? false : true;
                    } else if (arg_str.equals("Left Extend")) {
                        m_refSettingVal.extLeft =
                                (m_checkList.get(i).GetState() == CcuCheckBox.emCheckBoxState.CHECKBOX_OFF) ? false : true;
                    }
                }

            }
            if (m_listener != null) {
                m_listener.OnConfirm();

            }
            // Returning here means trend mode neither calls SetSettingChange nor saves, and does
            // not call closeDlg.
            return;
        } else {
            // Template mode writes nodes only if something changed; otherwise it falls through to
            // the close.
            if (m_bChangeValue || m_bChangeCombo || m_bChangeEditValue) {
                // Circle/square template: the transparency boxes go into the first argument nodes,
                // where empty text keeps the stored flag, and the two colours go into the first
                // colour nodes.
                if (m_setControl_circle) {
                    ArrayList<ChartIndicatorLinePropertyNode> trendColorList =
                            m_currentIndicator.GetLinePropertyNodeList_Trend_color();
                    ArrayList<ChartIndicatorLinePropertyNode> trendColorList1 =
                            m_currentIndicator.GetLinePropertyNodeList_Trend_color1();
                    ArrayList<ChartIndicatorLinePropertyNode> trendArg1List =
                            m_currentIndicator.GetLinePropertyNodeList_Trend_arg1();
                    ArrayList<ChartIndicatorLinePropertyNode> trendArg2List =
                            m_currentIndicator.GetLinePropertyNodeList_Trend_arg2();
                    ChartIndicatorLinePropertyNode curLineProperty_color =
                            (ChartIndicatorLinePropertyNode) trendColorList.get(0);
                    ChartIndicatorLinePropertyNode curLineProperty_color1 =
                            (ChartIndicatorLinePropertyNode) trendColorList1.get(0);
                    ChartIndicatorLinePropertyNode curLineProperty_arg1 = null;
                    ChartIndicatorLinePropertyNode curLineProperty_arg2 = null;
                    if (!trendArg1List.isEmpty()) {
                        curLineProperty_arg1 = (ChartIndicatorLinePropertyNode) trendArg1List.get(0);
                    }

                    if (!trendArg2List.isEmpty()) {
                        curLineProperty_arg2 = (ChartIndicatorLinePropertyNode) trendArg2List.get(0);
                    }
                    ChartColorSelectButton tr_colorButton_line = ma_lineSet2_color;
                    ChartColorSelectButton tr_colorButton_area = ma_lineSet3_color;
                    int linecolor = tr_colorButton_line.GetButtonColor();
                    int areacolor = tr_colorButton_area.GetButtonColor();
                    curLineProperty_arg1.SetColorTransfArgs(ma_lineSet2_tr.getText().toString().equals("") ?
                            curLineProperty_arg1.GetLineFlag_arg1() : Integer.parseInt(ma_lineSet2_tr.getText().toString()),
                            "arg1");
                    curLineProperty_arg2.SetColorTransfArgs(ma_lineSet3_tr.getText().toString().equals("") ?
                            curLineProperty_arg2.GetLineFlag_arg2() : Integer.parseInt(ma_lineSet3_tr.getText().toString()),
                            "arg2");
                    curLineProperty_color.SetNodeColorTrend(linecolor, "line_color1");
                    curLineProperty_color1.SetNodeColorTrend(areacolor, "line_color2");

                } else {
                    /*** Trend Color ***/
                    ArrayList<ChartIndicatorLinePropertyNode> trendColorList =
                            m_currentIndicator.GetLinePropertyNodeList_Trend_color();
                    /*** Trend Thick ***/
                    ArrayList<ChartIndicatorLinePropertyNode> trendThickList =
                            m_currentIndicator.GetLinePropertyNodeList_Trend_thick();
                    /*** Trend  Arg 1 ***/
                    ArrayList<ChartIndicatorLinePropertyNode> trendArg1List =
                            m_currentIndicator.GetLinePropertyNodeList_Trend_arg1();
                    /*** Trend  Arg 2 ***/
                    ArrayList<ChartIndicatorLinePropertyNode> trendArg2List =
                            m_currentIndicator.GetLinePropertyNodeList_Trend_arg2();
                    /*** Trend  Arg 3 ***/
                    ArrayList<ChartIndicatorLinePropertyNode> trendArg3List =
                            m_currentIndicator.GetLinePropertyNodeList_Trend_arg3();
                    /*** Trend  Arg 4 ***/
                    ArrayList<ChartIndicatorLinePropertyNode> trendArg4List =
                            m_currentIndicator.GetLinePropertyNodeList_Trend_arg4();
                    /*** Trend  Mamethod ***/
                    ArrayList<ChartIndicatorLinePropertyNode> trendMamethodList =
                            m_currentIndicator.GetLinePropertyNodeList_Trend_mametode();


                    // Per-line values are gathered in the loop, but the node writes come after it,
                    // so they use the nodes and values from the last line.
                    int nO_LineCount = trendColorList.size();

                    ChartIndicatorLinePropertyNode curLineProperty_color = null;
                    ChartIndicatorLinePropertyNode curLineProperty_thick = null;
                    ChartIndicatorLinePropertyNode curLineProperty_arg1 = null;
                    ChartIndicatorLinePropertyNode curLineProperty_arg2 = null;
                    ChartIndicatorLinePropertyNode curLineProperty_arg3 = null;
                    ChartIndicatorLinePropertyNode curLineProperty_arg4 = null;
                    ChartIndicatorLinePropertyNode curLineProperty_mamethod = null;

                    boolean arg1_check = false;
                    boolean arg2_check = false;
                    boolean arg3_check = false;
                    boolean arg4_check = false;
                    int mamethod = 0;
                    int nTnColor = 0;
                    int nThick = 1;
                    for (int i = 0; i < nO_LineCount; i++) {
                        curLineProperty_color = (ChartIndicatorLinePropertyNode) trendColorList.get(i);
                        curLineProperty_thick = (ChartIndicatorLinePropertyNode) trendThickList.get(i);
                        if (!trendArg1List.isEmpty()) {
                            curLineProperty_arg1 = (ChartIndicatorLinePropertyNode) trendArg1List.get(i);
                        }
                        if (!trendArg2List.isEmpty()) {
                            curLineProperty_arg2 = (ChartIndicatorLinePropertyNode) trendArg2List.get(i);
                        }
                        /*** Trend  Arg 3 ***/
                        if (!trendArg3List.isEmpty()) {
                            curLineProperty_arg3 = (ChartIndicatorLinePropertyNode) trendArg3List.get(i);
                        }
                        /*** Trend  Arg 4 ***/
                        if (!trendArg4List.isEmpty()) {
                            curLineProperty_arg4 = (ChartIndicatorLinePropertyNode) trendArg4List.get(i);
                        }
                        /*** Trend  Mamethod ***/
                        if (!trendMamethodList.isEmpty()) {
                            curLineProperty_mamethod = (ChartIndicatorLinePropertyNode) trendMamethodList.get(i);
                            // A picked combo position is stored plus one; without a pick the
                            // stored method is kept.
                            mamethod = m_bChangeMamethod >= 0 ? m_bChangeMamethod + 1 :
                                    curLineProperty_mamethod.GetLineFlag_mamethod();
                        }
                        ChartColorSelectButton tmp_colorButton = m_colorButtonList.get(i);
                        CcuComboTypeButton tmp_thickButton = m_thickButtonList.get(i);

                        // Check-box state goes to the argument node in slot order: slot 0 to arg1,
                        // slot 1 to arg2 and so on, whatever label the slot shows.
                        if (m_checkList.get(0).GetState() == CcuCheckBox.emCheckBoxState.CHECKBOX_OFF) {
                            arg1_check = false;
                        } else {
                            arg1_check = true;
                        }
                        if (m_checkList.get(1).GetState() == CcuCheckBox.emCheckBoxState.CHECKBOX_OFF) {
                            arg2_check = false;
                        } else {
                            arg2_check = true;
                        }
                        if (m_checkList.get(2).GetState() == CcuCheckBox.emCheckBoxState.CHECKBOX_OFF) {
                            arg3_check = false;
                        } else {
                            arg3_check = true;
                        }

                        if (m_checkList.get(3).GetState() == CcuCheckBox.emCheckBoxState.CHECKBOX_OFF) {
                            arg4_check = false;
                        } else {
                            arg4_check = true;
                        }
                        nTnColor = tmp_colorButton.GetButtonColor();
                        nThick = Integer.parseInt(tmp_thickButton.getText().toString());

                        LogLanrilix.e("shpbd========save==========onConfirm=========================");
                        LogLanrilix.d("shpbd=====nTnColor = " + nTnColor);
                        LogLanrilix.d("shpbd=====nThick = " + nThick);
                        LogLanrilix.d("shpbd=====arg1_check = " + arg1_check);
                        LogLanrilix.d("shpbd=====arg2_check = " + arg2_check);
                        LogLanrilix.d("shpbd=====arg3_check = " + arg3_check);
                        LogLanrilix.d("shpbd=====arg4_check = " + arg4_check);
                        LogLanrilix.e("shpbd========save===========onConfirm=========================");
                    }
                    // Each argument node is written only when its list has entries, matching the
                    // loop guards that assigned the node.
                    if (!trendArg1List.isEmpty()) {
                        curLineProperty_arg1.SetLineArgs(arg1_check, "arg1");
                    }

                    if (!trendArg2List.isEmpty()) {
                        curLineProperty_arg2.SetLineArgs(arg2_check, "arg2");
                    }
                    if (!trendArg3List.isEmpty()) {
                        curLineProperty_arg3.SetLineArgs(arg3_check, "arg3");
                    }
                    if (!trendArg4List.isEmpty()) {
                        curLineProperty_arg4.SetLineArgs(arg4_check, "arg4");
                    }
                    if (!trendMamethodList.isEmpty()) {
                        curLineProperty_mamethod.SetMamethod(mamethod, "mamethod1");
                    }
                    curLineProperty_color.SetNodeColorTrend(nTnColor, "line_color1");
                    curLineProperty_thick.SetLineWidthTrend(nThick);
                }
            }

        }
        // Shared tail for template mode: notify, mark the environment changed, then persist for
        // the listed tool ids.
        if (m_bChangeValue || m_bChangeCombo || m_bChangeEditValue) {

            if (m_listener != null) {
                m_listener.OnConfirm();
            }

            m_chartEnvManager.SetSettingChange();            //설정 값이 바뀌었다고 신호전달!
            // Only these ids are persisted; any other id gets notified and flagged but not saved
            // here.
            if (m_currentIndicatorID.equals("straightline") ||
                    m_currentIndicatorID.equals("horizontalline") ||
                    m_currentIndicatorID.equals("verticalline") ||
                    m_currentIndicatorID.equals("angleline") ||
                    m_currentIndicatorID.equals("2divisionline") ||
                    m_currentIndicatorID.equals("3divisionline") ||
                    m_currentIndicatorID.equals("4divisionline") ||
                    m_currentIndicatorID.equals("candlecounting") ||
                    m_currentIndicatorID.equals("standardline") ||
                    m_currentIndicatorID.equals("fibonacciretracement") ||
                    m_currentIndicatorID.equals("fibonaccifanline") ||
                    m_currentIndicatorID.equals("circle") ||
                    m_currentIndicatorID.equals("square")) {
                m_chartEnvManager.SaveChartSettingData();
            }
        }
        closeDlg();
    }

    /**
     * Trend mode loads the default template for the trend's id into m_currentIndicator; template
     * mode first resets the stored template and then reloads it. Controls are refilled in the
     * current layout, and all change flags are raised so OnConfirm treats the reset as an edit.
     */
    public void OnReset() {

        if (editTrendSetting) { //트렌드만 설정 값 reset
            m_currentIndicator = m_chartEnvManager.GetTrendEnv().GetDefaultTrendIndicator(m_refSettingVal.id);

        } else

        {
            m_chartEnvManager.GetTrendEnv().SetIndicatorAsDefault(m_currentIndicatorID);
            m_currentIndicator = m_chartEnvManager.GetTrendEnv().GetTrendIndicator(m_currentIndicatorID);
        }

        if (m_setControl_circle) {
            setControl_Circle();
        } else {
            setControl();
        }
        m_bChangeValue = true;
        m_bChangeCombo = true;
        m_bChangeEditValue = true;
    }

    /**
     * Slot 0 switches the price combo on or off; any click outside initial filling counts as an
     * edit.
     */
    @Override
    public void onCheckBoxClicked(CcuCheckBox.emCheckBoxState state, int id) {

        if (id == 0) { //auto link

            if (state == CcuCheckBox.emCheckBoxState.CHECKBOX_ON) {
                m_priceCombo.setEnabled(true);
            } else {
                m_priceCombo.setEnabled(false);
            }
        }
        if (!m_bInitialSetting)
            m_bChangeValue = true;
    }


    /**
     * Counts any dialog click as an edit unless controls are being filled.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (!m_bInitialSetting)
            m_bChangeValue = true;
    }

    /**
     * Stores the clicked id for the picker listeners, then either opens a date/time picker seeded
     * from the button text or opens the colour or thickness picker for the matching button.
     */
    @Override
    public void onClick(View view) {

        mDate_id = view.getId();
        switch (mDate_id) {

            case R.id.ma_ccuCombo_start_date:
                converTolongDateOrTime(ma_ccuCombo_start_date.getText().toString(), "date");
                // Picker months are zero-based, so the parsed month drops by one and is held at 0
                // or more; the day is held at 1 or more, so "0000.00.00" seeds month 0, day 1.
                int smonth = Integer.valueOf(mConvert_m) - 1;
                smonth = (smonth < 0) ? 0 : smonth;
                int sday = Integer.valueOf(mConvert_dd);
                sday = (sday <= 0) ? 1 : sday;
                new DatePickerDialog(mContext, dateSetListener, Integer.valueOf(mConvert_yyyy), smonth, sday).show();
                break;
            case R.id.ma_ccuCombo_start_clock:
                converTolongDateOrTime(ma_ccuCombo_start_clock.getText().toString(), "time");
                // The time picker uses a 24-hour clock; seconds in the text are ignored.
                new TimePickerDialog(mContext, timeSetListener, Integer.valueOf(mConvert_HH), Integer.valueOf
                        (mConvert_mm), true).show();

                break;
            case R.id.ma_ccuCombo_end_date:
                converTolongDateOrTime(ma_ccuCombo_end_date.getText().toString(), "date");
                int emonth = Integer.valueOf(mConvert_m) - 1;
                emonth = (emonth < 0) ? 0 : emonth;
                int eday = Integer.valueOf(mConvert_dd);
                eday = (eday <= 0) ? 1 : eday;
                new DatePickerDialog(mContext, dateSetListener, Integer.valueOf(mConvert_yyyy), emonth, eday).show();
                break;
            case R.id.ma_ccuCombo_end_clock:
                converTolongDateOrTime(ma_ccuCombo_end_clock.getText().toString(), "time");
                new TimePickerDialog(mContext, timeSetListener, Integer.valueOf(mConvert_HH), Integer.valueOf
                        (mConvert_mm), true).show();
                break;

            default:
                // Main line buttons pass slot i (0) as the picker id, while the two circle/square
                // colour buttons pass their layout id; OnChangeData uses this difference to route
                // the result.
                for (int i = 0; i < MA_MAX_COUNT; i++) {
                    ChartColorSelectButton tmpButton = m_colorButtonList.get(i);
                    if (view == tmpButton) {
                        m_colorSelectDlg.SetLineColor(i, tmpButton.GetButtonColor());
                        LogLanrilix.d("shpbd_settingVal==" + tmpButton.GetButtonColor());
                        m_colorSelectDlg.show();
                        break;
                    }
                    CcuComboTypeButton tmpThick = m_thickButtonList.get(i);
                    if (view == tmpThick) {
                        m_thickSelectDlg.SetLineThick(i, tmpThick.getText().toString());
                        m_thickSelectDlg.show();
                        break;
                    }
                    if (view.getId() == R.id.ma_lineSet3_color) { //선 색 세팅
                        ChartColorSelectButton tmpButton2 = ma_lineSet3_color;
                        int ID = view.getId();
                        m_colorSelectDlg.SetLineColor(ID, tmpButton2.GetButtonColor());
                        m_colorSelectDlg.show();
                        break;
                    }
                    if (view.getId() == R.id.ma_lineSet2_color) { //선 색 세팅
                        ChartColorSelectButton tmpButton2 = ma_lineSet2_color;
                        int ID = view.getId();
                        m_colorSelectDlg.SetLineColor(ID, tmpButton2.GetButtonColor());
                        m_colorSelectDlg.show();
                        break;
                    }
                }
                break;
        }
    }

    /**
     * Routes a picker result back: colour ids equal to the circle/square button ids go to those
     * buttons, any other id indexes m_colorButtonList; thickness ids index m_thickButtonList.
     * Every result counts as an edit.
     */
    @Override
    public void OnChangeData(ChartSettingDlgType dlgType, int id, int param, String str) {
        m_bChangeValue = true;
        if (dlgType == ChartSettingDlgType.COLOR_DLG)    //색
        {
            if (id == R.id.ma_lineSet2_color) {
                ma_lineSet2_color.SetButtonColor(param);
            } else if (id == R.id.ma_lineSet3_color) {
                ma_lineSet3_color.SetButtonColor(param);
            } else {
                m_colorButtonList.get(id).SetButtonColor(param);
            }
        } else if (dlgType == ChartSettingDlgType.THICK_DLG) //선굵기
        {
            m_thickButtonList.get(id).setText(str);
        }

    }


    /**
     * Confirms whenever the dialog stops, including after closeDlg's dismiss, so edits are kept
     * without a separate OK button.
     */
    @Override
    protected void onStop() {
        super.onStop();
        OnConfirm();
    }

    /**
     * Parses a price and scales it by the display divider; unparsable text logs and stays 0, and
     * empty or null returns 0. With divider 1, "12.5" gives 12.5.
     */
    protected double ToPriceValue(String str) {
        double value = 0;
        if (str != null && !str.equals("")) {
            try {
                value = Double.valueOf(str);
            } catch (Exception e) {
                LogLanrilix.LogException(e);
            }
            value *= m_displayDivider;
        }
        return value;
    }

    /**
     * Parses as double then truncates toward zero, so "20.9" gives 20 and "-1.5" gives -1; empty,
     * null or unparsable text gives 0.
     */
    protected int ToIntValue(String str) {
        int value = 0;
        if (str != null && !str.equals("")) {
            double temp = 0;
            try {
                temp = Double.valueOf(str);
            } catch (Exception e) {
                LogLanrilix.LogException(e);
            }
            value = (int) temp;
        }
        return value;
    }

    /**
     * Plain double parse; empty, null or unparsable text gives 0.
     */
    protected double ToDoubleValue(String str) {
        double value = 0;
        if (str != null && !str.equals("")) {
            try {
                value = Double.valueOf(str);
            } catch (Exception e) {
                LogLanrilix.LogException(e);
            }
        }
        return value;
    }

    /**
     * Divides by the display divider and formats with the current decimal count: with 2 decimals
     * the pattern becomes "%.02f", so 1234.5 gives "1234.50"; with 0 the value is truncated, so
     * 7.9 gives "7".
     */
    protected String ToText(double value) {
        double temp = value / m_displayDivider;
        if (m_displayPointPrecise == 0) {
            return String.valueOf((long) temp);
        }
        return String.format(Locale.US, "%.0" + String.valueOf(m_displayPointPrecise) + "f", temp);
    }

    /**
     * A date type of 'Y' zeroes the end time, which makes defaultSetting hide the end clock and
     * show the second end value row.
     */
    protected void ModifyDates() {
        if (m_refSettingVal.dateType == 'Y') {
            m_refSettingVal.endDateTime.time = (double) 0;
        }
    }

    /**
     *
     * 좌표 관련 값 표기 변환
     *
     */

    double m_displayDivider = 1;
    /**
     * Decimal count for ToText; 0 until ModifyValues runs, then 2 for price trends and 4
     * otherwise.
     */
    int m_displayPointPrecise = 0;

    /**
     * Chooses the display precision from whether the trend belongs to a price indicator;
     * SetSelectedTrend calls it before anything is formatted.
     */
    protected void ModifyValues() {
        if (m_refSettingVal.isPriceIndicator) {
            m_displayDivider = 1;
            m_displayPointPrecise = 2;
        } else {
            m_displayDivider = 1;
            m_displayPointPrecise = 4;
        }
    }


}
