/*
 * Computes a TRIX line and an averaged signal line from one price series chosen in the settings.
 * ImportSettingData must run first: it reads the period, signal length and price type into
 * m_indicatorConfig, appends the line data, builds the two legend entries and adds a zero
 * reference line. CalculateData fills both lines in full when their length differs from the data
 * size. That full pass seeds m_buffer and m_signalBuffer. When the length matches, it recomputes
 * only the last bar from the latest price and that saved state.
 */
package com.lanrilix.mobilechart.series;

import android.content.Context;

import com.lanrilix.dschartmodule.DSChartIndicator;
import com.lanrilix.mobilechart.area.Series;
import com.lanrilix.mobilechart.setting.indicator.ChartIndicator;
import com.lanrilix.mobilechart.setting.indicator.ChartIndicatorComboNode;
import com.lanrilix.mobilechart.setting.indicator.ChartIndicatorLinePropertyNode;
import com.lanrilix.mobilechart.setting.indicator.ChartIndicatorNode;

import java.util.ArrayList;

public class TrixSeries extends Series {
	/**
	 * Last-bar inputs: one price value, and the last m_nSignal + 1 TRIX values fed to the signal
	 * average.
	 */
	protected double[] m_dataBuffer;
	protected double[] m_dataBufferInd;

	protected double[] m_tempIndBuffer;
	protected double[] m_tempSignalBuffer;

	/**
	 * Allocated by the full calculation and reused by every last-bar call, so the full path must
	 * have run first.
	 */
	protected double[] m_buffer;
	protected double[] m_signalBuffer;

	public TrixSeries(Context context) {
		super(context);
	}

	public void ImportSettingData(ChartIndicator data) {
		if (data == null) return;

		ArrayList<ChartIndicatorNode> indexNodeList = data.GetIndexNodeList();
		ArrayList<ChartIndicatorLinePropertyNode> linePropertyNodeList = data.GetLinePropertyNodeList();
		ArrayList<ChartIndicatorComboNode> comboNodeList = data.GetComboNodeList();

		if (indexNodeList != null) {
			int cnt = indexNodeList.size();
			for (int i = 0; i < cnt; i++) {
				ChartIndicatorNode node = indexNodeList.get(i);
				String target = node.GetName();
				double tempVal = node.GetCurrentVal();

				if (target != null) {
					if (target.equals("nTimePeriod")) {
						m_indicatorConfig.m_nTerm1 = (int) tempVal;
					} else if (target.equals("nSignalTime")) {
						m_indicatorConfig.m_nSignal = (int) tempVal;
					}
				}
			}

			// Combo nodes are read only when the index node list is non-null; each one overwrites
			// m_priceType, so the last combo wins.
			if (comboNodeList != null) {
			    int cnt2 = comboNodeList.size();
			    for (int i = 0; i < cnt2; i++) {
			        final ChartIndicatorComboNode node = comboNodeList.get(i);
			        String strVal = node.GetSelectedComboValue();
			        int val = Integer.parseInt(strVal);
			        m_indicatorConfig.m_priceType = ChartIndicator.GetPriceBase(val);
			    }
			}
		}

		if (linePropertyNodeList != null) {
			int cnt = linePropertyNodeList.size();
			for (int i = 0; i < cnt; i++) {
				ChartIndicatorLinePropertyNode node = linePropertyNodeList.get(i);
				LineData lineNode = new LineData();

				lineNode.m_bLineShow = node.GetLineFlag();
				lineNode.m_nLineColor = node.GetLineColor();
				lineNode.m_nLineWidth = node.GetLineWidth();

				m_lineDataList.add(lineNode);
			}
		}

		m_lineInfoList.clear();

		SeriesLineInfo seriesLineinfo1 = new SeriesLineInfo();
		seriesLineinfo1.lineColor = m_lineDataList.get(0).m_nLineColor;
		// With m_nTerm1 = 12 and m_nSignal = 9 the legend reads "TRIX_12" and "Signal_9"; at least
		// two line property nodes are needed.
		seriesLineinfo1.lineName = "TRIX_" + String.valueOf(m_indicatorConfig.m_nTerm1);
		seriesLineinfo1.lineVal = String.valueOf(m_indicatorConfig.m_nTerm1);
		seriesLineinfo1.BuildInfoStringRect(m_textPaint);
		m_lineInfoList.add(seriesLineinfo1);

		SeriesLineInfo seriesLineinfo2 = new SeriesLineInfo();
		seriesLineinfo2.lineColor = m_lineDataList.get(1).m_nLineColor;
		seriesLineinfo2.lineName = "Signal_" + String.valueOf(m_indicatorConfig.m_nSignal);
		seriesLineinfo2.lineVal = String.valueOf(m_indicatorConfig.m_nSignal);
		seriesLineinfo2.BuildInfoStringRect(m_textPaint);
		m_lineInfoList.add(seriesLineinfo2);

		m_standLineList.add(0);
	}

