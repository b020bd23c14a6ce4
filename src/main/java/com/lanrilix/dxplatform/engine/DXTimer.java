/*
 * Runs Lua callback functions on java.util.Timer threads. StartTimer keeps one shared timer,
 * either delayed or repeating, and stops any earlier one first. StartOneShotTimer creates a
 * separate timer on every call. Both expect the function on top of the Lua stack, store a registry
 * reference to it, and pass it to a DXSchedule task.
 */
package com.lanrilix.dxplatform.engine;

import com.lanrilix.dxengine.LuaState;

import java.util.Timer;

public class DXTimer extends Timer
{
	static protected Timer m_globalTimer;
	static protected int m_functionID = -1;

	/**
	 * Expects the function at -1, the period at -2 and the delay at -3. Example: (500, 1000, f)
	 * runs f after 500 ms and then every 1000 ms. Returns 1 with nil pushed when the top is not a
	 * function, otherwise 0.
	 */
	public static int StartTimer(LuaState luState)
	{
		if(luState.isFunction(-1) == false)
		{
			luState.pushNil();
			return 1;
		}
		
		int nTime = (int) luState.toNumber(-2);		// repeat period, 0 = run once
		int nInterval = (int) luState.toNumber(-3);	// initial delay
		
		// only one global timer runs at a time
		if(m_globalTimer != null)
		{
			StopTimer(luState);
		}
		
		m_globalTimer = new DXTimer();
		
    	DXSchedule timer = new DXSchedule();

        // Takes the registry reference on a copy of the function, so the callback outlives the
        // call.
        luState.pushValue(-1);
        int id = luState.Lref(LuaState.LUA_REGISTRYINDEX);
        timer.SetTimerCallback(luState, id);
		if(nTime != 0)
		{
			m_globalTimer.schedule(timer, nInterval, nTime);
		}else
		{
			m_globalTimer.schedule(timer, nInterval);
		}
		
		return 0;
	}

	public static int StartOneShotTimer(LuaState luState)
	{
		if(luState.isFunction(-1) == false)
		{
			luState.pushNil();
			return 1;
		}
		
		int nInterval = (int) luState.toNumber(-2);	// delay
		
		Timer tempTimer = new DXTimer();
		
    	DXSchedule timer = new DXSchedule();

        luState.pushValue(-1);
        int id = luState.Lref(LuaState.LUA_REGISTRYINDEX);
        timer.SetTimerCallback(luState, id);
		tempTimer.schedule(timer, nInterval);
		
		return 0;
	}
	
	/**
	 * Cancels the shared timer and clears the field, so the next StartTimer builds a fresh timer.
	 */
	public static void StopTimer(LuaState luState)
	{
		if(m_functionID != -1)
		{
			luState.LunRef(LuaState.LUA_REGISTRYINDEX, m_functionID);
			m_functionID = -1;
		}
		
		if(m_globalTimer != null)
			m_globalTimer.cancel();
		m_globalTimer = null;
	}
}
