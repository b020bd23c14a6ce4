/*
 * Builds a settings panel of eleven On/Off toggles that mirror the boolean flags in the chart
 * environment manager's ETC data. The constructor inflates the layout, applies the global font and
 * copies each flag into its toggle. OnConfirm reads every toggle back into a new
 * ChartSettingETCData, gives it to the manager and saves. OnReset restores fixed defaults, and
 * setChartMode enables the price-limit toggle only for stock charts.
 */
package com.lanrilix.mobilechart.setting;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zalmeno.trademaster.R;
import com.lanrilix.ccu.CcuToggleButton;
import com.lanrilix.ccu.CcuToggleButton.emTGState;
import com.lanrilix.chart.Chart.ChartMode;
import com.lanrilix.gdata.GlobalStaticData;

public class ChartETCSelectView extends LinearLayout implements ISettingButtonClick {

	/**
	 * Each toggle maps to one boolean in m_etcData. Adding an option means changing the layout,
	 * the constructor, SetDefault and OnConfirm together, or the value will not round-trip.
	 */
	CcuToggleButton m_btnAdjustPrice;
	CcuToggleButton m_btnGapPrice;
	CcuToggleButton m_btnMinTickToday;
	CcuToggleButton m_btnPriceMinMax;
	CcuToggleButton m_btnShowPriceMinMax;
	CcuToggleButton m_btnUseTrendLineEdit;
	CcuToggleButton m_btnShowClose;
	CcuToggleButton m_btnShowLimit;
	CcuToggleButton m_btnShowLog;
	
	CcuToggleButton m_btnMultiSubSeries;
	CcuToggleButton m_btnUseTotal_period;
	
	/**
	 * Shared chart environment from ChartSetting. Its m_etcData supplies the initial toggle
	 * states, and OnConfirm replaces that data.
	 */
	ChartEnvManager m_chartEnvManager;
	
	/**
	 * Null until setChartMode runs. ChartModeCheck switches on it, and a switch on a null enum
	 * throws NullPointerException, so setChartMode must be called before SetDefault or OnReset.
	 */
	private ChartMode m_chartMode;		
	
	public ChartETCSelectView(Context context, AttributeSet attrs) {		
		super(context, attrs);
		
		LayoutInflater inflater = (LayoutInflater)(getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE));		
		// Passing this with true attaches the inflated layout as a child of this LinearLayout, so
		// the findViewById calls below find its buttons.
		inflater.inflate(R.layout.chart_setting_etc_select_view, this, true);
		
		RelativeLayout rl =(RelativeLayout) findViewById(R.id.chartsetting_etc);
		GlobalStaticData.getInstance().setGlobalFont(getContext(), rl);
		
		// Fetched before the toggles because their starting states are read from it.
		m_chartEnvManager=ChartSetting.GetChartEnvManager(getContext());
		
		m_btnAdjustPrice = (CcuToggleButton) findViewById(R.id.chartsetting_etc_btnAdjustPrice);
		m_btnGapPrice = (CcuToggleButton) findViewById(R.id.chartsetting_etc_btnGapPrice);
		
		m_btnMinTickToday = (CcuToggleButton) findViewById(R.id.chartsetting_etc_mintickToday);
		m_btnPriceMinMax = (CcuToggleButton) findViewById(R.id.chartsetting_etc_priceMinMax);
		m_btnShowPriceMinMax = (CcuToggleButton) findViewById(R.id.chartsetting_etc_showPriceMinMax);
		
		
		m_btnUseTrendLineEdit = (CcuToggleButton) findViewById(R.id.chartsetting_etc_useTrendLineEdit);
		m_btnShowClose = (CcuToggleButton) findViewById(R.id.chartsetting_etc_showClose);
		m_btnShowLimit = (CcuToggleButton) findViewById(R.id.chartsetting_etc_showLimit);
		m_btnShowLog = (CcuToggleButton) findViewById(R.id.chartsetting_etc_showLog);
		m_btnMultiSubSeries = (CcuToggleButton) findViewById(R.id.toggle_multi_sub_series);
		m_btnUseTotal_period = (CcuToggleButton) findViewById(R.id.toggle_use_total_period);
		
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
		m_btnUseTotal_period.SetTexts("On", "Off");

		// True becomes TOGGLE_ON and false becomes TOGGLE_OFF. The price-limit toggle is not gated
		// by chart mode here; that happens when setChartMode runs.
		m_btnAdjustPrice.SetState(m_chartEnvManager.m_etcData.m_bAdjustPrice ? emTGState.TOGGLE_ON : emTGState.TOGGLE_OFF);
		m_btnGapPrice.SetState(m_chartEnvManager.m_etcData.m_bGapPrice ? emTGState.TOGGLE_ON : emTGState.TOGGLE_OFF);
		
