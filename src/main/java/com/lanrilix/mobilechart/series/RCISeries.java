package com.lanrilix.mobilechart.series;

import android.content.Context;

import com.lanrilix.dschartmodule.DSChartIndicator;
import com.lanrilix.mobilechart.area.Series;
import com.lanrilix.mobilechart.common.ChartDataType;
import com.lanrilix.mobilechart.setting.indicator.ChartIndicator;
import com.lanrilix.mobilechart.setting.indicator.ChartIndicatorLinePropertyNode;
import com.lanrilix.mobilechart.setting.indicator.ChartIndicatorNode;

import java.util.ArrayList;

public class RCISeries extends Series {

	public RCISeries(Context context) {
		super(context);
	}
	
	/**
	 * Scratch arrays, one per period and sized to that period, that are passed to every getRCI
	 * call. They are allocated only on the full-rebuild path, which always runs first because the
	 * line arrays start out null.
	 */
	protected double[] m_buffer1;
	protected double[] m_buffer2;
	protected double[] m_buffer3;
	protected double[] m_buffer4;
	
	/**
	 * Hold the last term + 1 closes for each period on the last-bar update path. They are
	 * allocated once, from the periods in effect at the first such update.
	 */
	protected double[] m_dataBuffer1;
	protected double[] m_dataBuffer2;
	protected double[] m_dataBuffer3;
	protected double[] m_dataBuffer4;
	
	
	/**
	 * One-element outputs that receive the single RCI value computed on the last-bar update path.
	 */
	protected double[] m_tempIndBuffer1;
	protected double[] m_tempIndBuffer2;
	protected double[] m_tempIndBuffer3;
	protected double[] m_tempIndBuffer4;
	
	protected double[] m_dataBufferInd;

	@Override
	public void ImportSettingData(ChartIndicator note) {
		
		// A null setting leaves the series unchanged.
		if (note == null) {
			return;
		}
		
		ArrayList<ChartIndicatorNode> indexList = note.GetIndexNodeList();
		ArrayList<ChartIndicatorLinePropertyNode> linePropertyList = note.GetLinePropertyNodeList();

		if (indexList != null) {

			for (int i = 0; i < indexList.size(); i++) {

				ChartIndicatorNode node = indexList.get(i);

				String nodeName = node.GetName();
				double currentVal = node.GetCurrentVal();

				// Names other than the four period keys are skipped. The (int) cast truncates, so
				// a value of 9.7 gives a period of 9.
				if (nodeName == null) {
					continue;
				} else if (nodeName.equals("nTimePeriod1")) {
					m_indicatorConfig.m_nTerm1 = (int) currentVal;
				} else if (nodeName.equals("nTimePeriod2")) {
					m_indicatorConfig.m_nTerm2 = (int) currentVal;
				} else if (nodeName.equals("nTimePeriod3")) {
					m_indicatorConfig.m_nTerm3 = (int) currentVal;
				} else if (nodeName.equals("nTimePeriod4")) {
					m_indicatorConfig.m_nTerm4 = (int) currentVal;
				}
			}
		}

		if (linePropertyList != null) {
			for (int i = 0; i < linePropertyList.size(); i++) {

				ChartIndicatorLinePropertyNode node = linePropertyList.get(i);

				LineData data = new LineData();

				data.m_bLineShow = node.GetLineFlag();
				data.m_nLineColor = node.GetLineColor();
				data.m_nLineWidth = node.GetLineWidth();

				// Line styles are appended in setting order, so the first four entries become the
				// lines for periods 1 to 4.
				m_lineDataList.add(data);
			}
		}

		m_lineInfoList.clear();

		// Line info 문자열 생성
		int lineIdx = 0;
		{
			SeriesLineInfo info = new SeriesLineInfo();

			// Each block takes the next line color in order, so m_lineDataList needs at least four
			// entries or get throws IndexOutOfBoundsException. For example, a period of 9 gives
			// the name "RCI_9" and the value "9".
			info.lineColor = m_lineDataList.get(lineIdx++).m_nLineColor;
			info.lineName = "RCI_" + String.valueOf(m_indicatorConfig.m_nTerm1);
			info.lineVal = String.valueOf(m_indicatorConfig.m_nTerm1);
			info.BuildInfoStringRect(m_textPaint);

			m_lineInfoList.add(info);
		}

		{
			SeriesLineInfo info = new SeriesLineInfo();

			info.lineColor = m_lineDataList.get(lineIdx++).m_nLineColor;
			info.lineName = "RCI_" + String.valueOf(m_indicatorConfig.m_nTerm2);
			info.lineVal = String.valueOf(m_indicatorConfig.m_nTerm2);
			info.BuildInfoStringRect(m_textPaint);

			m_lineInfoList.add(info);
		}

		{
			SeriesLineInfo info = new SeriesLineInfo();

			info.lineColor = m_lineDataList.get(lineIdx++).m_nLineColor;
			info.lineName = "RCI_" + String.valueOf(m_indicatorConfig.m_nTerm3);
			info.lineVal = String.valueOf(m_indicatorConfig.m_nTerm3);
			info.BuildInfoStringRect(m_textPaint);

			m_lineInfoList.add(info);
		}

		{
			SeriesLineInfo info = new SeriesLineInfo();

			info.lineColor = m_lineDataList.get(lineIdx++).m_nLineColor;
			info.lineName = "RCI_" + String.valueOf(m_indicatorConfig.m_nTerm4);
			info.lineVal = String.valueOf(m_indicatorConfig.m_nTerm4);
			info.BuildInfoStringRect(m_textPaint);

			m_lineInfoList.add(info);
		}
		
		m_standLineList.add(-50);
		m_standLineList.add(  0);
		m_standLineList.add( 50);
	}
	
