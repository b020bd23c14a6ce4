package com.lanrilix.dxplatform.engine;

import com.lanrilix.dxengine.LuaState;
import com.lanrilix.util.LogLanrilix;

public class DXAllocManager
{
	public static final int DX_MEMORY_MAX = 60000;
	public static final String DX_MEMORY_TABLE = "DXMemoryTable";
	
	/**
	* 할당 매니저가 관리하는 메모리 풀에서, 빈 포인터 ID를 반환합니다.
	* DXMemoryTable이 없으면 새로 생성합니다.
	* @param L 대상 Lua 상태
	* @return 빈 Pointer를 성공적으로 할당한 경우 해당 Pointer값을 리턴하고, 그렇지 않은 경우 0을 리턴합니다.
	*/
	public static int GetNextPointer(LuaState L)
	{
		int nBaseTop = L.getTop();
		
		L.getGlobal(DX_MEMORY_TABLE);
		if( L.isNil(-1))
		{
			//테이블이 없습니다. 
			L.pop(1);
			L.newTable();
			L.setGlobal(DX_MEMORY_TABLE);			
			L.getGlobal(DX_MEMORY_TABLE);
		}
		
		int nReturnPointer = 0;
		//빈 포인터 찾기
		for( int i = 1; i < DX_MEMORY_MAX; i++)
		{
			L.rawGetI(-1, i);
			if( L.isNil(-1) )
			{
				nReturnPointer = i;
				break;
			}
			L.pop(1);
		}
		
		L.setTop(nBaseTop);
		
		LogLanrilix.d("빈 Pointer를 할당합니다." + nReturnPointer);
		return nReturnPointer;
	}	
	
	public static void PushTopTableToDXMemory(LuaState L)
	{
		int nBaseTop = L.getTop();
		
		//top는 테이블이 위치한다. 
		L.getGlobal(DX_MEMORY_TABLE);
		if( L.isNil(-1))
		{
			//테이블이 없습니다. 
			L.pop(1);
			L.newTable();
			L.setGlobal(DX_MEMORY_TABLE);			
			L.getGlobal(DX_MEMORY_TABLE);
		}
		
		L.pushValue(-2);
		
		DXLuaEngine.LogStack(L);
		//테이블을 저장
		
		int nPointer = GetNextPointer(L);
		
		L.rawSetI(-2, nPointer);
		
		L.pop(1);
		L.setTop(nBaseTop);
	}
}
