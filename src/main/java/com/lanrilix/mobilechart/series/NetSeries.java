/*
 * Draws a ribbon of moving averages of one price series, with periods spaced evenly from a base
 * period. ImportSettingData reads the base period, step and line count, and creates one MAData and
 * one LineData per average. It also chooses the average kind and the price series. CalculateData
 * fills each line's array, pairing the two lists by index, either over all bars or for the newest
 * bar only. drawSeries colors each segment by whether a line is above or below its neighbor.
 */
package com.lanrilix.mobilechart.series;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;

import com.lanrilix.dschartmodule.DSChartIndicator;
import com.lanrilix.mobilechart.area.Series;
import com.lanrilix.mobilechart.painter.BrushBuilder;
import com.lanrilix.mobilechart.painter.ChartPainter;
import com.lanrilix.mobilechart.setting.indicator.ChartIndicator;
import com.lanrilix.mobilechart.setting.indicator.ChartIndicatorComboNode;
import com.lanrilix.mobilechart.setting.indicator.ChartIndicatorLinePropertyNode;
import com.lanrilix.mobilechart.setting.indicator.ChartIndicatorNode;
import com.lanrilix.util.LogLanrilix;

import java.util.ArrayList;

public class NetSeries  extends Series {

    /**
     * One-slot output shared by all averages in the newest-bar path; each value is copied out
     * right after its getMA call.
     */
    protected double[] m_indBuffer;

    /**
     * Holds each average's period and scratch buffers, kept parallel to m_lineDataList by index.
     */
    protected ArrayList<MAData> m_dataList;

    /**
     * Caps the number of averages regardless of the configured count.
     */
    int m_nMaxLineCount = 50;
    int m_nLineCount = 1;

    int m_nPlusColor = Color.BLUE;
    int m_nMinusColor = Color.RED;
    int m_nLineWidth = 1;

    public class MAData{
        public int nTerm;
        public double[] m_buffer;
        public double[] m_dataBuffer;

        public int lineColor;
        public int lineWidth;
        public boolean m_bLineShow;
    }

    public NetSeries(Context context) {
        super(context);
    }

