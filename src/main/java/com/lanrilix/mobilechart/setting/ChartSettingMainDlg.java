/*
 * Shows chart settings as a full-screen dialog in which four setting views live in one layout, and
 * only the one for the current tab is visible. After construction, setChartMode must be called: it
 * passes the mode to three of the views and then builds the tab strip and title bar. Moving
 * between tabs first calls OnConfirm on the view being left. When the dialog stops it saves the
 * current tab, notifies the optional callback and dismisses itself. The title's right button asks
 * for confirmation, then resets the current tab's view.
 */
package com.lanrilix.mobilechart.setting;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.zalmeno.trademaster.R;
import com.lanrilix.ccu.CcuAlertDlg;
import com.lanrilix.ccu.CcuTab;
import com.lanrilix.ccu.CcuTabListener;
import com.lanrilix.chart.Chart;
import com.lanrilix.common.ui.title.CcuTitle;
import com.lanrilix.gdata.GlobalStaticData;
import com.lanrilix.gdata.MenuEnum;
import com.lanrilix.observer.ObserverManager;

public class ChartSettingMainDlg extends Dialog implements CcuTabListener, CcuTitle.CcuTitleListener {

    /**
     * Optional; when set, OnConfirm notifies it after the current tab is saved.
     */
    private ISettingButtonClick m_listener;
    private Chart.ChartMode m_chartMode;



    private CcuTab m_ccuTab;
    private CcuTitle m_ccuTitle;

    private ChartIndicatorSelectView_New m_subChartIndicatorSelectView;
    private ChartRangeEditView m_subChartRangeEditView;
    private ChartETCSelectView m_subChartETCSelectView;
    private ChartPatternSettingView m_subChartPatternSettingView;
    private ChartEnvManager m_chartEnvManager;

    public ChartSettingMainDlg(Context context, int theme) {
        super(context, theme);
        setContentView(R.layout.chart_setting_main_view_new);

        setCancelable(true);
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.windowAnimations = R.style.DialogSlideAnim2;
        // Makes the dialog window fill the screen in both directions.
        window.setLayout(WindowManager.LayoutParams.FILL_PARENT, WindowManager.LayoutParams.FILL_PARENT);

        m_chartEnvManager = ChartSetting.GetChartEnvManager(context);
        // All four views come from the content layout set above, so setContentView must run first.
        m_subChartIndicatorSelectView = (ChartIndicatorSelectView_New) ChartSettingMainDlg.this.findViewById(R.id.IndicatorSelect);
        m_subChartPatternSettingView = (ChartPatternSettingView) ChartSettingMainDlg.this.findViewById(R.id.patternSetting);
        m_subChartRangeEditView = (ChartRangeEditView) ChartSettingMainDlg.this.findViewById(R.id.rangeEdit);
        m_subChartETCSelectView = (ChartETCSelectView) ChartSettingMainDlg.this.findViewById(R.id.etcSelect);
    }

    /**
     * Zero-based tab index 0 to 3; it selects which view is saved, shown and reset.
     */
    int m_currentTab = 0;
    /**
     * saveSetting runs before m_currentTab changes, so it confirms the tab being left. Example: on
     * tab 2, tapping tab 0 calls m_subChartRangeEditView.OnConfirm and then shows the indicator
     * view.
     */
    private void SetCurrentTab(int tab) {
        saveSetting();
        m_currentTab = tab;

        m_ccuTab.setActiveTab(m_currentTab);
        // All four views are hidden first, so exactly one is visible for indexes 0 to 3 and none
        // for any other index.
        m_subChartIndicatorSelectView.setVisibility(View.GONE);
        m_subChartPatternSettingView.setVisibility(View.GONE);
        m_subChartRangeEditView.setVisibility(View.GONE);
        m_subChartETCSelectView.setVisibility(View.GONE);

        if (m_currentTab == 0 && m_subChartIndicatorSelectView != null) {
            m_subChartIndicatorSelectView.setVisibility(View.VISIBLE);
        } else if (m_currentTab == 1 && m_subChartPatternSettingView != null) {
            m_subChartPatternSettingView.setVisibility(View.VISIBLE);
        } else if (m_currentTab == 2 && m_subChartRangeEditView != null) {
            m_subChartRangeEditView.setVisibility(View.VISIBLE);
        } else if (m_currentTab == 3 && m_subChartETCSelectView != null) {
            m_subChartETCSelectView.setVisibility(View.VISIBLE);
        }
    }

    private void initTab(){
        m_ccuTab = (CcuTab) findViewById(R.id.ccu_tab);
        m_ccuTab.setListener(this);
        m_ccuTab.createTab(false);

        m_ccuTab.addTab("Indicator", 0);
        m_ccuTab.addTab("Trend", 1);
        m_ccuTab.addTab("Cycle", 2);
        m_ccuTab.addTab("Function", 3);
        m_ccuTab.setActiveTab(0);
    }

