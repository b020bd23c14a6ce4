/*
 * Shows an expandable list with three groups: chart type, overlay indicators from the manager's
 * price indicator list, and sub-indicators. Check changes arrive through SetCheckIndicator and are
 * read back by GetCheckState; both change the manager's indicator objects directly and set change
 * flags. Clicking a row selects that indicator as the manager's current node and opens an editor
 * dialog chosen by its itemID. Nothing is written when the user confirms; onPause calls
 * saveSetting, which saves according to the flags and then clears them.
 */
package com.lanrilix.mobilechart.setting;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.zalmeno.trademaster.R;
import com.lanrilix.common.BaseActivity;
import com.lanrilix.gdata.GlobalStaticData;
import com.lanrilix.mobilechart.setting.indicator.ChartIndicator;
import com.lanrilix.mobilechart.setting.indicator.ChartIndicatorComboNode;
import com.lanrilix.observer.ObserverManager;
import com.lanrilix.util.LogLanrilix;

import java.util.ArrayList;

public class ChartIndicatorSelectActivity  extends Activity implements ISettingButtonClick, ISettingActivityListener {

public ChartIndicatorSelectActivity() {
		super();
	}

	/**
	 * Group titles in list order. Positions 0, 1 and 2 are the groupPosition values that
	 * SetCheckIndicator, GetCheckState and ShowIndicatorEditorPage branch on.
	 */
	protected String[] CHART_SETTING_GROUP = { "Chart Type", "Overlays", "Indicators"};
	/**
	 * Chart-type rows. A row's position plus one is the value kept in the price indicator's first
	 * combo node; for example, Bar Chart at 1 is stored as "2".
	 */
	protected String[] PRICE_TYPE = { "Candle Chart", "Bar Chart", "Line Chart"};
	
	// Data--------------------------------------
	protected ArrayList<ChartIndicator> m_refSupportPriceIndexList;
	/**
	 * When non-null, group 1 rows in SetCheckIndicator and ShowIndicatorEditorPage index into this
	 * list instead of the price indicator list.
	 */
	protected ArrayList<ChartIndicator> m_refSupportLineIndexList;
	private ArrayList<ChartIndicator> m_refSupportSubIndexList;
	

	protected ArrayList<String> m_groupList;
	/**
	 * Holds the three child label lists in the same order as m_groupList.
	 */
	protected ArrayList<ArrayList<String>> m_childList;
	protected ArrayList<String> m_arrPriceType;
	protected ArrayList<String> m_arrPriceIndicator;
	private ArrayList<String> m_arrSubIndicator;
	
	protected ExpandableListView m_listView;
	protected ChartBaseExpandableAdapter m_adapter;
	
	protected ChartEnvManager m_chartEnvManager = null;
    private ChartIndicatorEditPriceDlg m_priceEditDlg = null;
    private ChartIndicatorEditDlg m_indEditDlg = null;
    private ChartIndicatorEditMADlg m_maEditDlg = null;
    private ChartIndicatorEditLineDlg m_lineEditDlg = null;
    
    
    /**
     * Set when a chart type is picked. saveSetting then writes the current index node into the
     * user document and saves the full document.
     */
    private boolean m_bChangePriceType;
    /**
     * Set by any check change, confirm or reset. saveSetting then saves the chart setting data.
     */
    private boolean m_bChanged;
    /**
     * The manager's first price indicator. Its first combo node holds the selected chart type that
     * GetCheckState reports for group 0.
     */
    private ChartIndicator m_refPriceIndicator = null;

