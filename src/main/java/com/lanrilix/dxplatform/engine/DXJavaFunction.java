/*
 * Base for Java functions exposed to Lua: GetParams converts the Lua stack into a Java list, and
 * execute is the entry point that subclasses override.
 */
package com.lanrilix.dxplatform.engine;

import com.lanrilix.dxengine.JavaFunction;
import com.lanrilix.dxengine.LuaException;
import com.lanrilix.dxengine.LuaState;

import java.util.ArrayList;

/**
 * Lua에서 호출되는 Java 함수를 위한 기반 클래스입니다.
 */
public class DXJavaFunction extends JavaFunction
{
	protected String m_functionName;
	public final String GetFunctionName() { return m_functionName;}
	
	final int PARAM_START_INDEX = 2;
	ArrayList<Object> m_params;
	
	public ArrayList<Object> GetParams()
	{
		if( m_params == null )
		{
			m_params = new ArrayList<Object>();
		}
		
		// The same list is reused and cleared on each call, so a list returned earlier changes
		// when GetParams runs again.
		m_params.clear();
		
		int nParamCount = L.getTop();
		
		// Stack slot 1 is skipped. With four values on the stack, slots 2 to 4 give three entries,
		// one per slot, because unconvertible types add null to keep positions aligned.
		for( int i=PARAM_START_INDEX; i<=nParamCount; i++ )
		{
			int nType = L.type(i);

			switch( nType )
			{
			case 5: // table
			case 6: // function
			{
				m_params.add(null);
			}
				break;
			
			case 1: // boolean
			{
				m_params.add(L.toBoolean(i));
			}
				break;
				
			case 3: // number
			{
				m_params.add(L.toNumber(i));
			}
				break;
				
			case 4: // string
			{
				m_params.add(L.toString(i));
			}
				break;
				
			case 2: // light userdata
			case 7: // userdata
			{
				try {
					Object java = L.toJavaObject(i);
					m_params.add(java);
				} catch (LuaException e) {
					m_params.add(null);
					e.printStackTrace();
				}
			}
				break;

			// Covers nil and any other type code.
			default:
			{
				m_params.add(null);
			}
				break;
			}
		}
		
		return m_params;
	}
	
	public LuaState GetLuaState(){return L;}
	
	public DXJavaFunction(LuaState luaState,String functionName)
	{
		super(luaState);
		m_functionName = functionName;
	}
	
	@Override
	public int execute() throws LuaException
	{
		return 0;
	}
}
