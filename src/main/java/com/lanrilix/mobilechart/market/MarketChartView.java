/*
 * A MultiChartView variant: the int constructor picks a chart template, then turns off multi mode
 * and scroll skipping, service sorting goes through the market-item path, and the UI comes from a
 * layout without controls before LinkUI.
 */
package com.lanrilix.mobilechart.market;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import com.zalmeno.trademaster.R;
import com.lanrilix.chart.Chart;
import com.lanrilix.mobilechart.multi.MultiChartView;

public class MarketChartView extends MultiChartView {

	public MarketChartView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MarketChartView(Context context, int nDummy) {
		super(context, nDummy);

		// 0 selects the candle-only template with 150; 1 and every other value select the
		// current-area template with 66.
		switch (nDummy) {
			case 0:
				SetChartTemplateType(Chart.ChartTemplateType.CHART_ONLY_CANDLE, 150);
				break;
			case 1:
				SetChartTemplateType(Chart.ChartTemplateType.CHART_CURRENT_AREA, 66);
				break;
			default:
				SetChartTemplateType(Chart.ChartTemplateType.CHART_CURRENT_AREA, 66);
				break;
		}

		SetMultiMode(false);
		SetSkipScrollRQ(false);
	}

	@Override
	protected void SetEnvServiceSort(Chart.ChartMode chartMode) {
		m_chartEnvManager.SetServiceSortAsMarketItem(this, chartMode, m_chartTmpType);
	}

	@Override
	protected void BuildUI() {
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.multi_chart_view_without_ui, this);

		LinkUI();
	}

}
