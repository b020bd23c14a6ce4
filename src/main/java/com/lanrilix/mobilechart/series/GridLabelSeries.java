/*
 * Draws the chart's background grid: vertical separators between bars whose date or time crosses a
 * boundary chosen by the chart's date type, horizontal lines at rounded value steps, and the
 * outline of the series area with a divider in front of the right-hand price label strip.
 * drawSeries is the entry point: the X and Y index settings decide whether each grid is drawn, and
 * the outline is drawn on every call, after the grids. The horizontal grid first recomputes step,
 * start and count from the inherited max and min values, then maps each level to a y position with
 * priceToPosY. EnableHorizontalGrid and EnableDateLabel switch line drawing and the reserved
 * bottom date strip.
 */
package com.lanrilix.mobilechart.series;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.lanrilix.dschartmodule.DSChartIndicator;
import com.lanrilix.mobilechart.area.Series;
import com.lanrilix.mobilechart.common.ChartColors;
import com.lanrilix.mobilechart.common.ChartDataType;
import com.lanrilix.mobilechart.setting.indicator.ChartIndicator;

import java.util.ArrayList;

public class GridLabelSeries extends Series {
    private Paint m_vGridLineBrush ;
    private Paint m_hGridLineBrush ;
    private Paint m_areaBrush;
    private Paint m_minMaxAreaBrush;
    private boolean m_hasHorizontalGrid = false;
    private boolean m_hasDateLabel = false;

    /**
     * Not final, so it can be reassigned; it is always multiplied by m_density where used.
     */
    public static int AXIS_LABELY_WIDTH = 40;//가격 라벨 width

    public static final int AXIS_LABEL_HEIGHT = 14;//아래 날자 라벨 높이
    public static final int AXIS_LABEL_HEIGHT_GAP = 10;//아래 날자 라벨 갭

    // 한 화면에 보이는 Grid 개수
    private double _yGridCount;
    // Grid 시작값
    private double _yGridValueStart;
    // Grid당 값
    private double _yGridValueStep;


    public GridLabelSeries(Context context) {
        super(context);
        m_vGridLineBrush   = new Paint(Paint.ANTI_ALIAS_FLAG);
        m_vGridLineBrush.setColor(ChartColors.AXISX_COLOR);
        // Stroke style makes drawRect draw only outlines with this paint, which DrawSeriesAreaRect
        // relies on for the border and the divider.
        m_areaBrush = new Paint(Paint.ANTI_ALIAS_FLAG);
        m_areaBrush.setColor(ChartColors.CHART_VGRID_COLOR);
        m_areaBrush.setStyle(Paint.Style.STROKE);

        // Left at the default fill style, so the label strip is painted as a solid light gray
        // block.
        m_minMaxAreaBrush   = new Paint();
        m_minMaxAreaBrush.setColor(Color.rgb(244, 244, 244));

        m_hGridLineBrush   = new Paint();
        m_hGridLineBrush.setColor(ChartColors.AXISY_COLOR);
    }

    @Override
    public void ImportSettingData(ChartIndicator srcCi) {

    }



    @Override
    public void CalculateData(boolean init) {

    }

    @Override
    protected void drawSeries(Canvas canvas, int fromIdx, int toIdx, double shapeWidth, double shapeGap) {
        // Vertical lines depend on bar indices and spacing, so they get the visible range;
        // horizontal lines depend only on the value range.
        if( m_refChartDataManager.m_refChartSettingData.m_etcData.m_bShowXIndex )
            DrawVerticalGrid(canvas, fromIdx, toIdx, shapeWidth, shapeGap);
        if( m_refChartDataManager.m_refChartSettingData.m_etcData.m_bShowYIndex )
            DrawHorizontalGrid(canvas);
        DrawSeriesAreaRect(canvas);
    }

    private void DrawSeriesAreaRect(Canvas canvas) {
        // The second rect is one pixel wide at the left edge of the label strip and acts as the
        // divider between plot and price labels.
        canvas.drawRect(0, 0, (float)m_refChartAreaAdapter.GetTotalWidth(),  (float)m_totalBounds.getHeight(), m_areaBrush);
        canvas.drawRect(GetLabelXDrawRectPosX(), 0, GetLabelXDrawRectPosX() + 1, (float)m_totalBounds.getHeight(), m_areaBrush);
    }

