package com.lanrilix.mobilechart.controller;

import android.view.MotionEvent;

//차트 이벤트 핸들링에 대한 정의
public interface CustomeHorizontalScrollViewListener {

	/** 스크롤 이벤트 핸들러 */
	void onScrollChangeCustomeHorizontal(int l, int t);
	
	/** Touch 이벤트 핸들러 */	
	boolean ChartOnTouch(int nType, float wx, float wy);
	
	/** Long Press 이벤트 핸들러  */
	void onLongPressCustomeHorizontal(int nType, float wx, float wy);
	
	/** ZoomIn 이벤트 핸들러 */
	boolean ChartZoomIn(int step, boolean isReset);
	
	/** ZoomOut 이벤트 핸들러 */
	boolean ChartZoomOut(int step, boolean isDoubleTap);
	
	/** 화면 업데이트 종료 */
	void updateEnd();
	
	/** 추세선 Event Touch */
	boolean CheckTrendTouch(MotionEvent paramMotionEvent);
	
	/** 추세선 OnTouch */
	boolean OnTrendTouch(MotionEvent paramMotionEvent);
}
