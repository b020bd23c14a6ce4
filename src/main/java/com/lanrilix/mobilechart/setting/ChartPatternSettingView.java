/*
 * A layout version of the chart-pattern list that inflates the list layout into itself and fills
 * it with one fixed "Auto Trend Line" entry plus the trend indicator names taken from the shared
 * chart environment manager. Tapping row 0 opens the auto-trend dialog. Other rows are turned into
 * an indicator index, that indicator is selected in the manager, and its ID picks the line editor
 * or the standard-line dialog. OnConfirm and OnReset have empty bodies here, so this view itself
 * saves and resets nothing.
 */
package com.lanrilix.mobilechart.setting;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.zalmeno.trademaster.R;
import com.lanrilix.gdata.GlobalStaticData;
import com.lanrilix.mobilechart.setting.indicator.ChartIndicator;

import java.util.ArrayList;

public class ChartPatternSettingView extends LinearLayout implements ISettingButtonClick {

	/**
	 * Fixed rows shown above the indicator names; subtracting its length from a row position gives
	 * the indicator index.
	 */
	protected String [] PRICE_TYPE = new String [] { "Auto Trend Line" };
	protected ChartEnvManager m_chartEnvManager = null;
    private ChartBaseAdapter adapter;
    protected ArrayList<String> m_arrPriceIndicator = null;
    /**
     * Taken from the trend environment; when it is null, only the fixed rows are listed and no
     * indicator row exists to tap.
     */
    protected ArrayList<ChartIndicator> m_refSupportLineIndexList;
    private ChartIndicatorEditLineDlg m_lineEditDlg = null;
    ChartAutoTrendEditDlg m_autoTrendDlg;
    
    public ChartPatternSettingView(Context context, AttributeSet attrs ) {
		super(context, attrs);

		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService( Context.LAYOUT_INFLATER_SERVICE );
		// attachToRoot is true, so the layout becomes this view's children and the findViewById
		// calls below search them.
		inflater.inflate(R.layout.chartpattern_list, this, true);
		
		m_chartEnvManager = ChartSetting.GetChartEnvManager( getContext() );
		// Clears the manager's save flag as the list is built; nothing in this view reads it.
		m_chartEnvManager.saveConfirm = false;
		m_arrPriceIndicator = new ArrayList<String>();

		ListView listView = (ListView) findViewById( R.id.chartsetting_child_list);
		GlobalStaticData.getInstance().setGlobalFont(getContext(), listView);

		m_arrPriceIndicator.clear();
		m_refSupportLineIndexList = m_chartEnvManager.GetTrendEnv().GetTrendIndicators();
		for (int i = 0; i < PRICE_TYPE.length; i++) {
			m_arrPriceIndicator.add(PRICE_TYPE[i]);
		}
		if (m_refSupportLineIndexList != null) {
			for (int i = 0; i < m_refSupportLineIndexList.size(); i++) {
				ChartIndicator obj = m_refSupportLineIndexList.get(i);
				m_arrPriceIndicator.add(obj.itemName);
			}
		}

		adapter = new ChartBaseAdapter( getContext(), m_arrPriceIndicator);

		listView.setAdapter(adapter);
		adapter.notifyDataSetChanged();

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> a, View v, int nPosition, long arg3) 
			{			
				// With one fixed entry, row 1 maps to indicator 0 and row 4 maps to indicator 3.
				if (nPosition != 0) {
					ShowIndicatoEditorPage(nPosition - PRICE_TYPE.length);
				} else 
				{
					m_autoTrendDlg = new ChartAutoTrendEditDlg(getContext(), R.style.Dialog);
					m_autoTrendDlg.show();
				}

			}

		});
		
		
	}
    
	private void ShowIndicatoEditorPage(int nSupportLineIndex) {
		ChartIndicator obj = m_refSupportLineIndexList.get(nSupportLineIndex);
		if (obj != null) {
			// The node is selected before the ID is checked, so IDs that have no dialog are still
			// made current.
			m_chartEnvManager.SelectCurremtIndexNode(obj.itemID);
			// Twelve drawing-tool IDs share the line editor, "standardline" opens its own dialog,
			// and any other ID opens nothing.
			if (obj.itemID
					.equals("straightline")
					|| obj.itemID
							.equals("horizontalline")
					|| obj.itemID
							.equals("verticalline")
					|| obj.itemID
							.equals("angleline")
					|| obj.itemID
							.equals("2divisionline")
					|| obj.itemID
							.equals("3divisionline")
					|| obj.itemID
							.equals("4divisionline")
					|| obj.itemID
							.equals("candlecounting")
					|| obj.itemID
							.equals("fibonacciretracement")
					|| obj.itemID
							.equals("fibonaccifanline")
					|| obj.itemID
							.equals("circle")
					|| obj.itemID
							.equals("square")) {
				// Created on first use and reused afterwards; setIndicator points it at each
				// tapped indicator, with this view as its button-click target.
				if( m_lineEditDlg == null ){
					m_lineEditDlg = new ChartIndicatorEditLineDlg( getContext(), R.style.Dialog );
				}
				
				m_lineEditDlg.setIndicator( obj.itemID, obj.itemName, this );
				m_lineEditDlg.show();
			} else if (obj.itemID.equals("standardline")) {
				TrendStandLineSettingDlg dlg = new TrendStandLineSettingDlg(
						getContext(), R.style.Dialog);
				dlg.show();
			}
		}

	}
	
	/**
	 * An empty body, so confirming through this view stores nothing.
	 */
	@Override
	public void OnConfirm() {

	}

	/**
	 * An empty body, so a reset request leaves the list and the manager unchanged.
	 */
	@Override
	public void OnReset() {
		
	}

}
