package com.lanrilix.mobilechart.trend;

//추세선의 터치 위치
public enum TOUCH_AREA {
	NONE,
	START,
	END,
	BODY
}
