/*
 * Computes five lines from high, low and close arrays with DSChartIndicator.getILMOK and shades
 * the band between the third and fourth lines. ImportSettingData copies the period settings into
 * m_indicatorConfig, appends one LineData per line property node and rebuilds one legend entry per
 * line, so at least five LineData entries must exist before CalculateData or drawing runs.
 * CalculateData either recomputes every array or, when sizes still match, recomputes only the
 * newest bar from a window of recent bars; the third and fourth arrays extend nTerm3 - 1 slots
 * beyond the last bar. drawSeries lets the base class draw the lines, then turns the two span
 * arrays into point lists that IntersectionLineDrawer fills in two colors.
 */
package com.lanrilix.mobilechart.series;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.RectF;

import com.lanrilix.dschartmodule.DSChartIndicator;
import com.lanrilix.mobilechart.area.Series;
import com.lanrilix.mobilechart.common.ChartDataType;
import com.lanrilix.mobilechart.painter.ChartPainter;
import com.lanrilix.mobilechart.painter.IntersectionLineDrawer;
import com.lanrilix.mobilechart.setting.indicator.ChartIndicator;
import com.lanrilix.mobilechart.setting.indicator.ChartIndicatorLinePropertyNode;
import com.lanrilix.mobilechart.setting.indicator.ChartIndicatorNode;

import java.util.ArrayList;

public class IlmokSeries extends Series {
    /**
     * Packed ARGB ints with the same partial alpha, used for the band fill and the span outlines,
     * one per sign.
     */
    protected int m_cloudPlus = 0x550000FF;
    protected int m_cloudMinus = 0x55FF0000;
    /**
     * Windows of the last nBufferSize + 1 high, low and close values used by the single-bar path;
     * the five temp buffers take its one-element outputs.
     */
    protected double[] m_dataBuffer1, m_dataBuffer2, m_dataBuffer3;
    protected double[] m_tempIndBuffer1, m_tempIndBuffer2, m_tempIndBuffer3, m_tempIndBuffer4, m_tempIndBuffer5;
    protected IntersectionLineDrawer m_interDrawer = new IntersectionLineDrawer();

    /**
     * Reused on every draw; GetRealDrawPointList clears and refills both, one point per index in
     * each.
     */
    ArrayList<Point> oscUpPointList = new ArrayList<>();
    ArrayList<Point> oscDownPointList = new ArrayList<>();
    /**
     * Work array created by the full recompute and passed again by the single-bar path, so that
     * path relies on a full recompute having run first on this instance.
     */
    protected double[] m_buffer;

    public IlmokSeries(Context context) {
        super(context);
    }