		m_btnMinTickToday.SetState(m_chartEnvManager.m_etcData.m_bShowToday ? emTGState.TOGGLE_ON: emTGState.TOGGLE_OFF);
		m_btnPriceMinMax.SetState(m_chartEnvManager.m_etcData.m_bPriceMinMax ? emTGState.TOGGLE_ON : emTGState.TOGGLE_OFF);
		m_btnShowPriceMinMax.SetState(m_chartEnvManager.m_etcData.m_bShowPriceMinMax ? emTGState.TOGGLE_ON : emTGState.TOGGLE_OFF);
	
		
		m_btnUseTrendLineEdit.SetState(m_chartEnvManager.m_etcData.m_bUseTrendLineEdit ? emTGState.TOGGLE_ON : emTGState.TOGGLE_OFF);
		m_btnShowClose.SetState(m_chartEnvManager.m_etcData.m_bYShowClose ? emTGState.TOGGLE_ON : emTGState.TOGGLE_OFF);
		m_btnShowLimit.SetState(m_chartEnvManager.m_etcData.m_bShowPriceLimit ? emTGState.TOGGLE_ON : emTGState.TOGGLE_OFF);
		m_btnShowLog.SetState(m_chartEnvManager.m_etcData.m_bUsePriceLog ? emTGState.TOGGLE_ON : emTGState.TOGGLE_OFF);
		m_btnMultiSubSeries.SetState(m_chartEnvManager.m_etcData.m_bMultiSubSeries ? emTGState.TOGGLE_ON : emTGState.TOGGLE_OFF);
		m_btnUseTotal_period.SetState(m_chartEnvManager.m_etcData.m_bUseTotal_period ? emTGState.TOGGLE_ON : emTGState.TOGGLE_OFF);
	}
	
	// The price-limit option is only available for stock charts
	protected void ChartModeCheck()
	{
		switch(m_chartMode)
		{
			case STOCK:
				{
					m_btnShowLimit.setEnabled(true);
				}
				break;
			default:
				{
					// Clearing the state before disabling means OnConfirm reads TOGGLE_OFF for the
					// price limit on any non-stock chart.
					m_btnShowLimit.SetState(emTGState.TOGGLE_OFF);
					m_btnShowLimit.setEnabled(false);
				}
				break;
		}
	}
	
	/**
	 * Restores preset toggle states only; the manager is untouched until OnConfirm. ShowLimit is
	 * set on here, but ChartModeCheck turns it back off for any mode other than STOCK.
	 */
	public void SetDefault(){
		m_btnAdjustPrice.SetState(emTGState.TOGGLE_ON);
		m_btnGapPrice.SetState(emTGState.TOGGLE_OFF);
		m_btnMinTickToday.SetState(emTGState.TOGGLE_OFF);
		m_btnPriceMinMax.SetState(emTGState.TOGGLE_OFF);
		
		m_btnShowPriceMinMax.SetState(emTGState.TOGGLE_ON);
		
		m_btnUseTrendLineEdit.SetState(emTGState.TOGGLE_ON);
		m_btnShowClose.SetState(emTGState.TOGGLE_ON);
		m_btnShowLimit.SetState(emTGState.TOGGLE_ON);
		m_btnShowLog.SetState(emTGState.TOGGLE_OFF);
		m_btnMultiSubSeries.SetState(emTGState.TOGGLE_ON);
		m_btnUseTotal_period.SetState(emTGState.TOGGLE_ON);
		
		ChartModeCheck();
	}
	
	@Override
	public void OnConfirm() {
		
		// A new object is filled from every toggle, so confirming replaces all ETC flags at once
		// rather than merging with the old data.
		ChartSettingETCData data = new ChartSettingETCData(false);
		
		data.m_bAdjustPrice = m_btnAdjustPrice.GetState() == emTGState.TOGGLE_ON;
		data.m_bGapPrice = m_btnGapPrice.GetState() == emTGState.TOGGLE_ON;
		
		data.m_bShowToday = m_btnMinTickToday.GetState() == emTGState.TOGGLE_ON;
		data.m_bPriceMinMax = m_btnPriceMinMax.GetState() == emTGState.TOGGLE_ON;
		
		data.m_bShowPriceMinMax = m_btnShowPriceMinMax.GetState() == emTGState.TOGGLE_ON;
		data.m_bUseTrendLineEdit = m_btnUseTrendLineEdit.GetState() == emTGState.TOGGLE_ON;
		data.m_bYShowClose = m_btnShowClose.GetState() == emTGState.TOGGLE_ON;
		data.m_bShowPriceLimit = m_btnShowLimit.GetState() == emTGState.TOGGLE_ON;
		data.m_bUsePriceLog = m_btnShowLog.GetState() == emTGState.TOGGLE_ON;
		data.m_bMultiSubSeries = m_btnMultiSubSeries.GetState() == emTGState.TOGGLE_ON;
		data.m_bUseTotal_period = m_btnUseTotal_period.GetState() == emTGState.TOGGLE_ON;
		
		// The manager receives the data first. The two argument-less save calls after it then
		// persist whatever the manager now holds.
		m_chartEnvManager.SetETCData(data);
		
		m_chartEnvManager.SaveCommonFile();
		m_chartEnvManager.SaveChartSettingData();
	}

	@Override
	public void OnReset() {
		SetDefault();
	}

	/**
	 * Stores the mode and applies it at once. For example, any mode but STOCK switches the
	 * price-limit toggle off and disables it.
	 */
	public void setChartMode(ChartMode chartMode) {
		m_chartMode = chartMode;
		ChartModeCheck();
	}
}
