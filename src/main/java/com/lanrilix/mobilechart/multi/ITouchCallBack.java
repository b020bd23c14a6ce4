package com.lanrilix.mobilechart.multi;

// Chart를 클릭하면 Multi상태에서 focus를 변경하기 위한 콜백
public interface ITouchCallBack {
	void OnChartNodeClicked(int _chartIdx);

}