    @Override
    public void ImportSettingData(ChartIndicator srcCi) {
        if( srcCi == null)
            return;
        ArrayList<ChartIndicatorNode> indSettingList = srcCi.GetIndexNodeList();
        ArrayList<ChartIndicatorLinePropertyNode> lineDataList = srcCi.GetLinePropertyNodeList();

        if( indSettingList != null ) {
            for( int i=0 ; i<indSettingList.size() ; i++) {
                ChartIndicatorNode indSettingNode = indSettingList.get(i);
                String settingName = indSettingNode.GetName();
                double settingVal = indSettingNode.GetCurrentVal();
                if( settingName == null ) continue;
                // Unknown names are ignored, values are truncated to int, and "nTerm5" is stored
                // in m_nSignal.
                if (settingName.equals("nTerm1"))
                    m_indicatorConfig.m_nTerm1 = (int) settingVal;
                else if (settingName.equals("nTerm2"))
                    m_indicatorConfig.m_nTerm2 = (int) settingVal;
                else if (settingName.equals("nTerm3"))
                    m_indicatorConfig.m_nTerm3 = (int) settingVal;
                else if (settingName.equals("nTerm4"))
                    m_indicatorConfig.m_nTerm4 = (int) settingVal;
                else if (settingName.equals("nTerm5"))
                    m_indicatorConfig.m_nSignal = (int) settingVal;
            }
        }

        if( lineDataList != null ) {
            for ( int i=0 ; i<lineDataList.size() ; i++) {
                ChartIndicatorLinePropertyNode linePropertyNode = lineDataList.get(i);
                LineData lineData = new LineData();
                lineData.m_bLineShow = linePropertyNode.GetLineFlag();
                lineData.m_nLineColor = linePropertyNode.GetLineColor();
                lineData.m_nLineWidth = linePropertyNode.GetLineWidth();
                // Entries are appended, not replaced, so the lines used are always the first five
                // in the list.
                m_lineDataList.add(lineData);
            }
        }

        // Legend entries show each line's period setting; get(0) to get(4) throw when fewer than
        // five LineData entries exist.
        m_lineInfoList.clear();
        SeriesLineInfo lineInfo = new SeriesLineInfo();
        lineInfo.lineColor = m_lineDataList.get(0).m_nLineColor;
        lineInfo.lineName = "Conversion";
        lineInfo.lineVal = String.valueOf(m_indicatorConfig.m_nTerm1);
        lineInfo.BuildInfoStringRect(m_textPaint);

        m_lineInfoList.add(lineInfo);
        lineInfo = new SeriesLineInfo();
        lineInfo.lineColor = m_lineDataList.get(1).m_nLineColor;
        lineInfo.lineName = "Base";
        lineInfo.lineVal = String.valueOf(m_indicatorConfig.m_nTerm2);
        lineInfo.BuildInfoStringRect(m_textPaint);

        m_lineInfoList.add(lineInfo);
        lineInfo = new SeriesLineInfo();
        lineInfo.lineColor = m_lineDataList.get(2).m_nLineColor;
        lineInfo.lineName = "Leading Span1";
        lineInfo.lineVal = String.valueOf(m_indicatorConfig.m_nTerm3);
        lineInfo.BuildInfoStringRect(m_textPaint);

        m_lineInfoList.add(lineInfo);
        lineInfo = new SeriesLineInfo();
        lineInfo.lineColor = m_lineDataList.get(3).m_nLineColor;
        lineInfo.lineName = "Leading Span2";
        lineInfo.lineVal = String.valueOf(m_indicatorConfig.m_nTerm4);
        lineInfo.BuildInfoStringRect(m_textPaint);

        m_lineInfoList.add(lineInfo);
        lineInfo = new SeriesLineInfo();
        lineInfo.lineColor = m_lineDataList.get(4).m_nLineColor;
        lineInfo.lineName = "Lagging Span";
        lineInfo.lineVal = String.valueOf(m_indicatorConfig.m_nSignal);
        lineInfo.BuildInfoStringRect(m_textPaint);

        m_lineInfoList.add(lineInfo);
    }

