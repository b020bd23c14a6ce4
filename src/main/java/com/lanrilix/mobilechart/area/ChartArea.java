/*
 * Lays out one chart pane as a RelativeLayout that holds series views, splits its bounds into a
 * total area and a narrower data area, and keeps one value range shared by its series.
 * setTotalBounds sizes the areas and hands each series its bounds. SyncSeriesMinMax merges each
 * series' min and max into m_minDataVal and m_maxDataVal and pushes the merged range back to every
 * series. GetYPosByValue and GetValueByYPos then convert between values and pixel rows with that
 * range, either linearly or on a log scale. Scroll position is forwarded to the series, and the
 * horizontal scale comes from item width, gap and the adapter's visible data range.
 */
package com.lanrilix.mobilechart.area;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.lanrilix.chart.Chart;
import com.lanrilix.dschartmodule.DSChartIndicator;
import com.lanrilix.mobilechart.ChartExportAdapter;
import com.lanrilix.mobilechart.data.ChartDataManager;
import com.lanrilix.mobilechart.series.CandleSeries;
import com.lanrilix.mobilechart.series.GridLabelSeries;
import com.lanrilix.mobilechart.series.TrendAndLabelSeries;
import com.lanrilix.mobilechart.series.VolumeSeries;
import com.lanrilix.mobilechart.trend.TrendGroup;

import java.util.ArrayList;

public class ChartArea extends RelativeLayout {

	static final int BOUND_TYPE_MAIN = 0x0001;
	static final int BOUND_TYPE_SUB = 0x0002;

	private ArrayList<Series> m_seriesList = null;
	
	private int m_currentScrollPosX;
	private int m_nScrollWidth; 

	public ChartDataManager m_refChartDataManager = null;
	public ChartAreaAdapter m_refChartAreaAdapter = null;

	private SeriesGuideArea m_guideArea = null;
	private int m_boundType = BOUND_TYPE_MAIN;

	private Bounds m_areaBound;
	private Bounds m_dataBound;
	/**
	 * Holds 4 dp converted to pixels; setTotalBounds subtracts it from the scroll width to get the
	 * data area width.
	 */
	private float m_rightGap;

	private double _scaleX = 1;
	private double _scaleY = 1;

	/**
	 * Each data item takes (item width + gap) * scaleX pixels, so with a scale of 1 one item spans
	 * 4 pixels.
	 */
	private int _itemWidth = 3;
	private int _itemGap = 1;

	public double m_minDataVal;
	public double m_maxDataVal;
	public double m_minMaxRange;
 	
	public double m_logMax, m_logMin, m_logRange;
	
	public boolean m_hasCandleSeries = false;
	public boolean m_hasVolumeSeries = false;
	public TrendGroup m_trendGroup = new TrendGroup(this);
	
	public View m_trendSeries;
	public String m_majorIndicatorID = "";
	
	public ArrayList<Series> GetSeriesList() {
		return m_seriesList;
	}

	ChartArea(Context context, ChartDataManager chartDataManager) {
		super(context);

		m_seriesList = new ArrayList<Series>();

		m_refChartDataManager = chartDataManager;
		m_refChartAreaAdapter = m_refChartDataManager.GetChartAreaAdapter();
		m_rightGap = ChartExportAdapter.GetDeviceDensity() * 4;
	}

	void AddGuideArea() {
		m_guideArea = new SeriesGuideArea(this.getContext());
		this.addView(m_guideArea, 0);

		m_guideArea.SetChartArea(this);
	}

	/**
	 * The candle and volume flags are reset here because CheckSeriesAdding only ever sets them to
	 * true; removeAllViews also drops the guide area view.
	 */
	void ClearSeries() {
		m_hasCandleSeries = false;
		m_hasVolumeSeries = false;
		this.removeAllViews();
		m_seriesList.clear();
	}
	
	void AddSeries(Series series) {
		CheckSeriesAdding( series );
		m_seriesList.add(series);
		this.addView(series);
	}

	void AddSeries(int index, Series series) {
		CheckSeriesAdding( series );
		
		m_seriesList.add(index, series);
		this.addView(series, index);
	}

	ChartDataManager GetDataManager() {
		return m_refChartDataManager;
	}
	
	/**
	 * Example: with scaleX 2 a node is 8 pixels wide, and x = 20 gives round(2.5) = 3. A result
	 * equal to the visible range is stepped back by one unless it is also the end index.
	 */
	int GetPositionBaseDataIndex(int x) {
		int result;
		result = (int) Math.round(x / ((double)getItemWidth() * GetScaleX() + (double)getItemGap() * GetScaleX()));
		if(result != m_refChartAreaAdapter.GetEndDataIndex() && result == m_refChartAreaAdapter.GetVisibleDataRange()) {
			result--;
		}
		return result;
	}

