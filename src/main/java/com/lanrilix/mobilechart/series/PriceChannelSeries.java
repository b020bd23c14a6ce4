/*
 * Computes an upper and a lower channel line from high and low arrays over a period read from
 * settings, and stores them in the first two line entries. ImportSettingData must run first to
 * supply the period, at least two line styles and the legend. CalculateData then recomputes both
 * arrays in full whenever they are missing or the bar count has changed.
 */
package com.lanrilix.mobilechart.series;

import android.content.Context;

import com.lanrilix.dschartmodule.DSChartIndicator;
import com.lanrilix.mobilechart.area.Series;
import com.lanrilix.mobilechart.common.ChartDataType;
import com.lanrilix.mobilechart.setting.indicator.ChartIndicator;
import com.lanrilix.mobilechart.setting.indicator.ChartIndicatorLinePropertyNode;
import com.lanrilix.mobilechart.setting.indicator.ChartIndicatorNode;

import java.util.ArrayList;

public class PriceChannelSeries extends Series
{
	/**
	 * Four-slot work buffer for getCHANNEL, allocated once and reused by later full computations.
	 */
	protected double[] m_buffer;

	public PriceChannelSeries(Context context)
	{
		super(context);
	}

	@Override
	public void ImportSettingData(ChartIndicator indicator)
	{
		if (indicator == null)
			return;

		ArrayList<ChartIndicatorNode> indexList = indicator.GetIndexNodeList();
		ArrayList<ChartIndicatorLinePropertyNode> lineList = indicator.GetLinePropertyNodeList();

		if (indexList != null)
		{
			for (int i = 0; i < indexList.size(); ++i)
			{
				ChartIndicatorNode node = indexList.get(i);
				String name = node.GetName();
				double value = node.GetCurrentVal();
				if (name != null)
				{
					if (name.equals("nTimePeriod"))
					{
						// The period is truncated to an int, e.g. 20.0 becomes 20.
						m_indicatorConfig.m_nTerm1 = (int)value;
					}
				}
			}
		}

		if (lineList != null)
		{
			for (int i = 0; i < lineList.size(); ++i)
			{
				ChartIndicatorLinePropertyNode node = lineList.get(i);
				Series.LineData line = new Series.LineData();
				line.m_bLineShow = node.GetLineFlag();
				line.m_nLineColor = node.GetLineColor();
				line.m_nLineWidth = node.GetLineWidth();

				// Entries accumulate across calls, and the legend and CalculateData use entries 0
				// and 1, so at least two line nodes are needed.
				m_lineDataList.add(line);
			}
		}

		m_lineInfoList.clear();

		SeriesLineInfo info = new SeriesLineInfo();
		info.lineColor = m_lineDataList.get(0).m_nLineColor;
		// Only the upper label carries the period, e.g. P.C U_20; the lower label has none.
		info.lineName = "P.C U_" + String.valueOf(m_indicatorConfig.m_nTerm1);
		info.lineVal = String.valueOf(m_indicatorConfig.m_nTerm1);
		info.BuildInfoStringRect(m_textPaint);
		m_lineInfoList.add(info);

		info = new SeriesLineInfo();
		info.lineColor = m_lineDataList.get(1).m_nLineColor;
		info.lineName = "P.C L";
		info.lineVal = "";
		info.BuildInfoStringRect(m_textPaint);
		m_lineInfoList.add(info);
	}

	@Override
	public void CalculateData(boolean bDataChanged)
	{
		if (bDataChanged)
		{
			m_lineDataList.get(0).m_dataArray = null;
			m_lineDataList.get(1).m_dataArray = null;
		}

		int nDataSize = m_refChartDataManager.GetChartDataSize();
		if (nDataSize <= 0)
			return;

		// Requires a positive period and at least period + 2 bars, e.g. a period of 20 needs 22
		// bars; otherwise nothing is computed and any old arrays remain.
		if (nDataSize > m_indicatorConfig.m_nTerm1 + 1 && m_indicatorConfig.m_nTerm1 > 0)
		{
			// An unchanged bar count keeps the cached values, because there is no last-bar update
			// here.
			if ((m_lineDataList.get(0).m_dataArray == null) ||
					(nDataSize != m_lineDataList.get(0).m_dataArray.length))
			{
				m_lineDataList.get(0).m_dataArray = new double[nDataSize];
				m_lineDataList.get(1).m_dataArray = new double[nDataSize];

				if (m_buffer == null)
					m_buffer = new double[4];

				DSChartIndicator.getCHANNEL(
						m_refChartDataManager.GetChartArray(ChartDataType.HIGH),
						m_refChartDataManager.GetChartArray(ChartDataType.LOW),
						m_lineDataList.get(0).m_dataArray,
						m_lineDataList.get(1).m_dataArray,
						m_buffer,
						m_indicatorConfig.m_nTerm1,
						nDataSize,
						0,
						0);
			}
		}
	}
}
