/*
 * Receives a toggle button's new on/off state and its caller-assigned ID.
 */
package com.lanrilix.ccu;

public interface CcuToggleButtonListener
{
	public void onToggleButtonClicked(boolean isChecked, int ID);
}