	/**
	 * The first visible index is end index minus visible range plus one, clamped at 0. Example:
	 * end 99 and range 50 give 50; centerx 44 with 8-pixel nodes adds 5 after truncation, giving
	 * 55.
	 */
	public int GetStartNodeBaseXPosIndex(float xPos) {
		float centerx = xPos - GetScrollPosX();
		double nodeWidthX = (double)getItemWidth() * GetScaleX() + (double)getItemGap() * GetScaleX();

		int iStartIndex = m_refChartAreaAdapter.GetEndDataIndex() - m_refChartAreaAdapter.GetVisibleDataRange() + 1;
		int iResultIndex = (int) ((iStartIndex < 0 ? 0 : iStartIndex) + centerx / nodeWidthX);
		
		return iResultIndex;
	}
	
	Bounds GetTotalBounds() {
		return m_areaBound;
	}
	
	public float GetRightGap() {
		return m_rightGap;
	}
	
	public Bounds GetDataAreaBounds() {
		return m_dataBound;
	}

	public void setTotalBounds(Bounds totalBound) {
		
		// AXIS_LABELY_WIDTH is static, so setting it here changes the label width seen by every
		// GridLabelSeries.
		if (m_refChartDataManager.m_chartTmpType == Chart.ChartTemplateType.CHART_CURRENT_AREA) {
			GridLabelSeries.AXIS_LABELY_WIDTH = 0;
		} else {
			GridLabelSeries.AXIS_LABELY_WIDTH = m_refChartDataManager.m_refChartSettingData.m_etcData.m_bShowYIndex ? 40 : 0;
		}
		
		m_areaBound = totalBound;

		int totalWidth = totalBound.getWidth();
		int totalHeight = totalBound.getHeight();

		float deviceDensity = ChartExportAdapter.GetDeviceDensity();

		m_nScrollWidth = totalWidth - (int) (GridLabelSeries.AXIS_LABELY_WIDTH * deviceDensity);
		int nDataAreaWidth = m_nScrollWidth - (int) (m_rightGap);

		// Example at density 2 with a total height of 300: a main area keeps 300 - 28 - 20 = 252
		// pixels, and a sub area keeps 280.
		int nDataAreaHeight = (m_boundType == BOUND_TYPE_MAIN) ? totalHeight - ((int) (14.0f * deviceDensity)) : totalHeight;

		nDataAreaHeight -= (int) (10.0f * deviceDensity);

		m_dataBound = new Bounds(totalBound.getX(), totalBound.getY(), nDataAreaWidth, nDataAreaHeight);

		Series series;

		for(int j = 0; j < m_seriesList.size(); j++) {
			series = m_seriesList.get(j);

			// Grid label and trend series get the whole area so they can draw in the label margin;
			// other series are clipped to the data area.
			if (series instanceof GridLabelSeries) {
				series.setTotalBounds(m_areaBound);
			} else if(series instanceof TrendAndLabelSeries) {
				series.setTotalBounds(m_areaBound);
			} else {
				series.setTotalBounds(m_dataBound);
			}
		}
	}
	
	/**
	 * Returns true only while m_minDataVal holds Double.MAX_VALUE.
	 */
	public boolean IsEmptyData() {
		return m_minDataVal == Double.MAX_VALUE ? true : false;
	}

	public void setPosX(int posX) {
		m_currentScrollPosX = posX;

		int size = m_seriesList.size();
		Series series;

		for (int j = 0; j < size; j++) {
			series = m_seriesList.get(j);
			series.setPosX(posX);
		}
	}
	
	public int GetScrollPosX() {
		return m_currentScrollPosX;
	}

	void CalculateData(boolean bUsePriceLog) {
		int size = m_seriesList.size();
		Series series;

		for (int j = 0; j < size; j++) {
			series = m_seriesList.get(j);
			series.CalculateData( bUsePriceLog ); 
		}
	}

