/*
 * Shows a full-height dialog pinned to the left edge with two tabs, Overlays (1) and Indicators
 * (2). The tabs list the price and sub indicators held by the shared ChartEnvManager, and the user
 * ticks them on or off. BuildInitUI copies each list's item names into string arrays for one
 * ChartBaseAdapterEx and restores the last tab from the common data's m_nIndicatorSelectSub.
 * SetCheckIndicator and GetCheckState write and read the isSelected flag of the ChartIndicator
 * objects for the current tab. Each tick, and the Reset button, is saved at once through
 * saveSetting, which then notifies the callback given to setCallback.
 */
package com.lanrilix.mobilechart.setting;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.Toast;

import com.zalmeno.trademaster.R;
import com.lanrilix.ccu.CcuAlertDlg;
import com.lanrilix.ccu.CcuToast;
import com.lanrilix.ccu.CcuToggleTab;
import com.lanrilix.ccu.CcuToggleTabClickListener;
import com.lanrilix.gdata.GlobalStaticData;
import com.lanrilix.mobilechart.setting.indicator.ChartIndicator;
import com.lanrilix.util.LogLanrilix;

import java.util.ArrayList;

public class ChartIndicatorSelectDlg extends Dialog implements View.OnClickListener
{

    /**
     * One adapter serves both tabs; switching tabs swaps its name list and group rather than
     * building a new adapter.
     */
    protected ChartBaseAdapterEx m_adapter;
    protected ChartEnvManager m_chartEnvManager = null;
    protected ListView m_listView;
    protected ArrayList<ChartIndicator> m_refSupportLineIndexList;
    protected ArrayList<ChartIndicator> m_refSupportPriceIndexList;
    /**
     * Display names copied from the indicator lists in the same order, so a row position nPos
     * indexes both the name array and the matching ChartIndicator list.
     */
    protected ArrayList<String> m_arrPriceIndicator = null;;
    protected ArrayList<String> m_arrSubIndicator = null;;
    CcuToggleTab m_toggleType;
    private ArrayList<ChartIndicator> m_refSupportSubIndexList;
    ChartCommonData m_commondata;
    /**
     * Raised before saveSetting whenever something must be written; saveSetting clears it again.
     */
    private boolean m_bChanged;
    private ISettingButtonClick m_listener;
    /**
     * Active tab: 1 for Overlays, 2 for Indicators; restored from and written back to
     * m_nIndicatorSelectSub.
     */
    private int m_groupPosition = 1;

    public ChartIndicatorSelectDlg(Context context, int theme)
    {
        super(context, theme);

        // The whole UI is built from the constructor, so the dialog is ready to show once it is
        // created.
        BuildInitUI();
    }


