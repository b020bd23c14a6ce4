/*
 * Holds one Lua registry reference and can push the referenced value back onto the stack. When a
 * holder is finalized while still holding a key, it is queued instead of unreferenced. The next
 * RefLuaObject or Release on any holder with the same LuaState frees the queued keys.
 */
package com.lanrilix.dxplatform.control;

import com.lanrilix.dxengine.LuaState;

import java.util.Iterator;
import java.util.concurrent.ConcurrentLinkedQueue;

public class DXLuaObjectHolder
{
	public Integer luaObjKey =null;
	LuaState L;
	private static final ConcurrentLinkedQueue<DXLuaObjectHolder> pendingRelease = new ConcurrentLinkedQueue<DXLuaObjectHolder>();

	/**
	 * Frees only queued entries that belong to this holder's LuaState, and leaves the rest for
	 * their own state.
	 */
	private void drainPendingRelease()
	{
		for( Iterator<DXLuaObjectHolder> it = pendingRelease.iterator(); it.hasNext(); )
		{
			DXLuaObjectHolder h = it.next();
			if( h.L == L && h.luaObjKey != null )
			{
				it.remove();
				L.LunRef(LuaState.LUA_REGISTRYINDEX, h.luaObjKey);
				h.luaObjKey = null;
			}
		}
	}


	public DXLuaObjectHolder(LuaState lua)
	{
		L = lua;
	}
	
	public void RefLuaObject(int stack_pos)
	{
		// Pushing a copy lets Lref pop it and leaves the original stack slot untouched.
		drainPendingRelease();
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
			// Pushes 0 when nothing is referenced, which OnGetView passes as madeCell.
			L.pushNumber(0);
		}
	}
	
	public void Release()
	{
		drainPendingRelease();
		if( luaObjKey != null )
		{
			L.LunRef(LuaState.LUA_REGISTRYINDEX, luaObjKey);
			luaObjKey = null;
		}
	}
	
	@Override
	protected void finalize() throws Throwable
	{
		// Only queues the holder, so the registry is changed later on the thread that next uses a
		// holder.
		if( luaObjKey != null )
		{
			pendingRelease.add(this);
		}
		super.finalize();
	}
	
}
