/*
 * Shows ten on/off toggles that mirror the boolean fields of the chart environment's miscellaneous
 * settings and writes them back as a whole. BuildUI loads each toggle's state from m_etcData,
 * registers this screen with the settings root when that root is ChartSettingMainActivity, and
 * then applies the restriction for the linked chart class. OnConfirm builds a fresh settings
 * object from the current toggle states, hands it to the manager and saves it. OnConfirm also runs
 * from onPause, so leaving the screen persists any changes. OnReset restores the default states,
 * which are not saved until the next confirm or pause.
 */
package com.lanrilix.mobilechart.setting;

import android.app.Activity;
import android.os.Bundle;
import android.widget.RelativeLayout;

import com.zalmeno.trademaster.R;
import com.lanrilix.ccu.CcuToggleButton;
import com.lanrilix.common.BaseActivity;
import com.lanrilix.dxplatform.DXScriptActivity;
import com.lanrilix.gdata.GlobalStaticData;
import com.lanrilix.observer.ObserverManager;

public class ChartETCSelectActivity extends  Activity implements ISettingButtonClick
{

	/**
	 * Source of the stored settings; it is assigned in onCreate before BuildUI, which reads its
	 * m_etcData.
	 */
	ChartEnvManager             m_chartEnvManager;

	CcuToggleButton				m_btnAdjustPrice; 
	CcuToggleButton				m_btnGapPrice;
	CcuToggleButton				m_btnMinTickToday;
	CcuToggleButton				m_btnPriceMinMax;
	CcuToggleButton				m_btnShowPriceMinMax;
	CcuToggleButton				m_btnUseTrendLineEdit;
	CcuToggleButton				m_btnShowClose;
	CcuToggleButton				m_btnShowLimit;
	CcuToggleButton				m_btnShowLog;
	CcuToggleButton				m_btnMultiSubSeries;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{

		setContentView(R.layout.chart_setting_etc_select_view);
		super.onCreate(savedInstanceState);

		m_chartEnvManager = ChartSetting.GetChartEnvManager(this);
		BuildUI();

	}



	protected void BuildUI() 
	{
		RelativeLayout linearAll = (RelativeLayout) findViewById(R.id.chartsetting_etc);
		GlobalStaticData.getInstance().setGlobalFont(getBaseContext(), linearAll);

		m_btnAdjustPrice = (CcuToggleButton) findViewById(R.id.chartsetting_etc_btnAdjustPrice);
		m_btnGapPrice = (CcuToggleButton) findViewById(R.id.chartsetting_etc_btnGapPrice);
		m_btnMinTickToday = (CcuToggleButton) findViewById(R.id.chartsetting_etc_mintickToday);
		m_btnPriceMinMax = (CcuToggleButton) findViewById(R.id.chartsetting_etc_priceMinMax);
		m_btnShowPriceMinMax= (CcuToggleButton) findViewById(R.id.chartsetting_etc_showPriceMinMax);
		m_btnUseTrendLineEdit= (CcuToggleButton) findViewById(R.id.chartsetting_etc_useTrendLineEdit);
		m_btnShowClose= (CcuToggleButton) findViewById(R.id.chartsetting_etc_showClose);
		m_btnShowLimit= (CcuToggleButton) findViewById(R.id.chartsetting_etc_showLimit);
		m_btnShowLog= (CcuToggleButton) findViewById(R.id.chartsetting_etc_showLog);
		m_btnMultiSubSeries= (CcuToggleButton) findViewById(R.id.toggle_multi_sub_series);

		// Labels for the on and off states of every toggle.
		m_btnAdjustPrice.SetTexts("On", "Off");
		m_btnGapPrice.SetTexts("On", "Off");
		m_btnMinTickToday.SetTexts("On", "Off");
		m_btnPriceMinMax.SetTexts("On", "Off");	
		m_btnShowPriceMinMax.SetTexts("On", "Off");	
		m_btnUseTrendLineEdit.SetTexts("On", "Off");
		m_btnShowClose.SetTexts("On", "Off");		
		m_btnShowLimit.SetTexts("On", "Off");
		m_btnShowLog.SetTexts("On", "Off");
		m_btnMultiSubSeries.SetTexts("On", "Off");
		
		
		// Each toggle starts from its stored flag: true maps to TOGGLE_ON and false to TOGGLE_OFF.
		m_btnAdjustPrice.SetState(m_chartEnvManager.m_etcData.m_bAdjustPrice ? CcuToggleButton.emTGState.TOGGLE_ON : CcuToggleButton.emTGState.TOGGLE_OFF);
		m_btnGapPrice.SetState(m_chartEnvManager.m_etcData.m_bGapPrice ? CcuToggleButton.emTGState.TOGGLE_ON : CcuToggleButton.emTGState.TOGGLE_OFF);
		m_btnMinTickToday.SetState(m_chartEnvManager.m_etcData.m_bShowToday ? CcuToggleButton.emTGState.TOGGLE_ON : CcuToggleButton.emTGState.TOGGLE_OFF);
		m_btnPriceMinMax.SetState(m_chartEnvManager.m_etcData.m_bPriceMinMax ? CcuToggleButton.emTGState.TOGGLE_ON : CcuToggleButton.emTGState.TOGGLE_OFF);
		m_btnShowPriceMinMax.SetState(m_chartEnvManager.m_etcData.m_bShowPriceMinMax ? CcuToggleButton.emTGState.TOGGLE_ON : CcuToggleButton.emTGState.TOGGLE_OFF);
		m_btnUseTrendLineEdit.SetState(m_chartEnvManager.m_etcData.m_bUseTrendLineEdit ? CcuToggleButton.emTGState.TOGGLE_ON : CcuToggleButton.emTGState.TOGGLE_OFF);
		m_btnShowClose.SetState(m_chartEnvManager.m_etcData.m_bYShowClose ? CcuToggleButton.emTGState.TOGGLE_ON : CcuToggleButton.emTGState.TOGGLE_OFF);
		m_btnShowLimit.SetState(m_chartEnvManager.m_etcData.m_bShowPriceLimit ? CcuToggleButton.emTGState.TOGGLE_ON : CcuToggleButton.emTGState.TOGGLE_OFF);
		m_btnShowLog.SetState(m_chartEnvManager.m_etcData.m_bUsePriceLog ? CcuToggleButton.emTGState.TOGGLE_ON : CcuToggleButton.emTGState.TOGGLE_OFF);
		m_btnMultiSubSeries.SetState(m_chartEnvManager.m_etcData.m_bMultiSubSeries ? CcuToggleButton.emTGState.TOGGLE_ON : CcuToggleButton.emTGState.TOGGLE_OFF);
		
		BaseActivity observerRoot = ObserverManager.getObserverRoot();
		// Stores this instance on the main settings screen only when a root exists and is that
		// activity; otherwise nothing links back to this screen.
		if(observerRoot != null)
		{
			if(observerRoot instanceof ChartSettingMainActivity )
			{
				((ChartSettingMainActivity)observerRoot).m_refChartETCSelectActivity = this;
			}
		}


		// Runs after the stored states are applied so that it can override the adjust-price
		// toggle.
		ForeFutureChartCheck();
	}

	
	protected void ForeFutureChartCheck()
	{
		// For the DXScriptActivity chart, adjust-price is forced off and locked, while gap-price
		// is locked in whatever state it already holds.
		if(ChartSettingMainActivity.m_linkedChartClass == DXScriptActivity.class)
		{
			m_btnAdjustPrice.SetState(CcuToggleButton.emTGState.TOGGLE_OFF);
			m_btnAdjustPrice.setEnabled(false);
			m_btnGapPrice.setEnabled(false);
		}		
	}
	
	
	public void SetDefault()
	{
		// Default states; the chart-class restriction is applied again afterwards so that a reset
		// cannot turn adjust-price back on for that chart.
		m_btnAdjustPrice.SetState(CcuToggleButton.emTGState.TOGGLE_ON); 
		m_btnGapPrice.SetState(CcuToggleButton.emTGState.TOGGLE_OFF);
		m_btnMinTickToday.SetState(CcuToggleButton.emTGState.TOGGLE_OFF);
		m_btnPriceMinMax.SetState(CcuToggleButton.emTGState.TOGGLE_OFF);
		m_btnShowPriceMinMax.SetState(CcuToggleButton.emTGState.TOGGLE_ON);
		m_btnUseTrendLineEdit.SetState(CcuToggleButton.emTGState.TOGGLE_ON);
		m_btnShowClose.SetState(CcuToggleButton.emTGState.TOGGLE_ON);
		m_btnShowLimit.SetState(CcuToggleButton.emTGState.TOGGLE_ON);
		m_btnShowLog.SetState(CcuToggleButton.emTGState.TOGGLE_OFF);
		m_btnMultiSubSeries.SetState(CcuToggleButton.emTGState.TOGGLE_ON);

		ForeFutureChartCheck();
	}




