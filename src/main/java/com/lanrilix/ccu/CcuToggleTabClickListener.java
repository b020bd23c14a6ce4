/*
 * Receives the id of the tab a user clicked, after the selection has moved.
 */
package com.lanrilix.ccu;

public interface CcuToggleTabClickListener
{
	public void onToggleTabClicked( int id );
}
