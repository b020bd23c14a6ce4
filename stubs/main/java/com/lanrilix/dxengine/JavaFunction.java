// Stand-in for the maker's native Lua binding (com.lanrilix.dxengine, a luajava-style JNI layer over
// the C Lua engine), written over LuaJ: a Java function callable from Lua. When Lua calls it, it
// sees its own stack frame on L (index 1 = the called function, its arguments from index 2) and
// returns how many values from the top of that frame are its results.
package com.lanrilix.dxengine;

public abstract class JavaFunction
{
	protected LuaState L;

	public JavaFunction(LuaState L)
	{
		this.L = L;
	}

	public abstract int execute() throws LuaException;
}
