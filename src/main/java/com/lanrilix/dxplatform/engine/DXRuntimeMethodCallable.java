/*
 * Callback taking a script index and register key, returning an int.
 */
package com.lanrilix.dxplatform.engine;

import com.lanrilix.dxengine.LuaException;

public interface DXRuntimeMethodCallable
{
	public int OnScriptCall(int dubScriptIndex, int callingCommandRegisterKey)  throws LuaException;
}