    /**
     * Runs from setChartMode, so each call rebuilds the tab strip and resets the title listeners.
     * initTab must come before SetCurrentTab, which uses m_ccuTab.
     */
    private void BuildTitleBar() {
        initTab();
        // At this point m_currentTab is the value already held, so the first call confirms the
        // indicator view and shows it.
        SetCurrentTab(m_currentTab);
        m_ccuTitle = (CcuTitle) findViewById(R.id.chart_setting_title);

        GlobalStaticData.getInstance().setGlobalFont(getContext(), m_ccuTitle);

        // MenuBar 초기화
        m_ccuTitle.setMenu(MenuEnum.MENU_NULL, 101);
        m_ccuTitle.m_btnRight.setVisibility(View.VISIBLE);
        m_ccuTitle.m_icoRight.setVisibility(View.VISIBLE);
        m_ccuTitle.m_icoRight.setBackgroundResource(R.drawable.icon_essential_33);

        m_ccuTitle.m_btnRight.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                String title = "";
                String message = "";
                switch (m_currentTab) {
                    case 0: // indicator
                        title = "Reset Indicator";
                        message = "Do you want to reset all indicator?";
                        break;
                    case 1: // pattern
                        // The pattern tab has no reset, so no dialog appears.
                        return;
                    case 2: // period
                        title = "Reset Cycle(Minute/Tick)";
                        message = "Do you want to reset cycle?";
                        break;
                    case 3: // etc
                        title = "Reset Function";
                        message = "Do you want to reset function? ";
                        break;
                }

                final CcuAlertDlg clearDlg = new CcuAlertDlg(ChartSettingMainDlg.this.getContext());
                clearDlg.setTitle(title);
                clearDlg.setMessage(message);
                clearDlg.setNegativeButton("Cancel", null);
                clearDlg.setPositiveButton("OK", new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        clearDlg.dismiss();
                        // m_currentTab is read when OK is pressed. Tab 1 has no case because the
                        // dialog is never shown there.
                        switch (m_currentTab) {
                            case 0: // 지표
                                m_subChartIndicatorSelectView.OnReset();
                                break;
                            case 2: // 주기
                                m_subChartRangeEditView.OnReset();
                                break;
                            case 3: // 편의/기능
                                m_subChartETCSelectView.OnReset();
                                break;
                        }
                    }
                });
                clearDlg.show();

            }
        });

        // Title 설정
        m_ccuTitle.setTitle("CHART SETTING", "");
        m_ccuTitle.setListener(this);
    }

    public static void ShowSaveMsg() {
        Toast.makeText(ObserverManager.getObserverRoot(), "Be saved.", Toast.LENGTH_SHORT).show();
    }

    static void ShowResetMsg() {
        Toast.makeText(ObserverManager.getObserverRoot(), "Be reset.", Toast.LENGTH_SHORT).show();
    }

    private void closeDlg() {
        ChartSettingMainDlg.this.dismiss();
    }

    /**
     * Only tabs 0, 2 and 3 have an OnConfirm target; tab 1 and any other index save nothing.
     */
    private void saveSetting() {
        switch (m_currentTab) {
            case 0: // 지표
                m_subChartIndicatorSelectView.OnConfirm();
                break;
            case 2: // 주기
                m_subChartRangeEditView.OnConfirm();
                break;
            case 3: // 편의/기능
                m_subChartETCSelectView.OnConfirm();
                break;
        }
    }

    /**
     * Order: save the current tab, notify the callback, then dismiss. It runs from onStop, so
     * closing by back, by the title or by cancel still saves.
     */
    private void OnConfirm()
    {
        saveSetting();

        if (m_listener != null) {
            m_listener.OnConfirm();
        }
        closeDlg();
    }

    @Override
    public void onTabClicked(int index, int controlId) {
        SetCurrentTab(controlId);
    }

    @Override
    public void onTitleBack() {
        // Dismissing leads to Dialog.onStop, which performs the save and callback in OnConfirm.
        ChartSettingMainDlg.this.dismiss();
    }

    @Override
    public void onTitleFuncBtn() {
    }

    @Override
    public void onTitleRightBtn() {
        LaunchUserGuide();
    }

    public void LaunchUserGuide() {
    }

    @Override
    protected void onStop() {
        super.onStop();
        OnConfirm();
    }

    /**
     * Must be called after construction and before the dialog is used: it gives the mode to the
     * indicator, function and range views (the pattern view gets none) and then builds the tabs
     * and title.
     */
    public void setChartMode(Chart.ChartMode chartMode) {
        m_chartMode = chartMode;
        m_subChartIndicatorSelectView.setChartMode(m_chartMode);
        m_subChartETCSelectView.setChartMode(m_chartMode);
        m_subChartRangeEditView.setChartMode(m_chartMode);

        BuildTitleBar();
    }

    public void setCallback(ISettingButtonClick listener) {
        m_listener = listener;
    }
}
