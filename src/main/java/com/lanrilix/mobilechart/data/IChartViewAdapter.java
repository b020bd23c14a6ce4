package com.lanrilix.mobilechart.data;

/**
 * 차트 뷰어와 차트 매니저의 리턴 콜백을 정의하는 인터페이스
 *
 */
public interface IChartViewAdapter {
	/**
	 * 차트 데이터 업데이트 완료 이벤트
	 */
	void FinishUpdateChartData(boolean bUpdated);
	/**
	 * 차트 데이터 업데이트가 없고 최신 데이터를 업데이트한 이벤트
	 */
	void FinishUpdateCurrentData();
	/**
	 * 차트 데이터 추가 완료 이벤트
	 */
	void FinishAddingChartData();
	/**
	 * 차트 데이터 리스트 추가 완료 이벤트
	 */
	void FinishAddingChartDataList();
}