    @Override
    public void CalculateData(boolean init) {
        // Chart kinds above 3 get no calculation at all.
        if( m_refChartDataManager.m_chartKind > 3 ) return;
        // Clearing the first array forces the full recompute below, and clearing the windows makes
        // the single-bar path reallocate them.
        if( init ){
            m_lineDataList.get(0).m_dataArray = null;
            m_lineDataList.get(1).m_dataArray = null;
            m_lineDataList.get(2).m_dataArray = null;
            m_lineDataList.get(3).m_dataArray = null;
            m_lineDataList.get(4).m_dataArray = null;
            m_dataBuffer1 = null;
            m_dataBuffer2 = null;
            m_dataBuffer3 = null;
        }
        int nDataSize = m_refChartDataManager.GetChartDataSize();
        if( nDataSize<=1 ) return;
        // Example: nTerm3 5 and 20 bars give 24 span slots; nSignal 5 gives 16 slots for the last
        // line, and fewer bars than nSignal - 1 leaves nothing to compute.
        int nFutureCount = m_indicatorConfig.m_nTerm3 + nDataSize - 1;
        int nAddCount = nDataSize - m_indicatorConfig.m_nSignal + 1;
        if( nAddCount <= 0 ) return;

        // nTerm3 is left out, so the window covers only the longest of the other four periods.
        int nBufferSize = Math.max(m_indicatorConfig.m_nTerm1,
                        Math.max(m_indicatorConfig.m_nTerm2,
                                Math.max(m_indicatorConfig.m_nTerm4,
                                        m_indicatorConfig.m_nSignal)));


        // Full recompute when arrays are missing, when the bar count no longer matches their
        // length, or when the window would not fit inside the data; otherwise only the newest bar
        // is updated.
        if( m_lineDataList.get(0).m_dataArray == null || nDataSize != m_lineDataList.get(0).m_dataArray.length
                || nBufferSize >= nDataSize) {
            m_lineDataList.get(0).m_dataArray = new double[nDataSize];
            m_lineDataList.get(1).m_dataArray = new double[nDataSize];
            m_lineDataList.get(2).m_dataArray = new double[nFutureCount];
            m_lineDataList.get(3).m_dataArray = new double[nFutureCount];


            if( nAddCount > 0 )
                m_lineDataList.get(4).m_dataArray = new double[nAddCount];

            double[] buffer = new double[ 12 ];
            m_buffer = buffer;
            // Hands the data manager nTerm3 - 1, the same number of slots the span arrays reach
            // past the last bar; skipped when nTerm3 is not positive.
            if( m_indicatorConfig.m_nTerm3 > 0 )
                m_refChartDataManager.SetPreviewCount(m_indicatorConfig.m_nTerm3-1);
            double[] d1 = m_refChartDataManager.GetChartArray(ChartDataType.HIGH);
            double[] d2 = m_refChartDataManager.GetChartArray(ChartDataType.LOW);
            double[] d3 = m_refChartDataManager.GetChartArray(ChartDataType.CLOSE);

            // Presets the leading nTerm3 span slots to DBL_MAX before getILMOK runs; both
            // point-list builders skip that value.
            for( int i=0 ; i<m_indicatorConfig.m_nTerm3 ; i++ ) {
                m_lineDataList.get(2).m_dataArray[i] = DSChartIndicator.DBL_MAX;
                m_lineDataList.get(3).m_dataArray[i] = DSChartIndicator.DBL_MAX;
            }

            DSChartIndicator.getILMOK(
                    d1,
                    d2,
                    d3,
                    m_lineDataList.get(0).m_dataArray,
                    m_lineDataList.get(1).m_dataArray,
                    m_lineDataList.get(2).m_dataArray,
                    m_lineDataList.get(3).m_dataArray,
                    m_lineDataList.get(4).m_dataArray,
                            buffer,
                            m_indicatorConfig.m_nTerm1,
                            m_indicatorConfig.m_nTerm2,
                            m_indicatorConfig.m_nTerm3,
                            m_indicatorConfig.m_nTerm4,
                            m_indicatorConfig.m_nSignal,
                            nDataSize,
                    0,
                     0);

        } else {
            if (m_dataBuffer1 == null) {
                m_dataBuffer1 = new double[nBufferSize+1];
                m_dataBuffer2 = new double[nBufferSize+1];
                m_dataBuffer3 = new double[nBufferSize+1];
            }
            if( m_tempIndBuffer1 == null ){
                m_tempIndBuffer1 = new double[1];
                m_tempIndBuffer2 = new double[1];
                m_tempIndBuffer3 = new double[1];
                m_tempIndBuffer4 = new double[1];
                m_tempIndBuffer5 = new double[1];
            }

            // Branch guarantees nBufferSize < nDataSize, so this is at least 0; e.g. 20 bars and a
            // window of 9 copy indexes 10 to 19.
            int startIndex = nDataSize-nBufferSize-1;
            m_refChartDataManager.GetChartArray(ChartDataType.HIGH, startIndex, nBufferSize+1, m_dataBuffer1);
            m_refChartDataManager.GetChartArray(ChartDataType.LOW, startIndex, nBufferSize+1, m_dataBuffer2);
            m_refChartDataManager.GetChartArray(ChartDataType.CLOSE, startIndex, nBufferSize+1, m_dataBuffer3);
            DSChartIndicator.getILMOK(
                    m_dataBuffer1,
                    m_dataBuffer2,
                    m_dataBuffer3,
                    m_tempIndBuffer1,
                    m_tempIndBuffer2,
                    m_tempIndBuffer3,
                    m_tempIndBuffer4,
                    m_tempIndBuffer5,
                    this.m_buffer,
                    m_indicatorConfig.m_nTerm1,
                    m_indicatorConfig.m_nTerm2,
                    m_indicatorConfig.m_nTerm3,
                    m_indicatorConfig.m_nTerm4,
                    m_indicatorConfig.m_nSignal,
                    nDataSize,
                    nDataSize-1,
                    1);

            // Each one-element result goes into its array's last slot: index 19 for 20 bars, 23
            // for the spans with nTerm3 5, and 15 for the last line with nSignal 5.
            m_lineDataList.get(0).m_dataArray[nDataSize-1] = m_tempIndBuffer1[0];
            m_lineDataList.get(1).m_dataArray[nDataSize-1] = m_tempIndBuffer2[0];
            m_lineDataList.get(2).m_dataArray[nFutureCount-1] = m_tempIndBuffer3[0];
            m_lineDataList.get(3).m_dataArray[nFutureCount-1] = m_tempIndBuffer4[0];
            m_lineDataList.get(4).m_dataArray[nAddCount-1] = m_tempIndBuffer5[0];
        }

    }

