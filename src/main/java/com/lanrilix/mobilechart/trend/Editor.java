package com.lanrilix.mobilechart.trend;

import android.graphics.RectF;

import com.lanrilix.gdata.GlobalDeviceData;

//추세선 터치 판정 영역
public class Editor {
	public static final int TOUCH_HALF = 10;

	//터치 위치를 중심으로 한 판정 사각형
	public static RectF GetTouchRect(float x, float y) {
		float half = GlobalDeviceData.getScaled2(TOUCH_HALF);
		return new RectF(x - half, y - half, x + half, y + half);
	}
}
