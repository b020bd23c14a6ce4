/*
 * A callback that reports a changed chart setting with its dialog type, item id, colour and string
 * value.
 */
package com.lanrilix.mobilechart.setting;

import com.lanrilix.mobilechart.common.ChartSettingDlgType;

public interface IChartSettingListener
{
	public void OnChangeData(ChartSettingDlgType emType, int nID, int nColor, String strValue);
}
