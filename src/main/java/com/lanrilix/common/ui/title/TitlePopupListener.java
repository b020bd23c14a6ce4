/*
 * Callback for a closing title popup; CcuTitle resets its pressed background.
 */
package com.lanrilix.common.ui.title;

public interface TitlePopupListener {
	public void onDismiss();
}
