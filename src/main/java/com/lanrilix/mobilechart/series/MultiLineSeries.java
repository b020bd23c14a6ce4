/*
 * Draws several lines on one chart area, one for each inner list in the data manager's multi-line
 * data. ImportSettingData pairs each line, by position, with a color from the indicator's line
 * property nodes. CalculateMinMax scans the visible window of every line to set a padded vertical
 * range. drawSeries then turns each line's visible values into screen points and paints them as
 * one path per line. Colors must be imported before drawing, with at least as many colors as
 * lines.
 */
package com.lanrilix.mobilechart.series;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;

import com.lanrilix.dschartmodule.DSChartIndicator;
import com.lanrilix.mobilechart.area.Series;
import com.lanrilix.mobilechart.painter.ChartPainter;
import com.lanrilix.mobilechart.setting.indicator.ChartIndicator;
import com.lanrilix.mobilechart.setting.indicator.ChartIndicatorLinePropertyNode;

import java.util.ArrayList;

public class MultiLineSeries extends Series {

    protected int m_chartSort = 1;

    /*
       Up,Dn Thick
       */
    protected int m_nUpThick = 1;
    protected int m_nDnThick = 1;


    private ArrayList<Integer> m_colorList;
    private int m_dataCount;
    public MultiLineSeries(Context context) {
        super(context);
    }

    @Override
    public void ImportSettingData(ChartIndicator data) {

        // The line count is read again in CalculateMinMax and drawSeries, so this is only its
        // starting value.
        m_dataCount = m_refChartDataManager.GetMultiLineDataList().size();
        m_colorList = new ArrayList<Integer>();
        for (ChartIndicatorLinePropertyNode node : data.GetLinePropertyNodeList())
            m_colorList.add(node.GetLineColor());
    }

    @Override
    public void CalculateMinMax() {
        _maxValue = Long.MIN_VALUE;
        _minValue = DSChartIndicator.DBL_MAX;

        int nEndDataIndex = m_refChartAreaAdapter.GetEndDataIndex() ;
        // The start index is the end minus the visible range plus one; end 99 with range 30 gives
        // 70. It is clamped to 0 when there are fewer items.
        int nStartDataIndex = nEndDataIndex - m_refChartAreaAdapter.GetVisibleDataRange() + 1;

        if(nStartDataIndex < 0)
            nStartDataIndex = 0;

        ArrayList<ArrayList<Double>> multiLineDataList = m_refChartDataManager.GetMultiLineDataList();

        m_dataCount = multiLineDataList.size();

        double val ;
        for (int i = nStartDataIndex; i <= nEndDataIndex; i++) {
            for(int j = 0; j <m_dataCount; j++ ) {
                // Lines may differ in length, and indexes past a line's end are skipped rather
                // than read.
                if(i < multiLineDataList.get(j).size()){
                    val = multiLineDataList.get(j).get(i);

                    if(val > _maxValue)
                        _maxValue = val;

                    if(_minValue > val)
                        _minValue = val;
                }

            }

        }

        // 차트 최대/최저 사이에 여유값을 잡아준다.
        double space = _maxValue - _minValue;

        // Padding is 7% of the spread: max 110 and min 100 give 0.7 on each side, so the range is
        // 99.3 to 110.7.
        if(space > 0) {
            space = space*7.0/100.0;
        }
        else if(space == 0){
            // A flat line at zero gets a fixed padding of 1; a flat line elsewhere is padded by 7%
            // of its value.
            if(_maxValue == 0 ){
                space = 1;
            }
            else {
                double standard = _maxValue;
                space = standard*7.0/100.0;
            }
        }

        _maxValue += space;
        _minValue -= space;
    }


    /**
     * Values come straight from the data manager, so nothing is derived here.
     */
    @Override
    public void CalculateData(boolean bCalFull) {

    }

    @Override
    protected void drawSeries(Canvas canvas, int startDataIndex, int endDataIndex, double barWidth, double barGap) {

        ArrayList<ArrayList<Double>> multiLineDataList = m_refChartDataManager.GetMultiLineDataList();

        m_dataCount = multiLineDataList.size();

        for(int j = 0 ; j < m_dataCount; j++) {
            // Line j uses color j from the imported list.
            DrawLineType(canvas, startDataIndex, endDataIndex, barWidth, barGap, multiLineDataList.get(j), m_colorList.get(j));
        }
    }

    protected void DrawLineType(Canvas canvas, int startDataIndex, int endDataIndex, double barWidth, double barGap, ArrayList<Double> lineData,int lineColor) {

        double val ;
        double rx;

        ArrayList<Point> list = new ArrayList<Point>();
        Point pt ;

        int nDataSize = lineData.size();

        // 보이는 구간의 각 데이터를 화면 좌표로 바꿔 점 목록을 만든다.
        for (int i = startDataIndex; i <= endDataIndex; i++) {
            // Indexes ascend, so the loop stops at the first index beyond this line's data.
            if(i >= nDataSize)
                break;

            val = lineData.get(i);
            pt = new Point();
            // Each point sits at the center of its slot: barWidth 10, gap 2, _posX 0 and the third
            // visible item give 5 + 12*2 = 29.
            rx = _posX + barWidth/2 + (barWidth + barGap)*(i-startDataIndex);
            pt.x = (int)rx;
            pt.y = (int)priceToPosY(val);
            list.add(pt);
        }

        // Every line is drawn with m_nUpThick as its thickness.
        ChartPainter.DrawLinePath(m_nUpThick,lineColor,canvas,list);

    }


}