	@Override
    public void CalculateData(boolean isReset) {
		
		if (isReset) {
            m_lineDataList.get(0).m_dataArray = null;
            m_lineDataList.get(1).m_dataArray = null;
        }

        int size = m_refChartDataManager.GetChartDataSize();
        if (size <= 0) {
            return;
        }
        else if (size <= m_indicatorConfig.m_nTerm1 + 1 || m_indicatorConfig.m_nTerm1 <= 0) {
            return;
        }

        int maxTerm = Math.max(Math.max(m_indicatorConfig.m_nTerm1, m_indicatorConfig.m_nTerm2), Math.max(m_indicatorConfig.m_nTerm3, m_indicatorConfig.m_nTerm4));
        // A full rebuild runs when there is no data yet, when the bar count has changed, or while
        // the data is too short for the longest period. Requiring size > maxTerm + 1 on the other
        // branch keeps each startidx below at zero or more for every period.
        if (m_lineDataList.get(0).m_dataArray == null || size != (m_lineDataList.get(0).m_dataArray.length) || size <= maxTerm + 1) {
            m_lineDataList.get(0).m_dataArray = new double[size];
            m_lineDataList.get(1).m_dataArray = new double[size];
            m_lineDataList.get(2).m_dataArray = new double[size];
            m_lineDataList.get(3).m_dataArray = new double[size];

            m_buffer1 = new double[m_indicatorConfig.m_nTerm1];
            m_buffer2 = new double[m_indicatorConfig.m_nTerm2];
            m_buffer3 = new double[m_indicatorConfig.m_nTerm3];
            m_buffer4 = new double[m_indicatorConfig.m_nTerm4];
            double[] closelist = m_refChartDataManager.GetChartArray(ChartDataType.CLOSE);
            // Each call fills a whole line from the full close array. The two trailing zero
            // arguments differ from the (size - 1, 1) passed on the update path.
            DSChartIndicator.getRCI(closelist, m_lineDataList.get(0).m_dataArray, m_buffer1, m_indicatorConfig.m_nTerm1, size, 0, 0);
            DSChartIndicator.getRCI(closelist, m_lineDataList.get(1).m_dataArray, m_buffer2, m_indicatorConfig.m_nTerm2, size, 0, 0);
            DSChartIndicator.getRCI(closelist, m_lineDataList.get(2).m_dataArray, m_buffer3, m_indicatorConfig.m_nTerm3, size, 0, 0);
            DSChartIndicator.getRCI(closelist, m_lineDataList.get(3).m_dataArray, m_buffer4, m_indicatorConfig.m_nTerm4, size, 0, 0);

        } else {

            if (m_dataBuffer1 == null) {
                m_dataBuffer1 = new double[m_indicatorConfig.m_nTerm1 + 1];
                m_dataBuffer2 = new double[m_indicatorConfig.m_nTerm2 + 1];
                m_dataBuffer3 = new double[m_indicatorConfig.m_nTerm3 + 1];
                m_dataBuffer4 = new double[m_indicatorConfig.m_nTerm4 + 1];
            }
            
            if (m_tempIndBuffer1 == null) {
            	m_tempIndBuffer1 = new double[1];
            	m_tempIndBuffer2 = new double[1];
            	m_tempIndBuffer3 = new double[1];
            	m_tempIndBuffer4 = new double[1];
            }
            
            // The window covers the last term + 1 bars. For example, with size 100 and a period of
            // 26, startidx is 73 and count is 27, which reads bars 73 to 99.
            int startidx = size - m_indicatorConfig.m_nTerm1 - 1;
            int count = m_indicatorConfig.m_nTerm1 + 1;

            m_refChartDataManager.GetChartArray(ChartDataType.CLOSE, startidx, count, m_dataBuffer1);
            
            startidx = size - m_indicatorConfig.m_nTerm2 - 1;
            count = m_indicatorConfig.m_nTerm2 + 1;
            m_refChartDataManager.GetChartArray(ChartDataType.CLOSE, startidx, count, m_dataBuffer2);
            
            startidx = size - m_indicatorConfig.m_nTerm3 - 1;
            count = m_indicatorConfig.m_nTerm3 + 1;
            m_refChartDataManager.GetChartArray(ChartDataType.CLOSE, startidx, count, m_dataBuffer3);
            
            startidx = size - m_indicatorConfig.m_nTerm4 - 1;
            count = m_indicatorConfig.m_nTerm4 + 1;
            m_refChartDataManager.GetChartArray(ChartDataType.CLOSE, startidx, count, m_dataBuffer4);
            
            // Each call computes one value from its trailing window and writes it into the
            // one-element temp buffer.
            DSChartIndicator.getRCI(m_dataBuffer1, m_tempIndBuffer1, m_buffer1, m_indicatorConfig.m_nTerm1, size, (size - 1), 1);
            DSChartIndicator.getRCI(m_dataBuffer2, m_tempIndBuffer2, m_buffer2, m_indicatorConfig.m_nTerm2, size, (size - 1), 1);
            DSChartIndicator.getRCI(m_dataBuffer3, m_tempIndBuffer3, m_buffer3, m_indicatorConfig.m_nTerm3, size, (size - 1), 1);
            DSChartIndicator.getRCI(m_dataBuffer4, m_tempIndBuffer4, m_buffer4, m_indicatorConfig.m_nTerm4, size, (size - 1), 1);

            // Only the newest slot is overwritten; earlier slots keep the values from the last
            // full rebuild.
            m_lineDataList.get(0).m_dataArray[size - 1] = m_tempIndBuffer1[0];
            m_lineDataList.get(1).m_dataArray[size - 1] = m_tempIndBuffer2[0];
            m_lineDataList.get(2).m_dataArray[size - 1] = m_tempIndBuffer3[0];
            m_lineDataList.get(3).m_dataArray[size - 1] = m_tempIndBuffer4[0];
        }
    }
}
