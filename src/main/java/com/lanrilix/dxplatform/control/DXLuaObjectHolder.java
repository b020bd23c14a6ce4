package com.lanrilix.dxplatform.control;

import com.lanrilix.dxengine.LuaState;

public class DXLuaObjectHolder
{
	public Integer luaObjKey =null;
	LuaState L;


	public DXLuaObjectHolder(LuaState lua)
	{
		L = lua;
	}
	
	public void RefLuaObject(int stack_pos)
	{
		L.pushValue( stack_pos );
		this.luaObjKey = L.Lref(LuaState.LUA_REGISTRYINDEX);
	}
	
	public void PushRefObject()
	{
		if( luaObjKey != null )
		{
			L.rawGetI( LuaState.LUA_REGISTRYINDEX, luaObjKey );
		}
		else
		{
			L.pushNumber(0);
		}
	}
	
	public void Release()
	{
		if( luaObjKey != null )
		{
			L.LunRef(LuaState.LUA_REGISTRYINDEX, luaObjKey);
			luaObjKey = null;
		}
	}
	
	@Override
	protected void finalize() throws Throwable
	{
		Release();
		super.finalize();
	}
	
}
