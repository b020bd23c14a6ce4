/*
 * Callback that RecentViewpager invokes with the list index of a tapped page.
 */
package com.lanrilix.dxplatform.recents;

public interface ScreenMoveListener {
	public void onScreenMove(int position);
}
