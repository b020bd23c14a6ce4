/*
 * Builds an inline settings panel with three tabs: Chart Type (0), Overlays (1) and Indicators
 * (2). It is backed by the shared ChartEnvManager and a single ChartBaseAdapterEx whose string
 * list is swapped on each tab change. The Chart Type tab lists the fixed PRICE_TYPE names and maps
 * row n to combo value n+1 on the price indicator's first combo node. The other two tabs toggle
 * isSelected on the manager's ChartIndicator lists. Tapping a row opens an edit dialog chosen by
 * indicator ID, and that dialog receives this view. Ticks and resets only mark the view as
 * changed; the writes happen in saveSetting when OnConfirm arrives.
 */
package com.lanrilix.mobilechart.setting;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.zalmeno.trademaster.R;
import com.lanrilix.ccu.CcuToggleTab;
import com.lanrilix.ccu.CcuToggleTabClickListener;
import com.lanrilix.chart.Chart;
import com.lanrilix.gdata.GlobalStaticData;
import com.lanrilix.mobilechart.setting.indicator.ChartIndicator;
import com.lanrilix.mobilechart.setting.indicator.ChartIndicatorComboNode;
import com.lanrilix.util.LogLanrilix;

import java.util.ArrayList;

public class ChartIndicatorSelectView_New extends LinearLayout implements ISettingButtonClick, ISettingActivityListener
{
    /**
     * Row labels for the Chart Type tab; the row index plus one is the combo value stored for the
     * price indicator, so "Candle Chart" is "1" and "Renko Chart" is "7".
     */
    protected String[] PRICE_TYPE = {"Candle Chart", "Bar Chart", "Line Chart", "P&F Chart", "Line Break Chart", "Kagi Chart", "Renko Chart"};
    protected ChartBaseAdapterEx m_adapter;
    protected ChartEnvManager m_chartEnvManager = null;
    protected ListView m_listView;
    protected ArrayList<ChartIndicator> m_refSupportLineIndexList;
    protected ArrayList<ChartIndicator> m_refSupportPriceIndexList;
    CcuToggleTab m_toggleType;
    ChartCommonData m_commondata;
    private ChartIndicatorEditPriceDlg m_priceEditDlg = null;
    private ChartIndicatorEditDlg m_indEditDlg = null;
    private ChartIndicatorEditMADlg m_maEditDlg = null;
    private ChartIndicatorEditLineDlg m_lineEditDlg = null;
    protected ArrayList<String> m_arrPriceType = null;;
    protected ArrayList<String> m_arrPriceIndicator = null;;
    protected ArrayList<String> m_arrSubIndicator = null;;
    private ArrayList<ChartIndicator> m_refSupportSubIndexList;
    /**
     * The price indicator from GetPriceIndicator(0); the Chart Type tab reads and writes its first
     * combo node and opens its editor.
     */
    private ChartIndicator m_refPriceIndicator = null;
    /**
     * Two separate flags, because a chart-type change is saved through the current index document
     * while overlay and indicator ticks are saved through the chart setting data.
     */
    private boolean m_bChanged;
    private boolean m_bChangePriceType;
    /**
     * Active tab: 0 Chart Type, 1 Overlays, 2 Indicators; mirrored in m_nIndicatorSelectMain.
     */
    private int m_groupPosition = 0;

    /**
     * Handed to the price editor; stays null until setChartMode is called.
     */
    private Chart.ChartMode m_chartMode;