	//------------------------------------------------------------
	protected void onCreate(Bundle savedInstanceState) {

    	setContentView(R.layout.chart_setting_index_select_view);
		super.onCreate(savedInstanceState);
		
		ViewGroup vg = (ViewGroup)this.findViewById(R.id.chartsetting_indselect);
		m_listView  = (ExpandableListView)this.findViewById(R.id.chartsetting_indselect_list);
		
		GlobalStaticData.getInstance().setGlobalFont(this.getBaseContext(), vg);
		

		
		// 리스트 생성
		m_groupList = new ArrayList<String>();
		m_childList = new ArrayList<ArrayList<String>>();

		m_arrPriceType = new ArrayList<String>();
		m_arrPriceIndicator = new ArrayList<String>();
		m_arrSubIndicator = new ArrayList<String>();
		
		for (int i = 0 ; i < CHART_SETTING_GROUP.length; i++) {
			m_groupList.add(CHART_SETTING_GROUP[i]);
		}
		
		for (int i = 0 ; i < PRICE_TYPE.length; i++) {
			m_arrPriceType.add(PRICE_TYPE[i]);
		}
		
		m_bChanged = false;
		m_bChangePriceType = false;
		
		m_chartEnvManager = ChartSetting.GetChartEnvManager(this);
		m_refPriceIndicator = m_chartEnvManager.GetPriceIndicator(0);
		m_refSupportPriceIndexList = m_chartEnvManager.GetPriceIndicatorList();
		m_refSupportSubIndexList = m_chartEnvManager.GetSubIndicatorList();
		
		// A null list just leaves its group empty.
		if(m_refSupportPriceIndexList != null)
		{
			for(int i = 0 ; i < m_refSupportPriceIndexList.size(); i++)
			{
				ChartIndicator rcp = m_refSupportPriceIndexList.get(i);
				m_arrPriceIndicator.add(rcp.itemName);
			}
		}
		
		if(m_refSupportSubIndexList != null)
		{
			for(int i = 0; i < m_refSupportSubIndexList.size(); i++)
			{
				ChartIndicator rcp = m_refSupportSubIndexList.get(i);

				m_arrSubIndicator.add(rcp.itemName);
			}
		}
		
		// Added in the same order as the group titles, so child list i belongs to group i: 0 is
		// type, 1 is overlays, 2 is indicators.
		m_childList.add(m_arrPriceType);
		m_childList.add(m_arrPriceIndicator);
		m_childList.add(m_arrSubIndicator);
		
		m_adapter = new ChartBaseExpandableAdapter(this, m_groupList, m_childList);
		m_adapter.notifyDataSetChanged();
		m_adapter.setParent(this, true);
		
		m_listView.setAdapter(m_adapter);
		m_listView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

			@Override
			public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
				LogLanrilix.d("chart", "["+groupPosition +"]["+ childPosition +"], id = " + id);
				//선택한 지표 정보보여주기.
				ShowIndicatorEditorPage(groupPosition, childPosition);
				// Returning false reports the click as not consumed, so the list's default
				// handling still runs after the editor opens.
				return false;
			}
		});
		
		// All three groups start expanded.
		m_listView.expandGroup(0);
		m_listView.expandGroup(1);
		m_listView.expandGroup(2);
		
		
		// Gives the settings main activity a reference to this screen, but only when it is the
		// current observer root.
		BaseActivity ba = ObserverManager.getObserverRoot();
		if(ba != null && ba instanceof ChartSettingMainActivity) {
			((ChartSettingMainActivity)ba).m_refChartIndicatorSelectActivity = this;
		}
		
	}

	@Override
	public void SetCheckIndicator(boolean bCheck, int groupPosition, int childPosition) {
		// Group 0 ignores bCheck, so any click selects that chart type. For example, Line Chart at
		// row 2 stores "3" in both the manager's current price node and m_refPriceIndicator,
		// keeping the check marks and the saved document in step.
		if(groupPosition == 0)
		{
			int value = childPosition + 1;
			m_chartEnvManager.SelectCurremtIndexNode("price");
			// Requires the price node to have at least one combo node; get(0) on an empty list
			// throws.
			ChartIndicatorComboNode ccn = (ChartIndicatorComboNode) m_chartEnvManager.GetCurrentIndexObject().GetComboNodeList().get(0);			
			ccn.SetSelectedComboValue("" + value);
			ccn = (ChartIndicatorComboNode) m_refPriceIndicator.GetComboNodeList().get(0);
			ccn.SetSelectedComboValue("" + value);
			m_bChangePriceType = true;
		
			LogLanrilix.d("chart", "주가유형변경 = " + value);
		}
		else if(groupPosition == 1)
		{
		
			ChartIndicator rcp = null;
			if(m_refSupportLineIndexList != null) {
				rcp = m_refSupportLineIndexList.get(childPosition);
			} else {
				rcp = m_refSupportPriceIndexList.get(childPosition);
			}
			rcp.isSelected = bCheck;
		}
		else if(groupPosition == 2)	{
			m_refSupportSubIndexList.get(childPosition).isSelected = bCheck;
		}
		// Every call, whatever the group, marks the settings as changed.
		m_bChanged = true;
	}

	@Override
	public boolean GetCheckState(int groupPosition, int childPosition) {
		boolean ret = false;

		if(groupPosition == 0)
		{
			String currItem;
			// With no combo node the type falls back to "1", so Candle Chart shows as checked.
			if(m_refPriceIndicator.GetComboNodeList().size() > 0)
			{
				ChartIndicatorComboNode ccn = (ChartIndicatorComboNode) m_refPriceIndicator.GetComboNodeList().get(0);
				currItem = ccn.GetSelectedComboValue();				
			}
			else
			{
				currItem = "1";
			}
			ret = currItem.equals("" + (childPosition + 1));
		}
		else if(groupPosition == 1)
			ret = m_refSupportPriceIndexList.get(childPosition).isSelected;
		else if(groupPosition == 2)
			ret = m_refSupportSubIndexList.get(childPosition).isSelected;
		// Any other group reports unchecked.
		return ret;
	}

	/**
	 * Finds the indicator for the clicked row, makes it the manager's current node, then opens one
	 * of four dialogs based on its itemID. Each dialog is created on first use and reused
	 * afterwards.
	 */
	private void ShowIndicatorEditorPage(int groupPosition, int childPosition)
	{
		ChartIndicator rcp = null;
		if(groupPosition == 0)
			rcp = m_refPriceIndicator;
		else if(groupPosition == 1)
		{
			if(m_refSupportLineIndexList != null) {
				rcp = m_refSupportLineIndexList.get(childPosition);
			} else {
				rcp = m_refSupportPriceIndexList.get(childPosition);
			}
		}	
		else if(groupPosition == 2)
			rcp = m_refSupportSubIndexList.get(childPosition);
		
		if(rcp != null)
		{
			// Selection happens before the ID checks, so even custom_vol_at_price, which opens no
			// editor, becomes the current node.
			m_chartEnvManager.SelectCurremtIndexNode(rcp.itemID);
			
			if(rcp.itemID.equals("custom_vol_at_price")) {
				return;
			}
			else if(rcp.itemID.equals("price"))
			{
				
				if(m_priceEditDlg == null)
					m_priceEditDlg = new ChartIndicatorEditPriceDlg(this, R.style.Dialog);
				
				// Indexes PRICE_TYPE by row, so childPosition must be 0 to 2 here.
				m_priceEditDlg.setIndicator(rcp.itemID, PRICE_TYPE[childPosition], this);
				m_priceEditDlg.show();
			}
			else if(rcp.itemID.equals("custom_price_ma")) {
				
				if(m_maEditDlg == null) {
					m_maEditDlg = new ChartIndicatorEditMADlg(this, R.style.Dialog);
				}
				
				m_maEditDlg.setIndicator(rcp.itemID, rcp.itemName, this);
				m_maEditDlg.show();
			}
			// Trend-line tools use their own editor
			else if(rcp.itemID.equals("straightline") || rcp.itemID.equals("horizontalline") || rcp.itemID.equals("verticalline") || rcp.itemID.equals("angleline") || rcp.itemID.equals("2divisionline") || rcp.itemID.equals("3divisionline") || rcp.itemID.equals("4divisionline") || rcp.itemID.equals("candlecounting")) {
				
				if(m_lineEditDlg == null) {
					m_lineEditDlg = new ChartIndicatorEditLineDlg(this, R.style.Dialog);
				}
				
				m_lineEditDlg.setIndicator(rcp.itemID, rcp.itemName, this);
				m_lineEditDlg.show();
			}
			else
			{
				// Any other ID falls through to the generic indicator editor.
				if(m_indEditDlg == null) {
					m_indEditDlg = new ChartIndicatorEditDlg(this, R.style.Dialog);
				}
	
				m_indEditDlg.setIndicator(rcp.itemID, rcp.itemName, this);
				m_indEditDlg.show();
			}
		}
	}

	@Override
	public void OnConfirm() {
		// Only raises the flag; the write happens in saveSetting when the activity pauses.
		m_bChanged = true;
	}

	@Override
	public void OnReset() {
		// Reset restores the default overlay and indicator selections and shows the reset message.
		// The chart type is left as it is.
		m_bChanged = true;
		SetDefault();
		ChartSettingMainActivity.ShowResetMsg();
	}
	
	@Override
	public void onBackPressed() {
		// Does not call super; leaving the screen is handed to ChartSettingMainActivity.
		ChartSettingMainActivity.BackToChartActivity();
	}
	
	/**
	 * Only custom_price_ma stays selected among overlays, and only tradingcost, macd and stochslow
	 * among sub-indicators. notifyDataSetChanged then redraws the check marks.
	 */
	private void SetDefault(){
		
		if(m_refSupportPriceIndexList != null)
		{
			for(int i = 0 ; i < m_refSupportPriceIndexList.size(); i++)
			{
				ChartIndicator rcp = m_refSupportPriceIndexList.get(i);
				if(rcp.itemID.equals("custom_price_ma")) {
					rcp.isSelected = true;
				} else {
					rcp.isSelected = false;
				}
			}
		}
		
		if(m_refSupportSubIndexList != null)
		{
			for(int i = 0; i < m_refSupportSubIndexList.size(); i++) {
				ChartIndicator rcp = m_refSupportSubIndexList.get(i);
				
				if(rcp.itemID.equals("tradingcost") || rcp.itemID.equals("macd") || rcp.itemID.equals("stochslow")) {
					rcp.isSelected = true;
				}				
				else {
					rcp.isSelected = false;
				}
			}
		}		
		
		m_adapter.notifyDataSetChanged();
	}
	
	private void saveSetting()
	{
		LogLanrilix.d("shpbd_saveConfirm1");
		// A chart-type change from SetCheckIndicator sets both flags, so both branches run and the
		// full document and the chart setting data are both saved.
		if(m_bChangePriceType) {
			LogLanrilix.d("shpbd_saveConfirm2");
			m_chartEnvManager.SetSettingChange();
			
			m_chartEnvManager.UpdateCurrentIndexToUserDoc();
			m_chartEnvManager.SaveCurrentFullDoc();
		}		
		
		if(m_bChanged) {
			LogLanrilix.d("shpbd_saveConfirm3");
			m_chartEnvManager.SetSettingChange();
			
			m_chartEnvManager.SaveChartSettingData();
		}
		
		LogLanrilix.d("shpbd_saveConfirm4");
		// Both flags are cleared, so a later pause with no new changes writes nothing.
		m_bChangePriceType = false;
		m_bChanged = false;
	}
	
	protected void onPause() {
		super.onPause();
		
		// Saving runs on every pause rather than on OnConfirm, so changes persist however the
		// screen is left.
		saveSetting();
	}
}