    public void ImportSettingData(ChartIndicator data) {

        // The list is reset before the null check, so a null setting leaves no averages to
        // calculate.
        m_dataList = new ArrayList<MAData>();

        if(data == null)
            return ;

        ArrayList<ChartIndicatorNode> nodeList = data.GetIndexNodeList();
        ArrayList<ChartIndicatorComboNode> comboNodeList = data.GetComboNodeList();
        ArrayList<ChartIndicatorLinePropertyNode> lineNodeList = data.GetLinePropertyNodeList();

        if(nodeList != null)
        {
            for(int i = 0 ; i < nodeList.size() ;i++)
            {
                ChartIndicatorNode currentNode = nodeList.get(i);

                String label = currentNode.GetName();
                double val = currentNode.GetCurrentVal();

                if(label == null)
                    continue;

                LogLanrilix.d("chart", "그물망 .. " + label);

                // Parameters are taken by position, not by label: base period, then step, then
                // line count. A node with a null label still uses up its position, so later nodes
                // do not shift.
                if(i == 0){
                    m_indicatorConfig.m_nTerm1 = (int) val;
                }

                else if(i == 1){
                    m_indicatorConfig.m_nTerm2 = (int) val;
                }

                else if(i == 2){
                    m_indicatorConfig.m_nTerm3 = (int) val;
                }
            }


            if(lineNodeList != null) {

                for(int i = 0; i < lineNodeList.size(); i++) {
                    ChartIndicatorLinePropertyNode lineNode = lineNodeList.get(i);
                    // The first style supplies the plus color and the width for every line. Each
                    // later style overwrites the minus color, so the last one wins.
                    if(i == 0){
                        m_nPlusColor = lineNode.GetLineColor();
                        m_nLineWidth = lineNode.GetLineWidth();

                    } else {
                        m_nMinusColor = lineNode.GetLineColor();
                    }
                }
            }



            // The line count is the configured count capped at m_nMaxLineCount: 80 gives 50, and
            // 12 gives 12.
            m_nLineCount = m_nMaxLineCount > m_indicatorConfig.m_nTerm3 ? m_indicatorConfig.m_nTerm3 : m_nMaxLineCount;

            LogLanrilix.d("chart", "linecount = " + m_nLineCount);

            for(int i = 0; i < m_nLineCount; i++) {
                MAData  data1 = new MAData();
                // Periods grow linearly: base 10, step 5 and three lines give 10, 15 and 20.
                data1.nTerm = m_indicatorConfig.m_nTerm1+ m_indicatorConfig.m_nTerm2*i     ;

                m_dataList.add(data1);

                LineData lineData = new LineData();
                lineData.m_bLineShow = true;
                lineData.m_nLineColor = m_nPlusColor;
                lineData.m_nLineWidth = m_nLineWidth;

                // Every average starts in the plus color; the plus/minus split applies only when
                // several lines are drawn.
                m_lineDataList.add(lineData);

            }

            if(comboNodeList != null)
            {
                for(int i = 0 ; i < comboNodeList.size() ;i++)
                {
                    ChartIndicatorComboNode currentNode = (ChartIndicatorComboNode) comboNodeList.get(i);
                    String nValue = currentNode.GetSelectedComboValue();

                    // The selected value must be a numeric string, otherwise Integer.parseInt
                    // throws NumberFormatException. The "Calculation" combo picks the average
                    // kind, and any other combo picks the price series.
                    int val = Integer.parseInt(nValue);
                    if(currentNode.GetLabel().equals("Calculation"))
                    {
                        m_indicatorConfig.m_maKind = ChartIndicator.GetMaMethod(val);
                    }

                    else
                    {
                        m_indicatorConfig.m_priceType = ChartIndicator.GetPriceBase(val);
                    }
                }
            }

        }

        // A single legend entry describes the whole ribbon, for example "MA Ribbon_10,5,3".
        m_lineInfoList = new ArrayList<SeriesLineInfo>();
        m_lineInfoList.clear();
        SeriesLineInfo lineInfo = new SeriesLineInfo();
        lineInfo.lineColor = m_nPlusColor;
        lineInfo.lineName = "MA Ribbon_"+String.valueOf(m_indicatorConfig.m_nTerm1)+","+String.valueOf(m_indicatorConfig.m_nTerm2)+","+  String.valueOf(m_indicatorConfig.m_nTerm3);
        lineInfo.lineVal = String.valueOf(m_indicatorConfig.m_nTerm1)+","+String.valueOf(m_indicatorConfig.m_nTerm2)+","+String.valueOf(m_indicatorConfig.m_nTerm3);
        lineInfo.BuildInfoStringRect(this.m_textPaint);
        m_lineInfoList.add(lineInfo);

    }

    @Override
    public void CalculateData(boolean bCalFull) {
        // Clearing the buffers and arrays sends every average down the full branch below.
        if(bCalFull) {
            for(int j = 0 ; j < m_dataList.size() ; j++) {
                MAData data = m_dataList.get(j);
                data.m_buffer = null;
                data.m_dataBuffer = null;

                m_lineDataList.get(j).m_dataArray = null;
            }
        }

        int nDataCount = m_refChartDataManager.GetChartDataSize();

        if(nDataCount <= 0)
            return;

        // Fetched once per call; only the full branch reads it.
        double[] fullData = m_refChartDataManager.GetChartArray(m_indicatorConfig.m_priceType);

        for(int i = 0 ; i < m_dataList.size() ; i++)
        {
            MAData mdata = m_dataList.get(i);
            // Lists are paired by index, so m_lineDataList must hold this average's LineData at
            // the same position.
            LineData ldata = m_lineDataList.get(i);

            // An average needs more bars than its period; otherwise its array keeps its previous
            // contents, which is null on a first run.
            if(nDataCount > mdata.nTerm && mdata.nTerm > 0)
            {
                if(ldata.m_dataArray != null && nDataCount == ldata.m_dataArray.length)
                {
                    if(mdata.m_dataBuffer == null)
                        mdata.m_dataBuffer = new double[mdata.nTerm+1];

                    if(m_indBuffer == null)
                        m_indBuffer = new double[1];

                    if(mdata.m_buffer == null)
                        mdata.m_buffer = new double[mdata.nTerm + 10];

                    // Reads the last nTerm+1 prices into the per-average window. Example: period
                    // 20 with 100 bars reads indexes 79 to 99.
                    m_refChartDataManager.GetChartArray(m_indicatorConfig.m_priceType,nDataCount - mdata.nTerm -1,mdata.nTerm+1,mdata.m_dataBuffer);

                    // Computes only index nDataCount-1, with a count of 1, into the shared
                    // one-slot buffer.
                    DSChartIndicator.getMA(m_indicatorConfig.m_maKind,mdata.m_dataBuffer,m_indBuffer,mdata.m_buffer,mdata.nTerm,nDataCount,nDataCount - 1,1);

                    ldata.m_dataArray[nDataCount-1] = m_indBuffer[0];
                }
                else
                {
                    ldata.m_dataArray = new double[nDataCount];

                    if(mdata.m_buffer == null)
                        mdata.m_buffer = new double[mdata.nTerm + 10];

                    // Full pass over all prices for this period. The scratch buffer is kept for
                    // later newest-bar calls.
                    DSChartIndicator.getMA(m_indicatorConfig.m_maKind,fullData,ldata.m_dataArray,mdata.m_buffer,mdata.nTerm,nDataCount,0,0);
                }
            }

        }

    }


