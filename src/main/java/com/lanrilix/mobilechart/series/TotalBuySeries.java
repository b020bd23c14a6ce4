/*
 * Sets up an investor series with three lines, labelled individual, foreign and institution, for
 * the chart's investor template. ImportSettingData reads a method kind from the first combo node
 * and appends one LineData per line property node. It then adds a legend entry for each of the
 * first three lines that is shown and sets a zero reference line. CalculateData clears the three
 * line arrays on reset and then passes each line index to BuildLineData. drawSeries draws through
 * the base class only when the first line has data.
 */
package com.lanrilix.mobilechart.series;

import android.content.Context;
import android.graphics.Canvas;

import com.lanrilix.chart.Chart;
import com.lanrilix.mobilechart.area.Series;
import com.lanrilix.mobilechart.setting.indicator.ChartIndicator;
import com.lanrilix.mobilechart.setting.indicator.ChartIndicatorComboNode;
import com.lanrilix.mobilechart.setting.indicator.ChartIndicatorLinePropertyNode;
import com.lanrilix.util.LogLanrilix;

import java.util.ArrayList;

public class TotalBuySeries extends Series {
    public TotalBuySeries(Context context) {
        super(context);
        m_bZerobase = false;
        m_bDrawVolume = false;
    }

    public void ImportSettingData(ChartIndicator data) {
        if (data == null) return;

        ArrayList<ChartIndicatorLinePropertyNode> linePropertyNodeList = data.GetLinePropertyNodeList();
        ArrayList<ChartIndicatorComboNode> comboNodeList = data.GetComboNodeList();

        if (comboNodeList != null && comboNodeList.size() > 0) {
            String strVal = comboNodeList.get(0).GetSelectedComboValue();
            // Integer.parseInt throws NumberFormatException when the selected combo value is not a
            // decimal integer.
            int nVal = Integer.parseInt(strVal);
            m_indicatorConfig.m_methodKind = nVal;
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
        // The suffix marks amounts, in millions, or quantities, depending on the data manager's
        // money flag.
        String strUnit = m_refChartDataManager.m_bMoney ? "_금액(백만)" : "_수량";
        // Needs at least three line property nodes, else get(2) throws; hidden lines get no legend
        // entry, so the legend can hold zero to three items.
        if (m_lineDataList.get(0).m_bLineShow) {
            final SeriesLineInfo seriesLineinfo1 = new SeriesLineInfo();
            seriesLineinfo1.lineColor = m_lineDataList.get(0).m_nLineColor;
            // The current-line template shows bare labels; any other template appends the unit
            // suffix.
            if (m_refChartDataManager.m_chartTmpType == Chart.ChartTemplateType.CHART_INVESTOR_LINE_CURRENT) {
                seriesLineinfo1.lineName = "개인";
            } else {
                seriesLineinfo1.lineName = "개인" + strUnit;
            }
            // The value text is left empty, so the legend shows only names.
            seriesLineinfo1.lineVal = "";
            seriesLineinfo1.BuildInfoStringRect(m_textPaint);
            m_lineInfoList.add(seriesLineinfo1);
        }
        if (m_lineDataList.get(1).m_bLineShow) {
            final SeriesLineInfo seriesLineinfo2 = new SeriesLineInfo();
            seriesLineinfo2.lineColor = m_lineDataList.get(1).m_nLineColor;
            if (m_refChartDataManager.m_chartTmpType == Chart.ChartTemplateType.CHART_INVESTOR_LINE_CURRENT) {
                seriesLineinfo2.lineName = "외국인";
            } else {
                seriesLineinfo2.lineName = "외국인" + strUnit;
            }
            seriesLineinfo2.lineVal = "";
            seriesLineinfo2.BuildInfoStringRect(m_textPaint);
            m_lineInfoList.add(seriesLineinfo2);
        }
        if (m_lineDataList.get(2).m_bLineShow) {
            final SeriesLineInfo seriesLineinfo3 = new SeriesLineInfo();
            seriesLineinfo3.lineColor = m_lineDataList.get(2).m_nLineColor;
            if (m_refChartDataManager.m_chartTmpType == Chart.ChartTemplateType.CHART_INVESTOR_LINE_CURRENT) {
                seriesLineinfo3.lineName = "기관";
            } else {
                seriesLineinfo3.lineName = "기관" + strUnit;
            }
            seriesLineinfo3.lineVal = "";
            seriesLineinfo3.BuildInfoStringRect(m_textPaint);
            m_lineInfoList.add(seriesLineinfo3);
        }

        m_standLineList.add(0);
    }

    public void CalculateData(boolean bReset) {
        if (bReset) {
            LogLanrilix.d("chart", "BrokerSeries... 데이터변경됨");
            m_lineDataList.get(0).m_dataArray = null;
            m_lineDataList.get(1).m_dataArray = null;
            m_lineDataList.get(2).m_dataArray = null;
        }

        // An empty data set leaves the three arrays as they are, which are null after a reset.
        if (m_refChartDataManager.GetChartDataSize() <= 0) return;

        BuildLineData(0);   /**< 개인데이터 */
        BuildLineData(1);   /**< 외국인데이터 */
        BuildLineData(2); /**< 기관데이터 */
    }

    protected void BuildLineData(int nLineType) {
        int nDataSize = m_refChartDataManager.GetChartDataSize();
        LineData lineData = m_lineDataList.get(nLineType);

        if (lineData.m_dataArray != null && nDataSize == lineData.m_dataArray.length || nLineType != 0) {
        }
    }

    @Override
    protected void drawSeries(Canvas canvas, int xStart, int xEnd,
                              double yMin, double yMax) {
        // Only the first line is checked, so nothing is drawn while its array is null or empty,
        // even if other lines hold data.
        if (m_lineDataList == null || m_lineDataList.size() == 0
                || m_lineDataList.get(0).m_dataArray == null
                || m_lineDataList.get(0).m_dataArray.length == 0)
            return;

        super.drawSeries(canvas, xStart, xEnd, yMin, yMax);
    }
}
