/*
 * Lists one fixed "Auto Trend Line" entry followed by the names of the trend indicators held by
 * the chart environment manager, and opens an editor dialog when a row is tapped. Row 0 opens the
 * auto-trend dialog. Other rows map back to the indicator list by subtracting the count of fixed
 * entries, and the indicator's ID then chooses the shared line editor or the standard-line dialog.
 * On destroy, OnConfirm runs only if the manager's saveConfirm flag is set at that moment.
 */
package com.lanrilix.mobilechart.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zalmeno.trademaster.R;
import com.lanrilix.gdata.GlobalStaticData;
import com.lanrilix.mobilechart.setting.indicator.ChartIndicator;

public class ChartPatternSettingActivity extends ChartIndicatorSelectActivity implements ISettingButtonClick {

	private ChartBaseAdapter adapter;
	
	private ChartIndicatorEditLineDlg m_lineEditDlg = null;
	ChartAutoTrendEditDlg m_autoTrendDlg;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		// Replaces the inherited fixed entries before super.onCreate runs; its length is the
		// offset between a row position and an indicator index.
		PRICE_TYPE = new String[] { "Auto Trend Line" };
		
		super.onCreate(savedInstanceState);
		
		setContentView( R.layout.chartpattern_list);

		m_chartEnvManager.saveConfirm = false;
		m_chartEnvManager = ChartSetting.GetChartEnvManager( this );

		ListView listView = (ListView) findViewById( R.id.chartsetting_child_list);
		GlobalStaticData.getInstance().setGlobalFont(getBaseContext(), listView);

		m_arrPriceIndicator.clear();
		m_refSupportLineIndexList = m_chartEnvManager.GetTrendEnv().GetTrendIndicators();
		for (int i = 0; i < PRICE_TYPE.length; i++) {
			m_arrPriceIndicator.add(PRICE_TYPE[i]);
		}
		// When the trend environment returns null, only the fixed entry is listed.
		if (m_refSupportLineIndexList != null) {
			for (int i = 0; i < m_refSupportLineIndexList.size(); i++) {
				ChartIndicator obj = m_refSupportLineIndexList.get(i);
				m_arrPriceIndicator.add(obj.itemName);
			}
		}
		
		adapter = new ChartBaseAdapter(this, m_arrPriceIndicator);

		listView.setAdapter(adapter);
		adapter.notifyDataSetChanged();

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> a, View v, int nPosition, long arg3) 
			{			
				// Row 0 is the only fixed entry, and row n edits indicator n - PRICE_TYPE.length,
				// so row 3 edits indicator 2.
				if (nPosition != 0) {
					ShowIndicatoEditorPage(nPosition - PRICE_TYPE.length);
				} else {
					m_autoTrendDlg = new ChartAutoTrendEditDlg(ChartPatternSettingActivity.this, R.style.Dialog);
					m_autoTrendDlg.show();
				}

			}

		});
	}
	
	private void ShowIndicatoEditorPage(int nSupportLineIndex) {
		ChartIndicator obj = m_refSupportLineIndexList.get(nSupportLineIndex);
		if (obj != null) {
			// The indicator becomes the current node before any dialog opens, so this also happens
			// for IDs that have no editor.
			m_chartEnvManager.SelectCurremtIndexNode(obj.itemID);
			// These twelve drawing-tool IDs share the line editor, "standardline" has its own
			// dialog, and any other ID is only selected.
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
				// The line editor is built once and reused, and setIndicator points it at each
				// newly tapped indicator.
				if( m_lineEditDlg == null ){
					m_lineEditDlg = new ChartIndicatorEditLineDlg( this, R.style.Dialog );
				}
				
				m_lineEditDlg.setIndicator( obj.itemID, obj.itemName, this );
				m_lineEditDlg.show();
			} else if (obj.itemID.equals("standardline")) {
				TrendStandLineSettingDlg dlg = new TrendStandLineSettingDlg(this, R.style.Dialog);
				dlg.show();
			}
		}

	}

	@Override
	protected void onDestroy() {
		if( m_chartEnvManager.saveConfirm ){
			this.OnConfirm();	
		}
		super.onDestroy();
	}
}
