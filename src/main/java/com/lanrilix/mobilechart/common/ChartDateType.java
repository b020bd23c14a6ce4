package com.lanrilix.mobilechart.common;

//차트 주기 타입 정의
public enum ChartDateType {
	DAY("D"),
	WEEK("W"),
	MONTH("M"),
	QUARTER("Q"),
	YEAR("Y"),
	MINUTE("m"),
	SECOND("s"),
	TICK("t");

	private final String m_presentString;

	ChartDateType(String presentString) {
		m_presentString = presentString;
	}

	//주기를 나타내는 문자 (추세선 DB, 스크립트 정보 문자열에서 쓰임)
	public String GetPresentString() {
		return m_presentString;
	}
}