    public ChartIndicatorSelectView_New(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflates the layout into this LinearLayout itself, so the findViewById calls below
        // resolve against its children.
        inflater.inflate(R.layout.chart_setting_index_select_view_new, this, true);

        m_toggleType = (CcuToggleTab)findViewById(R.id.toggle_type);
        m_toggleType.setToggleMode(CcuToggleTab.ToggleModeEnum.TT_HORIZONTAL);
        m_toggleType.addTab("Chart Type", 0, CcuToggleTab.ToggleBtnEnum.TT_LEFT);
        m_toggleType.addTab("Overlays", 1, CcuToggleTab.ToggleBtnEnum.TT_CENTER);
        m_toggleType.addTab("Indicators", 2, CcuToggleTab.ToggleBtnEnum.TT_RIGHT);

        // Each tab change is stored in m_nIndicatorSelectMain and saved straight away. The
        // listener uses m_adapter and m_commondata, which are assigned later in this constructor.
        m_toggleType.setClickListener(new CcuToggleTabClickListener() {
            @Override
            public void onToggleTabClicked(int nIndex) {

                if(nIndex == 0)
                {
                    m_groupPosition = nIndex;
                    m_adapter.setArrIndicator(m_arrPriceType, m_groupPosition);
                    m_adapter.notifyDataSetChanged();
                }
                else if(nIndex == 1)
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

                m_commondata.m_nIndicatorSelectMain = m_groupPosition;
                m_chartEnvManager.SaveLastIndicatorSelect();
            }
        });

        m_listView = (ListView) findViewById(R.id.chartsetting_indselect_list);

        ViewGroup v = (ViewGroup)findViewById(R.id.chartsetting_indselect);
        GlobalStaticData.getInstance().setGlobalFont(getContext(), v);

        m_bChanged = false;
        m_bChangePriceType = false;


        m_chartEnvManager = ChartSetting.GetChartEnvManager(getContext());

        m_refPriceIndicator = m_chartEnvManager.GetPriceIndicator(0);
        m_refSupportPriceIndexList = m_chartEnvManager.GetPriceIndicatorList();
        m_refSupportSubIndexList = m_chartEnvManager.GetSubIndicatorList();

        m_arrPriceType = new ArrayList<String>();
        m_arrPriceIndicator = new ArrayList<String>();
        m_arrSubIndicator = new ArrayList<String>();

        // The chart-type names are fixed, unlike the two indicator lists that come from the
        // manager and may be null.
        for(int i=0; i<PRICE_TYPE.length; i++)
        {
            m_arrPriceType.add(PRICE_TYPE[i]);
        }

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

        // Any stored value other than 0 or 1 shows the Indicators list.
        m_groupPosition = m_commondata.m_nIndicatorSelectMain;

        m_toggleType.setActiveTab(m_groupPosition);

        ArrayList<String> arr = null;
        if(m_groupPosition == 0)
        {
            arr = m_arrPriceType;
        }
        else if(m_groupPosition == 1)
        {
            arr = m_arrPriceIndicator;
        }
        else
        {
            arr = m_arrSubIndicator;
        }

        m_adapter = new ChartBaseAdapterEx(getContext(), arr);
        m_adapter.setArrIndicator(arr, m_groupPosition);
        m_adapter.notifyDataSetChanged();
        m_adapter.setParent(this, true);
        m_listView.setAdapter(m_adapter);

        // Tapping a row opens the editor for the indicator at that row on the current tab; the
        // first argument passed here is ignored by ShowIndicatorEditorPage.
        m_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int nPos, long id) {
                ShowIndicatorEditorPage(0, nPos);
            }
        });
    }

    /**
     * Switches on m_groupPosition, not the groupPosition argument. On Chart Type, bChecked is not
     * used: row nPos becomes combo value nPos+1, so row 3 gives "4" (P&F Chart). That value goes
     * to the first combo node of both the manager's current "price" node and m_refPriceIndicator,
     * so GetCheckState sees it at once, and m_bChangePriceType is raised. The other tabs set
     * isSelected on the matching ChartIndicator. Nothing is saved here; the flags wait for
     * OnConfirm.
     */
    @Override
    public void SetCheckIndicator(boolean bChecked, int groupPosition, int nPos)
    {
        ChartIndicator indexObj = null;

        switch (m_groupPosition)
        {
            case 0:
                int nSelectTypePrice = nPos + 1;
                ChartIndicator indicator = m_refPriceIndicator;
                // Makes "price" the manager's current node, which is the node saveSetting later
                // copies into the user document.
                m_chartEnvManager.SelectCurremtIndexNode("price");
                ChartIndicatorComboNode combo = (ChartIndicatorComboNode)m_chartEnvManager.GetCurrentIndexObject().GetComboNodeList().get(0);
                combo.SetSelectedComboValue(nSelectTypePrice + "");
                ChartIndicatorComboNode comboNode = (ChartIndicatorComboNode)indicator.GetComboNodeList().get(0);
                comboNode.SetSelectedComboValue(nSelectTypePrice + "");
                m_bChangePriceType = true;
                LogLanrilix.d("chart", "주가유형변경 = "+ nSelectTypePrice + "");
                break;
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
    }

    /**
     * Chart Type rows compare nPos+1, as text, with the selected combo value. With no combo nodes
     * the value defaults to "1", so only row 0 (Candle Chart) shows as checked. The other tabs
     * return the isSelected flag, and an unknown tab returns false.
     */
    @Override
    public boolean GetCheckState(int groupPosition, int nPos)
    {
        boolean bRet = false;

        switch (m_groupPosition)
        {
            case 0:
                String strSelectType = "1";
                if(m_refPriceIndicator.GetComboNodeList().size() > 0)
                {
                    ChartIndicatorComboNode chartIndicatorComboNode = (ChartIndicatorComboNode)m_refPriceIndicator.GetComboNodeList().get(0);
                    strSelectType = chartIndicatorComboNode.GetSelectedComboValue();
                }

                int nCur = nPos + 1;
                if(strSelectType.equals(nCur + ""))
                {
                    bRet = true;
                }
                break;
            case 1:
                bRet = m_refSupportPriceIndexList.get(nPos).isSelected;
                break;
            case 2:
                bRet = m_refSupportSubIndexList.get(nPos).isSelected;
                break;
        }

        return bRet;
    }

    // nPos는 Indicator List 에서의 index
    private void ShowIndicatorEditorPage(int groupPosition, int nPos)
    {
        // Chooses the indicator for the current tab: the single price indicator on Chart Type
        // whatever row was tapped, or that row's entry in the overlay or indicator list; the
        // groupPosition argument is not used.
        ChartIndicator indexObj = null;

        switch (m_groupPosition)
        {
            case 0:
                indexObj = m_refPriceIndicator;
                break;
            case 1:
                if(m_refSupportLineIndexList != null)
                {
                    indexObj = m_refSupportLineIndexList.get(nPos);
                }
                else
                {
                    indexObj = m_refSupportPriceIndexList.get(nPos);
                }
                break;
            case 2:
                indexObj = m_refSupportSubIndexList.get(nPos);
                break;
        }

        // An unknown tab leaves indexObj null and no editor opens.
        if(indexObj != null)
        {
            // The editors work on the manager's current node, so that node is chosen before any
            // dialog is shown.
            m_chartEnvManager.SelectCurremtIndexNode(indexObj.itemID);

            if(indexObj.itemID.equals("custom_vol_at_price"))
            {
                // no editor for this indicator
            }
            else
            {
                if(indexObj.itemID.equals("price"))
                {
                    // Each editor dialog is created on first use and then reused, with
                    // setIndicator loading the new indicator before show.
                    if(m_priceEditDlg == null)
                    {
                        m_priceEditDlg = new ChartIndicatorEditPriceDlg(getContext(), R.style.Dialog);
                    }
                    m_priceEditDlg.setChartMode(m_chartMode);
                    // The tapped row's label is passed along, e.g. row 2 passes "Line Chart"; nPos
                    // comes from the Chart Type list, so it stays within PRICE_TYPE's seven
                    // entries.
                    m_priceEditDlg.setIndicator(indexObj.itemID, PRICE_TYPE[nPos], this);
                    m_priceEditDlg.show();
                }
                else if(indexObj.itemID.equals("custom_price_ma"))
                {
                    if(m_maEditDlg == null)
                    {
                        m_maEditDlg = new ChartIndicatorEditMADlg(getContext(), R.style.Dialog);
                    }
                    m_maEditDlg.setIndicator(indexObj.itemID, indexObj.itemName, this);
                    m_maEditDlg.show();
                }
                else if(indexObj.itemID.equals("straightline") || indexObj.itemID.equals("horizontalline")
                        || indexObj.itemID.equals("verticalline") || indexObj.itemID.equals("angleline")
                        || indexObj.itemID.equals("2divisionline") || indexObj.itemID.equals("3divisionline")
                        || indexObj.itemID.equals("4divisionline")  || indexObj.itemID.equals("candlecounting") )
                {
                    // The drawing-line IDs listed above share this one line editor.
                    if(m_lineEditDlg == null)
                    {
                        m_lineEditDlg = new ChartIndicatorEditLineDlg(getContext(),R.style.Dialog);
                    }

                    m_lineEditDlg.setIndicator(indexObj.itemID, indexObj.itemName, this);
                    m_lineEditDlg.show();
                }
                else
                {
                    // Every other ID goes to the general indicator editor.
                    if(m_indEditDlg == null)
                    {
                        m_indEditDlg = new ChartIndicatorEditDlg(getContext(), R.style.Dialog);
                    }

                    m_indEditDlg.setIndicator(indexObj.itemID, indexObj.itemName, this);
                    m_indEditDlg.show();
                }
            }
        }
    }

    /**
     * Same defaults as the reset everywhere else: only custom_price_ma among overlays and
     * tradingcost, macd and stochslow among indicators stay selected. The chart type is left as it
     * is, and nothing is written until the next save.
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


        m_adapter.notifyDataSetChanged();
    }

    public int getgroupPosition()
    {
        return m_groupPosition;
    }

    /**
     * Performs two independent writes, each preceded by SetSettingChange. A chart-type change
     * copies the manager's current index node into the user document and saves the full document.
     * A selection change saves the chart setting data. Both flags are cleared afterwards, so
     * another call writes nothing unless something is flagged again.
     */
    private void saveSetting()
    {
        LogLanrilix.d("shpbd_saveConfirm1");
        if(m_bChangePriceType)
        {
            LogLanrilix.d("shpbd_saveConfirm2");
            m_chartEnvManager.SetSettingChange();

            // Copies whichever node SelectCurremtIndexNode chose last; a Chart Type tick chooses
            // "price".
            m_chartEnvManager.UpdateCurrentIndexToUserDoc();

            m_chartEnvManager.SaveCurrentFullDoc();
        }

        if(m_bChanged)
        {
            LogLanrilix.d("shpbd_saveConfirm3");
            m_chartEnvManager.SetSettingChange();

            m_chartEnvManager.SaveChartSettingData();
        }

        LogLanrilix.d("shpbd_saveConfirm4");
        m_bChangePriceType = false;
        m_bChanged = false;
    }

    /**
     * Forces m_bChanged so the selection data is saved on every confirm, plus the chart type when
     * m_bChangePriceType is set.
     */
    @Override
    public void OnConfirm()
    {
        m_bChanged = true;
        saveSetting();
    }

    /**
     * Restores the default selections in memory and shows the reset message; nothing is written
     * until the next OnConfirm.
     */
    @Override
    public void OnReset()
    {
        m_bChanged = true;
        SetDefault();
        ChartSettingMainDlg.ShowResetMsg();
    }

    /**
     * Must be set before a Chart Type row is tapped for the price editor to receive a mode.
     */
    public void setChartMode(Chart.ChartMode mode) {
        this.m_chartMode = mode;
    }
}
