/*
 * Keeps, per event type, a list of Lua registry references to script functions and calls them when
 * an event is sent. SendEvent pushes each function and a fresh table that the DXBase fills with
 * the event parameters, then calls it with one argument and no results. RelaseAllCallback frees
 * every reference and empties the map.
 */
package com.lanrilix.dxplatform.engine;

import android.util.SparseArray;

import com.lanrilix.dxengine.LuaState;
import com.lanrilix.dxplatform.control.DXBase;
import com.lanrilix.util.LogLanrilix;

import java.util.ArrayList;

public class DXEventManager
{
	LuaState	m_refState;
	
	/**
	 * Keyed by event type. Lists keep registration order and duplicates, so a function registered
	 * twice is called twice.
	 */
	SparseArray<ArrayList<Integer>> m_eventCallbacks = new SparseArray<ArrayList<Integer>>();
	
	public DXEventManager(LuaState refState)
	{
		m_refState = refState;
	}
	
	public void RelaseAllCallback()
	{
		int nSize = m_eventCallbacks.size();
		for( int i = 0; i < nSize; i++)
		{
			ArrayList<Integer> callbacks = m_eventCallbacks.valueAt(i);
			RealeaseCallback(callbacks);
		}
		// Cleared after unreferencing so that stale registry indexes are never called again.
		m_eventCallbacks.clear();
	}
	
	protected void RealeaseCallback(ArrayList<Integer> callbacks)
	{
		if( callbacks == null )
			return;
		for( int i = 0; i < callbacks.size(); i ++)
		{
			int nRun = callbacks.get(i);
			LogLanrilix.d(DXLuaEngine.SHOW_COMMON_LOG, "[콜백 반납 delete ID :]" + nRun);
			m_refState.LunRef(LuaState.LUA_REGISTRYINDEX, nRun);
		}
	}
	
	public void RegistEventCallback(int nEventType, int nScriptFunctionRef)
	{
		ArrayList<Integer> callbacks = m_eventCallbacks.get(nEventType);
		
		if( null == callbacks )
		{
			callbacks = new ArrayList<Integer>();
			m_eventCallbacks.put(nEventType, callbacks);
		}
		
		callbacks.add(nScriptFunctionRef);
	}
	
	public ArrayList<Integer> GetCallbacks(int nEventType)
	{
		return m_eventCallbacks.get(nEventType);
	}
	
	public void SendEvent(int nEventType, DXBase base, Object... params )
	{
		ArrayList<Integer> callbacks = m_eventCallbacks.get(nEventType);
		
		if( null == callbacks )
			return;
		
		for( int i = 0; i < callbacks.size(); i ++)
		{
			int nFunctionIndexOffset = callbacks.get(i);
			
			//Call
			m_refState.rawGetI(LuaState.LUA_REGISTRYINDEX, nFunctionIndexOffset);
			
			//Param 테이블을 넣어줍니다.
			int nErrorCode = 0;
			m_refState.newTable();
			
			// base is dereferenced only when the event type has callbacks, so it must then be
			// non-null; it fills the table left on top of the stack.
			base.PushEventCallbackParamTable(nEventType, params);
			m_refState.DbgCall(1, 0);
			
			LogLanrilix.d(DXLuaEngine.SHOW_COMMON_LOG,"이벤트를 전달합니다. 이벤트 타입: "+nEventType + "/ 함수 ID:" + nFunctionIndexOffset + "/ 결과: "+nErrorCode);
		}
	}
}