    private void DrawHorizontalGrid(Canvas canvas) {
        // The strip is filled before the sentinel check, so it appears even when no value range
        // exists yet.
        canvas.drawRect(GetLabelXDrawRectPosX(), 0, (float) (_posX + m_totalBounds.getWidth()), (float) m_totalBounds.getHeight(), m_minMaxAreaBrush);
        // Max and min still holding their sentinel values means no range has been computed, so no
        // levels are drawn.
        if( _maxValue == -Long.MAX_VALUE || _minValue == DSChartIndicator.DBL_MAX )
            return;
        UpdateHorizontalGridInfo();
        double areaHeight = m_parentChartArea.GetDataAreaBounds().getHeight();
        float startX = (float) (GetLabelXDrawRectPosX());
        float endX = (float)_posX;
        for( int i=0 ; i<_yGridCount ; i++ ){
            // Levels run downward from _yGridValueStart; because _yGridCount is a double, a count
            // of 3.25 still yields four levels (i = 0 to 3).
            double candidateY = _yGridValueStart - (_yGridValueStep * i);
            double candidateDraw = priceToPosY(candidateY);
            // Levels whose y is at or below the data area height are skipped, and when the
            // horizontal grid is disabled levels are computed but nothing is drawn.
            if (m_hasHorizontalGrid && candidateDraw < areaHeight) {
                canvas.drawLine(endX, (float)candidateDraw, startX, (float)candidateDraw, m_hGridLineBrush);
            }
        }

    }


    /**
     * Decides whether a separator belongs between two neighbouring bars; date and time arrive as
     * doubles and are split into parts with integer division, e.g. a time of 93500 gives 93500 /
     * 10000 = 9 and 93500 / 100 % 100 = 35.
     */
    private boolean IsDateLineChanged(double nPreviousDate, double nPreviousTime, double nCurrentDate, double nCurrentTime){
        // 일자가 변경 되면
        // 1. 틱, 초데이터는 날자+시간 변화
        boolean bChangedLine = false;
        switch (m_refChartAreaAdapter.GetChartDateType())
        {
            case SECOND:
            case TICK:
                if (nPreviousDate != nCurrentDate) bChangedLine = true;
                else if ((int)nPreviousTime/10000 != (int)nCurrentTime/10000) bChangedLine = true;
                break;
            default:
                // Any date type without its own case lands here; a date change always draws a
                // line.
                int nDateCycle = m_refChartAreaAdapter.GetChartDateCycle();
                int nPreviousTimeHour = (int)nPreviousTime/10000;
                int nCurrentTimeHour = (int)nCurrentTime/10000;
                double iSecondPrevious = nPreviousTime/100%100;
                double iSecondCurrent = nCurrentTime/100%100;

                if ((int)nPreviousDate != (int)nCurrentDate)
                {
                    bChangedLine = true;
                }
                else
                {
                    // 시간 데이터는 5분, 10분 사이의 시간이거나 시간이 변경되는 시점, 아니면 true

                    if (!(nDateCycle <= 10 && ((nPreviousTimeHour == nCurrentTimeHour && (int)iSecondPrevious == 0) || (nPreviousTimeHour != nCurrentTimeHour && (int)iSecondCurrent != 0))))
                        bChangedLine = true;
                }
                break;
            case DAY:
                if ((int)nPreviousDate / 100 != (int)nCurrentDate / 100) bChangedLine = true;
                break;
            case WEEK:
                // A line only when date / 100 changes and the new value's last two digits of date
                // / 100 are 1, 4, 7 or 10.
                if ((int)nPreviousDate / 100 != (int)nCurrentDate / 100)
                {
                    int nMonth = (int)nCurrentDate / 100 % 100;
                    if (nMonth == 1 || nMonth == 4 || nMonth == 7 || nMonth == 10) bChangedLine = true;
                }
                break;
            case MONTH:
                if ((int)nPreviousDate / 10000 != (int)nCurrentDate / 10000) bChangedLine = true;
                break;
            case YEAR:
                int nPreviousDateYear = (int)nPreviousDate / 10000;
                int nCurrentYear = (int)nCurrentDate / 10000;
                // Only the current bar is tested: every bar whose date / 10000 is a multiple of
                // ten gets a line, whatever the previous value was.
                if ((nCurrentYear % 10) == 0) bChangedLine = true;
                break;
        }

        return bChangedLine;
    }

