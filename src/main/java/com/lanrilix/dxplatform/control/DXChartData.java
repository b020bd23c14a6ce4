package com.lanrilix.dxplatform.control;

// 호가 차트(DXNativeHogaChart)의 봉 하나: 시가, 고가, 저가, 종가
public class DXChartData {
	public double dOpen;
	public double dHigh;
	public double dLow;
	public double dClose;
}
