/*
 * Computes a money-flow-index line and a signal line from the chart's high, low, close and volume
 * series for one chart area. The signal line is a moving average of the MFI line.
 * ImportSettingData must run first: it reads the period and signal length, appends line styles,
 * builds two legend entries and adds three reference lines. CalculateData then recomputes both
 * lines over all bars, or only the newest bar when the stored arrays already match the bar count.
 * The newest-bar path reuses scratch buffers that the full pass allocated.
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

public class MfiSeries extends Series {

    /**
     * Single-slot inputs that hold the newest bar's high, low, close and volume in the newest-bar
     * path; they are allocated once and then reused.
     */
    protected double[] m_dataBuffer1;
    protected double[] m_dataBuffer2;
    protected double[] m_dataBuffer3;
    protected double[] m_dataBuffer4;
    /**
     * Holds the last m_nSignal+1 MFI values, which feed the signal average when only the newest
     * bar is recomputed.
     */
    protected double[] m_dataBufferInd;
    protected double[] m_tempIndBuffer;
    /**
     * Scratch buffers for getMFI and getMA. They are created in the full pass, and the newest-bar
     * path passes them on as they are.
     */
    protected double[] m_buffer1;
    protected double[] m_buffer2;
    protected double[] m_buffer3;
    protected double[] m_signalBuffer;
    protected double[] m_tempSignalBuffer;

    public MfiSeries(Context context) {
        super(context);
    }

    @Override
    public void ImportSettingData(ChartIndicator data) {
        if(data == null)
            return;

        // Index nodes carry the numeric parameters. Line property nodes carry one style per
        // plotted line, MFI first and signal second.
        ArrayList<ChartIndicatorNode> nodeList = data.GetIndexNodeList();
        ArrayList<ChartIndicatorLinePropertyNode> nodeList2 = data.GetLinePropertyNodeList();

        if(nodeList != null)
        {
            for(int i = 0 ; i < nodeList.size() ;i++)
            {
                ChartIndicatorNode currentNode = nodeList.get(i);

                String label = currentNode.GetName();
                double val = currentNode.GetCurrentVal();

                if(label != null)
                {
                    // Only these two labels are read; other nodes are ignored. The value is
                    // truncated to int, so 14.9 becomes 14.
                    if(label.equals("nTimePeriod")) {
                        m_indicatorConfig.m_nTerm1 = (int) val;
                    }
                    else if(label.equals("nSignalTime")) {
                        m_indicatorConfig.m_nSignal = (int) val;
                    }
                }
            }
        }

        if(nodeList2 != null)
        {
            for(int i = 0 ; i < nodeList2.size() ;i++)
            {
                ChartIndicatorLinePropertyNode currentNode = (ChartIndicatorLinePropertyNode) nodeList2.get(i);

                LineData lineData = new LineData();
                lineData.m_bLineShow = currentNode.GetLineFlag();
                lineData.m_nLineColor = currentNode.GetLineColor();
                lineData.m_nLineWidth = currentNode.GetLineWidth();

                // Styles are appended, not replaced. The legend below reads indexes 0 and 1, so at
                // least two styles must be present.
                m_lineDataList.add(lineData);
            }
        }


        m_lineInfoList.clear();

        SeriesLineInfo lineInfo = new SeriesLineInfo();
        lineInfo.lineColor = m_lineDataList.get(0).m_nLineColor;
        lineInfo.lineName = "MFI_"+String.valueOf(m_indicatorConfig.m_nTerm1);
        lineInfo.lineVal = String.valueOf(m_indicatorConfig.m_nTerm1);
        lineInfo.BuildInfoStringRect(this.m_textPaint);
        m_lineInfoList.add(lineInfo);

        SeriesLineInfo lineInfo2 = new SeriesLineInfo();
        lineInfo2.lineColor = m_lineDataList.get(1).m_nLineColor;
        lineInfo2.lineName = "Signal_"+String.valueOf(m_indicatorConfig.m_nSignal);
        lineInfo2.lineVal = String.valueOf(m_indicatorConfig.m_nSignal);
        lineInfo2.BuildInfoStringRect(this.m_textPaint);
        m_lineInfoList.add(lineInfo2);


        // Reference levels are appended on every import; the list is not reset first.
        m_standLineList.add(80);
        m_standLineList.add(50);
        m_standLineList.add(20);
    }

    @Override
    public void CalculateData(boolean bCalFull) {

        // Nulling the arrays makes the length check below fail, which forces the full
        // recalculation branch.
        if(bCalFull) {
            m_lineDataList.get(0).m_dataArray = null;
            m_lineDataList.get(1).m_dataArray = null;
        }

        int nDataCount = m_refChartDataManager.GetChartDataSize();

        if(nDataCount <= 0)
            return;

        // MFI needs more than m_nTerm1+1 bars. With fewer bars, or a non-positive period, the
        // existing arrays are left untouched; for example, period 14 needs at least 16 bars.
        if(nDataCount > m_indicatorConfig.m_nTerm1 + 1 && m_indicatorConfig.m_nTerm1 > 0) {
            // When the array length equals the bar count, earlier values still hold and only the
            // newest bar is recomputed. A new bar or a first run takes the full branch instead.
            if(m_lineDataList.get(0).m_dataArray != null && nDataCount == m_lineDataList.get(0).m_dataArray.length)
            {
                if(m_dataBuffer1 == null) {
                    m_dataBuffer1 = new double[1];
                    m_dataBuffer2 = new double[1];
                    m_dataBuffer3 = new double[1];
                    m_dataBuffer4 = new double[1];
                }

                if(m_dataBufferInd == null)
                    m_dataBufferInd = new double[m_indicatorConfig.m_nSignal+1];


                if(m_tempIndBuffer == null) {
                    m_tempIndBuffer = new double[1];

                    m_tempSignalBuffer = new double[1];
                }

                int currentIndex = nDataCount - 1;


                // Only the newest bar's four inputs are fetched. getMFI receives the total count,
                // the current index, a count of 1 and the scratch buffers from the full pass.
                m_refChartDataManager.GetChartArray(ChartDataType.HIGH,currentIndex,1,m_dataBuffer1);
                m_refChartDataManager.GetChartArray(ChartDataType.LOW,currentIndex,1,m_dataBuffer2);
                m_refChartDataManager.GetChartArray(ChartDataType.CLOSE,currentIndex,1,m_dataBuffer3);
                m_refChartDataManager.GetChartArray(ChartDataType.VOLUME,currentIndex,1,m_dataBuffer4);

                DSChartIndicator.getMFI(m_dataBuffer1,m_dataBuffer2,m_dataBuffer3,m_dataBuffer4,m_tempIndBuffer,m_buffer1,m_buffer2,m_buffer3,m_indicatorConfig.m_nTerm1,nDataCount,currentIndex,1);

                m_lineDataList.get(0).m_dataArray[currentIndex] = m_tempIndBuffer[0];

                // Copies MFI values from currentIndex-m_nSignal through the last bar, which is
                // m_nSignal+1 values; positions before bar 0 become DBL_MAX. Example: 100 bars
                // with signal 9 copies indexes 90 to 99, ten values.
                int idx = 0;
                int i = currentIndex-m_indicatorConfig.m_nSignal;
                while (i<nDataCount) {
                    m_dataBufferInd[idx++] = i<0? DSChartIndicator.DBL_MAX : m_lineDataList.get(0).m_dataArray[i];
                    i++;
                }

                // Computes the 'S' moving average over that window and writes only the last slot
                // of the signal line.
                DSChartIndicator.getMA('S',m_dataBufferInd,m_tempSignalBuffer,m_signalBuffer,m_indicatorConfig.m_nSignal,nDataCount,currentIndex,1);
                m_lineDataList.get(1).m_dataArray[currentIndex] = m_tempSignalBuffer[0];
            }
            else
            {
                // Full pass: creates fresh arrays for both lines and sizes the scratch buffers
                // from the current period and signal length.
                m_lineDataList.get(0).m_dataArray = new double[nDataCount];
                m_lineDataList.get(1).m_dataArray = new double[nDataCount];
                m_buffer1 = new double[m_indicatorConfig.m_nTerm1 + 5];
                m_buffer2 = new double[m_indicatorConfig.m_nTerm1 + 5];
                m_buffer3 = new double[5];
                m_signalBuffer = new double[m_indicatorConfig.m_nSignal+10];

                DSChartIndicator.getMFI(m_refChartDataManager.GetChartArray(ChartDataType.HIGH),m_refChartDataManager.GetChartArray(ChartDataType.LOW),
                        m_refChartDataManager.GetChartArray(ChartDataType.CLOSE),m_refChartDataManager.GetChartArray(ChartDataType.VOLUME),m_lineDataList.get(0).m_dataArray,
                        m_buffer1,m_buffer2,m_buffer3,m_indicatorConfig.m_nTerm1,nDataCount,0,0);


                // The signal line is derived from the finished MFI array, so this call must follow
                // getMFI.
                DSChartIndicator.getMA('S',m_lineDataList.get(0).m_dataArray, m_lineDataList.get(1).m_dataArray,m_signalBuffer,m_indicatorConfig.m_nSignal,nDataCount,0,0);

            }

        }
    }
}