	@Override
	public void onBackPressed() {
		// Does not call super, so Activity's default back handling does not run here; navigation
		// is left to ChartSettingMainActivity.BackToChartActivity.
		ChartSettingMainActivity.BackToChartActivity();
	}
	
	
	
	@Override
	public void OnConfirm()
	{
		ChartSettingETCData etcData = new ChartSettingETCData(false);
		// Every flag is read from its toggle, so a locked or forced-off toggle is saved as shown,
		// e.g. adjust-price is saved as false for the DXScriptActivity chart.
		etcData.m_bAdjustPrice      = m_btnAdjustPrice.GetState() == CcuToggleButton.emTGState.TOGGLE_ON;
		etcData.m_bGapPrice         = m_btnGapPrice.GetState() == CcuToggleButton.emTGState.TOGGLE_ON;
		etcData.m_bShowToday        = m_btnMinTickToday.GetState() == CcuToggleButton.emTGState.TOGGLE_ON;
		etcData.m_bPriceMinMax      = m_btnPriceMinMax.GetState() == CcuToggleButton.emTGState.TOGGLE_ON;
		etcData.m_bShowPriceMinMax  = m_btnShowPriceMinMax.GetState() == CcuToggleButton.emTGState.TOGGLE_ON;
		etcData.m_bUseTrendLineEdit = m_btnUseTrendLineEdit.GetState() == CcuToggleButton.emTGState.TOGGLE_ON;
		etcData.m_bYShowClose       = m_btnShowClose.GetState() == CcuToggleButton.emTGState.TOGGLE_ON;
		etcData.m_bShowPriceLimit   = m_btnShowLimit.GetState() == CcuToggleButton.emTGState.TOGGLE_ON;
		etcData.m_bUsePriceLog      = m_btnShowLog.GetState() == CcuToggleButton.emTGState.TOGGLE_ON;
		etcData.m_bMultiSubSeries      = m_btnMultiSubSeries.GetState() == CcuToggleButton.emTGState.TOGGLE_ON;
		
		// The new object replaces the stored settings before saving, so all ten flags are written
		// together.
		m_chartEnvManager.SetETCData( etcData);
		m_chartEnvManager.SaveChartSettingData();
	}
	
	
	@Override
	public void OnReset() {

		SetDefault();
	}
	
	
	
	@Override
	protected void onPause() {

		// Saving on every pause means changes persist even when the screen is left without an
		// explicit confirm; unchanged values are saved again each time as well.
		super.onPause();
		OnConfirm();
	}


}
