/*
 * Holds a node view, an integer position and an untyped sub-view list; both constructors start
 * with an empty list.
 */
package com.lanrilix.common;

import android.view.View;

import java.util.ArrayList;

public class LanrilixWrapper {
	public View m_nodeView = null;
	public int m_position = 0;
	public ArrayList<Object> m_subViews;
	
	public LanrilixWrapper() {
		m_subViews = new ArrayList<Object>();
	}
	
	public LanrilixWrapper(View view) {
		m_subViews = new ArrayList<Object>();
		
		this.m_nodeView = view;
	}
}
