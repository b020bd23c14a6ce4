/*
 * Horizontal viewport state for one ChartArea: how many items are visible, which data index ends
 * the view, and the device and data-view widths. Indices and scroll pixels are converted using the
 * area's scale, item width and gap. InitAdapter, SetChartDataMgr and SetETCData must run before
 * the width and index methods, which dereference the area, the manager and the settings. Preview
 * items count toward widths like data items.
 */
package com.lanrilix.mobilechart.area;

import com.lanrilix.mobilechart.ChartExportAdapter;
import com.lanrilix.mobilechart.common.ChartDateType;
import com.lanrilix.mobilechart.data.ChartDataManager;
import com.lanrilix.mobilechart.series.GridLabelSeries;
import com.lanrilix.mobilechart.setting.ChartSettingETCData;

public class ChartAreaAdapter {
	public ChartArea m_refArea = null;
	public ChartSettingETCData m_refEtcData;

	protected int m_deviceWidth;
	protected int m_deviceHeight;

	protected int m_dataviewWidth;
	/**
	 * Defaults to 50; the zoom checks keep it between 10 and 1000.
	 */
	int m_visibleDataRange = 50;

	private ChartDataManager m_refChartDataMgr;

	public boolean IsInitialized = false;

	public void SetDeviceSize(int deviceWidth, int deviceHeight) {
		m_deviceWidth = deviceWidth;
		m_deviceHeight = deviceHeight;

		// Stays 1 until GetDataViewWidth can read real data bounds.
		m_dataviewWidth = 1;
	}

	public int GetDeviceWidth() {
		return m_deviceWidth;
	}

	public void InitAdapter(ChartArea area) {
		IsInitialized = true;
		m_refArea = area;
	}

	public void SetChartDataMgr(ChartDataManager dataMgr) {
		m_refChartDataMgr = dataMgr;
	}

	public double GetTotalDataWidth() {
		return m_refArea.GetScaleX() * (double)(m_refChartDataMgr.GetChartDataSize() + m_refChartDataMgr.GetPreviewCount()) * (m_refArea.getItemWidth() + m_refArea.getItemGap());
	}

	/**
	 * Adds the right gap and the Y-label column to the data width, but never returns less than the
	 * device width.
	 */
	public double GetTotalWidth() {
		double totalWidth = m_refArea.GetScaleX() * (double) (m_refChartDataMgr.GetChartDataSize() + m_refChartDataMgr.GetPreviewCount())
				* (m_refArea.getItemWidth() + m_refArea.getItemGap()) + m_refArea.GetRightGap() + GridLabelSeries.AXIS_LABELY_WIDTH * ChartExportAdapter.GetDeviceDensity();

		if(totalWidth < m_deviceWidth) {
			return m_deviceWidth;
		} else {
			return totalWidth;
		}
	}

	public double GetWidthWithIndex(int index) {
		return m_refArea.GetScaleX() * (double)(index) * (m_refArea.getItemWidth() + m_refArea.getItemGap());
	}
	
	public void SetVisibleDataRange(int count) {
		m_visibleDataRange = count;
	}

	public int GetVisibleDataRange() {
		return m_visibleDataRange;
	}

	int m_EndDataIndex;

	/**
	 * Zero and negative indices are ignored, so the previous end index remains.
	 */
	public void SetEndDataIndex(int indexDataEnd) {
		if( indexDataEnd > 0 )
			m_EndDataIndex = indexDataEnd;
	}

	public int GetEndDataIndex() {
		return m_EndDataIndex;
	}

	/**
	 * Uses the larger of the end index and the visible range. With scale 4.74, end 120 and pitch
	 * 4, the width is 2275.2 and the result is 2275.2 - 948 = 1327.
	 */
	public int GetEndBaseScrollPosX() {
		int count = m_EndDataIndex > m_visibleDataRange ? m_EndDataIndex
				: m_visibleDataRange;

		double totalWidth = m_refArea.GetScaleX()
				* (double) (count) * (m_refArea.getItemWidth() + m_refArea.getItemGap());

		return (int) (totalWidth - m_refArea.GetDataAreaBounds()
				.getWidth());
	}

	/**
	 * The data area's right edge at this scroll position becomes the end index, clamped to the
	 * last data-plus-preview index; there is no lower clamp here.
	 */
	public void ResetIndexWithScrollPos( int scrollxpos ) {
	
		if ( m_refArea != null && m_refArea.GetDataAreaBounds() != null) {

			m_EndDataIndex = m_refArea.GetPositionBaseDataIndex( scrollxpos + m_refArea.GetDataAreaBounds().getWidth() );

			if ( m_EndDataIndex >= m_refChartDataMgr.GetChartDataSize() + m_refChartDataMgr.GetPreviewCount() ) {
				m_EndDataIndex = m_refChartDataMgr.GetChartDataSize() + m_refChartDataMgr.GetPreviewCount() -1;
			}

			int startIndex = m_EndDataIndex- m_visibleDataRange + 1;
		}
	}	

	/**
	 * Zooming in by count must leave at least 10 visible items.
	 */
	public boolean IsZoomInValid(int count) {
		return GetVisibleDataRange() - count >= 10 ? true : false;
	}

	public boolean IsZoomOutValid(int count) {
		return GetVisibleDataRange() + count <= 1000 ? true : false;
	}

	int m_dateGuideType;
	int m_dateGuideRange;
	ChartDateType m_chartDateType = ChartDateType.DAY;
	public void SetChartDateType(ChartDateType chartDateType) {
		
		m_chartDateType = chartDateType;		
	}
	
	public ChartDateType GetChartDateType() {
		return m_chartDateType;
	}

	/**
	 * This int overload sets the date cycle, not the date type.
	 */
	public void SetChartDateType(int cycle) {
		m_currentDateCycle = cycle;
	}

	int m_currentDateCycle = 1;

	public int GetChartDateCycle() {
		return m_currentDateCycle;
	}

	/**
	 * No clamping, so the end index can move past either end of the data.
	 */
	public void MoveDataIndex(int moveIndex) {
		m_EndDataIndex += moveIndex;
	}

	/**
	 * Adds the first visible index, clamped at 0, to the on-screen index. With end 99 and range 50
	 * the start is 50, so a relative index of 13 becomes 63.
	 */
	public int GetXPosIndex(double x) {
		int resultIndex = m_refArea.GetPositionBaseDataIndex((int)x);
		
		int startIndex = m_EndDataIndex- m_visibleDataRange + 1;
		resultIndex += startIndex < 0 ? 0 : startIndex;
		
		return resultIndex;
	}
	
	/**
	 * Caches the data-area width when bounds exist; otherwise it returns the last cached value.
	 */
	public int GetDataViewWidth() {
		if (m_refArea != null && m_refArea.GetDataAreaBounds() != null) {
			m_dataviewWidth = m_refArea.GetDataAreaBounds().getWidth();
		}
		return m_dataviewWidth;
	}

	public void SetETCData(ChartSettingETCData chartSettingETCData) {
		m_refEtcData = chartSettingETCData;
	}

	/**
	 * Uses the same 10 to 1000 limits as the zoom checks.
	 */
	public boolean IsMinMaxCount(int nMaxCnt) {
		return 10 <= nMaxCnt && nMaxCnt <= 1000 ? true : false;
	}
}
