package com.lanrilix.mobilechart.series;

import android.graphics.Paint;
import android.graphics.Rect;

/***
 * 지표 시리즈의 라인 정보 클래스
 * usage: 인디케이터 영역에서 라인 정보 표시를 위해 사용(색상, 이름, 현재값) 등
 */
public class SeriesLineInfo
{
    public int lineColor;
    public String lineName;
    public String lineVal;
    public Rect titleBoundRect;

    public SeriesLineInfo()
    {
        lineColor = 0xff00;
        lineName = "";
        lineVal = "";
    }

    // 라인 이름 스트링 Rect 정보 구축
    public void BuildInfoStringRect(Paint textPaint)
    {
        titleBoundRect = new Rect();
        textPaint.getTextBounds(lineName, 0, lineName.length(), titleBoundRect);
    }
}