    private void DrawVerticalGrid(Canvas canvas, int fromIdx, int toIdx, double shapeWidth, double shapeGap) {

        int nBottomClient = m_totalBounds.getHeight();
        if (m_hasDateLabel)
            nBottomClient -= (int)(14 * m_density);
        ArrayList<Double> dateList = m_refChartDataManager.GetDataList(ChartDataType.DATE, 0);
        ArrayList<Double> timeList = m_refChartDataManager.GetDataList(ChartDataType.TIME, 0);

        int nDateSize = dateList.size();

        if (dateList.size() <= fromIdx)
            return;

        int nClientLeft = (int)_posX;
        double nCurrentX;

        // 시간 선 긋기
        double nPreviousDate = 0;
        double nPreviousTime = 0;
        if (m_hasDateLabel) {
            nPreviousDate = dateList.get(fromIdx);
            nPreviousTime = timeList.get(fromIdx);
        }
        double currentDate;
        double currentTime;
        float drawCenterX;

        // The loop compares each bar with the one before, and stops at the last bar even when
        // toIdx runs past the data.
        for (int i=fromIdx+1 ; i<=toIdx && i<nDateSize; i++) {
            nPreviousDate = dateList.get(i-1);
            nPreviousTime = timeList.get(i-1);
            currentDate = dateList.get(i);
            currentTime = timeList.get(i);

            if( !IsDateLineChanged(nPreviousDate, nPreviousTime, currentDate, currentTime) )
                continue;
            nCurrentX = _posX + ( shapeWidth + shapeGap ) * (i-fromIdx);
            // Places the line in the middle of the gap before bar i; e.g. _posX 0, width 8, gap 2,
            // offset 3 gives 30 - 1 = 29.
            drawCenterX = (float)(nCurrentX - shapeGap/2.0);
            canvas.drawLine(drawCenterX, 0, drawCenterX, nBottomClient, m_vGridLineBrush);
        }
    }


    public void EnableHorizontalGrid(boolean enable)
    {
        m_hasHorizontalGrid = enable;
    }

    public void EnableDateLabel(boolean enable) {
        m_hasDateLabel = enable;
    }


    /**
     * Example: _posX 0, bounds width 400, density 2 gives 400 - 40 * 2 = 320.
     */
    private float GetLabelXDrawRectPosX() {
        return (float)_posX + m_totalBounds.getWidth() - AXIS_LABELY_WIDTH * m_density;
    }

    /**
     * Takes a fifth of the range, rounds it to 1 or 5 times a power of ten, counts the levels
     * strictly inside the range, then doubles the step while more than six remain; on a zero range
     * or sentinel values the previous grid values are kept.
     */
    private void UpdateHorizontalGridInfo() {
        double maxMin = _maxValue - _minValue;
        if (maxMin == 0 ||
                _maxValue == DSChartIndicator.DBL_MIN ||
                _minValue == DSChartIndicator.DBL_MAX )
            return;

        // 최대 최소가 다른 경우
        long tempStep = 1; // 1,10,100...
        double currentStep = maxMin / 5;
        double candidateY;

        if (currentStep < 1) {
            long currentDec = 1;
            // currentStep이 1 이상이 될때 까지 10을 곱한다. 이때 곱하는 수를 기억해 둔다.
            while (currentStep < 1) {
                currentStep *= 10;
                currentDec *= 10;
            }
            // Example: range 0.3 gives 0.06, scaled to 6 with currentDec 100, so the step is 5 /
            // 100 = 0.05.
            double gridStep = (currentStep >= 5 ? 5 : 1) / (double) currentDec;
            double gridTop = (_maxValue / gridStep + 1) * gridStep;
            _yGridCount = 0;
            // Starts just above the max, skips candidates above it, counts those above the min and
            // stops at the first one at or below it, with 100 candidates as the cap.
            for (int i = 0; i < 100; i++) {
                candidateY = gridTop - i * gridStep;
                if (candidateY > _maxValue)
                    continue;
                if (candidateY > _minValue)
                    _yGridCount++;
                else
                    break;
            }

            // _yGridCount is a double, so 13 becomes 6.5 and then 3.25 while the step grows
            // fourfold.
            while (_yGridCount > 6) {
                gridStep *= 2;
                _yGridCount /= 2;
            }

            _yGridValueStep = gridStep;
            // Rounds the max down to a multiple of the step for a positive max, so levels fall on
            // round values.
            _yGridValueStart = _maxValue - _maxValue % _yGridValueStep;
        }else {
            while (currentStep / 10 >= 1 ){
                currentStep /= 10;
                tempStep *= 10;
            }
            // 1,5,10,50,100...
            long gridStep;
            if( currentStep >= 5)
                gridStep = tempStep * 5;
            else
                gridStep = tempStep;

            // Example: range 230 gives 46, reduced to 4.6 with tempStep 10, so the step is 10; a
            // max of 1234 gives gridTop (long)(124.4) * 10 = 1240, and the start becomes 1234 - 4
            // = 1230.
            double gridTop = (long)(_maxValue / gridStep + 1) * gridStep;
            _yGridCount = 0;
            for(int i=0 ; i<100 ;i++) {
                candidateY = gridTop - i * gridStep;
                if (candidateY > _maxValue)
                    continue;
                if (candidateY > _minValue)
                    _yGridCount++;
                else
                    break;
            }
            while (_yGridCount > 6) {
                gridStep *= 2;
                _yGridCount /= 2;
            }
            _yGridValueStep = gridStep;
            _yGridValueStart = _maxValue - _maxValue % _yGridValueStep;
        }
    }
}
