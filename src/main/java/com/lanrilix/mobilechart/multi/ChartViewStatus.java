package com.lanrilix.mobilechart.multi;

public class ChartViewStatus {
	public boolean isSamePeriod = false; 
	public boolean isSameCode = true; 
	
	//확대차트 여부
	public boolean isExpand = false; 
	
	// 상세차트 Landscape 여부
	public boolean isLandScape = false; 
	
	// 멀티차트에서 전 종목 보이기/가리기
	public boolean isMultiMode = false; 
	
	// 상세차트 Wrapper 영역형 여부
	public boolean isAreaChart = false;
	
	// 멀티차트 화면에서 개별 차트 화면 Show/Hide 
	public boolean isShowMultiChart = true;
	
	// 확대차트 화면에서 개별 확대 차트 화면 Show/Hide 
	public boolean isShowExpandChart = true;
	
	//상세선택확대차트
	public boolean isLineChart = false;
	//상세종목대비차트
	public boolean isCompareChart = false;
	//상세일반차트
	public boolean isOnlyCandle = false;
	
	public boolean isScriptChart = false;
	
}
