/*
 * Holds a text shadow's radius, offsets and color, filled from a Lua table. The radius, X, Y, red,
 * green and blue fields are all read from that one table.
 */
package com.lanrilix.dxplatform.control;

import com.lanrilix.dxengine.LuaState;
import com.lanrilix.dxplatform.engine.DXLuaEngine;

public class DXTextShadow
{
	public double	m_dRadius;
	public double	m_dDX;
	public double	m_dDY;
	public DXColor	m_shadowColor;

	static final String				DX_T_SHADOW	= "Shadow";
	static final String				DX_F_COLOR	= "color";
	static final String				DX_F_RADIUS	= "radius";
	static final String				DX_F_X		= "X";
	static final String				DX_F_Y		= "Y";

	public DXTextShadow()
	{
		m_dRadius = 0.0f;
		m_dDX = 0.0f;
		m_dDY = 0.0f;
		m_shadowColor = new DXColor();
	}

	/**
	 * Lua 테이블에서 shadow 정보를 읽어 저장
	 */
	public void GetTextShadowInfoByLuaTable(LuaState L, int tableIndex)
	{
		int before_top = L.getTop();

		// If the index is not a table, nothing is read and earlier values remain.
		if ( !L.isTable(tableIndex))
		{
			L.setTop(before_top);
			return;
		}

		m_dRadius = DXLuaEngine.GetDoubleField(L, tableIndex, DX_F_RADIUS);
		m_dDX = DXLuaEngine.GetDoubleField(L, tableIndex, DX_F_X);
		m_dDY = DXLuaEngine.GetDoubleField(L, tableIndex, DX_F_Y);

		// Alpha is not read, so it keeps the value DXColor gives it.
		m_shadowColor.m_red = DXLuaEngine.GetIntField(L, tableIndex, "red");
		m_shadowColor.m_green = DXLuaEngine.GetIntField(L, tableIndex, "green");
		m_shadowColor.m_blue = DXLuaEngine.GetIntField(L, tableIndex, "blue");
	}
}
