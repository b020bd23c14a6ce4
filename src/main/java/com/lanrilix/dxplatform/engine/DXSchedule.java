package com.lanrilix.dxplatform.engine;

import com.lanrilix.dxengine.LuaState;
import com.lanrilix.observer.ObserverManager;

import java.util.TimerTask;

/**
 * 특정 시간에 등록한 콜백함수를 불러주는 함수입니다. 
 *
 */
public class DXSchedule extends TimerTask
{

	LuaState m_returnLuaState;
	int m_callbackFuncID;
	
	/**
	 * 타이머에 대한 콜백 핸들러를 함수 식별자로 등록한다. 
	 * @param luaState : 루아 스테이트
	 * @param funcID : 함수 식별자
	 */
	public void SetTimerCallback(LuaState luaState, int funcID){		
		m_returnLuaState = luaState;
		m_callbackFuncID = funcID;
	}
	
	@Override
	public void run() {
		
		ObserverManager.getObserverRoot().runOnUiThread(new Runnable(){
			@Override
			public void run() {
				
				m_returnLuaState.rawGetI(LuaState.LUA_REGISTRYINDEX, m_callbackFuncID);
				if(m_returnLuaState.isNil(-1))
				{
					//등록된 콜백이 없다.
					return;
				}
				
				m_returnLuaState.DbgCall(0, 0);
				
			}});
	}
}