    public void BuildInitUI()
    {
        setContentView(R.layout.chart_setting_index_select_dlg);

        // Stretches the window to full screen height and anchors it to the left edge.
        WindowManager.LayoutParams wl = getWindow().getAttributes();
        wl.height = WindowManager.LayoutParams.MATCH_PARENT;
        wl.gravity = Gravity.LEFT;
        getWindow().setAttributes(wl);

        m_toggleType = (CcuToggleTab)findViewById(R.id.toggle_type);
        m_toggleType.setToggleMode(CcuToggleTab.ToggleModeEnum.TT_HORIZONTAL);
        m_toggleType.addTab("Overlays", 1, CcuToggleTab.ToggleBtnEnum.TT_LEFT);
        m_toggleType.addTab("Indicators", 2, CcuToggleTab.ToggleBtnEnum.TT_RIGHT);

        // The listener uses m_adapter and m_commondata, which are only assigned further down in
        // this method. Tab IDs other than 1 and 2 leave the list unchanged but still store the
        // current m_groupPosition.
        m_toggleType.setClickListener(new CcuToggleTabClickListener() {
            @Override
            public void onToggleTabClicked(int nIndex) {

                if(nIndex == 1)
                {
                    m_groupPosition = nIndex;
                    m_adapter.setArrIndicator(m_arrPriceIndicator, m_groupPosition);
                    m_adapter.notifyDataSetChanged();
                }
                else if(nIndex == 2)
                {
                    m_groupPosition = nIndex;
                    m_adapter.setArrIndicator(m_arrSubIndicator, m_groupPosition);
                    m_adapter.notifyDataSetChanged();
                }

                // Only changes the in-memory value; SaveLastIndicatorSelect in the close handler
                // persists it.
                m_commondata.m_nIndicatorSelectSub = m_groupPosition;
            }
        });

        m_listView = (ListView) findViewById(R.id.chart_setting_index_select_list);

        ViewGroup v = (ViewGroup)findViewById(R.id.setting_index_layout);
        GlobalStaticData.getInstance().setGlobalFont(getContext(), v);

        m_bChanged = false;

        m_chartEnvManager = ChartSetting.GetChartEnvManager(getContext());

        m_refSupportPriceIndexList = m_chartEnvManager.GetPriceIndicatorList();
        m_refSupportSubIndexList = m_chartEnvManager.GetSubIndicatorList();

        m_arrPriceIndicator = new ArrayList<String>();
        m_arrSubIndicator = new ArrayList<String>();

        // A null list from the manager leaves the matching name array empty instead of failing.
        if(m_refSupportPriceIndexList != null)
        {
            for(int i=0; i<m_refSupportPriceIndexList.size(); i++)
            {
                ChartIndicator info = m_refSupportPriceIndexList.get(i);
                m_arrPriceIndicator.add(info.itemName);
            }
        }

        if(m_refSupportSubIndexList != null)
        {
            for(int i=0; i< m_refSupportSubIndexList.size(); i++)
            {
                ChartIndicator info = m_refSupportSubIndexList.get(i);
                m_arrSubIndicator.add(info.itemName);
            }
        }

        m_commondata = m_chartEnvManager.GetCommonData();

        // Any stored value other than 1 shows the Indicators list below.
        m_groupPosition = m_commondata.m_nIndicatorSelectSub;

        m_toggleType.setActiveTab(m_groupPosition);

        ArrayList<String> arr;
        if(m_groupPosition == 1)
        {
            arr = m_arrPriceIndicator;
        }
        else
        {
            arr = m_arrSubIndicator;
        }
        
        m_adapter = new ChartBaseAdapterEx(getContext(), arr);
        m_adapter.setArrIndicator(arr, m_groupPosition);
        m_adapter.setImage(false);
        m_adapter.notifyDataSetChanged();
        m_adapter.setParent(this, true);
        m_listView.setAdapter(m_adapter);

        findViewById(R.id.reset).setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view)
            {
                final CcuAlertDlg clearDlg = new CcuAlertDlg(getContext());

                clearDlg.setTitle("Reset Indicator");
                clearDlg.setMessage("Do you want to reset indicator?");
                clearDlg.setNegativeButton("Cancel",null);
                // On Ok, defaults are applied and written straight away; m_bChanged is forced to
                // true so saveSetting writes even when no tick changed.
                clearDlg.setPositiveButton("Ok", new View.OnClickListener(){
                    @Override
                    public void onClick(View view)
                    {
                        clearDlg.dismiss();
                        m_bChanged = true;
                        SetDefault();
                        saveSetting();

                        CcuToast.ShowCustomToast("Be reset.", Toast.LENGTH_SHORT);
                    }
                });
                clearDlg.show();
            }
        });

        findViewById(R.id.close_layout).setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view)
            {
                // Saves the last tab choice before the dialog goes away.
                m_chartEnvManager.SaveLastIndicatorSelect();
                dismiss();
            }
        });
    }

    /**
     * Any view that registers this dialog as its click listener just closes it, without the save
     * the close area performs.
     */
    @Override
    public void onClick(View view)
    {
        this.dismiss();
    }

    /**
     * Branches on the dialog's current tab (m_groupPosition); the groupPosition argument is not
     * used. nPos is the row in the shown list, which equals the index into the ChartIndicator list
     * because the names were copied in order. Every call saves and notifies the callback at once,
     * and a toast names the indicator only when it is being checked, e.g. ticking row 0 on
     * Overlays shows "Selected - " plus the first overlay's name.
     */
    public void SetCheckIndicator(boolean bChecked, int groupPosition, int nPos)
    {
        ChartIndicator indexObj = null;

        switch (m_groupPosition)
        {
            case 1:
                if(m_refSupportLineIndexList != null)
                {
                    indexObj = m_refSupportLineIndexList.get(nPos);
                }
                else
                {
                    indexObj = m_refSupportPriceIndexList.get(nPos);
                }
                indexObj.isSelected = bChecked;
                break;
            case 2:
                indexObj = m_refSupportSubIndexList.get(nPos);
                indexObj.isSelected = bChecked;
                break;
        }

        m_bChanged = true;

        saveSetting();

        if(bChecked)
        {
            CcuToast.ShowCustomToast("Selected - " + indexObj.itemName, Toast.LENGTH_SHORT);
        }
    }

    /**
     * Reads the same isSelected flag SetCheckIndicator writes, again keyed on m_groupPosition; a
     * tab value other than 1 or 2 reports unchecked.
     */
    public boolean GetCheckState(int groupPosition, int nPos)
    {
        switch (m_groupPosition)
        {
            case 1:
                return m_refSupportPriceIndexList.get(nPos).isSelected;
            case 2:
                return m_refSupportSubIndexList.get(nPos).isSelected;
        }

        return false;
    }

    /**
     * Among overlays only custom_price_ma stays selected, and among indicators only tradingcost,
     * macd and stochslow; every other entry is cleared. Nothing is saved here; the reset handler
     * calls saveSetting right after.
     */
    private void SetDefault()
    {
        if(m_refSupportPriceIndexList != null)
        {
            for(int i=0; i<m_refSupportPriceIndexList.size(); i++)
            {
                ChartIndicator indexObj = m_refSupportPriceIndexList.get(i);
                if(indexObj.itemID.equals("custom_price_ma"))
                {
                    indexObj.isSelected = true;
                }
                else
                {
                    indexObj.isSelected = false;
                }
            }
        }

        if(m_refSupportSubIndexList != null)
        {
            for(int i=0; i<m_refSupportSubIndexList.size(); i++)
            {
                ChartIndicator indexObj = m_refSupportSubIndexList.get(i);
                if(indexObj.itemID.equals("tradingcost") || indexObj.itemID.equals("macd") || indexObj.itemID.equals("stochslow"))
                {
                    indexObj.isSelected = true;
                }
                else
                {
                    indexObj.isSelected = false;
                }
            }
        }


        // Redraws the visible rows so their check marks match the new flags.
        m_adapter.notifyDataSetChanged();
    }

    public int getgroupPosition()
    {
        return m_groupPosition;
    }

    /**
     * Writes the chart settings only when m_bChanged is set, then clears the flag. The listener is
     * called on every invocation, so setCallback must have been given a listener before any tick
     * or reset.
     */
    private void saveSetting()
    {
        LogLanrilix.d("shpbd_saveConfirm1");

        if(m_bChanged)
        {
            LogLanrilix.d("shpbd_saveConfirm3");
            m_chartEnvManager.SetSettingChange();

            m_chartEnvManager.SaveChartSettingData();
        }

        LogLanrilix.d("shpbd_saveConfirm4");
        m_bChanged = false;

        m_listener.OnConfirm();
    }

    public void setCallback(ISettingButtonClick listener)
    {
        m_listener = listener;
    }
}
