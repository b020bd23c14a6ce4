package com.lanrilix.mobilechart.common;

//추세선을 제외한 다른 객체들의 ColorDlg, ThickDlg Type 모음
public enum ChartSettingDlgType {
	COLOR_DLG,
	THICK_DLG
}