	public void CalculateData(boolean bReset) {
		if (bReset) {
			m_lineDataList.get(0).m_dataArray = null;
			m_lineDataList.get(1).m_dataArray = null;

			// Only the signal window is dropped; the one-value price buffer never changes size, so
			// it is kept.
			m_dataBufferInd = null;
		}

		int nDataSize = m_refChartDataManager.GetChartDataSize();
		if (nDataSize <= 0) return;

		// Requires more than 3 * m_nTerm1 - 1 bars, e.g. m_nTerm1 = 12 needs at least 36; the
		// signal length is not checked here.
		if (nDataSize > (3 * m_indicatorConfig.m_nTerm1 - 1) && m_indicatorConfig.m_nTerm1 > 0) {
			if (m_lineDataList.get(0).m_dataArray == null || nDataSize != m_lineDataList.get(0).m_dataArray.length) {
				m_lineDataList.get(0).m_dataArray = new double[nDataSize];
				m_lineDataList.get(1).m_dataArray = new double[nDataSize];

				m_buffer = new double[9];
				m_signalBuffer = new double[m_indicatorConfig.m_nSignal + 10];

				DSChartIndicator.getTRIX(m_refChartDataManager.GetChartArray(m_indicatorConfig.m_priceType),
						m_lineDataList.get(0).m_dataArray, m_buffer, m_indicatorConfig.m_nTerm1, nDataSize, 0, 0);

				// The signal is computed over the TRIX line just written, so it must follow
				// getTRIX.
				DSChartIndicator.getMA('E', m_lineDataList.get(0).m_dataArray, m_lineDataList.get(1).m_dataArray,
						m_signalBuffer, m_indicatorConfig.m_nSignal, nDataSize, 0, 0);
			} else {
				if (m_dataBuffer == null) {
					m_dataBuffer = new double[1];
				}

				if (m_dataBufferInd == null) {
					m_dataBufferInd = new double[m_indicatorConfig.m_nSignal + 1];
				}

				if (m_tempIndBuffer == null) {
					m_tempIndBuffer = new double[1];
					m_tempSignalBuffer = new double[1];
				}

				int nIndex = nDataSize - 1;

				// Only the newest price is fetched; earlier history reaches getTRIX solely through
				// m_buffer.
				m_refChartDataManager.GetChartArray(m_indicatorConfig.m_priceType, nIndex, 1, m_dataBuffer);

				DSChartIndicator.getTRIX(m_dataBuffer, m_tempIndBuffer, m_buffer, m_indicatorConfig.m_nTerm1, nDataSize, nDataSize - 1, 1);

				m_lineDataList.get(0).m_dataArray[nDataSize - 1] = m_tempIndBuffer[0];

				// Copies the last m_nSignal + 1 TRIX values into m_dataBufferInd; with 50 bars and
				// m_nSignal = 9 it takes bars 40 to 49, and indexes below zero are filled with
				// DBL_MAX.
				int nPos = nDataSize - 1 - m_indicatorConfig.m_nSignal;
				int nPos2 = 0;
				while (nPos < nDataSize) {
					m_dataBufferInd[nPos2++] = (nPos < 0) ? DSChartIndicator.DBL_MAX : m_lineDataList.get(0).m_dataArray[nPos];
					nPos++;
				}

				// Same 'E' average type as the full path, now fed the window and the saved
				// m_signalBuffer state to produce the last signal value.
				DSChartIndicator.getMA('E', m_dataBufferInd, m_tempSignalBuffer, m_signalBuffer,
						m_indicatorConfig.m_nSignal, nDataSize, nDataSize - 1, 1);

				m_lineDataList.get(1).m_dataArray[nDataSize - 1] = m_tempSignalBuffer[0];
			}
		}
	}
}
