/*
 * Runs the chart settings screen as an activity that hosts four child setting activities in a
 * TabHost, with a CcuTab strip kept on the same index. Static fields hold the live instance
 * (settingRoot) and the observer root it replaced (oldActiviy), so static helpers can close the
 * screen from elsewhere and restore that root. onCreate saves and replaces the observer root,
 * copies chart mode and item extras into statics, then builds the tabs and title bar. The title's
 * right button asks for confirmation and calls OnReset on the ISettingButtonClick reference for
 * the current tab.
 */
package com.lanrilix.mobilechart.setting;

import android.app.ActivityGroup;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TabHost;
import android.widget.Toast;

import com.zalmeno.trademaster.R;
import com.lanrilix.ccu.CcuAlertDlg;
import com.lanrilix.ccu.CcuTab;
import com.lanrilix.ccu.CcuTabListener;
import com.lanrilix.chart.Chart;
import com.lanrilix.common.BaseActivity;
import com.lanrilix.common.ui.title.CcuTitle;
import com.lanrilix.dxplatform.DXScriptActivity;
import com.lanrilix.gdata.GlobalStaticData;
import com.lanrilix.gdata.MenuEnum;
import com.lanrilix.mobilechart.multi.MultiChartView;
import com.lanrilix.observer.ObserverManager;
import com.lanrilix.util.LogLanrilix;

public class ChartSettingMainActivity extends com.lanrilix.common.BaseActivity implements CcuTabListener, CcuTitle.CcuTitleListener {
    /**
     * True while a settings instance is live: onCreate sets it and FinishActivity clears it.
     */
    public static boolean bIsActive = true;
    public static Class<?> m_linkedChartClass = DXScriptActivity.class;
    public static MultiChartView CALLED;
    /**
     * These are static, so values from the last complete launch stay after this instance finishes
     * and carry into the next one.
     */
    static String m_itemCode;
    static String m_itemName;
    static Chart.ChartMode m_chartMode;

    /**
     * Null means no live screen, and BackToChartActivity and LaunchUserGuide then return early;
     * FinishActivity sets it back to null.
     */
    private static ActivityGroup settingRoot;
    /**
     * Replaces the static class reference for every later reader, because the field is shared
     * rather than kept per instance.
     */
    public static void SetBackActivit(Class<?> linkedChartClass)
    {
        ChartSettingMainActivity.m_linkedChartClass = linkedChartClass;
    }

    /**
     * Reset targets chosen by tab index in the title button handler; while one is still null, the
     * button does nothing on that tab.
     */
    public ISettingButtonClick m_refChartIndicatorSelectActivity = null;
    public ISettingButtonClick m_refChartRangeEditActivity = null;
    public ISettingButtonClick m_refChartETCSelectActivity = null;

    /**
     * The null guard makes a second back press harmless, because FinishActivity clears settingRoot
     * and the next call returns here.
     */
    static void BackToChartActivity() {

        if (settingRoot == null)
            return;

        FinishActivity();
    }

    /**
     * Precondition: settingRoot must be non-null, as both callers check. The previous observer
     * root is restored before finishing, so toasts and observers go back to that activity.
     */
    protected static void FinishActivity()
    {
        if ( oldActiviy != null)
            ObserverManager.setObserverRoot(oldActiviy);
        oldActiviy = null;
        settingRoot.finish();
        // Called right after finish so the slide-right animation replaces the default exit
        // transition.
        settingRoot.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
        settingRoot = null;
        bIsActive = false;
    }

    /**
     * Starts goIntent from settingRoot and then closes the screen through FinishActivity; it does
     * nothing when no instance is live.
     */
    static void LaunchUserGuide() {

        if (settingRoot == null)
            return;

        Intent goIntent = null;
        settingRoot.startActivity(goIntent);
        FinishActivity();
    }

    /**
     * Shows on ObserverManager's root, which is this activity while it is active because onCreate
     * installs it.
     */
    public static void ShowSaveMsg() {
        Toast.makeText(ObserverManager.getObserverRoot(), "Be saved.", Toast.LENGTH_SHORT).show();
    }

    static void ShowResetMsg() {
        Toast.makeText(ObserverManager.getObserverRoot(), "Be reset.", Toast.LENGTH_SHORT).show();
    }

    private static TabHost m_tabHost;
    private static BaseActivity oldActiviy;
    private CcuTab m_ccuTab;
    private CcuTitle m_ccuTitle;

    /**
     * The TabHost page, the CcuTab highlight and m_currentTab must agree, because the title
     * button's switch reads m_currentTab to choose its reset target.
     */
    private void SetCurrentTab(int tab) {
        m_currentTab = tab;

        m_tabHost.setCurrentTab(m_currentTab);
        m_ccuTab.setActiveTab(m_currentTab);

    }

    int m_currentTab = 0;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Read before setObserverRoot(this) below; otherwise the previous root is lost and
        // FinishActivity cannot restore it.
        oldActiviy = ObserverManager.getObserverRoot();
        settingRoot = this;

        ObserverManager.setObserverRoot(this);
        bIsActive = true;

        Intent parentIntent = getIntent();

        String chartMode = parentIntent.getStringExtra("chartMode");
        String itemCode = parentIntent.getStringExtra("itemCode");
        String itemName = parentIntent.getStringExtra("itemName");

