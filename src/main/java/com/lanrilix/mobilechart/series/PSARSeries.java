/*
 * Computes a parabolic SAR line from high and low arrays and draws it as separate points rather
 * than a connected line. ImportSettingData reads the two term values dTerm1 and dTerm2, builds the
 * line styles and sets the legend. CalculateData fills the first line's array over all bars, and
 * drawSeries renders whatever array is cached.
 */
package com.lanrilix.mobilechart.series;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;

import com.lanrilix.dschartmodule.DSChartIndicator;
import com.lanrilix.mobilechart.area.Series;
import com.lanrilix.mobilechart.common.ChartDataType;
import com.lanrilix.mobilechart.painter.ChartPainter;
import com.lanrilix.mobilechart.setting.indicator.ChartIndicator;
import com.lanrilix.mobilechart.setting.indicator.ChartIndicatorLinePropertyNode;
import com.lanrilix.mobilechart.setting.indicator.ChartIndicatorNode;

import java.util.ArrayList;

public class PSARSeries extends Series
{
	/**
	 * Six-slot work buffer for getPSAR, reallocated on every full computation.
	 */
	protected double[] m_buffer;

	public PSARSeries(Context context)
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
					if (name.equals("dTerm1"))
					{
						// Both terms are kept as doubles, not truncated like the integer periods
						// in the other series.
						m_indicatorConfig.m_dTerm1 = value;
					}
					else if (name.equals("dTerm2"))
					{
						m_indicatorConfig.m_dTerm2 = value;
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

				m_lineDataList.add(line);
			}
		}

		m_lineInfoList.clear();

		SeriesLineInfo info = new SeriesLineInfo();
		info.lineColor = m_lineDataList.get(0).m_nLineColor;
		// With terms 0.02 and 0.2 the label reads Parabolic SAR_0.02,0.2.
		info.lineName = "Parabolic SAR_" + String.valueOf(m_indicatorConfig.m_dTerm1)
		              + "," + String.valueOf(m_indicatorConfig.m_dTerm2);
		info.lineVal = String.valueOf(m_indicatorConfig.m_dTerm1) + "," + String.valueOf(m_indicatorConfig.m_dTerm2);
		info.BuildInfoStringRect(m_textPaint);
		m_lineInfoList.add(info);
	}

	@Override
	public void CalculateData(boolean bDataChanged)
	{
		// Clearing the array makes the size check below recompute it.
		if (bDataChanged)
		{
			m_lineDataList.get(0).m_dataArray = null;
		}

		int nDataSize = m_refChartDataManager.GetChartDataSize();
		if (nDataSize <= 0)
			return;

		// At ten bars or fewer nothing is computed. There is no last-bar update here, so an
		// unchanged bar count keeps the cached values.
		if (nDataSize > 10)
		{
			if ((m_lineDataList.get(0).m_dataArray == null) ||
					(nDataSize != m_lineDataList.get(0).m_dataArray.length))
			{
				m_lineDataList.get(0).m_dataArray = new double[nDataSize];
				m_buffer = new double[6];

				DSChartIndicator.getPSAR(
						m_refChartDataManager.GetChartArray(ChartDataType.HIGH),
						m_refChartDataManager.GetChartArray(ChartDataType.LOW),
						m_lineDataList.get(0).m_dataArray,
						m_buffer,
						m_indicatorConfig.m_dTerm1,
						m_indicatorConfig.m_dTerm2,
						nDataSize,
						0,
						0);
			}
		}
	}

	@Override
	protected void drawSeries(Canvas canvas, int startIdx, int endIdx, double itemWidth, double itemSpace)
	{
		// With no array (before the first calculation, or after a data change with ten bars or
		// fewer), nothing is drawn.
		if (m_lineDataList.get(0).m_dataArray != null)
		{
			ArrayList<Point> pointArr = new ArrayList<Point>();
			// Converts each visible bar's value from startIdx to endIdx into a screen point, then
			// draws them as dots with the first line's width and color.
			GetDataDrawPointList(m_lineDataList.get(0).m_dataArray, pointArr, startIdx, endIdx, itemWidth, itemSpace);

			ChartPainter.DrawPoints(m_lineDataList.get(0).m_nLineWidth,
			                        m_lineDataList.get(0).m_nLineColor, canvas, pointArr);
		}
	}
}
