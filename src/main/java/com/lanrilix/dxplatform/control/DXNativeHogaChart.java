/*
 * Draws a small candlestick chart with a fixed number of open/high/low/close bars. setChartData or
 * updateCurData fill four parallel price arrays. MakeBar turns those prices into one thin high-low
 * wick rectangle and one open-close body rectangle per bar, scaled to the measured size. onDraw
 * then fills those rectangles red for rising bars and COLOR_DOWN for falling ones. onMeasure
 * records the drawable size and calls MakeBar, so bar geometry built before the first measure has
 * zero width and is rebuilt then.
 */
package com.lanrilix.dxplatform.control;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.Vector;

public class DXNativeHogaChart extends View {
    /**
     * Colour for falling bars and their wicks; rising bars use Color.RED.
     */
    private static final int COLOR_DOWN = 0xFF0090FF;

    /**
     * Parallel per-bar price arrays: index 0 is the leftmost bar, and index arrayNum-1 is the bar
     * that updateCurData edits.
     */
    private double[] dOPrice , dHPrice, dLPrice, dCPrice;
    private static int DATA_BAR_CNT = 5;
    private static int SHOW_BAR_CNT = 5;
    /**
     * OCRect holds each body, from open to close, and HLRect each 2 px wide wick, from high to
     * low; MakeBar recreates both.
     */
    private RectF[] OCRect, HLRect;
    private float fDrawBoxWidth;
    private double dRange;
    /**
     * Measured size minus the margins taken in onMeasure; zero until then, so onDraw draws nothing
     * before the first measure.
     */
    private float fWidth;
    private double dHeight;
    private double dMaxPrice, dMinPrice;
    private double dFirstClosePrice;                     // 가장 왼쪽 일자 종가

    private Vector[] vectors;
    private int arrayNum;

    public DXNativeHogaChart(Context context) {
        super(context);
        dOPrice = new double[SHOW_BAR_CNT];
        dHPrice = new double[SHOW_BAR_CNT];
        dLPrice = new double[SHOW_BAR_CNT];
        dCPrice = new double[SHOW_BAR_CNT];
        HLRect  = new RectF[SHOW_BAR_CNT];
        OCRect  = new RectF[SHOW_BAR_CNT];
        dFirstClosePrice = 0;

        m_brushBuilder = new DXNativeHogaChart.BrushBuilder();
        arrayNum = SHOW_BAR_CNT;
        initialize();
    }


    private void initialize() {
        // Before the view is attached getLayoutParams returns null, so a fresh params object is
        // made; either way both dimensions are forced to MATCH_PARENT.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams)getLayoutParams();
        if(layoutParams == null) {
            layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }

        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        setLayoutParams(layoutParams);
        init();
    }

    private final void init() {
        arrayNum = SHOW_BAR_CNT;
        fWidth = 0;
        dHeight = 0;
        InitBarData();
    }

    public void setPageCount(int data){

    }

    public void setShowMA(boolean isShow){
    }

    /**
     * Zeros all prices and the cached scale; zero prices mark empty slots, which onDraw skips.
     */
    public void InitBarData(){
        // Bar Data 초기화
        fDrawBoxWidth = 0.0f;
        dRange = 0;
        dMaxPrice = 0;
        dMinPrice = 0;
        for(int i = 0;i < arrayNum;i++){
            dOPrice[i] = 0;
            dHPrice[i] = 0;
            dLPrice[i] = 0;
            dCPrice[i] = 0;
        }
    }