        // Statics change only when all three extras are present. Example: chartMode "abc" that
        // GetChartModeByString does not recognise returns null, so the old m_chartMode is kept
        // while item code and name are replaced.
        if (chartMode != null && itemCode != null && itemName != null) {
            Chart.ChartMode tempMode = Chart.ChartMode.GetChartModeByString(chartMode);
            if(tempMode != null) {
                m_chartMode = tempMode;
            }
            m_itemCode = itemCode;
            m_itemName = itemName;
        }

        // requestWindowFeature must come before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.chart_setting_main_view);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        Intent intent01 = new Intent(this, ChartIndicatorSelectActivity.class);
        Intent intent02 = new Intent(this, ChartPatternSettingActivity.class);
        Intent intent03 = new Intent(this, ChartRangeEditActivity.class);
        Intent intent04 = new Intent(this, ChartETCSelectActivity.class);

        m_tabHost = (TabHost) findViewById(R.id.tabhost);

        // The TabHost must be set up with the LocalActivityManager before it can take tabs whose
        // content is an Intent.
        m_tabHost.setup(getLocalActivityManager());

        // Tabs are added in order 0 to 3, matching the CcuTab ids in initTab and the switch cases
        // in BuildTitleBar. The "0" to "3" indicators are only labels on the hidden TabHost strip.
        m_tabHost.addTab(m_tabHost.newTabSpec("indicatorSelect").setIndicator("0").setContent(intent01));
        m_tabHost.addTab(m_tabHost.newTabSpec("patternSetting").setIndicator("1").setContent(intent02));
        m_tabHost.addTab(m_tabHost.newTabSpec("rangeEdit").setIndicator("2").setContent(intent03));
        m_tabHost.addTab(m_tabHost.newTabSpec("etcSelect").setIndicator("3").setContent(intent04));

        // initTab must run before SetCurrentTab, which dereferences m_ccuTab.
        initTab();
        BuildTitleBar();
        SetCurrentTab(0);
    }

    private void initTab(){
        m_ccuTab = (CcuTab) findViewById(R.id.ccu_tab);
        m_ccuTab.setListener(this);
        m_ccuTab.createTab(false);

        m_ccuTab.addTab("Indicator", 0);
        m_ccuTab.addTab("Trend/Pattern", 1);
        m_ccuTab.addTab("Period", 2);
        m_ccuTab.addTab("Convenient/nFunction", 3, 10, 2);
        m_ccuTab.setActiveTab(0);
    }

    private void BuildTitleBar() {
        m_ccuTitle = (CcuTitle) findViewById(R.id.chart_setting_title);

        GlobalStaticData.getInstance().setGlobalFont(this.getBaseContext(), m_ccuTitle);

        // MenuBar 초기화
        m_ccuTitle.setMenu(MenuEnum.MENU_NULL, 101);
        m_ccuTitle.setRightIcon(R.drawable.icon_submenu_14);
        m_ccuTitle.m_btnRight.setVisibility(View.VISIBLE);
        m_ccuTitle.m_icoRight.setVisibility(View.VISIBLE);
        m_ccuTitle.m_icoRight.setBackgroundResource(R.drawable.icon_essential_33);

        m_ccuTitle.m_btnRight.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String title = "";
                ISettingButtonClick settingObjects = null;
                // Tab 1 leaves settingObjects null, so on the pattern tab the button returns
                // without a dialog.
                switch (m_currentTab) {
                    case 0: // indicator
                        title = "Guide Indicator Reset";
                        settingObjects = m_refChartIndicatorSelectActivity;
                        break;
                    case 1: // pattern
                        break;
                    case 2: // period
                        title = "Guide of Period";
                        settingObjects = m_refChartRangeEditActivity;
                        break;
                    case 3: // etc
                        title = "Guide of Function";
                        settingObjects = m_refChartETCSelectActivity;
                        break;
                }


                if(settingObjects == null){
                    return;
                }

                // Copied to a final local so the OK listener below can capture it.
                final ISettingButtonClick finalCallback = settingObjects;

                final CcuAlertDlg clearDlg = new CcuAlertDlg(ChartSettingMainActivity.this);
                clearDlg.setTitle(title);
                clearDlg.setMessage("");
                clearDlg.setNegativeButton("Cancel", null);
                clearDlg.setPositiveButton("OK", new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        clearDlg.dismiss();
                        // The dialog is dismissed before the reset runs, so the reset's own UI is
                        // not shown under an open dialog.
                        finalCallback.OnReset();
                    }
                });

                clearDlg.show();
            }
        });

        // Title 설정
        m_ccuTitle.setTitle("Chart Setting", "");
        m_ccuTitle.setListener(this);
    }


    @Override
    public void onBackPressed() {
        LogLanrilix.d("onBackPressed");
        // Routes through FinishActivity instead of the default back handling, so the observer root
        // is restored and the slide animation is played.
        BackToChartActivity();
    }

    private void SaveSetting()
    {
        // Persists the settings through the shared env manager obtained for this context.
        ChartEnvManager env = ChartSetting.GetChartEnvManager(this);

        env.SaveChartSettingData();
    }

    @Override
    public void onTabClicked(int index, int controlId) {
        // controlId is the id passed to CcuTab.addTab (0 to 3), which is also the TabHost tab
        // index.
        SetCurrentTab(controlId);
    }

    @Override
    public void onTitleBack() {
        LogLanrilix.d("chart", "onTitleBack()");
        super.onTitleBack();

        BackToChartActivity();
    }

    @Override
    public void onTitleRightBtn() {
        LogLanrilix.d("chart", "onTitleRightBtn()");
        super.onTitleRightBtn();

        LaunchUserGuide();
    }
}
