/*
 * Moves rectangles between Lua tables and Android. GetRectByLuaTable fills the pixel fields from a
 * dp table holding x, y, width and height. GetRect and GetRectF then build Android rectangles from
 * those fields, and PushPostionRectToStack builds a table of the same shape on the Lua stack.
 */
package com.lanrilix.dxplatform.control;

import android.graphics.Rect;
import android.graphics.RectF;

import com.lanrilix.dxengine.LuaState;
import com.lanrilix.dxplatform.engine.DXLuaEngine;
import com.lanrilix.dxplatform.frame.DXDevice;

public class DXRect {

	public static final String 	DX_T_RECT = "Rect";
	public static final String 	DX_F_LEFT = "x";
	public static final String 	DX_F_TOP = "y";
	public static final String 	DX_F_WIDTH = "width";
	public static final String	DX_F_HEIGHT = "height";
	
	public int m_left = 0;
	public int m_top = 0;
	public int m_right = 0;
	public int m_bottom = 0;
	public int m_width = 0;
	public int m_height = 0;
	
	public void GetRectByLuaTable( LuaState L, int nIndex ) {
		int nTop = L.getTop();
		// When the value is not a table the fields keep their previous values, which are zero on a
		// new instance.
		if( L.isTable( nIndex ) == false ) {
			L.setTop( nTop );
			return;
		}

		// Each value is read as an integer in dp and converted on its own, so right and bottom are
		// sums of pixel values: a left of 20 and a width of 40 pixels give a right of 60.
		m_left = (int)DXDevice.DPToPixel( DXLuaEngine.GetIntField(L, nIndex, DX_F_LEFT) );
		m_top = (int)DXDevice.DPToPixel( DXLuaEngine.GetIntField(L, nIndex, DX_F_TOP) );
		m_width = (int)DXDevice.DPToPixel( DXLuaEngine.GetIntField(L, nIndex, DX_F_WIDTH) );
		m_right = m_left + m_width;
		m_height = (int)DXDevice.DPToPixel( DXLuaEngine.GetIntField(L, nIndex, DX_F_HEIGHT) );
		m_bottom = m_top + m_height;
	}
	
	public RectF GetRectF() {
		return new RectF( m_left, m_top, m_right, m_bottom );
	}

	public Rect GetRect() {
		return new Rect(m_left, m_top, m_right, m_bottom);
	}

	/**
	 * The values are stored as given, with no pixel conversion, and the new table stays on top of
	 * the stack for the caller.
	 */
	public static synchronized void PushPostionRectToStack( LuaState l, float left, float top, float width, float height ) {
		l.newTable();

		int index = l.getTop();

		l.pushNumber(left);
		l.setField(index, DXRect.DX_F_LEFT);

		l.pushNumber(top);
		l.setField(index, DXRect.DX_F_TOP);

		l.pushNumber(width);
		l.setField(index, DXRect.DX_F_WIDTH);

		l.pushNumber(height);
		l.setField(index, DXRect.DX_F_HEIGHT);
	}
}