	void SyncSeriesMinMax(boolean bUsePriceLog) {
		int size = m_seriesList.size();
		Series series;
		double min, max;
		double pricemin = 0, pricemax = 0;
		boolean findprice = false;

		// The settings flag can switch log mode on, but it cannot switch off a true argument.
		if (m_refChartAreaAdapter.m_refEtcData.m_bUsePriceLog) {
			bUsePriceLog = true;
		}

		for (int j = 0; j < size; j++) {
			series = m_seriesList.get(j);
			series.CalculateMinMax(); 

			min = series.getMinValue();
			max = series.getMaxValue();

			// If several series report prices, the last one in the list supplies the range used in
			// log mode.
			if( series.GetIsPrice()) {
				pricemin = min;
				pricemax = max;
				findprice = true;
			}

			// The first series seeds the range. With an empty list the earlier values stay, and
			// m_minMaxRange is recomputed from them.
			if (j == 0) {
				m_minDataVal = min;
				m_maxDataVal = max;
			}

			// && binds tighter than ||, so min replaces the current value when it is a real value
			// and smaller, or whenever the current value is still DBL_MAX.
			if (min != DSChartIndicator.DBL_MAX && min < m_minDataVal || m_minDataVal == DSChartIndicator.DBL_MAX) {
				m_minDataVal = min;
			}

			// -9.223372036854776E18 marks a series without a maximum value
			if (max != -9.223372036854776E18 && max > m_maxDataVal || m_maxDataVal == -9.223372036854776E18) {
				m_maxDataVal = max;
			}
		}
		
		// Log mode keeps only the price series range. Example: prices 10 to 1000 give a logMin of
		// about 2.303, a logMax of about 6.908 and a logRange of about 4.605.
		if(bUsePriceLog && findprice ) {            
            m_minDataVal = pricemin;
            m_maxDataVal = pricemax;
            
            m_logMax = (m_maxDataVal <= 0.) ? 1.0  : Math.log(m_maxDataVal);
            m_logMin = (m_minDataVal <= 0.) ? 1.0  : Math.log(m_minDataVal );
            m_logRange = m_logMax - m_logMin;
		}

		// Every series gets the same range so that all of them draw on one vertical scale.
		for (int n = 0; n < m_seriesList.size(); n++) {
			series = m_seriesList.get(n);
			series.setMinValue(m_minDataVal);
			series.setMaxValue(m_maxDataVal);
		}
		m_minMaxRange = m_maxDataVal - m_minDataVal;
	}
	
	int GetBoundType() {
		return m_boundType;
	}
	
	void SetBoundType(int Type) {
		m_boundType = Type;
	}

	public double GetScaleX() {
		return _scaleX;
	}
	
	public double GetScaleY() {
		return _scaleY;
	}	
	
	public int getItemWidth() {
		return _itemWidth;
	}
	
	public int getItemGap() {
		return _itemGap;
	}

	/**
	 * Needs m_dataBound from setTotalBounds. Example: 50 visible items * (3 + 1) = 200 units, so a
	 * 400-pixel data width gives a scaleX of 2.
	 */
	void calculationsScaleX() {
		int total = m_refChartAreaAdapter.GetVisibleDataRange() * (getItemWidth() + getItemGap());			
		_scaleX = (double)m_dataBound.getWidth() / (double)total;
	}

	protected void CheckSeriesAdding(Series seriesAdd) {
		if( seriesAdd.m_sIndID != null && "price".compareTo(m_majorIndicatorID) != 0 )
			m_majorIndicatorID = seriesAdd.m_sIndID;
		
		if(seriesAdd instanceof CandleSeries) {
			m_hasCandleSeries = true; 
		}
		
		if(seriesAdd instanceof VolumeSeries) {
			m_hasVolumeSeries = true; 
		}
	}
	
	public void TrendSeriesInvalidate() {
		if( m_trendSeries != null )
			m_trendSeries.invalidate();
	}

	/**
	 * Inverts GetYPosByValue: row 0 maps to the maximum and the data height maps to the minimum.
	 * Log mode applies only when the setting is on and a candle series is present.
	 */
	public double GetValueByYPos(float ypos) {

		double val = 0.0;

		if( m_refChartAreaAdapter.m_refEtcData.m_bUsePriceLog && m_hasCandleSeries )
			val = Math.exp(m_logMax - (double)(ypos) * ((m_logMax - m_logMin) / (double)m_dataBound.getHeight()));
		else
			val = m_maxDataVal - (double)ypos * ((m_maxDataVal -m_minDataVal) / (double)(m_dataBound.getHeight()));
			
		return val;
	}

	/**
	 * Linear example: height 200, max 110, min 100, value 105 gives row 100. In log mode a
	 * non-positive value uses 1 in place of its logarithm.
	 */
	public float GetYPosByValue(double val) {
		 
		float ypos =0.f;
		
		if( m_refChartAreaAdapter.m_refEtcData.m_bUsePriceLog && m_hasCandleSeries ) {
			double v = val <= 0. ? 1 : Math.log(val);
			ypos = (float)((double)m_dataBound.getHeight() * (m_logMax - v) / (m_logMax - m_logMin)); 
		}
		else {
			ypos = (float)(m_dataBound.getHeight() * (m_maxDataVal - val) / (m_maxDataVal - m_minDataVal)); 
		}
		
		return ypos;
	}
}