    @Override
    protected void drawSeries(Canvas canvas, int startDataIndex, int endDataIndex, double barWidth, double barGap) {


        int nCount = this.m_lineDataList.size();

        // A single average is drawn as one plain path in its own style.
        if(nCount == 1) {

            LineData ldata = m_lineDataList.get(0);

            if(ldata == null || ldata.m_dataArray == null || ldata.m_dataArray.length == 0)
                return;

            ArrayList<Point> list = new ArrayList<Point>();
            GetDataDrawPointList(ldata.m_dataArray,list,startDataIndex,endDataIndex,barWidth,barGap);
            ChartPainter.DrawLinePath(ldata.m_nLineWidth,ldata.m_nLineColor,canvas,list);
        } else {
            Paint paintNomal = BrushBuilder.GetLineBrush(m_nLineWidth,m_nPlusColor);
            Paint paintRev = BrushBuilder.GetLineBrush(m_nLineWidth,m_nMinusColor);

            double preVal = 0;
            double nowVal = 0;

            int nx = 0, ny = 0, ox = 0, oy = 0;

            boolean bRev = false;

            for(int i = 0 ; i < nCount ; i++) {
              LineData ldata = m_lineDataList.get(i);
                if(ldata == null || ldata.m_dataArray == null || ldata.m_dataArray.length == 0)
                  continue;

                // Each line is compared with the next one. The last line has no next line, so it
                // is compared with the previous one instead.
                bRev = i == nCount-1;

                LineData fdata = bRev ? m_lineDataList.get(i-1) : m_lineDataList.get(i+1);

                boolean bool = true;
                for(int idx = startDataIndex ; idx <= endDataIndex ; idx ++) {
                    // Bars beyond a line's array read as DBL_MAX. For the neighbor, a missing
                    // array also reads as DBL_MAX, which selects the plus color.
                    preVal = ldata.m_dataArray.length > idx ? ldata.m_dataArray[idx] : DSChartIndicator.DBL_MAX;
                    nowVal = fdata.m_dataArray != null ? fdata.m_dataArray.length > idx ? fdata.m_dataArray[idx] : DSChartIndicator.DBL_MAX : DSChartIndicator.DBL_MAX;

                    // Missing points are skipped without updating ox and oy, so the next segment
                    // bridges from the last drawn point.
                    if(preVal == DSChartIndicator.DBL_MAX || preVal == DSChartIndicator.DBL_MIN)
                      continue;

                    nx = (int)(_posX + barWidth/2 + (barWidth + barGap)*(idx-startDataIndex));
                    ny = (int)priceToPosY(preVal);

                    // The first valid point only sets the start; each later point draws a segment
                    // back to the previous point.
                    if(bool)
                        bool = false;
                    else
                        if(bRev) {
                            // The test is mirrored for the last line. In both cases the plus color
                            // means the lower-index line is at or above its higher-index neighbor
                            // at the segment's end bar.
                            if (preVal <= nowVal || nowVal == DSChartIndicator.DBL_MAX) {
                                canvas.drawLine(ox, oy, nx, ny, paintNomal);
                            } else {
                                canvas.drawLine(ox, oy, nx, ny, paintRev);
                            }
                        } else {
                            if(preVal >= nowVal || nowVal == DSChartIndicator.DBL_MAX) {
                              canvas.drawLine(ox, oy, nx, ny, paintNomal);
                            } else {
                              canvas.drawLine(ox, oy, nx, ny, paintRev);
                            }
                        }

                    ox = nx;
                    oy = ny;
                }
            }
        }
    }
}