    /**
     * Folds a live price into the last bar: it raises the high, lowers the low and sets the close,
     * then rebuilds the geometry.
     */
    public void updateCurData(double price){
        if(price > dHPrice[arrayNum-1]){
            dHPrice[arrayNum-1] = price;
        }
        if(price < dLPrice[arrayNum-1]){
            dLPrice[arrayNum-1] = price;
        }
        dCPrice[arrayNum-1] = price;
        MakeBar();
    }
    // Candle Chart 만듦
    private void MakeBar(){
        // Guards the division by arrayNum below.
        if(arrayNum <= 0){
            return;
        }


        // 차트 Draw 해야할 Rect 구간 만듦
        fDrawBoxWidth = fWidth / arrayNum;
        dMaxPrice = 0;
        // The minimum starts high and the maximum at 0, so the first scanned low and high replace
        // them.
        dMinPrice = 999999999;
        for(int i = 0;i < arrayNum;i++){
            if(dHPrice[i] > dMaxPrice){
                dMaxPrice = dHPrice[i];
            }
            if(dLPrice[i] < dMinPrice ){
                dMinPrice = dLPrice[i];
            }
        }
        dRange = dMaxPrice-dMinPrice;

        // Every rectangle is recreated, so no geometry from an earlier size or data set survives.
        for(int i = 0;i < SHOW_BAR_CNT;i++){
            HLRect[i] = new RectF(0,0,0,0);
            OCRect[i] = new RectF(0,0,0,0);
        }
        for(int i = 0 ;i < arrayNum;i++){
            if(i == 0){
                // The first body starts 10 px in, and each slot is fDrawBoxWidth wide with a 1 px
                // gap; for example, fWidth 490 over 5 bars gives 98 px, so bodies span 10–107,
                // 108–205, and so on.
                OCRect[i].left = 10;
                OCRect[i].right = OCRect[i].left + fDrawBoxWidth - 1;
            }
            else{
                OCRect[i].left = OCRect[i-1].right + 1;
                OCRect[i].right = OCRect[i].left + fDrawBoxWidth - 1;
            }
            // The wick is 2 px wide and centred on the body; body 10–107 has centre 58.5, giving a
            // wick from 57.5 to 59.5.
            HLRect[i].left = OCRect[i].centerX() - 1;
            HLRect[i].right = OCRect[i].centerX() + 1;

            // 차트 데이터 등록 되어 있으면
            if( dRange > 0 )
            {

                // HLRect 세로 길이
                HLRect[i].top = (float)((dHPrice[i]-dMinPrice) * dHeight/dRange);
                // Each price maps to y = dHeight - (price - min) * dHeight / range, so the maximum
                // lands at 0 and the minimum at dHeight; for example, min 100, max 110, dHeight
                // 200 and price 105 give y 100.
                HLRect[i].top = (float)dHeight -HLRect[i].top;

                HLRect[i].bottom = (float)((dLPrice[i]-dMinPrice) * dHeight/dRange);
                HLRect[i].bottom = (float)dHeight - HLRect[i].bottom;

                //OCRect 세로 길이
                OCRect[i].top = (float)((dOPrice[i] - dMinPrice) * dHeight/dRange);
                // The body's top comes from the open and its bottom from the close, so which edge
                // is higher on screen depends on the bar's direction.
                OCRect[i].top = (float)dHeight - OCRect[i].top;

                OCRect[i].bottom = (float)((dCPrice[i] - dMinPrice) * dHeight/dRange);
                OCRect[i].bottom = (float)dHeight - OCRect[i].bottom;

                // When open equals close the body would have zero height, so it gets 0.5 px:
                // extended downward when it sits at y <= 0 (price equal to the maximum), upward
                // otherwise.
                if( OCRect[i].top == OCRect[i].bottom )
                {
                    if( OCRect[i].top <= 0 && OCRect[i].bottom <= 0 )
                    {
                        OCRect[i].top = 0.0f;
                        OCRect[i].bottom = 0.5f;
                    }
                    else
                        OCRect[i].top = OCRect[i].top - 0.5f;
                }

            }
            // 가격 범위가 없으면 세로 중앙에 표시
            else {
                // With zero range (all prices equal, or none set), wick and body both become 0.5
                // px lines at mid height.
                HLRect[i].top = (float)(dHeight/2);
                HLRect[i].bottom = HLRect[i].top;
                HLRect[i].top = HLRect[i].top - 0.5f;

                OCRect[i].top = HLRect[i].top;
                OCRect[i].bottom = HLRect[i].top;
                OCRect[i].top = OCRect[i].top - 0.5f;
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The spec size is used whatever the mode; 10 px of width and 20 px of height are held
        // back, so 500x220 becomes 490x200, and that reduced size is also reported as measured.
        fWidth = View.MeasureSpec.getSize(widthMeasureSpec);
        dHeight = View.MeasureSpec.getSize(heightMeasureSpec);
        fWidth = fWidth - 10;
        dHeight = dHeight - 20;
        setMeasuredDimension((int)fWidth, (int)dHeight);
        MakeBar();
    }

    public class BrushBuilder {
        public Paint GetLineBrush(int nWidth , int nColor){
            Paint p = new Paint();
            p.setStyle(Paint.Style.STROKE);
            p.setStrokeWidth(nWidth);
            p.setColor(nColor);
            p.setAntiAlias(true);
            return p;
        }

        /**
         * Unfilled candles fall back to a 1 px anti-aliased outline.
         */
        public Paint GetCandleBrush(int nColor,boolean bFill){
            if(!bFill)
                return GetLineBrush(1,nColor);

            Paint p = new Paint();
            p.setStyle(Paint.Style.FILL);
            p.setColor(nColor);
            p.setAntiAlias(true);
            return p;
        }

    }
    public BrushBuilder m_brushBuilder;
    @Override
    protected void onDraw(Canvas canvas) {
        if( fWidth <= 0 || dHeight <= 0)
            return;

        if( arrayNum <= 0 )
            return;

        for( int i = 0;i < arrayNum; i++ ){
            // Bars with any non-positive price are empty slots and are not drawn; a flat bar takes
            // red when its close is not below the previous close, and the first bar has no
            // predecessor.
            if(dOPrice[i] > 0  && dHPrice[i] > 0 && dLPrice[i] > 0 &&  dCPrice[i]> 0){
                // 시작 가격 == 종가일경우
                if(dOPrice[i] == dCPrice[i])
                {
                    // 첫번째 Bar는 양봉 색상으로 표시
                    if(i == 0)
                    {
                        DrawRect(canvas,OCRect[i],Color.RED, true);
                        DrawRect(canvas,HLRect[i],Color.RED, true);
                    }
                    else if( dCPrice[i-1] <= dCPrice[i] )    // 이전 종가가 현재 종가보다 작거나 같으면
                    {
                        DrawRect(canvas,OCRect[i],Color.RED, true);
                        DrawRect(canvas,HLRect[i],Color.RED, true);
                    }
                    else if( dCPrice[i-1] > dCPrice[i] )    // 이전 종가가 현재 종가보다 크면
                    {
                        DrawRect(canvas,OCRect[i],COLOR_DOWN, true);
                        DrawRect(canvas,HLRect[i],COLOR_DOWN, true);
                    }
                }
                // 양봉
                else if( dOPrice[i] <= dCPrice[i] )
                {
                    // Equality was handled above, so here the close is strictly above the open.
                    DrawRect(canvas,OCRect[i],Color.RED, true);
                    DrawRect(canvas,HLRect[i],Color.RED, true);
                }
                // 음봉
                else
                {
                    DrawRect(canvas,OCRect[i],COLOR_DOWN, true);
                    DrawRect(canvas,HLRect[i],COLOR_DOWN, true);
                }
            }
        }

    }
    /**
     * Allocates a new Paint and Path on each call and draws the rectangle's outline path, filled
     * or stroked depending on bFill.
     */
    private void DrawRect(Canvas canvas,RectF f,int nColor,boolean bFill){
        Paint paint = m_brushBuilder.GetCandleBrush(nColor,bFill);
        Path path = new Path();
        path.addRect(f,Path.Direction.CW);
        canvas.drawPath(path,paint);
    }

    /**
     * Draws one diagonal from the rectangle's top-left corner to its bottom-right corner with the
     * given stroke width.
     */
    private void DrawLine(Canvas canvas,RectF f,int nWidth, int nColor){
        Paint paint = m_brushBuilder.GetLineBrush(nWidth,nColor);
        Path path = new Path();
        path.moveTo(f.left,f.top);
        path.lineTo(f.right,f.bottom);
        canvas.drawPath(path,paint);
    }

    public void setChartData(ArrayList<DXChartData> arrayList){
        InitBarData();
        long lArraySize = arrayList.size();
        // When the first bar has no open price, the arrays stay zeroed, so every bar is skipped
        // when drawn and the chart appears empty.
        if((lArraySize > 0) && arrayList.get(0).dOpen <= 0){
            MakeBar();
            invalidate();
            return;
        }
        // Copies at most SHOW_BAR_CNT items; extra items are ignored, and slots without an item
        // stay zero.
        for( int i = 0;i < lArraySize && i < SHOW_BAR_CNT; i++ ){
            dOPrice[i] = arrayList.get(i).dOpen;
            dHPrice[i] = arrayList.get(i).dHigh;
            dLPrice[i] = arrayList.get(i).dLow;
            dCPrice[i] = arrayList.get(i).dClose;
        }
        // Bar Rect 만듦
        MakeBar();
        invalidate();
    }

}
