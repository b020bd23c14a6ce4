/*
 * Lists the chart data kinds: time, price, volume and derived series values.
 */
package com.lanrilix.mobilechart.common;

//차트 데이터 타입 정의
public enum ChartDataType {
	DATE,	
	TIME,
	OPEN,
	HIGH,
	LOW,
	CLOSE,
	VOLUME,
	HIGHLOW, 
	VALUE,
	VOLUMEBUY,
	VOLUMESELL,
	FOREIGNRATE,
	STARTINDEX,
	ENDINDEX,
	BOXCOUNT,
	REVERSE,
	BULLBEAR,
	MEDIAN,
	TYPICAL,
}
