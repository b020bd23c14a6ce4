package com.lanrilix.dxplatform.control;

/**
 * ListView 셀의 tag로 붙여서 셀 노드와 그 Lua 객체 참조를 함께 보관함.
 */
public class DXListViewTagHolder
{
	public DXListViewNode node = null;
	public DXLuaObjectHolder luaObjHolder=null; 
}
