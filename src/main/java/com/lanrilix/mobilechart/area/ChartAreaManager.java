/*
 * Lays out and drives a stack of chart areas inside one container view: a price area (bound type
 * 1) on top and indicator areas (bound type 2) beneath it. Callers set the outer bounds and ETC
 * settings first, then create areas, compute their rectangles with UpdateChartAreaBound, and apply
 * them to the views with RefreshChartAreaLayout. The Build*Chart methods fill one area's series
 * through a SeriesBuilder, while calculation, scaling, min/max sync and scroll position are passed
 * to every area in list order. One m_subBound object is reused for all indicator areas, with its Y
 * moved as each area is placed. Divider drags write the new split back into ChartViewInfo ratios
 * so later recomputes keep it.
 */
package com.lanrilix.mobilechart.area;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.lanrilix.mobilechart.common.ChartViewInfo;
import com.lanrilix.mobilechart.data.ChartDataManager;
import com.lanrilix.mobilechart.series.GridLabelSeries;
import com.lanrilix.mobilechart.setting.ChartSettingETCData;
import com.lanrilix.mobilechart.setting.indicator.ChartIndicator;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class ChartAreaManager {

	protected ChartSettingETCData m_refEtcData;

	/**
	 * Price area rectangle, created only in UpdateChartAreaBound; RefreshChartAreaLayout and
	 * SetMainHeight need that call to have run first.
	 */
	protected Bounds m_mainBound;
	/**
	 * A single rectangle shared by every indicator area. Its height is one indicator slot, and its
	 * Y is moved forward as each area is placed.
	 */
	protected Bounds m_subBound;

	private ChartAreaAdapter m_refChartAreaAdapter = null;
	//차트 영역 UI Container
	private ViewGroup _vitualContent;

	private ChartDataManager m_refChartDataManager;
	private Bounds _bounds;
	private int m_nTopMargin = 0;

	private int m_priceSeriesHeight;		// 가격영역 높이

	/**
	 * True until the first UpdateChartAreaBound and again after ClearChartArea. Bounds are rebuilt
	 * only while it is set or on a chart view event.
	 */
	private boolean m_bFirst = false;
	private boolean m_bShowYIndex = true;

	private ArrayList<ChartArea> m_chartAreaList = null;
	SeriesBuilder m_seriesBuilder;

	DecimalFormat m_df = new DecimalFormat();

	public ChartAreaManager(ViewGroup callingContent, ChartDataManager chartDataManger) {
		m_bFirst = true;
		m_chartAreaList = new ArrayList<ChartArea>();
		_vitualContent = callingContent;
		m_refChartDataManager = chartDataManger;

		m_seriesBuilder = new SeriesBuilder();
		m_refChartAreaAdapter = m_refChartDataManager.GetChartAreaAdapter();
	}

	//캔버스 상에서 Top 좌표를 알려준다.
	public void setBounds(Bounds bounds, int nTopMargin) {
		_bounds = bounds;
		m_nTopMargin = nTopMargin;

		m_refChartAreaAdapter.SetDeviceSize(bounds.getWidth(), bounds.getHeight());
	}

	//Y축 지표,색상표시등의 설정값 외부에서 세팅해 준다.
	public void SetETCData(ChartSettingETCData data) {
		m_refEtcData = data;
		// A static width, so it changes every GridLabelSeries: 40 when the Y index is shown, 0
		// otherwise.
		GridLabelSeries.AXIS_LABELY_WIDTH = m_refEtcData.m_bShowYIndex ? 40 : 0;

		m_refChartAreaAdapter.SetETCData(data);
	}


	/**
	 * Applies computed bounds to views. The width comes from the adapter's total width, not from
	 * _bounds, so every area gets that width.
	 */
	public void RefreshChartAreaLayout() {
		double dfPriceWidth = m_refChartAreaAdapter.GetTotalWidth();
		double dfPriceHeight = _bounds.getHeight();

		int nLayoutWidth = ((int) dfPriceWidth);
		int nLayoutHeight = ((int) dfPriceHeight);

		setFrameLayoutBounds(_vitualContent, _bounds.getX(), _bounds.getY(), nLayoutWidth, nLayoutHeight);
		// Resets the Y to just under the price area before the loop advances it. Without this,
		// each refresh would push the indicator areas further down.
		m_subBound.setY(_bounds.getY() + m_mainBound.getHeight());
		for (int i = 0; i < m_chartAreaList.size(); i++) {
			ChartArea area = m_chartAreaList.get(i);
			int nBoundType = area.GetBoundType();
			switch (nBoundType) {
			case 1:
				setFrameLayoutBounds(area, m_mainBound.getX(), m_mainBound.getY(), nLayoutWidth, m_mainBound.getHeight());
				break;
			case 2:
				setFrameLayoutBounds(area, m_subBound.getX(), m_subBound.getY(), nLayoutWidth, m_subBound.getHeight());
				// Stacks indicator areas: with slot height 200 and a start Y of 600, three areas
				// land at 600, 800 and 1000.
				m_subBound.setY(m_subBound.getY() + m_subBound.getHeight());
				break;
			}
		}

	}

	/**
	 * Splits the height between the price area and the indicator slots. In split mode with 3
	 * indicator areas, height 1000 and a MULTI ratio of 2, yPerHeight = 1000 / 5 = 200 and the
	 * price area gets 1000 - 600 = 400.
	 */
	public void UpdateChartAreaBound(boolean onePriceSeries, boolean isCharSplit, boolean chartViewEvent, int subIndicatorMode) {
		//지표의 분할을 고려하여 분할영역의 사이즈(Bound)를 계산한다.
		int width = _bounds.getWidth();
		int height = _bounds.getHeight();

		if (!onePriceSeries && subIndicatorMode != 0) {
			//현재 추가된 보조지표의 개수를 얻는다.
			int nChartCount = 0;
			for (int i = 0; i < m_chartAreaList.size(); i++) {
				ChartArea area = m_chartAreaList.get(i);
				int nBoundType = area.GetBoundType();
				switch (nBoundType) {
				case 2:
					nChartCount++;
					break;
				}
			}

			if (isCharSplit && nChartCount > 1) {
				// Truncation leaves any remainder with the price area, because its height is
				// computed as height minus the slot total.
				int yPerHeight = (int) (height / (ChartViewInfo.CHART_VIEW_PRICE_HEIGHT_MULTI + nChartCount));

				m_priceSeriesHeight = height - nChartCount * yPerHeight;
				// Outside the first build or a view event, m_priceSeriesHeight is updated but the
				// existing bounds, possibly resized by SetMainHeight, are kept.
				if (m_bFirst || chartViewEvent) {
					m_mainBound = new Bounds(_bounds.getX(), _bounds.getY(), width, m_priceSeriesHeight);
					m_subBound = new Bounds(_bounds.getX(), 0, width, yPerHeight);
					m_subBound.setY(_bounds.getY() + m_mainBound.getHeight());
				}
			} else {
				//가격영역이 전체의 CHART_VIEW_PRICE_HEIGHT_PER % 를 차지하도록 한다.
				if (m_bFirst || chartViewEvent) {
					// With height 1000 and PER 70, the price area gets 700 and the single
					// indicator slot gets the remaining 300.
					m_priceSeriesHeight = (int) (height * ChartViewInfo.CHART_VIEW_PRICE_HEIGHT_PER * 0.01);
					int yHeight = height - m_priceSeriesHeight;
					m_mainBound = new Bounds(_bounds.getX(), _bounds.getY(), width, m_priceSeriesHeight);
					m_subBound = new Bounds(_bounds.getX(), 0, width, yHeight);
					m_subBound.setY(_bounds.getY() + m_mainBound.getHeight());
				}
			}

		} else {
			// With only a price series, or indicator mode 0, the price area takes the full height
			// minus the top margin, and the indicator slot has height 0.
			if (m_bFirst || chartViewEvent) {
				m_priceSeriesHeight = height - m_nTopMargin;
				m_mainBound = new Bounds(_bounds.getX(), _bounds.getY() + m_nTopMargin, width, m_priceSeriesHeight);
				m_subBound = new Bounds(_bounds.getX(), 0, width, 0);
				m_subBound.setY(_bounds.getY() + m_mainBound.getHeight());
			}
		}

		// 보조지표 영역들을 가격영역 아래에 차례로 배치한다.
		int nTopAdd = m_subBound.getY();
		for (int i = 0; i < m_chartAreaList.size(); i++) {
			ChartArea area = m_chartAreaList.get(i);
			int nBoundType = area.GetBoundType();
			switch (nBoundType) {
			case 1:
				area.setTotalBounds(m_mainBound);
				break;
			case 2:
				// Y is set again for each area before it is handed over, because the same
				// m_subBound object is passed to every indicator area.
				m_subBound.setY(nTopAdd);
				area.setTotalBounds(m_subBound);

				nTopAdd += m_subBound.getHeight();
				break;
			}
		}
		// Cleared so later calls keep the current bounds unless chartViewEvent asks for a rebuild.
		m_bFirst = false;
	}

	public void CaculateAreaData(boolean chartViewEvent) {
		for (int i = 0; i < m_chartAreaList.size(); i++) {
			ChartArea area = m_chartAreaList.get(i);
			area.CalculateData(chartViewEvent);
		}
	}

	public void RefreshSeriesScale() {
		for (int i = 0; i < m_chartAreaList.size(); i++) {
			ChartArea area = m_chartAreaList.get(i);
			//변경된 가격정보로 현재 표시되고 있는 차트영역값을 스케일링한다.
			area.calculationsScaleX();
		}
	}

	// 가격영역의 Min,Max 가격과 Axis정보를 다른영역에 동기화해준다.
	public void SyncAreaMinMax() {
		for (int i = 0; i < m_chartAreaList.size(); i++) {
			ChartArea area = m_chartAreaList.get(i);
			// The flag from the ETC data decides how each area applies the price min/max.
			area.SyncSeriesMinMax(m_refEtcData.m_bPriceMinMax);
		}
	}

	//스크롤링 위치정보를 업데이트해준다.
	public void SetAreaPosX(int nPosX) {
		for (int i = 0; i < m_chartAreaList.size(); i++) {
			ChartArea area = m_chartAreaList.get(i);
			area.setPosX(nPosX);
		}
	}

	//가격(PRICE)영역과 보조지표 영역을 하나씩 추가한다.
	protected void BuildChartArea() {
		ChartArea area = new ChartArea(_vitualContent.getContext(), m_refChartDataManager);
		area.SetBoundType(1);
		m_chartAreaList.add(area);

		_vitualContent.addView(area);

		ChartArea chartArea = new ChartArea(_vitualContent.getContext(), m_refChartDataManager);
		chartArea.SetBoundType(2);
		m_chartAreaList.add(chartArea);

		_vitualContent.addView(chartArea);

		//첫번째 영역이면 실차트 영역을 전달해준다.
		m_refChartAreaAdapter.InitAdapter(area);
	}

	public void ClearChartArea() {
		_vitualContent.removeAllViews();
		m_chartAreaList.clear();
		// Re-arming m_bFirst makes the next UpdateChartAreaBound build fresh bounds for the new
		// areas.
		m_bFirst = true;
	}

	/**
	 * The first area added becomes the price area and is registered with the adapter. Every later
	 * one becomes an indicator area.
	 */
	public void AddChartArea() {
		ChartArea area = new ChartArea(_vitualContent.getContext(), m_refChartDataManager);
		if (m_chartAreaList.size() == 0) {
			area.SetBoundType(1);
			//첫번째 Chart영역인경우 AxisX가 표시되는 실 차트영역으로 사용한다.
			m_refChartAreaAdapter.InitAdapter(area);
		} else {
			area.SetBoundType(2);
		}
		_vitualContent.addView(area);
		m_chartAreaList.add(area);
	}

	/**
	 * Assigns the bound type by list position like AddChartArea, but does not call InitAdapter.
	 */
	protected ChartArea BuildChartArea(int type) {
		ChartArea area = new ChartArea(_vitualContent.getContext(), m_refChartDataManager);
		_vitualContent.addView(area);

		if (m_chartAreaList.size() == 0) {
			area.SetBoundType(1);
		} else {
			area.SetBoundType(2);
		}
		m_chartAreaList.add(area);

		return area;
	}

	/**
	 * Adds series in this order: volume-at-price if selected, then each selected price indicator,
	 * then the major indicator always, then carry-over if selected, and finally the grid. An
	 * out-of-range areaPos leaves the area untouched.
	 */
	public void BuildPriceIndicatorsChart(int areaPos, ChartIndicator settingMajorIndicator, ChartIndicator carryOverRate, ChartIndicator vol_at_price, ArrayList<ChartIndicator> manyPriceIndicator) {
		if (areaPos < 0 || areaPos >= m_chartAreaList.size()) {
			return;
		}

		ChartArea chart = m_chartAreaList.get(areaPos);
		chart.ClearSeries();

		if(vol_at_price.isSelected) {
			m_seriesBuilder.AddSeriesBySettingData(chart, vol_at_price);
		}

		for (int i = 0; i < manyPriceIndicator.size(); i++) {
			ChartIndicator subIndicator = manyPriceIndicator.get(i);

			if (subIndicator.isSelected && !subIndicator.itemID.equals("no_select")) {
				if(subIndicator.itemID.equals("custom_vol_at_price")) {
					// The custom volume-at-price item uses the overload with an extra 0 argument.
					m_seriesBuilder.AddSeriesBySettingData(chart, subIndicator, 0);
				} else {
					m_seriesBuilder.AddSeriesBySettingData(chart, subIndicator);
				}
			}
		}

		m_seriesBuilder.AddSeriesBySettingData(chart, settingMajorIndicator);

		if(carryOverRate.isSelected) {
			m_seriesBuilder.AddSeriesBySettingData(chart, carryOverRate);
		}

		m_seriesBuilder.AddDefaultGriedSeries(chart, true, m_refEtcData.m_bYShowClose);
	}

	/**
	 * Adds the extraIndex-th usable indicator, counting from zero over selected items that are not
	 * "no_select". For [A selected, B unselected, C selected] and extraIndex 1, C is added. If
	 * nothing matches, only the grid is added.
	 */
	public void BuildSubIndicatorsChart(int areaPos, ArrayList<ChartIndicator> manySubIndicator, int extraIndex) {
		if (areaPos < 0 || areaPos >= m_chartAreaList.size()) {
			return;
		}

		ChartArea chart = m_chartAreaList.get(areaPos);
		chart.ClearSeries();

		int tempIndex = 0;
		for (int i = 0; i < manySubIndicator.size(); i++) {
			ChartIndicator subIndicator = manySubIndicator.get(i);

			if (subIndicator.isSelected && !subIndicator.itemID.equals("no_select")) {
				if(tempIndex == extraIndex) {
					m_seriesBuilder.AddSeriesBySettingData(chart, subIndicator);
					break;
				}
				tempIndex ++;
			}
		}

		m_seriesBuilder.AddDefaultGriedSeries(chart, false, m_refEtcData.m_bYShowClose);
	}

	/**
	 * Matches itemid against itemName rather than itemID. The first name match ends the search,
	 * whether or not that item is selected.
	 */
	public void BuildSubIndicatorsChart(int areaPos, ArrayList<ChartIndicator> manySubIndicator, String itemid) {
		if (areaPos < 0 || areaPos >= m_chartAreaList.size()) {
			return;
		}

		ChartArea chart = m_chartAreaList.get(areaPos);
		chart.ClearSeries();
		for (int i = 0; i < manySubIndicator.size(); i++) {
			ChartIndicator subIndicator = manySubIndicator.get(i);

			if(itemid.equals(subIndicator.itemName)) {
				if (subIndicator.isSelected && !subIndicator.itemID.equals("no_select")) {
					m_seriesBuilder.AddSeriesBySettingData(chart, subIndicator);
				}
				break;
			}
		}

		m_seriesBuilder.AddDefaultGriedSeries(chart, false, m_refEtcData.m_bYShowClose);
	}

	/**
	 * Turns a touch Y into a value of the area under it. The price area starts at 0, the area at
	 * index 1 starts at the price height, and each later area adds a slot height. Both range ends
	 * are inclusive, so a boundary Y belongs to the earlier area. If no area matches, the result
	 * is 0.00.
	 */
	public String GetValueFromYPos(float yPos) {
		m_refChartDataManager.GetChartServieSort();

		double dataValue = 0.0;
		int basePos = 0;
		int tempBaseHeight = 0;
		for (int i = 0; i < m_chartAreaList.size(); i++) {
			ChartArea area = m_chartAreaList.get(i);
			if (area != null && area.GetDataAreaBounds() != null) {
				int dataHeight = area.GetDataAreaBounds().getHeight();
				int tH = area.GetTotalBounds().getHeight();

				int nBoundsType = area.GetBoundType();
				if (nBoundsType == 1) {
					tempBaseHeight = tH;
				} else if (i == 1) {
					basePos = tempBaseHeight;
				} else {
					basePos += tH;
				}

				if (yPos >= basePos && basePos + tH >= yPos) {
					yPos = yPos - basePos;

					if (m_refEtcData.m_bUsePriceLog && area.m_hasCandleSeries) {
						// Log scale interpolates between the log bounds and then exponentiates, so
						// equal pixel steps give equal ratios.
						dataValue = area.m_logMax - ((double) yPos * (area.m_logMax - area.m_logMin)) / dataHeight;
						dataValue = Math.exp(dataValue);
					} else {
						// Linear case: max 110, min 90, data height 200, local Y 50 gives 110 - 50
						// * 0.1 = 105.
						dataValue = area.m_maxDataVal - (yPos * ((area.m_maxDataVal - area.m_minDataVal) / (double) dataHeight));
					}
					break;
				}
			}
		}

		// Grouped with two decimals, so 12345.678 becomes "12,345.68".
		m_df.applyPattern("###,###,##0.00");
		String convertStr = m_df.format(dataValue);
		return convertStr;
	}

	/**
	 * Precondition: the view must already carry FrameLayout.LayoutParams; otherwise the cast
	 * throws ClassCastException.
	 */
	public static void setFrameLayoutBounds(View v, int x, int y, int nWidth, int nHeight) {
		FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) v.getLayoutParams();
		lp.width = nWidth;
		lp.height = nHeight;
		lp.leftMargin = x;
		lp.topMargin = y;
		lp.gravity = Gravity.TOP;
		v.setLayoutParams(lp);
		v.requestLayout();
	}

	public ArrayList<ChartArea> GetChartAreaList() {
		return m_chartAreaList;
	}

	/**
	 * Moves the divider to position, measured within the chart height. Values under the top margin
	 * plus 10, or past the total height, are ignored.
	 */
	public void SetMainHeight(boolean isMultiSubSeries, int subSeriesCount, float position) {
		if (position < m_nTopMargin + 10) {
			return;
		}

		if (position > _bounds.getHeight()) {
			return;
		}

		m_priceSeriesHeight = (int) position;
		m_mainBound.setHeight(m_priceSeriesHeight);
		m_subBound.setY(m_priceSeriesHeight);

		if (isMultiSubSeries && subSeriesCount > 1) {
			double interval = (_bounds.getHeight() - position) / subSeriesCount;
			m_subBound.setHeight((int) interval);
			// Stores the ratio that UpdateChartAreaBound reverses: height 1000, position 600 and 2
			// slots give interval 200 and MULTI = 5 - 2 = 3, and then 1000 / (3 + 2) = 200 again.
			ChartViewInfo.CHART_VIEW_PRICE_HEIGHT_MULTI = _bounds.getHeight() / interval - subSeriesCount;
		} else {
			m_subBound.setHeight((int) (_bounds.getHeight() - position));
			// With height 1000 and position 600, PER becomes 60, which reproduces a 600 price
			// height on the next recompute.
			ChartViewInfo.CHART_VIEW_PRICE_HEIGHT_PER = (int) (m_priceSeriesHeight * 1.0 / _bounds.getHeight() * 100);
		}

		// No per-area Y is staggered here; RefreshChartAreaLayout places the indicator views one
		// below another.
		for (int i = 0; i < m_chartAreaList.size(); i++) {
			ChartArea area = m_chartAreaList.get(i);
			int nBoundType = area.GetBoundType();
			switch (nBoundType) {
			case 1:
				area.setTotalBounds(m_mainBound);
				break;
			case 2:
				area.setTotalBounds(m_subBound);
				break;
			}
		}
	}

	/**
	 * Returns the last computed or dragged price area height.
	 */
	public int GetPriceSeriesHeight() {
		return m_priceSeriesHeight;
	}

}
