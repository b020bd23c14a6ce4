// Stand-in for the maker's native Lua binding (com.lanrilix.dxengine, a luajava-style JNI layer over
// the C Lua engine), written over LuaJ: creates states and finds a state again by its peer id.
package com.lanrilix.dxengine;

import java.util.HashMap;

public final class LuaStateFactory
{
	private static final HashMap<Integer, LuaState> m_states = new HashMap<Integer, LuaState>();
	private static int m_nextId = 1;

	private LuaStateFactory()
	{
	}

	public static synchronized LuaState newLuaState()
	{
		int id = m_nextId++;
		LuaState state = new LuaState(id);
		m_states.put(id, state);
		return state;
	}

	public static synchronized LuaState getExistingState(int id)
	{
		return m_states.get(id);
	}

	static synchronized void removeState(int id)
	{
		m_states.remove(id);
	}
}
