// Stand-in for the maker's native Lua binding (com.lanrilix.dxengine, a luajava-style JNI layer over
// the C Lua engine), written over LuaJ: the checked exception its calls throw.
package com.lanrilix.dxengine;

public class LuaException extends Exception
{
	private static final long serialVersionUID = 1L;

	public LuaException(String message)
	{
		super(message);
	}
}
