/*
 * Lets a settings screen set and query a checked state by indicator id and click id.
 */
package com.lanrilix.mobilechart.setting;

public interface ISettingActivityListener 
{
	public void SetCheckIndicator(boolean bCheck, int nIndicatorID, int nClickID);
	public boolean GetCheckState(int nIndicatorID, int nClickID);
}
