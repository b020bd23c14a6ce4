/*
 * Confirm and reset callbacks raised by settings dialogs and views.
 */
package com.lanrilix.mobilechart.setting;

public interface ISettingButtonClick
{
	public void OnConfirm();
	public void OnReset();
}
