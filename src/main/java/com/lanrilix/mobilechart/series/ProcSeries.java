package com.lanrilix.mobilechart.series;

import android.content.Context;

import com.lanrilix.dschartmodule.DSChartIndicator;
import com.lanrilix.mobilechart.area.Series;
import com.lanrilix.mobilechart.setting.indicator.ChartIndicator;
import com.lanrilix.mobilechart.setting.indicator.ChartIndicatorComboNode;
import com.lanrilix.mobilechart.setting.indicator.ChartIndicatorLinePropertyNode;
import com.lanrilix.mobilechart.setting.indicator.ChartIndicatorNode;

import java.util.ArrayList;

public class ProcSeries extends Series {

	public ProcSeries(Context context) {
		super(context);
	}
	
	/**
	 * Scratch for the last-bar path: m_dataBuffer holds the last term+1 prices, m_dataBufferInd
	 * the last signal+1 rate-of-change values, and m_signalBuffer is getMA's work area.
	 */
	protected double[] m_dataBuffer;
	protected double[] m_dataBufferInd;
	protected double[] m_signalBuffer;
	
	/**
	 * Single-slot outputs for the last bar's rate of change and signal values.
	 */
	protected double[] m_tempIndBuffer;
	protected double[] m_tempSignalBuffer;
	
	public void ImportSettingData(ChartIndicator note) {
	    
		if (note == null) {
			return;
		}
		
		ArrayList<ChartIndicatorNode> indexList = note.GetIndexNodeList();
		ArrayList<ChartIndicatorLinePropertyNode> linePropertyList = note.GetLinePropertyNodeList();
		ArrayList<ChartIndicatorComboNode> comboList = note.GetComboNodeList();
		
		if (indexList != null) {
			for (int i = 0; i < indexList.size(); i++) {
				ChartIndicatorNode node = indexList.get(i);

				String nodeName = node.GetName();
				double currentVal = node.GetCurrentVal();

				// Nodes with other names are ignored, leaving those config values as they were.
				if (nodeName == null) {
					continue;
				}
				else if (nodeName.equals("nTimePeriod")) {
					m_indicatorConfig.m_nTerm1 = (int) currentVal;
				}
				else if (nodeName.equals("nSignalTime")) {
					m_indicatorConfig.m_nSignal = (int) currentVal;
				}
			}

			String selString;
			int selIdx;

			// Combos are read only when index nodes exist; any combo not labeled "Calculation" is
			// taken as the price field.
			if (comboList != null) {
				for (int i = 0; i < comboList.size(); i++) {
					ChartIndicatorComboNode node = comboList.get(i);
				
					selString = node.GetSelectedComboValue();
					// The selected value must be a decimal integer string, or parseInt throws.
					selIdx = Integer.parseInt(selString);
				
					if (node.GetLabel().equals("Calculation")) {
						m_indicatorConfig.m_maKind = ChartIndicator.GetMaMethod(selIdx);
					}
					else  {
						m_indicatorConfig.m_priceType = ChartIndicator.GetPriceBase(selIdx);
					}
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

				// Line data is appended in node order; the legend code below and CalculateData
				// read entries 0 and 1, so at least two are needed.
				m_lineDataList.add(data);
			}
		}

		m_lineInfoList.clear();

		// Line info 문자열 생성 (Price line)
		int lineIdx = 0;
		{
			SeriesLineInfo info = new SeriesLineInfo();

			info.lineColor = m_lineDataList.get(lineIdx++).m_nLineColor;
			info.lineName = "Price ROC_" + String.valueOf(m_indicatorConfig.m_nTerm1);
			info.lineVal = String.valueOf(m_indicatorConfig.m_nTerm1);
			info.BuildInfoStringRect(m_textPaint);

			m_lineInfoList.add(info);
		}

		// Signal line
		{
			SeriesLineInfo info = new SeriesLineInfo();

			info.lineColor = m_lineDataList.get(lineIdx++).m_nLineColor;
			info.lineName = "Signal_" + String.valueOf(m_indicatorConfig.m_nSignal);
			info.lineVal = String.valueOf(m_indicatorConfig.m_nSignal);
			info.BuildInfoStringRect(m_textPaint);

			m_lineInfoList.add(info);
		}

		m_standLineList.add(0);

	}
	
	@Override
    public void CalculateData(boolean isReset) {
		if (isReset) {
            // Clearing both arrays forces the full-pass branch below.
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

        if (m_lineDataList.get(0).m_dataArray == null || size != (m_lineDataList.get(0).m_dataArray.length)) {
            m_lineDataList.get(0).m_dataArray = new double[size];
            m_lineDataList.get(1).m_dataArray = new double[size];

            // The signal work buffer is allocated only here, so the last-bar branch relies on a
            // full pass having run first, which the null-array check ensures after any reset or
            // resize.
            m_signalBuffer = new double[m_indicatorConfig.m_nSignal 	+ 10];

            double[] closelist = m_refChartDataManager.GetChartArray(m_indicatorConfig.m_priceType);
            // The signal line is averaged from the rate-of-change output, so these two calls must
            // stay in this order.
            DSChartIndicator.getPROC(closelist, m_lineDataList.get(0).m_dataArray, m_indicatorConfig.m_nTerm1, m_indicatorConfig.m_methodKind, size, 0, 0);
            DSChartIndicator.getMA(m_indicatorConfig.m_maKind, m_lineDataList.get(0).m_dataArray, m_lineDataList.get(1).m_dataArray, m_signalBuffer, m_indicatorConfig.m_nSignal, size, 0, 0);

        } else {

            if (m_dataBuffer == null) {
                m_dataBuffer = new double[m_indicatorConfig.m_nTerm1 + 1];
            }
            
            if (m_dataBufferInd == null) {
                m_dataBufferInd = new double[m_indicatorConfig.m_nSignal + 1];
            }
            
            if (m_tempIndBuffer == null) {
            	m_tempIndBuffer = new double[1];
            	m_tempSignalBuffer = new double[1];
            }
            
            // Fetches the last term+1 prices: with 100 bars and a term of 12, startidx is 87 and
            // count 13, covering indexes 87 to 99.
            int startidx = size - m_indicatorConfig.m_nTerm1 - 1;
            int count = m_indicatorConfig.m_nTerm1 + 1;

            m_refChartDataManager.GetChartArray(m_indicatorConfig.m_priceType, startidx, count, m_dataBuffer);
            DSChartIndicator.getPROC(m_dataBuffer, m_tempIndBuffer, m_indicatorConfig.m_nTerm1, m_indicatorConfig.m_methodKind, size, (size - 1), 1);
            m_lineDataList.get(0).m_dataArray[size - 1] = m_tempIndBuffer[0];

            // Copies the last signal+1 rate-of-change values, padding with DBL_MAX where the index
            // is negative: with 15 bars and a signal period of 20, startidx is -6 and six slots
            // are padded.
            startidx = (m_lineDataList.get(0).m_dataArray.length - 1 - m_indicatorConfig.m_nSignal);
            for (int i = startidx, j = 0; i < size; i++, j++) {
            	m_dataBufferInd[j] = i < 0 ? DSChartIndicator.DBL_MAX : m_lineDataList.get(0).m_dataArray[i];
            }
            
            DSChartIndicator.getMA(m_indicatorConfig.m_maKind, m_dataBufferInd, m_tempSignalBuffer, m_signalBuffer, m_indicatorConfig.m_nSignal, size, (size - 1), 1);
            m_lineDataList.get(1).m_dataArray[size - 1] = m_tempSignalBuffer[0];
        }
    }
	
}
