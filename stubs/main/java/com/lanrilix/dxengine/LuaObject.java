// Stand-in for the maker's native Lua binding (com.lanrilix.dxengine, a luajava-style JNI layer over
// the C Lua engine), written over LuaJ: a Java-side handle on one Lua value.
package com.lanrilix.dxengine;

import org.luaj.vm2.LuaValue;

public class LuaObject
{
	private final LuaState m_state;
	private final LuaValue m_value;

	LuaObject(LuaState state, LuaValue value)
	{
		m_state = state;
		m_value = value;
	}

	// pushes the held value onto its state's stack
	public void push()
	{
		m_state.pushValueObject(m_value);
	}
}