    @Override
    protected void drawSeries(Canvas canvas, int fromIdx, int toIdx, double shapeWidth, double shapeGap) {
        // Lines come first so the translucent band is painted over them.
        super.drawSeries(canvas, fromIdx, toIdx, shapeWidth, shapeGap);

        GetRealDrawPointList(m_lineDataList.get(2).m_dataArray,
                m_lineDataList.get(3).m_dataArray,
                oscUpPointList, oscDownPointList,
                fromIdx,
                toIdx,
                shapeWidth,
                shapeGap);

        // The list is never null here; it is empty when no index in range has both spans free of
        // sentinel values.
        if( oscUpPointList == null || oscUpPointList.size() <= 0 ) return;

        // Points must be computed before DrawPaths, which fills each region with the color for the
        // span that is on top.
        m_interDrawer.CalculatePoints(oscUpPointList, oscDownPointList);
        m_interDrawer.DrawPaths(canvas, m_cloudPlus, m_cloudMinus);

        ChartPainter.DrawLinePath(1, m_cloudPlus, canvas, oscUpPointList);
        ChartPainter.DrawLinePath(1, m_cloudMinus, canvas, oscDownPointList);

    }

    /**
     * Builds zero-width rects from the two values at each bar, into rectUp when dataUp is greater
     * and rectDown when dataDown is greater; equal values and sentinel values add nothing.
     */
    protected void GetVerticalDataDrawPointList( double[] dataUp, double[] dataDown, ArrayList<RectF> rectUp, ArrayList<RectF> rectDown, int fromIdx, int toIdx, double shapeWidth, double shapeGap ){
        if( dataUp == null ) return;
        // 두 데이터 값의 대소에 따라 영역을 분리한다.
        int nDataSize = dataUp.length;

        int nCurX;
        double ldUp, ldDown;
        for (int i=fromIdx ; i<=toIdx && i<nDataSize ; i++ ){
            ldUp = dataUp[i];
            ldDown = dataDown[i];
            if (ldUp == DSChartIndicator.DBL_MAX || ldUp == DSChartIndicator.DBL_MIN || ldDown == DSChartIndicator.DBL_MAX || ldDown == DSChartIndicator.DBL_MIN)
                continue;

            RectF drawRect = new RectF();
            // Center of bar i; e.g. _posX 0, width 8, gap 2, offset 3 gives 4 + 30 = 34.
            nCurX = (int) (_posX + shapeWidth/2.0 + ( shapeWidth + shapeGap ) * (i-fromIdx));
            drawRect.left=nCurX;
            drawRect.right = nCurX;

            if( ldUp > ldDown ){
                drawRect.top = (int) priceToPosY( ldUp );
                drawRect.bottom = (int) priceToPosY( ldDown );
                rectUp.add(drawRect);
            }
            else if( ldUp < ldDown ){
                drawRect.top = (int) priceToPosY( ldDown );
                drawRect.bottom = (int) priceToPosY( ldUp );
                rectDown.add(drawRect);
            }
        }
    }

    protected void GetRealDrawPointList( double dataUp[], double dataDown[], ArrayList<Point> list1, ArrayList<Point> list2, int fromIdx, int toIdx, double shapeWidth, double shapeGap ){
        // 두 데이터 배열의 값을 화면 좌표 점 목록으로 변환한다.
        list1.clear();
        list2.clear();
        // Both lists are already cleared, so a null array leaves them empty; dataDown is indexed
        // up to dataUp's length and must be at least as long.
        if( dataUp == null ) return;
        int nDataSize = dataUp.length;

        int nCurX;
        double ldUp, ldDown;
        // Indexes go straight into the arrays, so for the longer span arrays the bound is their
        // own length, not the bar count.
        for (int i=fromIdx ; i<=toIdx && i<nDataSize ; i++ ){
            ldUp = dataUp[i];
            ldDown = dataDown[i];
            if (ldUp == DSChartIndicator.DBL_MAX || ldUp == DSChartIndicator.DBL_MIN || ldDown == DSChartIndicator.DBL_MAX || ldDown == DSChartIndicator.DBL_MIN)
                continue;
            // A point is added to both lists or to neither, keeping the lists the same length and
            // aligned by bar.
            Point drawPoint = new Point();
            nCurX = (int) (_posX + shapeWidth/2.0 + ( shapeWidth + shapeGap ) * (i - fromIdx));
            drawPoint.x = nCurX;
            drawPoint.y =(int) priceToPosY(ldUp);
            list1.add(drawPoint);
            drawPoint = new Point();
            drawPoint.x = nCurX;
            drawPoint.y =(int) priceToPosY(ldDown);
            list2.add(drawPoint);
        }
    }
}
