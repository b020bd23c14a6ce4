package com.lanrilix.mobilechart.series;

import android.content.Context;

import com.lanrilix.dschartmodule.DSChartIndicator;
import com.lanrilix.mobilechart.area.Series;
import com.lanrilix.mobilechart.setting.indicator.ChartIndicator;
import com.lanrilix.mobilechart.setting.indicator.ChartIndicatorComboNode;
import com.lanrilix.mobilechart.setting.indicator.ChartIndicatorLinePropertyNode;
import com.lanrilix.mobilechart.setting.indicator.ChartIndicatorNode;

import java.util.ArrayList;

/***
 * Relative Strength Index 시리즈 클래스
 */
public class RSISeries extends Series
{
    /**
     * Working state for getRSI, allocated only in the full rebuild branch and passed again on each
     * last-bar update, which is reached only after a full rebuild has set the line arrays.
     */
    protected double[] m_buffer;
    /**
     * Holds the two most recent prices read for the last-bar RSI update.
     */
    protected double[] m_dataBuffer;
    protected double[] m_signalBuffer;

    /**
     * Window of the latest m_nSignal + 1 RSI values fed to getMA for the last-bar signal update.
     */
    protected double m_dataBufferInd[];
    protected double m_tempIndBuffer[];
    protected double m_tempSignalBuffer[];

    public RSISeries(Context context)
    {
        super(context);
    }

    @Override
    public void ImportSettingData(ChartIndicator pIndicatorConfig)
    {
        if (pIndicatorConfig == null)
            return;

        ArrayList<ChartIndicatorNode> indexNodeList = pIndicatorConfig.GetIndexNodeList();
        ArrayList<ChartIndicatorLinePropertyNode> lineNodeList = pIndicatorConfig.GetLinePropertyNodeList();
        ArrayList<ChartIndicatorComboNode> comboNodeList = pIndicatorConfig.GetComboNodeList();

        if (indexNodeList != null)
        {
            for (int a = 0; a < indexNodeList.size(); a++)
            {
                ChartIndicatorNode pNode = indexNodeList.get(a);
                String sName = pNode.GetName();
                double dVal = pNode.GetCurrentVal();

                if (sName != null)
                {
                    // Values arrive as doubles and are truncated, so 14.9 becomes a term of 14;
                    // other names are ignored.
                    if (sName.equals("nTimePeriod") == true)			m_indicatorConfig.m_nTerm1			= (int) dVal;
                    else if (sName.equals("nSignalTime") == true)		m_indicatorConfig.m_nSignal			= (int) dVal;
                }
            }

            // Combo nodes are read only when the index node list is non-null; parseInt throws if
            // the selected value is not a whole number, and any label other than "Calculation"
            // sets the price base.
            if (comboNodeList != null)
            {
                for (int b = 0; b < comboNodeList.size(); b++)
                {
                    ChartIndicatorComboNode pNode = comboNodeList.get(b);
                    int nComboVal = Integer.parseInt(pNode.GetSelectedComboValue());

                    if (pNode.GetLabel().equals("Calculation") == true)			m_indicatorConfig.m_maKind = ChartIndicator.GetMaMethod(nComboVal);
                    else														m_indicatorConfig.m_priceType = ChartIndicator.GetPriceBase(nComboVal);
                }
            }
        }

        if (lineNodeList != null)
        {
            for (int c = 0; c < lineNodeList.size(); c++)
            {
                ChartIndicatorLinePropertyNode pNode = lineNodeList.get(c);
                LineData pLineData = new LineData();

                pLineData.m_bLineShow = pNode.GetLineFlag();
                pLineData.m_nLineColor = pNode.GetLineColor();
                pLineData.m_nLineWidth = pNode.GetLineWidth();

                m_lineDataList.add(pLineData);
            }
        }

        m_lineInfoList.clear();

        SeriesLineInfo lineInfo = new SeriesLineInfo();
        // Indexes 0 and 1 need at least two line property nodes, otherwise get throws.
        lineInfo.lineColor = m_lineDataList.get(0).m_nLineColor;
        lineInfo.lineName = "RSI_" + String.valueOf(m_indicatorConfig.m_nTerm1);
        lineInfo.lineVal = String.valueOf(m_indicatorConfig.m_nTerm1);
        lineInfo.BuildInfoStringRect(m_textPaint);

        m_lineInfoList.add(lineInfo);

        SeriesLineInfo siginfo = new SeriesLineInfo();
        siginfo.lineColor = m_lineDataList.get(1).m_nLineColor;
        siginfo.lineName = "Signal_" + String.valueOf(m_indicatorConfig.m_nSignal);
        siginfo.lineVal = String.valueOf(m_indicatorConfig.m_nSignal);
        siginfo.BuildInfoStringRect(m_textPaint);

        m_lineInfoList.add(siginfo);

        m_standLineList.add(70);
        m_standLineList.add(50);
        m_standLineList.add(30);
    }

