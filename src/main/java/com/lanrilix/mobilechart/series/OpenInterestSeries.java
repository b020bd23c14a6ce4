/*
 * Builds line styles from the indicator's line property nodes and one legend entry with a fixed
 * label; CalculateData leaves every line array as it is.
 */
package com.lanrilix.mobilechart.series;

import android.content.Context;

import com.lanrilix.mobilechart.area.Series;
import com.lanrilix.mobilechart.setting.indicator.ChartIndicator;
import com.lanrilix.mobilechart.setting.indicator.ChartIndicatorLinePropertyNode;

import java.util.ArrayList;

public class OpenInterestSeries extends Series {
	public OpenInterestSeries(Context context) {
		super(context);
	}

	@Override
	public void ImportSettingData(ChartIndicator indicator) {
		// indicator is dereferenced without a null check, so callers must pass a non-null
		// indicator.
		ArrayList<ChartIndicatorLinePropertyNode> lineList = indicator.GetLinePropertyNodeList();

		Series.LineData line = null;
		if (lineList != null) {
			for (int i = 0; i < lineList.size(); ++i) {
				ChartIndicatorLinePropertyNode node = lineList.get(i);
				line = new Series.LineData();
				line.m_bLineShow = node.GetLineFlag();
				line.m_nLineColor = node.GetLineColor();
				line.m_nLineWidth = node.GetLineWidth();
				m_lineDataList.add(line);
			}
		}

		m_lineInfoList.clear();
		// line ends as the last created entry, so the legend takes the color of the last line
		// node; with no nodes, no legend entry is added.
		if (line != null) {
			SeriesLineInfo info = new SeriesLineInfo();
			info.lineColor = line.m_nLineColor;
			info.lineName = "미결제약정";
			info.lineVal = "";
			info.BuildInfoStringRect(m_textPaint);
			m_lineInfoList.add(info);
		}
	}

	@Override
	public void CalculateData(boolean bDataChanged) {

	}
}
