package com.lanrilix.dxplatform.engine;

import com.lanrilix.dxengine.LuaState;

public interface DXScriptCallableObject {
	//SC단계에서 이용되는 메소드를 구성하고, LuaEngine에서 공통적으로 이용 되는 객체입니다.
	public void PushStaticFunctions(LuaState luaState);
}