    @Override
    public void CalculateData(boolean bInitialCalculate)
    {
        // Dropping the line arrays forces the full rebuild branch below.
        if (bInitialCalculate == true)
        {
            m_lineDataList.get(0).m_dataArray = null;
            m_lineDataList.get(1).m_dataArray = null;
        }

        int nDataCount = m_refChartDataManager.GetChartDataSize();

        if (nDataCount <= 0)
            return;

        // Needs more than term + 1 bars, e.g. term 14 needs at least 16; with fewer bars nothing
        // is computed.
        if ((nDataCount > (m_indicatorConfig.m_nTerm1 + 1)) && (m_indicatorConfig.m_nTerm1 > 0))
        {
            // A missing array or a changed bar count recomputes every bar; an unchanged count
            // updates only the last bar.
            if ((m_lineDataList.get(0).m_dataArray == null) || (nDataCount != m_lineDataList.get(0).m_dataArray.length))
            {
                m_lineDataList.get(0).m_dataArray = new double[nDataCount];
                m_lineDataList.get(1).m_dataArray = new double[nDataCount];

                m_buffer = new double[6];
                m_signalBuffer = new double[m_indicatorConfig.m_nSignal + 10];

                double[] pData = m_refChartDataManager.GetChartArray(m_indicatorConfig.m_priceType);
                DSChartIndicator.getRSI(m_indicatorConfig.m_maKind, pData, m_lineDataList.get(0).m_dataArray, m_buffer, m_indicatorConfig.m_nTerm1, nDataCount, 0, 0);
                DSChartIndicator.getMA(m_indicatorConfig.m_maKind, m_lineDataList.get(0).m_dataArray, m_lineDataList.get(1).m_dataArray, m_signalBuffer, m_indicatorConfig.m_nSignal, nDataCount, 0, 0);
            }
            else
            {
                if(m_dataBuffer == null)	m_dataBuffer = new double[2];
                if(m_dataBufferInd == null)	m_dataBufferInd = new double[m_indicatorConfig.m_nSignal+1];
                if(m_tempIndBuffer == null)	{
                    m_tempIndBuffer = new double[1];
                    m_tempSignalBuffer = new double[1];
                }

                // Copies the prices at indexes nDataCount - 2 and nDataCount - 1 into
                // m_dataBuffer.
                m_refChartDataManager.GetChartArray(m_indicatorConfig.m_priceType, nDataCount - 2, 2, m_dataBuffer);
                DSChartIndicator.getRSI(m_indicatorConfig.m_maKind,m_dataBuffer, m_tempIndBuffer, m_buffer, m_indicatorConfig.m_nTerm1,nDataCount, nDataCount - 1,1);
                m_lineDataList.get(0).m_dataArray[nDataCount - 1] = m_tempIndBuffer[0];

                // Example: 20 bars and signal 9 give nStart 10, so RSI indexes 10..19 fill slots
                // 0..9; with 5 bars nStart is -5, so nIdx starts at 5 and indexes 0..4 fill slots
                // 5..9 while slots 0..4 keep their earlier values.
                int nStart = (nDataCount - 1) - m_indicatorConfig.m_nSignal;
                int nIdx = Math.max(0, -nStart);
                nStart = Math.max(0, nStart);
                while (nStart < nDataCount)
                {
                    m_dataBufferInd[nIdx++] = m_lineDataList.get(0).m_dataArray[nStart++];
                }

                DSChartIndicator.getMA(m_indicatorConfig.m_maKind,m_dataBufferInd, m_tempSignalBuffer, m_signalBuffer, m_indicatorConfig.m_nSignal,nDataCount, nDataCount - 1,1);
                m_lineDataList.get(1).m_dataArray[nDataCount - 1] = m_tempSignalBuffer[0];
            }
        }
    }
}
