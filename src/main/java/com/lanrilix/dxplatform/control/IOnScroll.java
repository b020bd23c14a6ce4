/*
 * Callback interface with one method, OnScroll, taking two int values.
 */
package com.lanrilix.dxplatform.control;

public interface IOnScroll {
	public void OnScroll(int l, int t);
}
